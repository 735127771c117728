/*
 * Gson and Parcelable model of a message poll. Gson fills the fields from the server's keys, and
 * the getters turn the 0/1 integer flags into booleans. The parcel constructor and writeToParcel
 * must keep the same field order. The option list travels as a typed list that is rebuilt through
 * PollOption.CREATOR.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A poll attached to a message: the question, its options and the answer settings. Flags are
 * sent by the server as 0/1.
 */
public class Poll implements Parcelable {
  @SerializedName("poll_id") private long id;
  @SerializedName("Question") private String question;
  @SerializedName("Options") private List<PollOption> options;
  @SerializedName("allow_multiple_answer") private int multipleAnswer;
  @SerializedName("show_poll_total_after_answer") private int showTotalAnswer;
  @SerializedName("total_votes") private int totalVotes;
  @SerializedName("answered") private int answered;

  public Poll() {}

  public long getId() {
    return id;
  }

  public String getQuestion() {
    return question;
  }

  public List<PollOption> getOptions() {
    return options;
  }

  /**
   * Each flag getter is true only for exactly 1; 0 or any other number reads as false.
   */
  public boolean hasMultipleAnswer() {
    return multipleAnswer == 1;
  }

  public boolean canShowTotalAnswer() {
    return showTotalAnswer == 1;
  }

  public int getTotalVotes() {
    return totalVotes;
  }

  public boolean isAnswered() {
    return answered == 1;
  }

  private Poll(Parcel in) {
    id = in.readLong();
    question = in.readString();
    // Rebuilds the list that writeTypedList wrote, so a null options list comes back as null.
    options = in.createTypedArrayList(PollOption.CREATOR);
    multipleAnswer = in.readInt();
    showTotalAnswer = in.readInt();
    totalVotes = in.readInt();
    answered = in.readInt();
  }

  public static final Creator<Poll> CREATOR = new Creator<Poll>() {
    @Override public Poll createFromParcel(Parcel in) {
      return new Poll(in);
    }

    @Override public Poll[] newArray(int size) {
      return new Poll[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes seven values in the same order the parcel constructor reads them back.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.id);
    dest.writeString(this.question);
    dest.writeTypedList(this.options);
    dest.writeInt(this.multipleAnswer);
    dest.writeInt(this.showTotalAnswer);
    dest.writeInt(this.totalVotes);
    dest.writeInt(this.answered);
  }
}
