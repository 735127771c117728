/*
 * Gson and Parcelable model of a message attachment. Gson fills the three fields from JSON, and a
 * parcel carries them as url, name, size.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a message: its download URL, name and size in bytes.
 */
public class FileAttachment implements Parcelable {
  @SerializedName("url") private String url;
  @SerializedName("name") private String name;
  @SerializedName("size") private int size;

  /**
   * No-argument constructor used when Gson builds the object.
   */
  public FileAttachment() {}

  public String getUrl() {
    return url;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
  }

  /**
   * Reads url, name and size in the exact order writeToParcel writes them; reordering either side
   * scrambles the fields.
   */
  private FileAttachment(Parcel in) {
    url = in.readString();
    name = in.readString();
    size = in.readInt();
  }

  public static final Creator<FileAttachment> CREATOR = new Creator<FileAttachment>() {
    @Override public FileAttachment createFromParcel(Parcel in) {
      return new FileAttachment(in);
    }

    @Override public FileAttachment[] newArray(int size) {
      return new FileAttachment[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.url);
    dest.writeString(this.name);
    dest.writeInt(this.size);
  }
}
