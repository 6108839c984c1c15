/*
 * Extends the support screen so the caller can hide the contact-us button, and so that leaving
 * with Back reports RESULT_OK, finishes, and hands the application an app code taken from
 * ServiceConfig.
 */
package com.garrotor.amreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garrotor.amreader.ReaderApplication;
import com.garrotor.android.core.serviceAPI.ServiceConfig;
import com.zendesk.sdk.support.SupportActivity;
import com.ziffdavis.pcmag.R;

public class CustomSupportActivity extends SupportActivity {
    private boolean showContactButton = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extra is read only when present, so a missing key keeps the button visible and only
        // an explicit false hides it.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("show_contact_us_button")) {
            showContactButton = intent.getBooleanExtra("show_contact_us_button", true);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();

        finish();

        // Only the part after the first "-" is passed on when present
        if ( ServiceConfig.appCode.contains("-") ) {
            // For an app code "ab-cd" the application receives "cd".
            ReaderApplication.getInstance().setAppCode(ServiceConfig.appCode.split("-")[1]);
        } else {
            ReaderApplication.getInstance().setAppCode(ServiceConfig.appCode);
        }

    }

    @Override
    public void showContactUsButton() {
        findViewById(R.id.contact_us_button).setVisibility(showContactButton ? View.VISIBLE : View.GONE);
    }
}
