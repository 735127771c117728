/*
 * Deserializes an apps response with Gson, then walks each app's nested apps tree so that every
 * child records the id of the app that contains it.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.AppsResponse;
import com.google.gson.Gson;

public class AppsParser implements ApiParser<AppsResponse> {

    @Override
    public AppsResponse parse(String response) {
        return parseApps(response);
    }

    public AppsResponse parseApps(String response) {
        Gson gson = new Gson();
        AppsResponse appsResponse = gson.fromJson(response, AppsResponse.class);
        for(AppModel app : appsResponse.getApps()){
            linkParents(app);
        }
        return appsResponse;
    }

    /**
     * Depth-first recursion: if top app A holds child B, which holds C, B gets parent A and C gets
     * parent B; apps with a null child list end the walk.
     */
    private void linkParents(AppModel app){
        if (app.getApps() != null) {
            for(AppModel child : app.getApps()){
                child.setParentId(app.getId());
                linkParents(child);
            }
        }
    }
}
