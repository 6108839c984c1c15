/*
 * Stand-in for the support SDK's SupportActivity, which no registry here serves: a plain support
 * screen with a line of text and the contact button, which it shows once the subclass has created.
 */
package com.zendesk.sdk.support;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_activity);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showContactUsButton();
    }

    public void showContactUsButton() {
        findViewById(R.id.contact_us_button).setVisibility(android.view.View.VISIBLE);
    }
}
