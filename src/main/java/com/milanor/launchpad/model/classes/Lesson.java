/*
 * Models a lesson page: its id, title, display name and a visibility flag kept as an integer where
 * 1 means visible. It filters by title through Filterable and copies its four fields through a
 * Parcel in one fixed order.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.milanor.launchpad.model.Filterable;
import com.google.gson.annotations.SerializedName;

public class Lesson implements Parcelable, Filterable {
  @SerializedName("LPClassPageId") private long pageId;
  @SerializedName("IsVisible") private int visible;
  @SerializedName("Title") private String title;
  @SerializedName("DisplayName") private String displayName;

  public Lesson() {}

  public long getId() {
    return pageId;
  }

  public String getTitle() {
    return title;
  }

  public boolean isVisible() {
    return visible == 1;
  }

  /**
   * Writes 1 for true and 0 for false, so isVisible reads back exactly what was set.
   */
  public void setVisible(boolean visible) {
    this.visible = visible ? 1 : 0;
  }

  public String getDisplayName() {
    return displayName;
  }

  @Override public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeLong(pageId);
    parcel.writeInt(visible);
    parcel.writeString(title);
    parcel.writeString(displayName);
  }

  /**
   * Reads pageId, visible, title and displayName in the order writeToParcel writes them.
   */
  private Lesson(Parcel in) {
    pageId = in.readLong();
    visible = in.readInt();
    title = in.readString();
    displayName = in.readString();
  }

  public static final Parcelable.Creator<Lesson> CREATOR = new Parcelable.Creator<Lesson>() {
    @Override public Lesson createFromParcel(Parcel in) {
      return new Lesson(in);
    }

    @Override public Lesson[] newArray(int size) {
      return new Lesson[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Only the title is searched, case-insensitively: the filter "intro" matches "Intro to Cells".
   */
  @Override public boolean matches(String filter) {
    filter = filter.toLowerCase();
    return title.toLowerCase().contains(filter);
  }
}
