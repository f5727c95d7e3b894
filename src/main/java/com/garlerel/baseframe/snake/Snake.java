/*
 * Lets a page be closed by dragging it right from its left edge, by placing its content inside a
 * SlideLayout. For an activity, init reparents the window's content at once; for a SlideFragment,
 * init only sets the flag that the fragment's onCreateView reads. Both paths consult SlideToClose
 * first. SlideLayout moves the content with the finger, and on release animates it either off
 * screen before running the close action or back into place.
 */
package com.garlerel.baseframe.snake;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.garlerel.baseframe.snake.annotations.SlideToClose;

/**
 * 右滑关闭：从左边缘向右拖动页面，超过三分之一宽度即关闭。@SlideToClose(enable = false) 的页面不启用
 */
public class Snake {

    public static void init(Activity activity) {
        if (!enabled(activity.getClass())) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        // A view can have only one parent, so the content must leave the decor before SlideLayout
        // adds it.
        decor.removeView(content);
        decor.addView(new SlideLayout(content, activity::finish));
    }

    /**
     * Takes effect in the SlideFragment's own onCreateView, so call it before that returns.
     */
    public static void init(Fragment fragment) {
        if (fragment instanceof SlideFragment) {
            ((SlideFragment) fragment).slideEnabled = enabled(fragment.getClass());
        }
    }

    private static boolean enabled(Class<?> cls) {
        SlideToClose slideToClose = cls.getAnnotation(SlideToClose.class);
        // No annotation, or @SlideToClose left at its default, gives true; only enable = false
        // returns false.
        return slideToClose == null || slideToClose.enable();
    }

    static class SlideLayout extends FrameLayout {
        private final View content;
        private final Runnable close;
        private final int edge;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean dragging;

        SlideLayout(View content, Runnable close) {
            super(content.getContext());
            this.content = content;
            this.close = close;
            // This is 24 dp in pixels, for example 72 px at density 3.0. Only a touch that starts
            // within it can become a drag.
            edge = (int) (24 * getResources().getDisplayMetrics().density);
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        private boolean track(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
            } else if (!dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE && downX <= edge) {
                float dx = ev.getX() - downX;
                // A drag starts once the finger moves right past the touch slop and more sideways
                // than vertically. For example, with edge 72 and slop 24, a down at x 10 followed
                // by a move to x 40 with 5 px of vertical change starts one.
                dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
            }
            return dragging;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Returning true here takes the gesture from the child views, which receive
            // ACTION_CANCEL, and sends later events to onTouchEvent.
            return track(ev);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!track(ev)) {
                // A touch from the left edge is kept even if no child takes it, so it can become a drag.
                return downX <= edge;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // The offset is clamped at 0, so dragging back past the start point cannot push
                // the content left.
                content.setTranslationX(Math.max(0, ev.getX() - downX));
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                // One third of the width decides the outcome. For example, a page 1080 px wide
                // closes when released beyond 360 px.
                boolean closing = content.getTranslationX() > getWidth() / 3f;
                ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), closing ? getWidth() : 0);
                animator.addUpdateListener(a -> content.setTranslationX((float) a.getAnimatedValue()));
                if (closing) {
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The close action runs only after the content has slid fully off.
                            close.run();
                        }
                    });
                }
                animator.start();
            }
            return true;
        }
    }
}
