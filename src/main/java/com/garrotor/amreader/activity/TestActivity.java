/*
 * Demo screen that shows four fixed banners in a ViewPager with a page indicator and pages through
 * them automatically. onCreate binds the views, builds the banner list, attaches the adapter and
 * indicator, and sizes the pager from the screen width. A self-reposting Runnable on the
 * activity's Handler advances one page every five seconds and wraps to the first page after the
 * last. Scrolling starts in onResume and stops in onPause. Banner click callbacks only show a
 * toast naming the banner.
 */
package com.garrotor.amreader.activity;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrotor.amreader.adapter.BannerAdapter;
import com.garrotor.amreader.banner.BannerIndicatorPager;
import com.garrotor.amreader.banner.BannerPagerAdapter;
import com.garrotor.android.core.util.DeviceUtils;
import com.garrotor.android.core.model.Banner;
import com.ziffdavis.pcmag.R;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends ActionBarActivity implements ViewPager.OnPageChangeListener, BannerAdapter.OnBannerClickListener {
    @Bind(R.id.view_pager_banner)
    ViewPager viewPager;
    @Bind(R.id.page_indicator)
    BannerIndicatorPager bannerIndicatorPager;

    /**
     * Filled once by loadBanners and handed to the adapter in initPager, so loadBanners must run
     * first.
     */
    private List<Banner> banners;
    BannerPagerAdapter pagerAdapter;

    /**
     * Created while the activity is constructed, so its tasks run on the main thread, where the
     * ViewPager may be changed.
     */
    private Handler handler = new Handler();
    /**
     * Milliseconds between automatic page changes.
     */
    private final long autoScrollDelay = 5000;
    /**
     * Each run moves one page forward with animation and wraps at the end; with four banners, page
     * 3 equals getCount() - 1 and goes to 0, while any other page goes to the next one.
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (handler != null && pagerAdapter != null) {
                if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(0, true);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                // The task posts itself again, so the chain runs until stopAutoScroll removes it.
                handler.postDelayed(autoScrollTask, autoScrollDelay);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity_banner_pager_indicator);
        // Binding must come before initPager and resizeViewPager, which use the bound viewPager
        // and bannerIndicatorPager fields.
        ButterKnife.bind(this);
        loadBanners();
        initPager();
        resizeViewPager();
    }

    /**
     * Builds four sample banners with ids "0" to "3", each using the same URL for image and
     * thumbnail.
     */
    private void loadBanners() {
        banners = new ArrayList<Banner>();
        Banner b = new Banner();
        b.setImageUrl("http://cdn.example/var/site_2908/storage/images/media2/cover5/16897-1-ger-DE/cover2_ipad_issue_thumbnail.jpg");
        b.setThumbnailUrl("http://cdn.example/var/site_2908/storage/images/media2/cover5/16897-1-ger-DE/cover2_ipad_issue_thumbnail.jpg");
        b.setId("0");
        banners.add(b);

        b = new Banner();
        b.setImageUrl("http://cdn.example/var/site_2908/storage/images/media2/cover6/21815-1-ger-DE/cover2_ipad_issue_thumbnail.jpg");
        b.setThumbnailUrl("http://cdn.example/var/site_2908/storage/images/media2/cover6/21815-1-ger-DE/cover2_ipad_issue_thumbnail.jpg");
        b.setId("1");
        banners.add(b);

        b = new Banner();
        b.setImageUrl("http://cdn.example/var/site_2908/storage/images/media2/cover7/24575-1-ger-DE/cover2_ipad_issue_thumbnail.jpg");
        b.setThumbnailUrl("http://cdn.example/var/site_2908/storage/images/media2/cover7/24575-1-ger-DE/cover2_ipad_issue_thumbnail.jpg");
        b.setId("2");
        banners.add(b);

        b = new Banner();
        b.setImageUrl("http://cdn.example/var/site_2908/storage/images/media2/cover9/33119-1-ger-DE/cover2_ipad_issue_thumbnail.jpg");
        b.setThumbnailUrl("http://cdn.example/var/site_2908/storage/images/media2/cover9/33119-1-ger-DE/cover2_ipad_issue_thumbnail.jpg");
        b.setId("3");
        banners.add(b);
    }

    /**
     * The activity itself is passed to the adapter, since it implements the banner click listener
     * interface.
     */
    private void initPager() {
        pagerAdapter = new BannerPagerAdapter(this, banners, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
        // The indicator is attached after the adapter is set, so refresh runs against a pager that
        // already has its pages.
        bannerIndicatorPager.setViewPager(viewPager);
        bannerIndicatorPager.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-scrolling runs only while the activity is in the foreground.
        startAutoScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void startAutoScroll() {
        // Removing any pending run first means repeated calls never start a second chain that
        // would change pages twice per delay.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, autoScrollDelay);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the pager size when the activity receives a configuration change such as a
        // rotation, since the screen width changes.
        resizeViewPager();
    }

    /**
     * Sets the pager to full screen width and a height that is a fixed fraction of that width,
     * with a larger fraction on tablets. For example, a phone 1080 px wide gets 1080 * 0.266875 =
     * 288.225, truncated to 288 px, and a tablet 1920 px wide gets about 750 px. It returns the
     * resulting width and height.
     */
    private Point resizeViewPager() {
        Point size = DeviceUtils.getScreenSize(TestActivity.this);

        int height;

        if (DeviceUtils.isTablet(TestActivity.this)) {
            height = (int) (size.x * 0.39074075f);
        } else {
            height = (int) (size.x * 0.266875f);
        }
        viewPager.getLayoutParams().width = size.x;
        viewPager.getLayoutParams().height = height;

        return new Point(size.x, height);
    }

    @Override
    public void onSubscribeClick() {
        Toast.makeText(this, "Subscribe banner" , Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCurrentIssueClick() {
        Toast.makeText(this, "onCurrentIssue banner" , Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSupportClick() {
        Toast.makeText(this, "onSupport banner" , Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onContactClick() {
        Toast.makeText(this, "onContact banner" , Toast.LENGTH_SHORT).show();
    }
}
