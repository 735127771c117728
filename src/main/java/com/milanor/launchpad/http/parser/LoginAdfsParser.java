/*
 * Builds a LoginAdfs by hand from a parsed JSON tree rather than by reflection. It first reads a
 * numeric status; status 0 keeps only a response message, while any other status fills a User from
 * the details object and attaches it.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.domain.User;
import com.milanor.launchpad.model.login.LoginAdfs;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class LoginAdfsParser implements ApiParser<LoginAdfs> {

    @Override
    public LoginAdfs parse(String response) {
        return parseLoginAdfs(response);
    }

    public LoginAdfs parseLoginAdfs(String response) {
        JsonParser parser = new JsonParser();
        JsonObject jsonObj = parser.parse(response).getAsJsonObject();
        LoginAdfs loginAdfs = new LoginAdfs();
        // The top-level status key must be present, since get returns null for a missing key.
        loginAdfs.setStatus(jsonObj.get("status").getAsInt());
        // Example: status 0 reads ResultDescription.response, while 1 or any other value reads the
        // details object instead.
        if (loginAdfs.getStatus() == 0) {
            JsonObject resultDescription = jsonObj.getAsJsonObject("ResultDescription");
            loginAdfs.setResponseMessage(resultDescription.get("response").getAsString());
        } else {
            JsonObject details = jsonObj.getAsJsonObject("details");
            User user = new User();
            // Each of these keys must be present with a non-null value; getAsString throws on a
            // JSON null.
            user.setGWSToken(details.get("gwstoken").getAsString());
            user.setTWSToken(details.get("twstoken").getAsString());
            user.setTWSUrl(details.get("twsurl").getAsString());
            user.setUserId(details.get("UserId").getAsString());
            user.setTenantId(details.get("TenantId").getAsString());
            user.setBuildingId(details.get("BuildingId").getAsString());
            user.setUserDisplayName(details.get("DisplayName").getAsString());
            // ImagePath alone may be JSON null, in which case the profile picture URL is left
            // unset.
            if (!(details.get("ImagePath") instanceof JsonNull)) {
                user.setProfilePicUrl(details.get("ImagePath").getAsString());
            }
            loginAdfs.setUser(user);
        }
        return loginAdfs;
    }
}
