/*
 * Gson target whose "icons" array fills the list; the field starts as an empty list, so an absent
 * key leaves it empty.
 */
package com.milanor.launchpad.model.apps;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserIconsResponse {
  @SerializedName("icons") private final ArrayList<UserIconModel> icons = new ArrayList<>();

  public ArrayList<UserIconModel> getIcons() {
    return icons;
  }
}
