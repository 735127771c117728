/*
 * Runs a small embedded NanoHTTPD server that catches the browser redirect at the end of a Google
 * OAuth login. start() settles the port first, picking a free one while it is still -1, and then
 * starts an inner HttpServer that reads host and port from this object. A request to /google-login
 * is rebuilt into a full URL and posted on the shared event bus as a GoogleAuthorizationEvent. The
 * browser then gets a page that sends it on to Google's logout. Call getLoginUrl() after start(),
 * since only then does it carry the real port.
 */
package com.tallalio.cloud.integration.business.google.receiver;

import com.google.api.client.auth.oauth2.AuthorizationCodeResponseUrl;
import com.tallalio.cloud.integration.business.EventBusManager;
import com.tallalio.cloud.integration.model.event.GoogleAuthorizationEvent;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.net.Socket;

/** Implementation of a local server to receive the Google response url */

public final class GoogleLocalServer {

    private final String host;
    /**
     * -1 means no port has been chosen yet; start() replaces it, which is why the field is not
     * final.
     */
    private int port;

    private HttpServer server;

    private GoogleLocalServer(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** Url handled by the local server for the login redirect */
    public String getLoginUrl() {
        return "http://" + host + ":" + port + "/google-login";
    }

    /** Start the local server. */
    public void start() {
        // Example: the Builder passes -1, so the first start() asks the OS for a port, and if that
        // lookup throws, the server uses 8080 instead.
        if (this.port == -1) {
            try {
                this.port = findFreePort();
            } catch (IOException e) {
                e.printStackTrace();
                this.port = 8080;
            }
        }

        // Exceptions from starting, such as the port already being in use, are printed and not
        // rethrown.
        server = new HttpServer(host, port);
        try {
            server.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stop the local server. */
    public void stop() {
        if (server != null) {
            try {
                server.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared so that a second stop() does nothing.
            server = null;
        }
    }

    /** Find a free port in the machine */
    private static int findFreePort() throws IOException {
        Socket s = new Socket();
        // Binding to null takes an ephemeral port on a wildcard address; the socket is closed
        // before returning so the server can bind that same port.
        s.bind(null);

        try {
            return s.getLocalPort();
        } finally {
            s.close();
        }
    }

    private class HttpServer extends NanoHTTPD {

        HttpServer(String host, int port) {
            super(host, port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            Response response;

            if ("/google-login".equals(session.getUri())) {
                // The query string is appended to a URL built from this server's own host and port
                // so that AuthorizationCodeResponseUrl can parse the code, state or error out of
                // it.
                String url = "http://" + host + ":" + port + session.getUri() + "?" + session.getQueryParameterString();

                // publish the received authorization response url
                EventBusManager.getInstance().post(new GoogleAuthorizationEvent(new
                        AuthorizationCodeResponseUrl(url)));

                response = newFixedLengthResponse("<html><head><title>OAuth 2.0 " +
                        "Authentication Token Received</title><meta name=\"viewport\" " +
                        "content=\"width=device-width, initial-scale=1\"></head><script>" +
                        "window.location.replace(\"https://www.google.com/accounts/Logout\");" +
                        "</script><body>Received verification code. You will be logged out" +
                        " from google.</body></html>");
            } else {
                // Every other path, such as a browser's favicon request, gets a 404 with no body.
                response = newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", null);
            }

            return response;
        }
    }

    public static final class Builder {

        private String host = "localhost";
        /**
         * -1 tells start() to choose a free port itself.
         */
        private int port = -1;

        public GoogleLocalServer build() {
            return new GoogleLocalServer(host, port);
        }
    }
}
