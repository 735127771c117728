/*
 * Holds one authentication option for an SSO extension: id, name and redirect URL from JSON, plus
 * form field ids and values assigned through setters. It is Parcelable so SsoExtension can carry a
 * typed list of them. writeToParcel and the Parcel constructor must keep the same nine-field
 * order.
 */
package com.milanor.launchpad.model.ssoapps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SsoUserAuth implements Parcelable {

    @Expose
    @SerializedName("auth_id")
    private long authId;

    @Expose
    @SerializedName("auth_name")
    private String authName;

    @Expose
    @SerializedName("redirect_url")
    private String redirectUrl;

    /* not in json file per se */
    private String loginUsernameFieldId;
    private String loginUsername;
    private String loginPasswordFieldId;
    private String loginPassword;
    private String submitFieldId;
    private String submitValue;

    /**
     * No-argument constructor for reflective creation and for building an instance to fill through
     * setters.
     */
    public SsoUserAuth() { }

    /* --- getters / setters --- */
    public long getAuthId() {
        return authId;
    }

    public void setAuthId(long authId) {
        this.authId = authId;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getLoginUsername() {
        return loginUsername;
    }

    public void setLoginUsername(String loginUsername) {
        this.loginUsername = loginUsername;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public String getLoginUsernameFieldId() {
        return loginUsernameFieldId;
    }

    public void setLoginUsernameFieldId(String loginUsernameFieldId) {
        this.loginUsernameFieldId = loginUsernameFieldId;
    }

    public String getLoginPasswordFieldId() {
        return loginPasswordFieldId;
    }

    public void setLoginPasswordFieldId(String loginPasswordFieldId) {
        this.loginPasswordFieldId = loginPasswordFieldId;
    }

    public String getSubmitFieldId() {
        return submitFieldId;
    }

    public void setSubmitFieldId(String submitFieldId) {
        this.submitFieldId = submitFieldId;
    }

    public String getSubmitValue() {
        return submitValue;
    }

    public void setSubmitValue(String submitValue) {
        this.submitValue = submitValue;
    }

    /* --- parcel --- */
    SsoUserAuth(Parcel in) {
        // Reads the nine fields in the order writeToParcel writes them, one long and then eight
        // strings; a mismatch shifts every later string into the wrong field.
        authId = in.readLong();
        authName = in.readString();
        redirectUrl = in.readString();
        loginUsernameFieldId = in.readString();
        loginUsername = in.readString();
        loginPasswordFieldId = in.readString();
        loginPassword = in.readString();
        submitFieldId = in.readString();
        submitValue = in.readString();
    }

    /**
     * Used by SsoExtension's readTypedList call to rebuild each user-auth entry; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<SsoUserAuth> CREATOR = new Creator<SsoUserAuth>() {
        @Override
        public SsoUserAuth createFromParcel(Parcel in) {
            return new SsoUserAuth(in);
        }

        @Override
        public SsoUserAuth[] newArray(int size) {
            return new SsoUserAuth[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout; a new field must be written and read at the same
        // position here and in the Parcel constructor.
        dest.writeLong(authId);
        dest.writeString(authName);
        dest.writeString(redirectUrl);
        dest.writeString(loginUsernameFieldId);
        dest.writeString(loginUsername);
        dest.writeString(loginPasswordFieldId);
        dest.writeString(loginPassword);
        dest.writeString(submitFieldId);
        dest.writeString(submitValue);

    }

}
