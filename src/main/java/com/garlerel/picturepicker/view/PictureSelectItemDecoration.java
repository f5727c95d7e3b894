/*
 * Spaces items as three columns by layout position. Each column gets different side insets, every
 * item gets the same top inset, and the bottom is not set.
 */
package com.garlerel.picturepicker.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PictureSelectItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    public PictureSelectItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With space 10, the columns get left/right insets of 0/10, 5/5 and 10/0, and top is 15.
        // An odd space such as 7 gives the middle column 3/3, since space / 2 truncates.
        if(parent.getChildLayoutPosition(view) % 3 == 0) {
            outRect.left = 0;
            outRect.right = space;
        }
        if(parent.getChildLayoutPosition(view) % 3 == 2) {
            outRect.right = 0;
            outRect.left = space;
        }
        if(parent.getChildLayoutPosition(view)% 3 == 1) {
            outRect.right = space / 2;
            outRect.left = space / 2;
        }
        outRect.top = space + space / 2;
    }
}
