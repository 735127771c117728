/*
 * Takes the last component of a path and that component without its extension, treating both
 * forward and back slashes as separators. getBaseName chains getFileName into stripExtension, and
 * a null input yields null at every step.
 */
package com.tallalio.cloud.integration;

@SuppressWarnings({"unused", "WeakerAccess"})
public class FileUtil {

    public static String getFileName(String filename) {
        if (filename == null) {
            return null;
        } else {
            // With no separator the index is -1, so substring(0) returns the whole name; "a/b.txt"
            // gives "b.txt".
            int index = findLastSeparatorIndex(filename);
            return filename.substring(index + 1);
        }
    }

    public static String getBaseName(String filename) {
        return stripExtension(getFileName(filename));
    }

    private static String stripExtension(String filename) {
        if (filename == null) {
            return null;
        } else {
            int index = findExtensionIndex(filename);
            return index == -1 ? filename : filename.substring(0, index);
        }
    }

    private static int findExtensionIndex(String filename) {
        if (filename == null) {
            return -1;
        } else {
            int extensionPos = filename.lastIndexOf('.');
            int lastSeparator = findLastSeparatorIndex(filename);
            // A dot that comes before the last separator belongs to a folder name, so
            // "dir.v1/file" has no extension and stays whole.
            return lastSeparator > extensionPos ? -1 : extensionPos;
        }
    }

    private static int findLastSeparatorIndex(String filename) {
        if (filename == null) {
            return -1;
        } else {
            int lastUnixPos = filename.lastIndexOf('/');
            int lastWindowsPos = filename.lastIndexOf('\\');
            return Math.max(lastUnixPos, lastWindowsPos);
        }
    }

}
