/*
 * Subclasses supply their view through onBindView. onCreateView returns that view unchanged, or,
 * when Snake.init has already set slideEnabled, wraps it in Snake.SlideLayout so a drag from the
 * left edge closes the page.
 */
package com.garlerel.baseframe.snake;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 可右滑关闭的 Fragment：子类在 onBindView 中提供视图，Snake.init(this) 开启滑动关闭
 */
public abstract class SlideFragment extends Fragment {

    boolean slideEnabled;

    public abstract View onBindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = onBindView(inflater, container, savedInstanceState);
        if (view == null || !slideEnabled) {
            return view;
        }
        // The close action pops the parent manager's back stack when it has entries, and otherwise
        // finishes the host activity.
        return new Snake.SlideLayout(view, () -> {
            if (getParentFragmentManager().getBackStackEntryCount() > 0) {
                getParentFragmentManager().popBackStack();
            } else {
                requireActivity().finish();
            }
        });
    }
}
