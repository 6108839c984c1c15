package com.garrotor.android.core.serviceAPI;

/**
 * Settings of the app's service requests.
 */
public class ServiceConfig {
    /** The code of this app. Service requests carry it. */
    public static String appCode = "garrotor-amreader";

    /** Address of the sign-in service. It points at this machine. */
    public static String signInUrl = "http://localhost:8080/signin";
}
