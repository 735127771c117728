/*
 * Volley error subclass that adds nothing beyond its distinct type.
 */
package com.milanor.launchpad.http;

import com.android.volley.VolleyError;

public class ChangePasswordError extends VolleyError {

}
