/*
 * Gson wrapper for one lesson's details under "response" together with the reply's integer
 * "status" code.
 */
package com.milanor.launchpad.model.classes;

import com.google.gson.annotations.SerializedName;

public class LessonDetailsResponse {
  @SerializedName("response") private LessonDetails lesson;
  @SerializedName("status") private int status;

  public int getStatus() {
    return status;
  }

  public LessonDetails getLessonDetails() {
    return lesson;
  }
}
