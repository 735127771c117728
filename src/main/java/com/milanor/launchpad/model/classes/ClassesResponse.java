/*
 * Gson wrapper pairing the list of classes under "response" with the reply's integer "status"; the
 * list is null when the key is absent.
 */
package com.milanor.launchpad.model.classes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassesResponse {
  @SerializedName("response") private List<Class> classes;
  @SerializedName("status") private int status;

  public List<Class> getClasses() {
    return classes;
  }

  public int getStatus() {
    return status;
  }
}
