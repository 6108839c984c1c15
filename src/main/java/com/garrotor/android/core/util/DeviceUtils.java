/*
 * Static helpers that read the display size, the screen size class and the network state from the
 * system.
 */
package com.garrotor.android.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtils {
    /** The display size in pixels. */
    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        // getSize reports the area available to the app, which may leave out the system bars.
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /** A large screen or larger. */
    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout. Large and xlarge pass, while normal and small
        // do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** An active, connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, which counts as offline.
        return info != null && info.isConnected();
    }
}
