package com.milanor.launchpad.http;

import com.android.volley.Response;

/**
 * Listener interface combining Volley's
 * {@link com.android.volley.Response.Listener} and {@link com.android.volley.Response.ErrorListener}
 * interfaces.
 * @param <T> a type of response data.
 */
public interface RequestListener<T> extends Response.ErrorListener, Response.Listener<T> {

}
