/*
 * Common hooks every presenter-driven screen implements: a loading indicator, messages, and
 * network and session errors.
 */
package com.garrotor.amreader.ui;

/**
 * What every presenter's screen shows.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void onNetworkError();

    void onSessionExpired();
}
