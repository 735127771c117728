/*
 * Holds three server permission flags for a message and reports each as a boolean that is true
 * only for the value 1; the flags cross a Parcel as three ints in a fixed order.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Permissions implements Parcelable {
  @SerializedName("edit_delete") private int editDeletePermission;
  @SerializedName("enable_vote") private int votePermission;
  /**
   * Gson fills this from either the "replyPermission" key or the "reply" key, so both reply shapes
   * map to the same field.
   */
  @SerializedName(value = "replyPermission", alternate = { "reply" }) private int replyPermission;

  public Permissions() {}

  public boolean hasEditDeletePermission() {
    return editDeletePermission == 1;
  }

  public boolean hasVotePermission() {
    return votePermission == 1;
  }

  public boolean hasReplyPermission() {
    return replyPermission == 1;
  }

  /**
   * Reads the edit/delete, vote and reply flags in writeToParcel's order; since all three are
   * ints, a mismatch would not fail but would silently swap permissions.
   */
  private Permissions(Parcel in) {
    editDeletePermission = in.readInt();
    votePermission = in.readInt();
    replyPermission = in.readInt();
  }

  public static final Creator<Permissions> CREATOR = new Creator<Permissions>() {
    @Override public Permissions createFromParcel(Parcel in) {
      return new Permissions(in);
    }

    @Override public Permissions[] newArray(int size) {
      return new Permissions[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.editDeletePermission);
    dest.writeInt(this.votePermission);
    dest.writeInt(this.replyPermission);
  }
}
