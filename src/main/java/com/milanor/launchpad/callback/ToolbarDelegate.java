/*
 * Lets screens drive the toolbar: title, title editing, progress indicator.
 */
package com.milanor.launchpad.callback;

public interface ToolbarDelegate {
    void setTitle(String title);
    void setProgressVisible(boolean isVisible);
    void startTitleEditing();

    String getToolbarTitle();
}
