/*
 * Looks up a string resource by its name at run time instead of by its generated id.
 */
package com.garrotor.amreader.util;

import android.content.Context;

public class ResourceUtils {
    /** The string resource with that name and type in the app's package. */
    public static String getStringByName(Context context, String name, String type) {
        // An unknown name gives id 0, and getString then throws.
        return context.getString(context.getResources().getIdentifier(name, type, context.getPackageName()));
    }
}
