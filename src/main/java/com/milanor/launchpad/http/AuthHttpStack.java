package com.milanor.launchpad.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.Authenticator;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.milanor.launchpad.http.request.ApiRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley stack that adds the GWSTOKEN header, but only for ApiRequest instances that ask for it
 * (enableAuthToken); every other request passes through unchanged.
 */
public class AuthHttpStack extends HurlStack {

    private final Authenticator authenticator;

    public AuthHttpStack(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Volley hands over Collections.emptyMap() when nothing is cached, so headers go into a copy.
        additionalHeaders = new HashMap<>(additionalHeaders);

        if (request instanceof ApiRequest) {
            if (((ApiRequest) request).isAuthTokenEnabled()) {
                addGwsTokenHeader(additionalHeaders);
            }
        }
        return super.executeRequest(request, additionalHeaders);
    }

    private void addGwsTokenHeader(Map<String, String> headers) throws AuthFailureError {
        // getAuthToken throws AuthFailureError when no token is available, so the request fails
        // before any connection is made.
        headers.put("GWSTOKEN", authenticator.getAuthToken());
    }
}
