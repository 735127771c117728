/*
 * Generic parser for any GenericDriveFileListResponse subtype: the caller passes the concrete
 * class at construction, and every parse deserializes the JSON into that class with Gson.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.drive.cloudDrive.GenericDriveFileListResponse;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class CloudFileListParser<T extends GenericDriveFileListResponse> implements ApiParser<T> {

    private final Class<T> responseClass;

    @Override
    public T parse(String response) {
        return parseFileList(response);
    }

    public CloudFileListParser(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    public T parseFileList(String response) {
        Gson gson = new Gson();
        // Guava's TypeToken.of wraps the stored class; for a plain class this is the same Type as
        // the class itself.
        Type responseType = TypeToken.of(responseClass).getType();
        return gson.fromJson(response, responseType);
    }
}
