package com.milanor.launchpad.model.base;

import com.google.gson.annotations.SerializedName;

/**
 * Plain server answer: a numeric status (1 = success) and a message under "response".
 */
public class BaseResponse {
  @SerializedName("status") private int status;
  @SerializedName("response") private String response;

  public int getStatus() {
    return status;
  }

  public String getResponse() {
    return response;
  }
}
