/*
 * Sign-in screen that accepts either an email or an account number and hands the entered value to
 * a UserPresenter. In onCreate the layout is inflated, its views are bound and the presenter is
 * created, in that order. The presenter reports back through the UserView callbacks: a successful
 * login or registration returns the user to the calling activity with RESULT_OK, and the loading
 * overlay is toggled by showLoading and hideLoading.
 */
package com.garrotor.amreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrotor.amreader.customizeView.ButtonRipple;
import com.garrotor.amreader.customizeView.EdittextCustomFont;
import com.garrotor.amreader.customizeView.TextViewCustomFont;
import com.garrotor.amreader.mvp.presenter.UserPresenter;
import com.garrotor.amreader.mvp.presenter.UserPresenterImpl;
import com.garrotor.amreader.mvp.view.UserView;
import com.garrotor.amreader.ui.BaseView;
import com.garrotor.android.core.model.CustomerPurchasedBrainTreeInfo;
import com.garrotor.android.core.model.UserInfo;
import com.ziffdavis.pcmag.R;

public class SignInActivity extends ActionBarActivity implements BaseView, UserView {
    /**
     * Full-screen progress overlay, shown and hidden only through showLoading and hideLoading.
     */
    @Bind(R.id.ll_loading) LinearLayout loading;

    @Bind(R.id.tv_login_with_email_title) TextViewCustomFont loginWithEmailTitle;
    @Bind(R.id.tv_login_with_email) TextViewCustomFont loginWithEmail;
    @Bind(R.id.et_login_with_email) EdittextCustomFont loginWithEmailInput;
    @Bind(R.id.tv_login_with_email_desc) TextViewCustomFont loginWithEmailDescription;
    @Bind(R.id.btn_login_with_email) ButtonRipple loginWithEmailSignIn;

    @Bind(R.id.tv_login_with_account_title) TextViewCustomFont loginWithAccountTitle;
    @Bind(R.id.tv_login_with_account) TextViewCustomFont loginWithAccount;
    @Bind(R.id.et_login_with_account) EdittextCustomFont loginWithAccountInput;
    @Bind(R.id.tv_login_with_account_desc) TextViewCustomFont loginWithAccountDescription;
    @Bind(R.id.iv_login_with_account_example) ImageView loginWithAccountExample;
    @Bind(R.id.btn_login_with_account) ButtonRipple loginWithAccountSignIn;

    @Bind(R.id.tv_login_with_account_problems) TextViewCustomFont loginWithAccountProblems;

    /**
     * Created in onCreate, so clicks that reach handleLogin find it set.
     */
    private UserPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though it contains text
        // inputs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.sign_in_dialog_account_number);

        // Must follow setContentView, since binding looks the views up in the inflated layout and
        // fails if they are missing.
        ButterKnife.bind(this);

        // The activity is passed in both argument positions.
        presenter = new UserPresenterImpl(this, this);
    }


    /**
     * Reads the input paired with the clicked button: the email field for the email button and the
     * account field for any other id. An empty field gets a required-field error and no login
     * starts; text made only of spaces is not empty and is sent as it is.
     */
    @OnClick({R.id.btn_login_with_email, R.id.btn_login_with_account})
    public void handleLogin(View v) {
        hideKeyboard(v);
        String credential;

        if (R.id.btn_login_with_email == v.getId()) {
            credential = loginWithEmailInput.getText().toString();

            if (credential.isEmpty()) {
                loginWithEmailInput.setError(getString(R.string.text_this_field_is_required));

                return;
            }
        } else {
            credential = loginWithAccountInput.getText().toString();

            if (credential.isEmpty()) {
                loginWithAccountInput.setError(getString(R.string.text_this_field_is_required));

                return;
            }
        }

        // Both sign-in paths end in the same presenter call; only the credential text differs.
        presenter.login(credential);
    }

    /**
     * Sets the window's keyboard state to hidden and closes the keyboard now; HIDE_NOT_ALWAYS
     * leaves it open if it was shown with SHOW_FORCED.
     */
    private void hideKeyboard(View v) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onLoginStarted() {

    }

    @Override
    public void onLoginCancelled() {

    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLogoutSuccess() {

    }

    @Override
    public void onLogoutFailed() {

    }

    @Override
    public void onRegisterFailed() {

    }

    @Override
    public void onUserRegistered(UserInfo user) {
        finishWithUser(user);
    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onAccountNumberReceived(String userAccountNumber) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onPasswordResetSent() {

    }

    @Override
    public void onPasswordResetFailed() {

    }

    @Override
    public void onSubscriptionsSynced() {

    }

    @Override
    public void onSubscriptionSyncFailed() {

    }

    @Override
    public void onPurchaseRestored() {

    }

    @Override
    public void onCustomerInfoLoaded(CustomerPurchasedBrainTreeInfo customerInfo, boolean syncSubscriptions) {

    }

    @Override
    public void onUserLoggedIn(UserInfo user) {
        finishWithUser(user);
    }

    /**
     * Registration and login both end here. The user is put in the result intent under
     * "user_logged_info", which requires UserInfo to be Parcelable or Serializable, and then the
     * activity finishes.
     */
    private void finishWithUser(UserInfo user) {
        Intent data = new Intent();
        data.putExtra("user_logged_info", user);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSessionExpired() {

    }
}
