/*
 * Builds one centre-cropped image page per banner and maps a tap to one of four listener callbacks
 * by the banner's id. The page view itself is the key object the pager tracks. That is why
 * isViewFromObject compares identity and destroyItem removes that same view.
 */
package com.garrotor.amreader.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrotor.amreader.adapter.BannerAdapter;
import com.garrotor.android.core.model.Banner;
import com.squareup.picasso.Picasso;
import com.ziffdavis.pcmag.R;

import java.util.List;

/**
 * One page per banner, showing its image. A tap calls the listener for the banner's id: "0"
 * subscribe, "1" current issue, "2" support, "3" contact.
 */
public class BannerPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<Banner> banners;
    private final BannerAdapter.OnBannerClickListener listener;

    public BannerPagerAdapter(Context context, List<Banner> banners, BannerAdapter.OnBannerClickListener listener) {
        this.context = context;
        this.banners = banners;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Banner banner = banners.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(context).load(banner.getImageUrl()).placeholder(R.drawable.ic_banner_placeholder).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is captured per page, so a tap reports the banner this page was built
                // for.
                onBannerClick(banner);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void onBannerClick(Banner banner) {
        // Ids are compared as strings. Any other id, such as "4", matches no case and the tap does
        // nothing. A null id throws here, because switching on a null string fails.
        switch (banner.getId()) {
            case "0":
                listener.onSubscribeClick();
                break;
            case "1":
                listener.onCurrentIssueClick();
                break;
            case "2":
                listener.onSupportClick();
                break;
            case "3":
                listener.onContactClick();
                break;
        }
    }
}
