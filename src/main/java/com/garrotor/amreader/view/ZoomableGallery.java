/*
 * Feeds every touch to a pinch detector that scales the selected child view. Touches reach the
 * gallery only while no pinch is under way, so a pinch does not also scroll.
 */
package com.garrotor.amreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Gallery;

/**
 * A gallery whose shown image zooms on a pinch, between its own size and four times that.
 */
public class ZoomableGallery extends Gallery {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private float scale = MIN_SCALE;
    private final ScaleGestureDetector scaleDetector;

    public ZoomableGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch factor multiplies the running scale, and the result is clamped to
                // 1..4. At scale 3, a factor of 1.5 gives 4.5, which is kept at 4.
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Only the selected view is scaled. The scale value is shared, so another view
                // picks it up the next time a pinch scales it.
                View shown = getSelectedView();
                if (shown != null) {
                    shown.setScaleX(scale);
                    shown.setScaleY(scale);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return scaleDetector.isInProgress() || super.onTouchEvent(event);
    }
}
