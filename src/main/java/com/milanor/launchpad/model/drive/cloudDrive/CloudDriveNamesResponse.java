/*
 * Gson model of a reply whose names object becomes a string-to-string map; status is read but has
 * no getter.
 */
package com.milanor.launchpad.model.drive.cloudDrive;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CloudDriveNamesResponse {
    @SerializedName("status")
    private int status;

    @SerializedName("names")
    private Map<String, String> names;

    public Map<String, String> getNames() {
        return names;
    }
}
