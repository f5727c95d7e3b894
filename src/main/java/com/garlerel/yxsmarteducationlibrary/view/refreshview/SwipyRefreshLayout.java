/*
 * FrameLayout that holds one content view beside its own ProgressBar and turns a vertical drag at
 * the content's scroll edge into a refresh or load request. onInterceptTouchEvent records where
 * the finger went down and claims the gesture once it moves past the touch slop toward an edge the
 * content cannot scroll beyond. onTouchEvent then shifts the content by half the drag, and on a
 * release far enough out it calls startRefresh, which moves the spinner to that edge, shows it and
 * calls the listener. While the layout is disabled or refreshing, no drag is taken.
 */
package com.garlerel.yxsmarteducationlibrary.view.refreshview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

/**
 * Wraps one scrolling child. Pulling down while the child is at its top calls onRefresh, pulling
 * up while it is at its bottom calls onLoad; a spinner shows at that edge until
 * setRefreshing(false). The direction limits which pulls are answered.
 */
public class SwipyRefreshLayout extends FrameLayout {
    private static final float DRAG_RATE = 0.5f;

    private final ProgressBar progressBar;
    private final int touchSlop;
    /**
     * Pull distance of 64dp in pixels. A release triggers once the half-rate shift reaches half of
     * this distance, so the finger itself must travel the full 64dp.
     */
    private final float triggerDistance;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.BOTH;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    /** TOP or BOTTOM while a pull is being dragged, null otherwise. */
    private SwipyRefreshLayoutDirection dragging;

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorResIds[0])));
        }
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        progressBar.setVisibility(refreshing ? VISIBLE : GONE);
        // Raising the spinner reorders the children so that it draws over the content, which is
        // why getTarget looks for the first child that is not the spinner instead of using a fixed
        // index.
        progressBar.bringToFront();
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != progressBar) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean allows(SwipyRefreshLayoutDirection pull) {
        return direction == SwipyRefreshLayoutDirection.BOTH || direction == pull;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (!isEnabled() || refreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) returning false means the content sits at its top, so a
                // downward drag there becomes a TOP pull; the BOTTOM branch mirrors this with an
                // upward drag at the bottom.
                if (dy > touchSlop && allows(SwipyRefreshLayoutDirection.TOP) && !target.canScrollVertically(-1)) {
                    dragging = SwipyRefreshLayoutDirection.TOP;
                } else if (dy < -touchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM) && !target.canScrollVertically(1)) {
                    dragging = SwipyRefreshLayoutDirection.BOTTOM;
                }
                break;
            default:
                dragging = null;
                break;
        }
        // Returning true takes the rest of the gesture from the content, so the later moves and
        // the release arrive in onTouchEvent with downY still holding the DOWN position.
        return dragging != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (dragging == null || target == null) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The content follows only in the pull's direction: a TOP pull never shifts up and
                // a BOTTOM pull never shifts down.
                target.setTranslationY(dragging == SwipyRefreshLayoutDirection.TOP ? Math.max(0, dy) * DRAG_RATE : Math.min(0, dy) * DRAG_RATE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                target.setTranslationY(0);
                SwipyRefreshLayoutDirection pull = dragging;
                dragging = null;
                // At density 2, triggerDistance is 128, so the release needs |dy| * 0.5 of at
                // least 64, a finger travel of 128px; a CANCEL never triggers.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) * DRAG_RATE >= triggerDistance / 2) {
                    startRefresh(pull);
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(SwipyRefreshLayoutDirection pull) {
        LayoutParams params = (LayoutParams) progressBar.getLayoutParams();
        // The spinner keeps this gravity after it is hidden, until the next pull sets it again.
        params.gravity = Gravity.CENTER_HORIZONTAL | (pull == SwipyRefreshLayoutDirection.TOP ? Gravity.TOP : Gravity.BOTTOM);
        progressBar.setLayoutParams(params);
        setRefreshing(true);
        if (listener == null) {
            return;
        }
        if (pull == SwipyRefreshLayoutDirection.TOP) {
            // The listener gets the enum ordinal, 0 for TOP and 1 for BOTTOM.
            listener.onRefresh(pull.ordinal());
        } else {
            listener.onLoad(pull.ordinal());
        }
    }

    /**
     * The direction argument is the ordinal of the pull's SwipyRefreshLayoutDirection.
     */
    public interface OnRefreshListener {
        void onRefresh(int direction);

        void onLoad(int direction);
    }
}
