// Stand-in for Flexbox's com.google.android.flexbox.JustifyContent (no support-library Flexbox is served by any
// registry): only the value the app sets. SPACE_AROUND: the free space of a line is shared out evenly around its items.
package com.google.android.flexbox;

public final class JustifyContent {

    public static final int SPACE_AROUND = 4;

    private JustifyContent() {
    }
}
