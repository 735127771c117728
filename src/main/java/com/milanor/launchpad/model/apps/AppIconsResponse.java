/*
 * One page of icon results as Gson reads it, also used to accumulate icons across pages. The count
 * and page number arrive as strings and are parsed only when read, so a non-numeric value makes
 * those getters throw NumberFormatException.
 */
package com.milanor.launchpad.model.apps;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppIconsResponse {
    @SerializedName("icons")
    private ArrayList<AppIconModel> icons = new ArrayList<>();
    @SerializedName("totalcount")
    private String totalCount = "0";
    @SerializedName("page")
    private String page = "0";
    @SerializedName("total")
    private int totalPages = 0;

    private int getIconsCount() {
        return Integer.parseInt(totalCount);
    }

    public int getCurrentPage() {
        return Integer.parseInt(page);
    }

    public int getNextPage() {
        // Page "2" gives 3.
        return Integer.parseInt(page) + 1;
    }

    private String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    private String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public ArrayList<AppIconModel> getIcons() {
        return icons;
    }

    public void setIcons(ArrayList<AppIconModel> icons) {
        this.icons = icons;
    }

    /**
     * Appends the other page's icons and takes its count, page and total, so after merging page 2,
     * getNextPage returns 3.
     */
    public void addIcons(AppIconsResponse response) {
        this.totalCount = response.getTotalCount();
        this.page = response.getPage();
        this.totalPages = response.getTotalPages();
        this.icons.addAll(response.getIcons());
    }

    public void clear() {
        this.totalCount = "0";
        this.page = "0";
        this.totalPages = 0;
        this.icons.clear();
    }
}
