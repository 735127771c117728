/*
 * Gson wrapper pairing the Folder list under "response" with the reply's integer "status"; the
 * list is null when the key is absent.
 */
package com.milanor.launchpad.model.classes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoldersResponse {
  @SerializedName("response") private List<Folder> folders;
  @SerializedName("status") private int status;

  public int getStatus() {
    return status;
  }

  public List<Folder> getFolders() {
    return folders;
  }
}
