/*
 * Carries a lesson's title and its page content string, both filled by Gson from "Title" and
 * "PageContent", and copies them through a Parcel with the title first and the content second.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LessonDetails implements Parcelable {
  @SerializedName("Title") private String title;
  @SerializedName("PageContent") private String pageContent;

  public LessonDetails() {}

  public String getTitle() {
    return title;
  }

  public String getPageContent() {
    return pageContent;
  }

  @Override public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(title);
    parcel.writeString(pageContent);
  }

  /**
   * The order must match writeToParcel, title then page content; swapping one side alone would put
   * the content into the title.
   */
  private LessonDetails(Parcel in) {
    title = in.readString();
    pageContent = in.readString();
  }

  public static final Parcelable.Creator<LessonDetails> CREATOR =
      new Parcelable.Creator<LessonDetails>() {
        @Override public LessonDetails createFromParcel(Parcel in) {
          return new LessonDetails(in);
        }

        @Override public LessonDetails[] newArray(int size) {
          return new LessonDetails[size];
        }
      };

  @Override public int describeContents() {
    return 0;
  }
}
