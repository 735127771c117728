/*
 * Treats a null collection and a zero-size one alike as empty.
 */
package com.milanor.launchpad.utils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.size() == 0;
    }

}
