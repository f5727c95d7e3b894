/*
 * Vertical strip that draws the labels of b in equal-height cells and maps the y position of a
 * touch to a cell. While a finger is down, each newly reached cell is reported to the listener and
 * highlighted. It is also echoed in the attached text view, or, for the first two cells, in the
 * image view. Lifting the finger hides both views and clears the dim background but keeps the
 * highlight. setCurrentIndex moves the highlight from outside without calling the listener.
 */
package com.garlerel.yxsmarteducationlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.yxsmarteducation.R;

/**
 * Letter index at the side of a contact list: "&" (search row), "*" (department rows), A-Z and "#".
 * Touching a letter reports it and shows it large in the text view, or the matching icon in the
 * image view for "&" and "*".
 */
public class SideBar extends View {
    /**
     * This array is public and shared by all instances, and its order matters because onTouchEvent
     * shows icons instead of text for cells 0 and 1.
     */
    public static String[] b = {"&", "*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private OnTouchingLetterChangedListener listener;
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textDialog;
    private ImageView imageDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        this.textDialog = textView;
    }

    public void setImageView(ImageView imageView) {
        this.imageDialog = imageView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setCurrentIndex(int index) {
        if (choose != index) {
            choose = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets the height divided by the 29 entries. A 1160px strip gives 40px cells
        // and a text size of 32 when the strip is at least 40px wide, so cell i's baseline sits at
        // 40 * i + 32.
        float single = (float) getHeight() / b.length;
        paint.setTextSize(Math.min(single * 0.8f, getWidth() * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? getResources().getColor(R.color.contact_blue) : Color.GRAY);
            paint.setFakeBoldText(i == choose);
            canvas.drawText(b[i], getWidth() / 2f, single * i + single * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales y to a cell index: y = 100 on a 1160px strip gives 100 / 1160 * 29 = 2.5,
        // truncated to 2, the cell of "A". The cast truncates toward zero, so a y up to one cell
        // above the top still gives 0, while a y at or below the bottom gives 29 or more, which is
        // skipped.
        int c = (int) (event.getY() / getHeight() * b.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            show(null, null);
            return true;
        }
        setBackgroundColor(0x22000000);
        // A DOWN always reports, even on the highlighted cell, so tapping the current letter jumps
        // to it again; during a MOVE, only a change of cell reports.
        if (c >= 0 && c < b.length && (c != choose || event.getAction() == MotionEvent.ACTION_DOWN)) {
            if (listener != null) listener.onTouchingLetterChanged(b[c]);
            if (c == 0) show(null, R.drawable.icon_top_search);
            else if (c == 1) show(null, R.drawable.icon_department);
            else show(b[c], null);
            choose = c;
            invalidate();
        }
        return true;
    }

    private void show(String letter, Integer image) {
        if (textDialog != null) {
            textDialog.setText(letter);
            textDialog.setVisibility(letter == null ? INVISIBLE : VISIBLE);
        }
        if (imageDialog != null) {
            if (image != null) imageDialog.setImageResource(image);
            imageDialog.setVisibility(image == null ? INVISIBLE : VISIBLE);
        }
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
