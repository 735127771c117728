/*
 * Keeps a static registry that maps any key object to a CloudManager; register replaces an
 * existing entry, and get returns null for unknown keys.
 */
package com.tallalio.cloud.integration.business;

import com.tallalio.cloud.integration.business.base.CloudManager;

import java.util.HashMap;
import java.util.Map;

public class CloudManagerFactory {

    private static final Map<Object, CloudManager> managers = new HashMap<>();

    public static void register(Object id, CloudManager manager) {
        managers.put(id, manager);
    }

    public static CloudManager get(Object id) {
        return managers.get(id);
    }

}
