/*
 * Describes one poll choice: its id, its position, its result count and its text, filled by Gson
 * from snake_case keys. Only the text can be changed after parsing, and all four values cross a
 * Parcel in one fixed order.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PollOption implements Parcelable {
  @SerializedName("poll_option_id") private long id;
  @SerializedName("option_order") private int order;
  @SerializedName("option_result_count") private int result;
  @SerializedName("option") private String option;

  public PollOption() {}

  public long getId() {
    return id;
  }

  public int getOrder() {
    return order;
  }

  public int getResult() {
    return result;
  }

  public String getOption() {
    return option;
  }

  /**
   * The only setter, so the text can be edited locally while the id, order and result count stay
   * as parsed or unparceled.
   */
  public void setOption(String option) {
    this.option = option;
  }

  /**
   * Reads the long id, then order, result and text, matching writeToParcel; the two ints sit next
   * to each other, so swapping them would not fail but would silently exchange their values.
   */
  private PollOption(Parcel in) {
    id = in.readLong();
    order = in.readInt();
    result = in.readInt();
    option = in.readString();
  }

  public static final Creator<PollOption> CREATOR = new Creator<PollOption>() {
    @Override public PollOption createFromParcel(Parcel in) {
      return new PollOption(in);
    }

    @Override public PollOption[] newArray(int size) {
      return new PollOption[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.id);
    dest.writeInt(this.order);
    dest.writeInt(this.result);
    dest.writeString(this.option);
  }
}
