// Stand-in for Flexbox's com.google.android.flexbox.AlignItems (no support-library Flexbox is served by any
// registry): only the value the app sets. FLEX_START: items sit at the top of their line.
package com.google.android.flexbox;

public final class AlignItems {

    public static final int FLEX_START = 0;

    private AlignItems() {
    }
}
