/*
 * Describes one login option that Gson builds from JSON: its type, whether it is permitted, and
 * whether it is shown as a large button. Each field is read from its JSON key through a custom
 * adapter. The text and icon getters delegate to the LoginType, so they need a non-null type.
 */
package com.milanor.launchpad.model.login;

import com.milanor.launchpad.http.parser.BooleanAdapter;
import com.milanor.launchpad.http.parser.LoginTypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class LoginMethod {

    /**
     * Converted from the CloudLinkId value by LoginTypeAdapter instead of by enum name.
     */
    @JsonAdapter(LoginTypeAdapter.class)
    @SerializedName("CloudLinkId")
    private LoginType type;

    @JsonAdapter(BooleanAdapter.class)
    @SerializedName("Permission")
    private boolean enabled;

    @JsonAdapter(BooleanAdapter.class)
    @SerializedName("IsLargeButton")
    private boolean primary;

    public LoginMethod(LoginType type, boolean enabled, boolean primary) {
        this.type = type;
        this.enabled = enabled;
        this.primary = primary;
    }

    /**
     * No-argument constructor for reflective creation; type stays null until it is filled.
     */
    public LoginMethod() {

    }

    public LoginType getType() {
        return type;
    }

    /**
     * Returns the type's string resource id, which is -1 for FACEBOOK, TWITTER and REMOTE; a null
     * type throws NullPointerException.
     */
    public int getText() {
        return type.getText();
    }

    public int getIcon() {
        return type.getIcon();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }
}
