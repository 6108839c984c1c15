/*
 * An EditText subclass that only hands its context and layout attributes to the parent
 * constructor.
 */
package com.garrotor.amreader.customizeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EdittextCustomFont extends EditText {
    public EdittextCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
