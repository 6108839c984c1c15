/*
 * A plain Button subclass that only passes its context and layout attributes to its parent.
 */
package com.garrotor.amreader.customizeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonRipple extends Button {
    public ButtonRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
