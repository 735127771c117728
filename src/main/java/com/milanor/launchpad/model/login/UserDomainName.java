/*
 * Holds a domain entry parsed from the DN and Domain JSON keys and passes it between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor form a pair that
 * writes and reads the same two strings in the same order. CREATOR is how the platform rebuilds
 * instances.
 */
package com.milanor.launchpad.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserDomainName implements Parcelable {

    @SerializedName("DN")
    private String domainName;

    @SerializedName("Domain")
    private String domain;

    public UserDomainName() {

    }

    /**
     * Reads in the exact order writeToParcel writes; swapping the two reads would exchange
     * domainName and domain.
     */
    private UserDomainName(Parcel in) {
        domainName = in.readString();
        domain = in.readString();
    }

    public String getDomainName() {
        return domainName;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(domainName);
        dest.writeString(domain);
    }

    public static final Creator<UserDomainName> CREATOR = new Creator<UserDomainName>() {
        @Override
        public UserDomainName createFromParcel(Parcel in) {
            return new UserDomainName(in);
        }

        @Override
        public UserDomainName[] newArray(int size) {
            return new UserDomainName[size];
        }
    };
}
