/*
 * Holds a video's link and preview image. Gson can fill both fields, setUrl replaces the link
 * afterwards, and the two strings travel through a parcel in url, thumbnail order.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A video attached to a message, as described by an oEmbed answer; the URL is set by the caller.
 */
public class VideoAttachment implements Parcelable {
  @SerializedName("url") private String url;
  @SerializedName("thumbnail_url") private String thumbnailUrl;

  public VideoAttachment() {}

  public String getUrl() {
    return url;
  }

  /**
   * Overwrites any url Gson read, so the value passed here is the one kept and parceled.
   */
  public void setUrl(String url) {
    this.url = url;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  /**
   * Reads url then thumbnailUrl, matching the order in writeToParcel.
   */
  private VideoAttachment(Parcel in) {
    url = in.readString();
    thumbnailUrl = in.readString();
  }

  public static final Creator<VideoAttachment> CREATOR = new Creator<VideoAttachment>() {
    @Override public VideoAttachment createFromParcel(Parcel in) {
      return new VideoAttachment(in);
    }

    @Override public VideoAttachment[] newArray(int size) {
      return new VideoAttachment[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.url);
    dest.writeString(this.thumbnailUrl);
  }
}
