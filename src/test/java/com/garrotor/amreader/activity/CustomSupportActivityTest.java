/*
 * Checks CustomSupportActivity under Robolectric: whether the contact button follows the
 * show_contact_us_button extra, and what pressing back leaves in the result and in the
 * application's app code.
 */
package com.garrotor.amreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garrotor.amreader.ReaderApplication;
import com.garrotor.android.core.serviceAPI.ServiceConfig;
import com.ziffdavis.pcmag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomSupportActivityTest {

    private CustomSupportActivity open(Intent intent) {
        return Robolectric.buildActivity(CustomSupportActivity.class, intent).setup().get();
    }

    @Test
    public void contactButtonFollowsTheIntent() {
        // The test expects the extra set to false to hide the button, and its absence to leave the
        // button visible.
        CustomSupportActivity hidden = open(new Intent().putExtra("show_contact_us_button", false));
        assertEquals(View.GONE, hidden.findViewById(R.id.contact_us_button).getVisibility());
        assertEquals(View.VISIBLE, open(new Intent()).findViewById(R.id.contact_us_button).getVisibility());
    }

    @Test
    public void backReturnsOkAndResetsTheAppCode() {
        // ServiceConfig.appCode is static, so the old value is saved and put back in finally, even
        // when an assertion fails, to keep it from leaking into later tests.
        String appCode = ServiceConfig.appCode;
        try {
            ServiceConfig.appCode = "x-y-z";
            CustomSupportActivity activity = open(new Intent());
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // The expectation is that a dash-separated code such as x-y-z leaves only its middle
            // part, y, while a code without dashes is kept whole.
            assertEquals("y", ReaderApplication.getInstance().getAppCode());

            ServiceConfig.appCode = "plain";
            open(new Intent()).onBackPressed();
            assertEquals("plain", ReaderApplication.getInstance().getAppCode());
        } finally {
            ServiceConfig.appCode = appCode;
        }
    }
}
