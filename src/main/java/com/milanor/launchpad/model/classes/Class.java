/*
 * Describes a class record parsed from JSON and derives an owner icon address from its image path.
 * It also supports case-insensitive text filtering through Filterable. It is written to a Parcel
 * and rebuilt from one field by field, in one fixed order.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.milanor.launchpad.model.Filterable;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Class implements Parcelable, Filterable {
  @SerializedName("classid") private int id;
  @SerializedName("name") private String name;
  @SerializedName("ImagePath") private String imagePath;
  @SerializedName("classdescription") private String description;
  @SerializedName("classowner") private String owner;
  @SerializedName("modifiedon") private Date modifiedOn;

  public Class() {}

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public String getOwner() {
    return owner;
  }

  /**
   * Returns null when the image path is null or empty; otherwise it prepends a fixed host, so a
   * path "img/a.png" yields that host followed by "img/a.png".
   */
  public String getOwnerIconUrl() {
    return !TextUtils.isEmpty(imagePath) ? "https://d3qm7sp1csrxvx.cloudfront.net/" + imagePath : null;
  }

  public Date getModifiedOn() {
    return modifiedOn;
  }

  /**
   * Fields are read in exactly the order writeToParcel writes them, and changing one side alone
   * shifts every later value; the date travels as a Serializable because Parcel has no Date
   * writer.
   */
  private Class(Parcel in) {
    id = in.readInt();
    name = in.readString();
    imagePath = in.readString();
    description = in.readString();
    owner = in.readString();
    modifiedOn = (Date) in.readSerializable();
  }

  public static final Creator<Class> CREATOR = new Creator<Class>() {
    @Override public Class createFromParcel(Parcel in) {
      return new Class(in);
    }

    @Override public Class[] newArray(int size) {
      return new Class[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.id);
    dest.writeString(this.name);
    dest.writeString(this.imagePath);
    dest.writeString(this.description);
    dest.writeString(this.owner);
    dest.writeSerializable(this.modifiedOn);
  }

  /**
   * Case-insensitive substring test on the name or the description: the filter "BIO" matches the
   * name "Biology 101".
   */
  @Override public boolean matches(String filter) {
    filter = filter.toLowerCase();
    return name.toLowerCase().contains(filter) || description.toLowerCase().contains(filter);
  }
}
