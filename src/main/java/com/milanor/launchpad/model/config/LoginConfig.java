/*
 * Gson model of the login settings object, read from keys such as DomainUnitCode, SAMLSPCode and
 * TenantId and exposed through getters only. The three flag fields go through BooleanAdapter, and
 * cloudLinkArr becomes a list of LoginMethod entries.
 */
package com.milanor.launchpad.model.config;

import com.milanor.launchpad.http.parser.BooleanAdapter;
import com.milanor.launchpad.model.login.LoginMethod;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginConfig {
    @SerializedName("DomainUnitCode")
    private String schoolCode;

    @SerializedName("SAMLSPCode")
    private String adfsCode;

    /**
     * Each flag field is decoded by BooleanAdapter instead of Gson's default boolean handling; if
     * the key is absent, the field stays false.
     */
    @SerializedName("LaunchPadEnable")
    @JsonAdapter(BooleanAdapter.class)
    private boolean showEmailField;

    @SerializedName("ShowSchoolCodeBox")
    @JsonAdapter(BooleanAdapter.class)
    private boolean showSchoolCode;

    @SerializedName("IsEnableShowHidePassword")
    @JsonAdapter(BooleanAdapter.class)
    private boolean hideRememberPassword;

    @SerializedName("TenantId")
    private String tenantId;

    @SerializedName("cloudLinkArr")
    private List<LoginMethod> loginMethods;

    public String getSchoolCode() {
        return schoolCode;
    }

    public String getAdfsCode() {
        return adfsCode;
    }

    public String getTenantId() {
        return tenantId;
    }

    public boolean isShowEmailField() {
        return showEmailField;
    }

    public boolean isShowSchoolCode() {
        return showSchoolCode;
    }

    public boolean isHideRememberPassword() {
        return hideRememberPassword;
    }

    /**
     * Null when the reply has no cloudLinkArr key, since Gson leaves missing fields at their
     * default.
     */
    public List<LoginMethod> getLoginMethods() {
        return loginMethods;
    }
}
