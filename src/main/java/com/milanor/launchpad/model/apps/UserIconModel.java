/*
 * Holds an icon's id and name as parsed by Gson from the "id" and "name" keys, builds avatar image
 * addresses from the name, and copies both strings through an Android Parcel in a fixed order.
 */
package com.milanor.launchpad.model.apps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserIconModel implements Parcelable {
  @SerializedName("id") private String id;
  @SerializedName("name") private String name;

  public UserIconModel() {}

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  /**
   * Inserts the name as the last path segment of a fixed avatar address; a null name becomes the
   * text "null" in the result.
   */
  public String getDefaultUrl() {
    return String.format("https://dp3vjvsy1r9i0.cloudfront.net/resources/avatars/med/%1$s", getName());
  }

  /**
   * Builds the same string as getDefaultUrl.
   */
  public String getHighUrl() {
    return String.format("https://dp3vjvsy1r9i0.cloudfront.net/resources/avatars/med/%1$s", getName());
  }

  /**
   * Reads id and then name, the same order in which writeToParcel writes them.
   */
  private UserIconModel(Parcel in) {
    id = in.readString();
    name = in.readString();
  }

  public static final Creator CREATOR = new Creator() {
    @Override public UserIconModel createFromParcel(Parcel in) {
      return new UserIconModel(in);
    }

    @Override public UserIconModel[] newArray(int size) {
      return new UserIconModel[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.name);
  }
}
