/*
 * File names of downloads: the extension of a path, with its dot and in lower case, or "" when its
 * last segment has none.
 */
package com.rentador.android.medical_reports;

import java.util.Locale;

public class FileHelper {

    public static String getExtensionForFilePath(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.ROOT);
    }
}
