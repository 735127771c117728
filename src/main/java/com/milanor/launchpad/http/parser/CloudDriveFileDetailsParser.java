/*
 * Deserializes a cloud drive file-details JSON string into GenericDriveFileDetailsResponse with
 * Gson, passing the target as a reflected Type.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.drive.cloudDrive.GenericDriveFileDetailsResponse;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class CloudDriveFileDetailsParser implements ApiParser<GenericDriveFileDetailsResponse> {

    @Override
    public GenericDriveFileDetailsResponse parse(String response) {
        return parseCloudDriveFileDetails(response);
    }

    public GenericDriveFileDetailsResponse parseCloudDriveFileDetails(String response) {
        Gson gson = new Gson();
        // The TypeToken comes from Guava's reflection package, not Gson's; for this non-generic
        // class its Type equals the class itself.
        Type responseType = new TypeToken<GenericDriveFileDetailsResponse>(){}.getType();
        return gson.fromJson(response, responseType);
    }
}
