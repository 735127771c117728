/*
 * Turns a Volley failure into a message and HTTP status, or returns null when neither an exception
 * message nor a response body is available.
 */
package com.milanor.launchpad.model;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ApiError {
	private int code;

	@SerializedName("message")
	private String errorLabel;

	public static ApiError from(VolleyError error) {
		ApiError apiError = null;

		// A non-empty exception message wins over the response body; the status code is added only
		// when a response exists.
		if (error != null && !TextUtils.isEmpty(error.getLocalizedMessage())) {
			apiError = new ApiError();
			apiError.setErrorLabel(error.getLocalizedMessage());
			if (error.networkResponse != null) {
				apiError.setCode(error.networkResponse.statusCode);
			}

		} else if (error != null && error.networkResponse != null) {
			String errorString = null;

			try {

				errorString = new String(error.networkResponse.data,
						HttpHeaderParser.parseCharset(error.networkResponse.headers));
				// The JSON "message" key fills errorLabel, and any "code" in the body is
				// overwritten by the HTTP status; an empty body parses to null, setCode then
				// throws, and the catch leaves the result null.
				apiError = new Gson().fromJson(errorString, ApiError.class);
				apiError.setCode(error.networkResponse.statusCode);
			} catch (Exception e) {
				e.printStackTrace();

				// A body that is not JSON, such as plain text, becomes the label verbatim.
				if (!TextUtils.isEmpty(errorString)) {
					apiError = new ApiError();
					apiError.setErrorLabel(errorString);
					apiError.setCode(error.networkResponse.statusCode);
				}
			}
		}

		return apiError;
	}

	public int getCode() {
		return code;
	}

	private void setCode(int code) {
		this.code = code;
	}

	public String getErrorLabel() {
		return errorLabel;
	}

	private void setErrorLabel(String errorLabel) {
		this.errorLabel = errorLabel;
	}

}
