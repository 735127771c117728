/*
 * Holds one signed-in user's account data and moves it between two forms. Gson fills it from
 * server JSON through the annotated keys, and it round-trips to a local database row through
 * toContentValues and the Cursor constructor. Both paths use the same eleven snake_case column
 * names, so a row written by toContentValues reads back into the same set of fields. Setters let
 * callers patch single values before the object is saved.
 */
package com.milanor.launchpad.model.domain;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("UserId")
    private String userId;

    @SerializedName("BuildingId")
    private String buildingId;

    /**
     * The alternate name lets Gson accept either GWSToken or gwstoken in incoming JSON; when
     * writing JSON, it uses GWSToken. The other alternate-named fields below work the same way.
     */
    @SerializedName(value = "GWSToken", alternate = "gwstoken")
    private String GWSToken;

    @SerializedName("NoofExpireDayLeft")
    private String noofExpireDayLeft;

    @SerializedName(value = "ProfilePicUrl", alternate = "ImagePath")
    private String profilePicUrl;

    @SerializedName("RoleLevel")
    private int roleLevel;

    @SerializedName(value = "TWSToken", alternate = "twstoken")
    private String TWSToken;

    @SerializedName(value = "TWSUrl", alternate = "twsurl")
    private String TWSUrl;

    @SerializedName("TenantId")
    private String tenantId;

    @SerializedName(value = "UserDisplayName", alternate = "DisplayName")
    private String userDisplayName;

    /**
     * Has no SerializedName, so it is not tied to any of the server keys above; it is set from the
     * domain_name column or through the setter.
     */
    private String userDomainName;

    /**
     * Reads the row the cursor is currently positioned on, so the caller must move it to a row
     * first. Column indexes are looked up by name, which makes column order in the table
     * irrelevant, but each of the eleven columns written by toContentValues must be present in the
     * query result.
     */
    public User(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("id");
        int buildingIdIndex = cursor.getColumnIndex("building_id");
        int gwsTokenIndex = cursor.getColumnIndex("gws_token");
        int noofExpireDayLeftIndex = cursor.getColumnIndex("noof_expire_day_left");
        int profilePicIndex = cursor.getColumnIndex("profile_pic_url");
        int roleLevelIndex = cursor.getColumnIndex("role_level");
        int twsTokenIndex = cursor.getColumnIndex("tws_token");
        int twsUrlIndex = cursor.getColumnIndex("tws_url");
        int tenantIdIndex = cursor.getColumnIndex("tenant_id");
        int userDisplayNameIndex = cursor.getColumnIndex("user_display_name");
        int domainIndex = cursor.getColumnIndex("domain_name");

        userId = cursor.getString(idIndex);
        buildingId = cursor.getString(buildingIdIndex);
        GWSToken = cursor.getString(gwsTokenIndex);
        noofExpireDayLeft = cursor.getString(noofExpireDayLeftIndex);
        profilePicUrl = cursor.getString(profilePicIndex);
        // role_level is read as an integer, matching the int put by toContentValues; every other
        // column comes back as a string.
        roleLevel = cursor.getInt(roleLevelIndex);
        TWSToken = cursor.getString(twsTokenIndex);
        TWSUrl = cursor.getString(twsUrlIndex);
        tenantId = cursor.getString(tenantIdIndex);
        userDisplayName = cursor.getString(userDisplayNameIndex);
        userDomainName = cursor.getString(domainIndex);
    }

    public User() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getGWSToken() {
        return GWSToken;
    }

    public void setGWSToken(String GWSToken) {
        this.GWSToken = GWSToken;
    }

    public String getNoofExpireDayLeft() {
        return noofExpireDayLeft;
    }

    public void setNoofExpireDayLeft(String noofExpireDayLeft) {
        this.noofExpireDayLeft = noofExpireDayLeft;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getTWSToken() {
        return TWSToken;
    }

    public void setTWSToken(String TWSToken) {
        this.TWSToken = TWSToken;
    }

    /**
     * A null token and an empty string both give false; any token with at least one character
     * gives true.
     */
    public boolean hasTWSToken() {
        return TWSToken != null && !TWSToken.isEmpty();
    }

    public String getTWSUrl() {
        return TWSUrl;
    }

    public void setTWSUrl(String TWSUrl) {
        this.TWSUrl = TWSUrl;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    public String getUserDomainName() {
        return userDomainName;
    }

    public void setUserDomainName(String userDomainName) {
        this.userDomainName = userDomainName;
    }

    /**
     * Builds the row form used to store the user. Its keys mirror the names read by the Cursor
     * constructor, and null fields are stored as nulls.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", userId);
        contentValues.put("building_id", buildingId);
        contentValues.put("gws_token", GWSToken);
        contentValues.put("noof_expire_day_left", noofExpireDayLeft);
        contentValues.put("profile_pic_url", profilePicUrl);
        contentValues.put("role_level", roleLevel);
        contentValues.put("tws_token", TWSToken);
        contentValues.put("tws_url", TWSUrl);
        contentValues.put("tenant_id", tenantId);
        contentValues.put("user_display_name", userDisplayName);
        contentValues.put("domain_name", userDomainName);
        return contentValues;
    }
}
