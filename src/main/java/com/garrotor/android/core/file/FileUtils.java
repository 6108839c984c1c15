/*
 * Wraps Android's Uri parsing to pull a file name out of a URL.
 */
package com.garrotor.android.core.file;

import android.net.Uri;

public class FileUtils {
    /**
     * The last path segment of the URL, e.g. "a.pdf" for "http://host/x/a.pdf?v=1".
     */
    public static String getFileNameFromUrl(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
