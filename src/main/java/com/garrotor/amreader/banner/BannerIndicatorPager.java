/*
 * Draws one dot per page of the attached ViewPager: dark for the current page, light for the rest.
 * Nothing is drawn until setViewPager is called. Page selection is the only thing that redraws on
 * its own, so refresh must be called when the adapter's page count changes.
 */
package com.garrotor.amreader.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current page's dot filled.
 */
public class BannerIndicatorPager extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;

    public BannerIndicatorPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius of 4 dp, converted to pixels.
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    /** Follows the pager's page changes, beside any listener the pager already has. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    /** Redraws for the adapter's page count. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is five radii, so a dot two radii across has one and a half radii of space
        // above and below it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (radius * 5));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Dot centres are four radii apart, so the row spans (count - 1) * 4 radii; starting half
        // that span left of the middle centres it. With 3 dots and a 4 px radius, x starts 16 px
        // left of the middle.
        float x = getWidth() / 2f - (count - 1) * radius * 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }
}
