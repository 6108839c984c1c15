/*
 * Checks TestActivity's banner pager under Robolectric: the timed advance with wrap-around, its
 * stop on pause, the toast of a tapped banner, and the pager's size on phone and large screens.
 * Time moves only through idleFor on the main looper, so no test sleeps.
 */
package com.garrotor.amreader.activity;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /**
     * idleFor moves Robolectric's clock forward and runs every main-looper task due by then,
     * including tasks posted while it runs.
     */
    private static void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void bannersAdvanceEveryFiveSecondsAndWrap() {
        // There are four banners. After 5 s, page 0 moves to 1; from the last page, 3, the next
        // advance goes to 0; and after pause, the page stays put for 10 s.
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = controller.get();
        assertEquals(4, activity.viewPager.getAdapter().getCount());
        waitSeconds(5);
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.viewPager.setCurrentItem(3, false);
        waitSeconds(5);
        assertEquals(0, activity.viewPager.getCurrentItem());
        controller.pause();
        waitSeconds(10);
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void bannerTapShowsItsToast() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        activity.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The shown page is the child whose left edge is the current item times the pager width,
        // here 2 times the width.
        for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
            View page = activity.viewPager.getChildAt(i);
            if (page.getLeft() == 2 * activity.viewPager.getWidth()) {
                page.performClick();
            }
        }
        assertEquals("onSupport banner", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The pager is expected to be as wide as the display and as tall as that width times ratio,
     * truncated to int. With the phone ratio, a width of 320 gives (int) 85.4 = 85.
     */
    private static void assertPagerHeight(float ratio) {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width, activity.viewPager.getLayoutParams().width);
        assertEquals((int) (width * ratio), activity.viewPager.getLayoutParams().height);
    }

    @Test
    public void phonePagerIsSizedFromTheScreenWidth() {
        assertPagerHeight(0.266875f);
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletPagerIsTaller() {
        assertPagerHeight(0.39074075f);
    }
}
