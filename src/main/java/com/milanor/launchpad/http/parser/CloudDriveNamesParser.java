/*
 * Turns a JSON string listing cloud drive names into a CloudDriveNamesResponse with a default Gson
 * instance; parse delegates to parseCloudDriveNames.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.drive.cloudDrive.CloudDriveNamesResponse;
import com.google.gson.Gson;

public class CloudDriveNamesParser implements ApiParser<CloudDriveNamesResponse> {

    @Override
    public CloudDriveNamesResponse parse(String response) {
        return parseCloudDriveNames(response);
    }

    public CloudDriveNamesResponse parseCloudDriveNames(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, CloudDriveNamesResponse.class);
    }
}
