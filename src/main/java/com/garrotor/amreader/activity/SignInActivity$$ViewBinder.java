/*
 * Binds the sign-in screen's views into the activity's fields and routes both sign-in buttons to
 * its handleLogin. bind looks each view up by id in the source, casts it to the field's type and
 * stores it on the target; unbind clears the same fields. bind must run after the layout holding
 * these ids is in place, and the fields are usable only between bind and unbind.
 */
package com.garrotor.amreader.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ziffdavis.pcmag.R;

public class SignInActivity$$ViewBinder<T extends com.garrotor.amreader.activity.SignInActivity> implements ViewBinder<T> {
  /**
   * Each lookup is required: if an id is absent from the source, the finder fails with an error
   * naming the quoted field, and castView fails the same way when the view is not of the field's
   * type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_login_with_email_title, "field 'loginWithEmailTitle'");
    target.loginWithEmailTitle = finder.castView(view, R.id.tv_login_with_email_title, "field 'loginWithEmailTitle'");
    view = finder.findRequiredView(source, R.id.tv_login_with_email, "field 'loginWithEmail'");
    target.loginWithEmail = finder.castView(view, R.id.tv_login_with_email, "field 'loginWithEmail'");
    view = finder.findRequiredView(source, R.id.et_login_with_email, "field 'loginWithEmailInput'");
    target.loginWithEmailInput = finder.castView(view, R.id.et_login_with_email, "field 'loginWithEmailInput'");
    view = finder.findRequiredView(source, R.id.tv_login_with_email_desc, "field 'loginWithEmailDescription'");
    target.loginWithEmailDescription = finder.castView(view, R.id.tv_login_with_email_desc, "field 'loginWithEmailDescription'");
    view = finder.findRequiredView(source, R.id.btn_login_with_email, "field 'loginWithEmailSignIn' and method 'handleLogin'");
    target.loginWithEmailSignIn = finder.castView(view, R.id.btn_login_with_email, "field 'loginWithEmailSignIn'");
    // The debouncing listener drops clicks that arrive before the main thread has handled the
    // previous one, so a quick double tap yields one handleLogin call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleLogin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_with_account_title, "field 'loginWithAccountTitle'");
    target.loginWithAccountTitle = finder.castView(view, R.id.tv_login_with_account_title, "field 'loginWithAccountTitle'");
    view = finder.findRequiredView(source, R.id.tv_login_with_account, "field 'loginWithAccount'");
    target.loginWithAccount = finder.castView(view, R.id.tv_login_with_account, "field 'loginWithAccount'");
    view = finder.findRequiredView(source, R.id.et_login_with_account, "field 'loginWithAccountInput'");
    target.loginWithAccountInput = finder.castView(view, R.id.et_login_with_account, "field 'loginWithAccountInput'");
    view = finder.findRequiredView(source, R.id.tv_login_with_account_desc, "field 'loginWithAccountDescription'");
    target.loginWithAccountDescription = finder.castView(view, R.id.tv_login_with_account_desc, "field 'loginWithAccountDescription'");
    view = finder.findRequiredView(source, R.id.iv_login_with_account_example, "field 'loginWithAccountExample'");
    target.loginWithAccountExample = finder.castView(view, R.id.iv_login_with_account_example, "field 'loginWithAccountExample'");
    view = finder.findRequiredView(source, R.id.btn_login_with_account, "field 'loginWithAccountSignIn' and method 'handleLogin'");
    target.loginWithAccountSignIn = finder.castView(view, R.id.btn_login_with_account, "field 'loginWithAccountSignIn'");
    // The account button shares handleLogin with the email button; handleLogin tells them apart by
    // the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleLogin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_with_account_problems, "field 'loginWithAccountProblems'");
    target.loginWithAccountProblems = finder.castView(view, R.id.tv_login_with_account_problems, "field 'loginWithAccountProblems'");
    // The loading overlay is bound last; showLoading and hideLoading depend on it being set.
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.ll_loading, "field 'loading'");
  }

  /**
   * Sets every bound field back to null so the target no longer holds the views; calling its
   * view-based methods afterwards would hit null fields.
   */
  @Override public void unbind(T target) {
    target.loginWithEmailTitle = null;
    target.loginWithEmail = null;
    target.loginWithEmailInput = null;
    target.loginWithEmailDescription = null;
    target.loginWithEmailSignIn = null;
    target.loginWithAccountTitle = null;
    target.loginWithAccount = null;
    target.loginWithAccountInput = null;
    target.loginWithAccountDescription = null;
    target.loginWithAccountExample = null;
    target.loginWithAccountSignIn = null;
    target.loginWithAccountProblems = null;
    target.loading = null;
  }
}
