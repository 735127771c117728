package com.milanor.launchpad.model.apps;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * App list under "response"; the list is null when the key is absent.
 */
public class AppsResponse {
  @SerializedName("response") private List<AppModel> apps;
  @SerializedName("status") private int status;

  public int getStatus() {
    return status;
  }

  public List<AppModel> getApps() {
    return apps;
  }
}
