/*
 * Gives a gallery one full-size, centred image view per story image and loads each through
 * Picasso. It reuses a recycled view when that view is an ImageView.
 */
package com.garrotor.amreader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.garrotor.android.core.model.StoryImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * One image view per story image, loaded from a URL or from a local file path.
 */
public class GalleryAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<StoryImage> images;

    public GalleryAdapter(Context context, ArrayList<StoryImage> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Layout params and scale type are set on every call, reused views included, so each view
        // fills its gallery cell the same way.
        imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = images.get(position).getUrl();
        if (url.startsWith("/")) {
            Picasso.with(context).load(new File(url)).into(imageView);
        } else {
            Picasso.with(context).load(url).into(imageView);
        }
        return imageView;
    }
}
