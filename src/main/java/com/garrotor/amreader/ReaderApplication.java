/*
 * Publishes itself through a static field in onCreate. It also keeps an app code that starts from
 * the service configuration and can be replaced at run time.
 */
package com.garrotor.amreader;

import android.app.Application;

import com.garrotor.android.core.serviceAPI.ServiceConfig;

/**
 * The running application. It holds the app code that the app's service requests carry.
 */
public class ReaderApplication extends Application {
    private static ReaderApplication instance;

    private String appCode = ServiceConfig.appCode;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
    }

    public static ReaderApplication getInstance() {
        return instance;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }
}
