/*
 * A view that stacks a horizontally scrolling crumb row above a FrameLayout that hosts the crumbs'
 * fragments. names and fragments are parallel lists kept at equal length, and a fragment entry may
 * be null. addBreadCrum hides the nearest non-null fragment and adds the new one. notif trims both
 * lists back to a position, removes the dropped fragments, shows the nearest remaining fragment
 * and notifies the listener. Both call refreshCrumbs, which rebuilds every crumb view from names.
 */
package com.garlerel.cloudplate.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garlerel.yxsmarteducation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of crumbs above a fragment container. Each crumb may carry a fragment; adding a crumb
 * shows its fragment over the previous one, and going back to a crumb removes every deeper crumb
 * and fragment, shows that crumb's fragment and reports the crumb's position.
 */
public class BreadCrumLayout extends LinearLayout {
    private final LinearLayout crumbLayout;
    private final HorizontalScrollView scrollView;
    private final FrameLayout container;
    /**
     * Index i of names and of fragments describe the same crumb; every add and remove touches both
     * lists together.
     */
    private final List<String> names = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private OnItemClick onItemClick;

    public BreadCrumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        crumbLayout = new LinearLayout(context);
        scrollView.addView(crumbLayout);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(context);
        // A generated id lets the fragment manager address this container when fragments are
        // added.
        container.setId(View.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public int getBeradCount() {
        return names.size();
    }

    /**
     * Adds a crumb at the end. A null fragment leaves the current page in place.
     */
    public void addBreadCrum(String name, Fragment fragment) {
        if (fragment != null) {
            FragmentManager fm = getFragmentManager();
            // With no crumbs the index is -1, and topFragment returns null without touching the
            // list.
            Fragment top = topFragment(fragments.size() - 1);
            if (top != null) {
                fm.beginTransaction().hide(top).commitAllowingStateLoss();
            }
            fm.beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
        }
        names.add(name);
        fragments.add(fragment);
        refreshCrumbs();
    }

    /**
     * Goes back to the crumb at position, as a tap on it does.
     */
    public void notif(View view, int position) {
        if (position < 0 || position >= names.size()) {
            return;
        }
        FragmentManager fm = getFragmentManager();
        // Removal runs from the end so earlier indices stay valid. For crumbs A, B, C, D and
        // position 1, D and then C are dropped, and B's fragment is shown, or A's if B has none.
        for (int i = names.size() - 1; i > position; i--) {
            Fragment fragment = fragments.remove(i);
            names.remove(i);
            if (fragment != null) {
                fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        Fragment top = topFragment(position);
        if (top != null) {
            fm.beginTransaction().show(top).commitAllowingStateLoss();
        }
        refreshCrumbs();
        if (onItemClick != null) {
            // After trimming, position is the last index, so the listener receives the crumb that
            // is now current.
            onItemClick.onItemClick(view, position, names.get(position), fragments.get(position));
        }
    }

    /**
     * Drops the listener and both lists without running any fragment transaction.
     */
    public void onDestroy() {
        onItemClick = null;
        names.clear();
        fragments.clear();
    }

    /**
     * Walks down from the given index to the closest crumb that carries a fragment, so crumbs
     * without one reuse the page below them.
     */
    private Fragment topFragment(int from) {
        for (int i = from; i >= 0; i--) {
            if (fragments.get(i) != null) {
                return fragments.get(i);
            }
        }
        return null;
    }

    private void refreshCrumbs() {
        crumbLayout.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            final int position = i;
            // Only the current crumb is left without a separator and a click listener.
            boolean last = i == names.size() - 1;
            TextView crumb = new TextView(getContext());
            crumb.setText(last ? names.get(i) : names.get(i) + "  >");
            crumb.setPadding(20, 24, 20, 24);
            crumb.setTextColor(getResources().getColor(last ? R.color.plate_crumb_current : R.color.plate_crumb_link));
            if (!last) {
                crumb.setOnClickListener(v -> notif(v, position));
            }
            crumbLayout.addView(crumb);
        }
        // Posted so the scroll runs after the new crumbs are laid out, keeping the current crumb
        // in view.
        scrollView.post(() -> scrollView.fullScroll(FOCUS_RIGHT));
    }

    private FragmentManager getFragmentManager() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until a FragmentActivity is found; if none is found, the
        // cast below throws ClassCastException.
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return ((FragmentActivity) context).getSupportFragmentManager();
    }

    public interface OnItemClick {
        void onItemClick(View clickView, int position, String name, Fragment fragment);
    }
}
