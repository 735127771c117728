/*
 * Gson and Parcelable model of a lesson folder that can also be matched against a search filter.
 * Visibility is kept as the server's 0/1 integer and exposed as a boolean.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.milanor.launchpad.model.Filterable;
import com.google.gson.annotations.SerializedName;

/**
 * A lesson folder of a class notebook.
 */
public class Folder implements Parcelable, Filterable {
  @SerializedName("LPClassLessonFolderId") private long id;
  @SerializedName("IsVisible") private int visible;
  @SerializedName("Name") private String name;

  public Folder() {}

  public long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  /**
   * Only exactly 1 counts as visible, so a value such as 2 reads as hidden.
   */
  public boolean isVisible() {
    return visible == 1;
  }

  public void setVisible(boolean visible) {
    this.visible = visible ? 1 : 0;
  }

  @Override public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeLong(id);
    parcel.writeInt(visible);
    parcel.writeString(name);
  }

  /**
   * Must read id, visible and name in the order writeToParcel writes them.
   */
  private Folder(Parcel in) {
    id = in.readLong();
    visible = in.readInt();
    name = in.readString();
  }

  public static final Parcelable.Creator<Folder> CREATOR = new Parcelable.Creator<Folder>() {
    @Override public Folder createFromParcel(Parcel in) {
      return new Folder(in);
    }

    @Override public Folder[] newArray(int size) {
      return new Folder[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Case-insensitive substring match: the filter "Math" matches the name "Algebra math".
   */
  @Override public boolean matches(String filter) {
    filter = filter.toLowerCase();
    return name.toLowerCase().contains(filter);
  }
}
