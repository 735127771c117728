/*
 * Gson model of a files-config reply; only its Services block of on/off flags is exposed.
 */
package com.milanor.launchpad.model.config;

import com.google.gson.annotations.SerializedName;

public class FilesConfig {
    @SerializedName("status")
    private int status;

    @SerializedName("services")
    private Services services;

    public Services getServices() {
        return services;
    }
}
