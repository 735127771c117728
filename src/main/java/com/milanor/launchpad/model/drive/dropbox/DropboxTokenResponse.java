/*
 * Adds a DropboxToken, parsed from the JSON key Response, to the result code, message and error
 * that BaseTokenResponse's constructor takes.
 */
package com.milanor.launchpad.model.drive.dropbox;

import com.milanor.launchpad.model.drive.base.BaseTokenResponse;
import com.google.gson.annotations.SerializedName;

public class DropboxTokenResponse extends BaseTokenResponse {

    /**
     * This field stays null when the payload has no Response key. No setter exists, so only a
     * constructor or Gson assigns it.
     */
    @SerializedName("Response")
    private DropboxToken dropboxToken;

    public DropboxTokenResponse() {
    }

    public DropboxTokenResponse(DropboxToken dropboxToken) {
        this.dropboxToken = dropboxToken;
    }

    public DropboxTokenResponse(int resultCode, String message, String error, DropboxToken dropboxToken) {
        super(resultCode, message, error);
        this.dropboxToken = dropboxToken;
    }

    public DropboxToken getDropboxToken() {
        return dropboxToken;
    }
}
