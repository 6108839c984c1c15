/*
 * Holds only the context it is built with.
 */
package com.garrotor.amreader.util;

import android.content.Context;

/**
 * Storage of the app's downloads.
 */
public class StorageHelper {
    private Context context;

    public StorageHelper(Context context) {
        this.context = context;
    }
}
