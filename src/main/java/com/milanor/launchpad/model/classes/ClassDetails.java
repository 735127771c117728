/*
 * Holds a user's id and two server flags for a class, turning each integer flag into a boolean
 * where only 1 means true, and copies the three values through a Parcel in a fixed order.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClassDetails implements Parcelable {
  @SerializedName("UserId") private long userId;
  @SerializedName("IsClassOwner") private int classOwner;
  @SerializedName("StudentCanPost") private int studentCanPost;

  public ClassDetails() {}

  public long getUserId() {
    return userId;
  }

  /**
   * Only the value 1 counts as owner; 0, 2 or a missing key all give false.
   */
  public boolean isClassOwner() {
    return classOwner == 1;
  }

  public boolean canStudentPost() {
    return studentCanPost == 1;
  }

  /**
   * Reads the long and then both ints in writeToParcel's order; changing one side alone shifts
   * every later value.
   */
  private ClassDetails(Parcel in) {
    userId = in.readLong();
    classOwner = in.readInt();
    studentCanPost = in.readInt();
  }

  public static final Creator<ClassDetails> CREATOR = new Creator<ClassDetails>() {
    @Override public ClassDetails createFromParcel(Parcel in) {
      return new ClassDetails(in);
    }

    @Override public ClassDetails[] newArray(int size) {
      return new ClassDetails[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.userId);
    dest.writeInt(this.classOwner);
    dest.writeInt(this.studentCanPost);
  }
}
