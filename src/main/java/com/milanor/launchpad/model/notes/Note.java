/*
 * Gson and Parcelable model of a note. Gson fills the id, text and last-modified Date from the
 * server's keys, and setText changes the text while editing. A parcel carries the three fields in
 * id, text, date order.
 */
package com.milanor.launchpad.model.notes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A user's note: its id, text and the date it was last saved.
 */
public class Note implements Parcelable {
    @SerializedName("Id")
    private long id;

    @SerializedName("Text")
    private String text;

    @SerializedName("LastModified")
    private Date date;

    public Note() {
    }

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Date getDate() {
        return date;
    }

    /**
     * The date travels as a Serializable, so it needs a cast back to Date, and a null date written
     * by writeToParcel reads back as null.
     */
    private Note(Parcel in) {
        id = in.readLong();
        text = in.readString();
        date = (Date) in.readSerializable();
    }

    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.text);
        dest.writeSerializable(this.date);
    }
}
