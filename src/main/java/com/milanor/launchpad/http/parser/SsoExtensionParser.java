/*
 * Deserializes an SSO extension in two stages: first the @Expose fields of SsoExtension itself,
 * then each entry of its userauth array, whose credential keys are known only from the extension's
 * selectors. The Gson built in parseSsoExtension sends SsoExtension through
 * SsoExtensionDeserializer, which reads the selectors and then builds a second Gson whose
 * UserAuthDeserializer holds them. Each selector's sel string names the JSON key to read, and its
 * type decides whether that value becomes the username, the password or the submit setting.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.ssoapps.SsoExtension;
import com.milanor.launchpad.model.ssoapps.SsoSelector;
import com.milanor.launchpad.model.ssoapps.SsoUserAuth;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.List;

public class SsoExtensionParser implements ApiParser<SsoExtension> {

    @Override
    public SsoExtension parse(String response) {
        return parseSsoExtension(response);
    }

    public SsoExtension parseSsoExtension(String response) {
        GsonBuilder builder = new GsonBuilder();
        // With this registration the top-level fromJson below runs through
        // SsoExtensionDeserializer instead of plain reflection.
        builder.registerTypeAdapter(SsoExtension.class, new SsoExtensionDeserializer());
        Gson gson = builder.create();
        return gson.fromJson(response, SsoExtension.class);
    }

    private class SsoExtensionDeserializer implements JsonDeserializer<SsoExtension> {
        @Override
        public SsoExtension deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            // deserialize the ssoextension object
            GsonBuilder builder = new GsonBuilder();
            // A separate Gson without the custom adapter is needed, because deserializing
            // SsoExtension through the registered one would re-enter this deserializer endlessly.
            builder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = builder.create();
            // The selectors must be bound in this first pass, since the user-auth pass below needs
            // them to know which keys to read.
            SsoExtension ssoExtension = gson.fromJson(json, SsoExtension.class);

            // now deserialize all the userauths separately
            JsonObject root = json.getAsJsonObject();
            // A missing userauth array, like an empty one, adds no entries.
            JsonArray userauths = root.getAsJsonArray("userauth");
            int numuserauths = userauths != null ? userauths.size() : 0;
            if (numuserauths > 0) {
                GsonBuilder userauthbuilder = new GsonBuilder();
                // One selector list is shared by every entry, and it must be non-null whenever
                // entries exist, because UserAuthDeserializer iterates it.
                userauthbuilder.registerTypeAdapter(SsoUserAuth.class, new UserAuthDeserializer(ssoExtension.getSelectors()));
                userauthbuilder.excludeFieldsWithoutExposeAnnotation();
                Gson userauthgson = userauthbuilder.create();
                // Entries are appended in array order, and each must be a JSON object or
                // getAsJsonObject throws.
                for (int i = 0; i < numuserauths; i++) {
                    JsonElement element = userauths.get(i);
                    ssoExtension.addUserAuth(userauthgson.fromJson(element.getAsJsonObject(), SsoUserAuth.class));
                }
            }

            return ssoExtension;
        }
    }

    private class UserAuthDeserializer implements JsonDeserializer<SsoUserAuth> {

        private final List<SsoSelector> selectors;

        public UserAuthDeserializer(List<SsoSelector> selectors) {
            this.selectors = selectors;
        }


        @Override
        public SsoUserAuth deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            // deserialize the base of the userauth object
            GsonBuilder builder = new GsonBuilder();
            // A plain Gson binds the base fields without going back through the registered
            // deserializer, which would recurse.
            builder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = builder.create();
            SsoUserAuth userAuth = gson.fromJson(json, SsoUserAuth.class);

            JsonObject root = json.getAsJsonObject();

            // Selectors apply in list order, so a later selector of the same type overwrites the
            // earlier one's field id and value; e.g. TEXT with sel "user" and PASSWORD with sel
            // "pwd" read root.user and root.pwd.
            for (SsoSelector s : selectors) {
                String name = s.getSel();
                // Selector types other than these three fall through the switch and are ignored.
                switch (s.getType()) {
                    case TEXT:
                        // The entry must hold this key with a non-null value, because get returns
                        // null for a missing key.
                        String value = root.get(name).getAsString();
                        userAuth.setLoginUsernameFieldId(name);
                        userAuth.setLoginUsername(value);
                        break;
                    case PASSWORD:
                        value = root.get(name).getAsString();
                        userAuth.setLoginPasswordFieldId(name);
                        userAuth.setLoginPassword(value);
                        break;
                    // SUBMIT takes its value from the selector itself, not from the JSON entry.
                    case SUBMIT:
                        userAuth.setSubmitFieldId(name);
                        userAuth.setSubmitValue(s.getValue());
                        break;
                }
            }
            return userAuth;
        }
    }
}
