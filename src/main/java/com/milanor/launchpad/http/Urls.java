package com.milanor.launchpad.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a URL so it can be passed as a query parameter of another URL.
 */
public class Urls {

    public static String encodeUrl(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
