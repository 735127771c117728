/*
 * Gson wrapper for the poll under "response" together with the reply's integer "status" code.
 */
package com.milanor.launchpad.model.classes;

import com.google.gson.annotations.SerializedName;

public class PollCreateResponse {
  @SerializedName("response") private Poll poll;
  @SerializedName("status") private int status;

  public int getStatus() {
    return status;
  }

  public Poll getPoll() {
    return poll;
  }
}
