package com.milanor.launchpad.model.classes;

import com.google.gson.annotations.SerializedName;

/**
 * The message as stored by the server after a send, with a numeric status.
 */
public class MessageSendResponse {
  @SerializedName("response") private Message message;
  @SerializedName("status") private int status;

  public int getStatus() {
    return status;
  }

  public Message getMessage() {
    return message;
  }
}
