package com.milanor.launchpad.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Listener interface combining Volley's
 * {@link com.android.volley.Response.Listener} and {@link com.android.volley.Response.ErrorListener}
 * interfaces.
 * @param <T> a type of response data.
 */
public interface RequestListener<T> extends Response.ErrorListener, Response.Listener<T> {

    default void onError(VolleyError error) {
    }

    @Override
    default void onErrorResponse(VolleyError error) {
        onError(error);
    }

    default void onSuccess(T response) {
    }

    @Override
    default void onResponse(T response) {
        onSuccess(response);
    }
}
