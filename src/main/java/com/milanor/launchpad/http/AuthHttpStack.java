package com.milanor.launchpad.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.Authenticator;
import com.android.volley.toolbox.HurlStack;
import com.milanor.launchpad.http.request.ApiRequest;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Volley stack that adds the GWSTOKEN header, but only for ApiRequest instances that have caching
 * enabled; every other request passes through unchanged.
 */
public class AuthHttpStack extends HurlStack {

    private final Authenticator authenticator;

    public AuthHttpStack(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {

        if (request instanceof ApiRequest) {
            if (((ApiRequest) request).isCacheEnabled()) {
                addGwsTokenHeader(additionalHeaders);
            }
        }
        return super.performRequest(request, additionalHeaders);
    }

    private void addGwsTokenHeader(Map<String, String> headers) throws AuthFailureError {
        // getAuthToken throws AuthFailureError when no token is available, so the request fails
        // before any connection is made.
        headers.put("GWSTOKEN", authenticator.getAuthToken());
    }
}
