/*
 * Item decoration for a linear RecyclerView that reserves a gap after every item except the
 * adapter's last, below it in vertical lists and to its right otherwise, and paints that gap as a
 * filled rectangle. getItemOffsets and onDraw use the same last-item test and the same size, so
 * the painted rectangle fills exactly the reserved space. Size and colour are read on each layout
 * and draw pass, so a setter called later takes effect on the next pass.
 */
package com.garlerel.yxsmarteducationlibrary.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of the given size and colour after every item but the last. The orientation is
 * that of the list (LinearLayoutManager.VERTICAL = 1).
 */
public class DividerLineDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private int size = 1;
    private final Paint paint = new Paint();

    public DividerLineDecoration(int orientation) {
        this.orientation = orientation;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The test uses the adapter position, not the child index, so only the real last item goes
        // without a gap, however far the list is scrolled.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The rectangle starts at the child's bottom edge and is size pixels tall, which
                // matches the space getItemOffsets added below it.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
