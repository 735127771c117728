/*
 * Binds a JSON response string to BaseResponse through Gson's default reflection, with parse
 * delegating to parseBaseResponse.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.base.BaseResponse;
import com.google.gson.Gson;

public class BaseResponseParser implements ApiParser<BaseResponse> {

    @Override
    public BaseResponse parse(String response) {
        return parseBaseResponse(response);
    }

    public BaseResponse parseBaseResponse(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, BaseResponse.class);
    }
}
