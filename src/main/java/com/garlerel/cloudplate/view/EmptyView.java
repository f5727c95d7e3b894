/*
 * Builds a vertically centered icon above a centered caption in code, with no layout file.
 */
package com.garlerel.cloudplate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Centered icon with a line of text, shown in place of content that cannot be displayed.
 */
public class EmptyView extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 24, 0, 0);
        addView(imageView);
        addView(textView);
    }

    /**
     * Sets both parts together; an empty text still leaves the 24-pixel gap under the icon.
     */
    public void setRes(int imageRes, String text) {
        imageView.setImageResource(imageRes);
        textView.setText(text);
    }
}
