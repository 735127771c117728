/*
 * Volley request that decodes the response text into T with an ApiParser and hands it to an
 * optional RequestListener. The constructor sets a 30-second timeout and turns on caching for GET
 * only. The fluent add and set methods then fill separate maps for form fields, headers and JSON
 * fields, or set a raw string body. Volley reads that state through getBody, getBodyContentType
 * and getHeaders when it sends, so all of it must be set before the request is queued.
 */
package com.milanor.launchpad.http.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.ApiParser;
import com.milanor.launchpad.http.parser.NoOpParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest<T> extends Request<T> {

	private boolean authTokenEnabled;
	private final RequestListener<T> listener;
	private final ApiParser<T> parser;
	/**
	 * Sent as UTF-8 only when no form fields exist; getBody overwrites it with the JSON text
	 * whenever jsonParams is non-empty.
	 */
	private String rawBody;
	private final Map<String, String> formParams = new HashMap<>();
	private final Map<String, String> headers = new HashMap<>();
	private final Map<String, Object> jsonParams = new HashMap<>();

	public ApiRequest(int method, String url) {
		// No listener is passed here, so deliverResponse drops the parsed result.
		this(method, url, null, new NoOpParser<T>());
	}

	public ApiRequest(int method, String url, RequestListener<T> listener, ApiParser<T> parser) {
		super(method, url, listener);
		// 30000 ms initial timeout, with Volley's default retry count and backoff multiplier.
		setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		this.listener = listener;
		this.parser = parser;

		// Only GET responses go into Volley's cache; the separate authTokenEnabled flag is read by
		// AuthHttpStack through isAuthTokenEnabled.
		setShouldCache(method == Request.Method.GET);
	}

	public ApiRequest(int method, String url, RequestListener<T> listener) {
		this(method, url, listener, new NoOpParser<T>());
	}

	public ApiRequest<T> enableAuthToken() {
		authTokenEnabled = true;
		return this;
	}

	/**
	 * Each value is stored through toString, so an Integer 5 becomes "5"; a key already present
	 * takes the new value.
	 */
	public ApiRequest<T> addParams(Map<String, Object> params) {
		for (String key : params.keySet()) {
			formParams.put(key, params.get(key).toString());
		}
		return this;
	}

	public ApiRequest<T> addParam(String key, String value) {
		formParams.put(key, value);
		return this;
	}

	public ApiRequest<T> addParamValue(String key, Object value) {
		formParams.put(key, value.toString());
		return this;
	}

	public ApiRequest<T> addHeader(String header, String value) {
		headers.put(header, value);
		return this;
	}

	public ApiRequest<T> addJsonParam(String key, Object value) {
		jsonParams.put(key, value);
		return this;
	}

	public ApiRequest<T> setRawBody(String rawBody) {
		this.rawBody = rawBody;
		return this;
	}

	public boolean isAuthTokenEnabled() {
		return authTokenEnabled;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> res;

		try {
			// The charset comes from the Content-Type header, or Volley's default when none is
			// given; the cache entry is built from the same response headers.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			res = Response.success(parser.parse(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// An unknown charset name becomes a ParseError on Volley's error path instead of a
			// result.
			res = Response.error(new ParseError(response));
		}

		return res;
	}

	@Override
	protected void deliverResponse(T response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	public byte[] getBody() {
		byte[] body = null;

		// Form parameters take precedence over a JSON or raw body
		if (!formParams.isEmpty()) {
			body = encodeParams(formParams, getParamsEncoding());
		} else {
			if (!jsonParams.isEmpty()) {
				// Fields are added in HashMap order; a value JSONObject rejects is logged and
				// skipped, and the rest are still sent.
				JSONObject o = new JSONObject();
				for (String key : jsonParams.keySet()) {
					try {
						o.put(key, jsonParams.get(key));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Keeping the JSON text in rawBody lets the branch below encode it and keeps
				// getBodyContentType reporting JSON.
				rawBody =  o.toString();
			}

			if (rawBody != null) {
				try {
					body = rawBody.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		return body;
	}

	@Override
	public String getBodyContentType() {
		// Reports JSON whenever a raw body or JSON fields were set; otherwise Volley's
		// form-encoded type is used.
		if (rawBody == null && jsonParams.isEmpty()) {
			return super.getBodyContentType();
		} else {
			return "application/json;charset=" + getParamsEncoding();
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Added headers replace Volley's base headers entirely instead of being merged with them.
		if (headers != null && headers.size() > 0) {
			return headers;
		}
		return super.getHeaders();
	}

	/**
	 * Writes key=value& for each entry through URLEncoder, so {q="a b"} becomes "q=a+b&", with a
	 * trailing ampersand; entries follow HashMap iteration order, not insertion order.
	 */
	private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
				encodedParams.append('=');
				encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
				encodedParams.append('&');
			}
			return encodedParams.toString().getBytes(paramsEncoding);
		} catch (UnsupportedEncodingException uee) {
			// Rethrown unchecked because getBody here declares no checked exception.
			throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
		}
	}

}
