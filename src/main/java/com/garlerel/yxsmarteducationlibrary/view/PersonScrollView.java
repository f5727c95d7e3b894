/*
 * Adds no behaviour to ScrollView; both constructors only forward to it, and the attribute one
 * serves layout inflation.
 */
package com.garlerel.yxsmarteducationlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling body of the staff card.
 */
public class PersonScrollView extends ScrollView {
    public PersonScrollView(Context context) {
        super(context);
    }

    public PersonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
