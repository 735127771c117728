/*
 * Orders CloudFile items with directories before files, and each group by name using the
 * default-locale Collator at TERTIARY strength, so differences in case and accents still count.
 * compare simply delegates to compareFiles.
 */
package com.milanor.launchpad.adapter;

import com.tallalio.cloud.integration.model.base.CloudFile;

import java.text.Collator;
import java.util.Comparator;

class CloudFileComparator implements Comparator<CloudFile> {
    /**
     * Created with the default locale at construction, and each comparator has its own instance.
     */
    private final Collator collator = Collator.getInstance();

    CloudFileComparator() {
        collator.setStrength(Collator.TERTIARY);
    }

    public int compareFiles(CloudFile o1, CloudFile o2) {
        // If types (directory vs. file) differ, directories come first
        if (o1.isFile() != o2.isFile()) {
            // Example: o1 a directory and o2 a file differ in isFile, and o2.isFile() is true, so
            // -1 puts o1 first; swapped, the result is 1.
            if (o2.isFile()) {
                return -1;
            }

            return 1;
        }

        // Reached only when both are files or both are directories.
        return collator.compare(o1.getName(), o2.getName());
    }

    @Override
    public int compare(CloudFile o1, CloudFile o2) {
        return compareFiles(o1, o2);
    }
}
