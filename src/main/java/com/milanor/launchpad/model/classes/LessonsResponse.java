package com.milanor.launchpad.model.classes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Lesson list under "response"; the list is null when the key is absent.
 */
public class LessonsResponse {
  @SerializedName("response") private List<Lesson> lessons;
  @SerializedName("status") private int status;

  public int getStatus() {
    return status;
  }

  public List<Lesson> getLessons() {
    return lessons;
  }
}
