/*
 * fromOrdinal maps a stored int back to APP, FOLDER or SPECIAL by declaration order.
 */
package com.milanor.launchpad.adapter;

enum ViewType {
    APP, FOLDER, SPECIAL;

    static ViewType fromOrdinal(int type) {
        // An int outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return values()[type];
    }
}
