/*
 * Gson wrapper pairing the class details found under "response" with the integer "status" code of
 * the same reply.
 */
package com.milanor.launchpad.model.classes;

import com.google.gson.annotations.SerializedName;

public class ClassesDetailsResponse {
  @SerializedName("response") private ClassDetails details;
  @SerializedName("status") private int status;

  public ClassDetails getDetails() {
    return details;
  }

  public int getStatus() {
    return status;
  }
}
