/*
 * A TextView subclass that only hands its context and layout attributes to the parent constructor.
 */
package com.garrotor.amreader.customizeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewCustomFont extends TextView {
    public TextViewCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
