package com.garrotor.android.core.config;

/**
 * Settings of the app build.
 */
public class AppConfig {
    /** The store the app sells through. With 3, prices show their currency first. */
    public static int storeType = 1;
}
