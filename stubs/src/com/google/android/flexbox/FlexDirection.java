// Stand-in for Flexbox's com.google.android.flexbox.FlexDirection (no support-library Flexbox is served by any
// registry): only the value the app sets. ROW: the main axis runs left to right: items are laid out in rows.
package com.google.android.flexbox;

public final class FlexDirection {

    public static final int ROW = 0;

    private FlexDirection() {
    }
}
