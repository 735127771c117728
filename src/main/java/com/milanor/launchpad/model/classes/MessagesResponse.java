/*
 * Gson wrapper pairing the messages under "response" with the reply's integer "status"; the list
 * is null when the key is absent.
 */
package com.milanor.launchpad.model.classes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessagesResponse {
  @SerializedName("response") private List<Message> messages;
  @SerializedName("status") private int status;

  public List<Message> getMessages() {
    return messages;
  }

  public int getStatus() {
    return status;
  }
}
