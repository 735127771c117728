/*
 * Gson model for a domain lookup result: a result code, its description and the list of domain
 * entries.
 */
package com.milanor.launchpad.model.login;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserDomains {

    @SerializedName("ResultCode")
    private String resultCode;

    @SerializedName("ResultDescription")
    private String resultDescription;

    /**
     * Starts empty so the getter gives an empty list when the key is absent; the getter returns
     * this same list object, not a copy.
     */
    @SerializedName("UserDomainList")
    private final ArrayList<UserDomainName> userDomainLists = new ArrayList<>();

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDescription() {
        return resultDescription;
    }

    public ArrayList<UserDomainName> getUserDomainLists() {
        return userDomainLists;
    }
}
