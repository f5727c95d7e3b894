// Stand-in for the FilenameUtils the picture picker imports: the extension of a file name.
package com.util;

public class FilenameUtils {
    /** Text after the last dot of the last path segment; "" when there is none, null for null. */
    public static String getExtension(String filename) {
        if (filename == null) return null;
        int dot = filename.lastIndexOf('.');
        int separator = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
        return dot > separator ? filename.substring(dot + 1) : "";
    }
}
