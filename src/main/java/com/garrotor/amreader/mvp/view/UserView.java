/*
 * The callbacks a user-account screen receives, added to BaseView's shared loading, message and
 * error hooks. The sign-in presenter here calls onUserLoggedIn, onLoginFailed and onNetworkError.
 */
package com.garrotor.amreader.mvp.view;

import com.garrotor.amreader.ui.BaseView;
import com.garrotor.android.core.model.CustomerPurchasedBrainTreeInfo;
import com.garrotor.android.core.model.UserInfo;

/**
 * A screen that the user presenter reports to.
 */
public interface UserView extends BaseView {
    void onLoginStarted();

    void onLoginCancelled();

    void onUserLoggedIn(UserInfo user);

    void onLoginFailed();

    void onLogoutSuccess();

    void onLogoutFailed();

    void onUserRegistered(UserInfo user);

    void onRegisterFailed();

    void onAccountNumberReceived(String userAccountNumber);

    void onPasswordResetSent();

    void onPasswordResetFailed();

    void onSubscriptionsSynced();

    void onSubscriptionSyncFailed();

    void onPurchaseRestored();

    void onCustomerInfoLoaded(CustomerPurchasedBrainTreeInfo customerInfo, boolean syncSubscriptions);
}
