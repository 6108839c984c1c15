/*
 * Holds only the listener interface. Each method matches one banner id that the pager adapter
 * handles.
 */
package com.garrotor.amreader.adapter;

/**
 * The banner callbacks. BannerPagerAdapter shows the banners and calls these.
 */
public class BannerAdapter {

    public interface OnBannerClickListener {
        void onSubscribeClick();

        void onCurrentIssueClick();

        void onSupportClick();

        void onContactClick();
    }
}
