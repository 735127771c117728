/*
 * Holds the login screen configuration and works out which login methods are offered and in what
 * order. The constructor loads a bundled JSON default from a raw resource with Gson. fetchConfig
 * may replace it with a server copy, and the listener posts LoginConfigLoadedEvent on success and
 * on failure alike, so subscribers always learn that the request finished. Every loaded config
 * passes through applyConfig, which adjusts method flags to the device, appends NORMAL and ADFS
 * entries and sorts by type. The getters read whichever config was loaded last.
 */
package com.milanor.launchpad.utils.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.LoginConfigResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.config.LoginConfig;
import com.milanor.launchpad.model.config.LoginConfigResponse;
import com.milanor.launchpad.model.events.LoginConfigLoadedEvent;
import com.milanor.launchpad.model.login.LoginMethod;
import com.milanor.launchpad.model.login.LoginType;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginConfigManager {
    private final RequestQueue requestQueue;
    private LoginConfig loginConfig;

    public LoginConfigManager(Context context, RequestQueue requestQueue) {
        this.requestQueue = requestQueue;

        final LoginConfigResponse config = new Gson().fromJson(new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.config))), LoginConfigResponse.class);
        loginConfig = config.getLoginConfig();
        applyConfig(loginConfig);
    }

    public boolean isEmailFieldShown() {
        return loginConfig.isShowEmailField();
    }

    public boolean isSchoolCodeShown() {
        return loginConfig.isShowSchoolCode();
    }

    public boolean isRememberPasswordHidden() {
        return loginConfig.isHideRememberPassword();
    }

    public boolean isUnicEnabled() {
        // The first UNIC entry decides; without one, UNIC is treated as disabled.
        for (LoginMethod loginMethod : loginConfig.getLoginMethods()) {
            if (loginMethod.getType() == LoginType.UNIC) {
                return loginMethod.isEnabled();
            }
        }
        return false;
    }

    public String getSchoolCode() {
        return loginConfig.getSchoolCode();
    }

    public String getAdfsCode() {
        return loginConfig.getAdfsCode();
    }

    public String getTenantId() {
        return loginConfig.getTenantId();
    }

    /**
     * The primary and secondary lists split the enabled methods by the primary flag and keep the
     * type order that applyConfig sorted.
     */
    public List<LoginMethod> getPrimaryLoginMethods() {
        final List<LoginMethod> result = new ArrayList<>();
        for (LoginMethod method : loginConfig.getLoginMethods()) {
            if (method.isEnabled() && method.isPrimary()) {
                result.add(method);
            }
        }
        return result;
    }

    public List<LoginMethod> getSecondaryLoginMethods() {
        final List<LoginMethod> result = new ArrayList<>();
        for (LoginMethod method : loginConfig.getLoginMethods()) {
            if (method.isEnabled() && !method.isPrimary()) {
                result.add(method);
            }
        }
        return result;
    }

    public void fetchConfig() {
        final String customUrl = "ausd";
        final String apiKey = "xxx-xxx-xxx";

        // The custom URL segment goes into the settings path, and the key travels as an apikey
        // request header.
        final String url = String.format("https://nodeapi.example/customurl/settings/%s", customUrl);
        ApiRequest<LoginConfigResponse> request = new ApiRequest<>(Request.Method.GET, url, new ConfigListener(), new LoginConfigResponseParser());
        requestQueue.add(request.addHeader("apikey", apiKey));
    }

    private void applyConfig(LoginConfig config) {
        final List<LoginMethod> methods = config.getLoginMethods();
        // The loop walks the field's list while the additions below go to the argument's list;
        // both callers pass loginConfig, so these are the same list.
        for (LoginMethod method : loginConfig.getLoginMethods()) {
            switch (method.getType()) {
                case NORMAL:
                case ADFS:
                case UNIC:
                    // Password, ADFS and UNIC sign-ins are forced to primary whatever the config
                    // says.
                    method.setPrimary(true);
                    break;
                case QR_CODE:
                    // QR code login stays on only when the config enables it and the device
                    // reports a camera.
                    method.setEnabled(method.isEnabled() && hasCamera());
                    break;
                case FACE:
                    // The package-name test compares two different literals, so it never disables
                    // face login here; only the config flag and the camera decide.
                    final boolean isFaceEnabled = method.isEnabled()
                            && hasCamera()
                            && !"com.milanor.ausd.android".equals("com.milanor.launchpad.android");
                    method.setEnabled(isFaceEnabled);
                    break;
                case FACEBOOK:
                case TWITTER:
                case REMOTE:
                    // These types are switched off regardless of configuration.
                    method.setEnabled(false);
                    break;
            }
        }
        // The appended NORMAL entry's flag follows isShowEmailField, and the ADFS entry's flag
        // follows whether an ADFS code is set.
        methods.add(new LoginMethod(LoginType.NORMAL, config.isShowEmailField(), true));
        methods.add(new LoginMethod(LoginType.ADFS, !TextUtils.isEmpty(config.getAdfsCode()) && !"com.milanor.ausd.android".equals("com.milanor.launchpad.android"), true));

        Collections.sort(methods, new Comparator<LoginMethod>() {
            @Override
            public int compare(LoginMethod lhs, LoginMethod rhs) {
                // Sorts by enum declaration order. Subtracting ordinals cannot overflow because
                // they are small non-negative ints.
                return lhs.getType().ordinal() - rhs.getType().ordinal();
            }
        });
    }

    private boolean hasCamera() {
        return LaunchpadApp.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    private class ConfigListener implements RequestListener<LoginConfigResponse> {

        @Override
        public void onResponse(LoginConfigResponse response) {
            loginConfig = response.getLoginConfig();
            applyConfig(loginConfig);
            // Posted after applyConfig, so subscribers read the adjusted config.
            EventBus.getDefault().post(new LoginConfigLoadedEvent());
        }

        @Override
        public void onError(VolleyError t) {
            // On failure the previous config, at first the bundled one, stays in use.
            EventBus.getDefault().post(new LoginConfigLoadedEvent());
        }
    }
}
