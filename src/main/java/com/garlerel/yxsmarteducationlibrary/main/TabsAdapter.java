/*
 * Supplies the main tabs from a fixed list of fragments and forwards page selections to one
 * optional listener. Item positions index straight into that list, so the count and the order are
 * both the list's.
 */
package com.garlerel.yxsmarteducationlibrary.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlerel.yxsmarteducationlibrary.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * Pager adapter of the main tabs; it also reports the selected page to PageSelect.
 */
public class TabsAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;
    private PageSelect pageSelect;

    public TabsAdapter(FragmentManager fm, NoScrollViewPager pager, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // With a null pager no listener is added, and pageSelected is never called.
        if (pager != null) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The listener can be set after construction. Selections made before then are
                    // dropped.
                    if (pageSelect != null) {
                        pageSelect.pageSelected(position);
                    }
                }
            });
        }
    }

    public void setPageSelect(PageSelect pageSelect) {
        this.pageSelect = pageSelect;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The list is kept as passed, not copied. Changing it later changes what the pager sees.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public interface PageSelect {
        void pageSelected(int position);
    }
}
