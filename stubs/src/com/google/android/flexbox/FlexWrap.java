// Stand-in for Flexbox's com.google.android.flexbox.FlexWrap (no support-library Flexbox is served by any
// registry): only the value the app sets. WRAP: items that do not fit on the current line go on to a new line.
package com.google.android.flexbox;

public final class FlexWrap {

    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
