/*
 * The sign-in entry point a screen calls, with one string covering both credential forms.
 */
package com.garrotor.amreader.mvp.presenter;

public interface UserPresenter {
    /** Signs in with an email or an account number. */
    void login(String credential);
}
