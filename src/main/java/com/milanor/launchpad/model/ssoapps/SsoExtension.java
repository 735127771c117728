/*
 * Describes one single sign-on app extension: ids, display name and image, login and logout URLs,
 * scripts to run before and after authentication with their delays, plus selector and user-auth
 * lists. JSON values fill the @Expose fields by key. classId and userauth have no @Expose and are
 * managed through setters and addUserAuth. As a Parcelable, writeToParcel and the Parcel
 * constructor walk every field in one fixed order, so the two must change together.
 */
package com.milanor.launchpad.model.ssoapps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SsoExtension implements Parcelable {

    @Expose
    private int status;

    @Expose
    private String message;

    @Expose
    @SerializedName("app_id")
    private long appId;

    private long classId = -1L;

    @Expose
    private String name;

    @Expose
    private String image;

    @Expose
    @SerializedName("extension_id")
    private long extensionId;

    @Expose
    @SerializedName("login_url")
    private String loginUrl;

    @Expose
    @SerializedName("logout_url")
    private String logoutUrl;

    /**
     * Kept as the raw int from JSON, not a boolean, and returned unchanged by its getter.
     */
    @Expose
    @SerializedName("no_iframe_for_logout")
    private int noIFrameForLogout;

    @Expose
    @SerializedName("pre_auth_script")
    private String preAuthScript;

    @Expose
    @SerializedName("post_auth_script")
    private String postAuthScript;

    @Expose
    @SerializedName("preauth_delay")
    private long preAuthDelay;

    @Expose
    @SerializedName("postauth_delay")
    private long postAuthDelay;

    /* --- selector screens --- */
    @Expose
    private List<SsoSelector> selectors = new ArrayList<>();

    /* --- userauth --- */
    private List<SsoUserAuth> userauth = new ArrayList<>();

    /**
     * Empty constructor for reflective creation; field initialisers still give empty lists and
     * classId -1.
     */
    public SsoExtension() { }

    /* --- getters / setters --- */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /* -- "http:" may or may not be included (added if missing) --- */
    public String getImage() {
        if(!image.contains("http"))
            return "http:" + image;
        else
            return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getExtensionId() {
        return extensionId;
    }

    public void setExtensionId(long extensionId) {
        this.extensionId = extensionId;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public void setLogoutUrl(String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }

    public int getNoIFrameForLogout() {
        return noIFrameForLogout;
    }

    public void setNoIFrameForLogout(int noIFrameForLogout) {
        this.noIFrameForLogout = noIFrameForLogout;
    }

    public String getPreAuthScript() {
        return preAuthScript;
    }

    public void setPreAuthScript(String preAuthScript) {
        this.preAuthScript = preAuthScript;
    }

    public String getPostAuthScript() {
        return postAuthScript;
    }

    public void setPostAuthScript(String postAuthScript) {
        this.postAuthScript = postAuthScript;
    }

    public long getPreAuthDelay() {
        return preAuthDelay;
    }

    public void setPreAuthDelay(long preAuthDelay) {
        this.preAuthDelay = preAuthDelay;
    }

    public long getPostAuthDelay() {
        return postAuthDelay;
    }

    public void setPostAuthDelay(long postAuthDelay) {
        this.postAuthDelay = postAuthDelay;
    }

    public List<SsoSelector> getSelectors() {
        return selectors;
    }

    /**
     * Replaces the list reference, so later changes act on the list that was passed in.
     */
    public void setSelectors(List<SsoSelector> selectors) {
        this.selectors = selectors;
    }

    public List<SsoUserAuth> getUserauth() {
        return userauth;
    }

    public void setUserauth(List<SsoUserAuth> userauth) {
        this.userauth = userauth;
    }

    /**
     * Appends to whatever list userauth currently holds; a null list set through setUserauth makes
     * this throw NullPointerException.
     */
    public void addUserAuth(SsoUserAuth ssoUserAuth) {
        this.userauth.add(ssoUserAuth);
    }

    /* --- parcel --- */
    SsoExtension(Parcel in) {
        // Reads fields with the same types and in the same order that writeToParcel writes them;
        // if one method changes without the other, every later field is misread.
        status = in.readInt();
        message = in.readString();
        appId = in.readLong();
        classId = in.readLong();
        name = in.readString();
        image = in.readString();
        extensionId = in.readLong();
        loginUrl = in.readString();
        logoutUrl = in.readString();
        noIFrameForLogout = in.readInt();
        preAuthScript = in.readString();
        postAuthScript = in.readString();
        preAuthDelay = in.readLong();
        postAuthDelay = in.readLong();
        // readTypedList fills the lists already created by the field initialisers, which run
        // before this constructor body, so they are never null here.
        in.readTypedList(selectors, SsoSelector.CREATOR);
        in.readTypedList(userauth, SsoUserAuth.CREATOR);
    }

    public static final Creator<SsoExtension> CREATOR = new Creator<SsoExtension>() {
        @Override
        public SsoExtension createFromParcel(Parcel in) {
            return new SsoExtension(in);
        }

        @Override
        public SsoExtension[] newArray(int size) {
            return new SsoExtension[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeLong(appId);
        dest.writeLong(classId);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeLong(extensionId);
        dest.writeString(loginUrl);
        dest.writeString(logoutUrl);
        dest.writeInt(noIFrameForLogout);
        dest.writeString(preAuthScript);
        dest.writeString(postAuthScript);
        dest.writeLong(preAuthDelay);
        dest.writeLong(postAuthDelay);
        // Lists go last through writeTypedList, which writes each SsoSelector and SsoUserAuth with
        // its own writeToParcel, matching the readTypedList calls.
        dest.writeTypedList(selectors);
        dest.writeTypedList(userauth);
    }

}
