/*
 * Cloud-disk home screen with three bottom tabs, each backed by its own FragPlatePersonal in
 * R.id.layFrame. initView builds the bar, creates the fragments, shows tab 0 and then attaches the
 * listener. Switching tabs removes the fragment of the tab being left and adds or replaces the
 * fragment of the chosen tab, so normally only one sits in the container.
 */
package com.garlerel.cloudplate;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.cloudplate.fragment.FragPlatePersonal;
import com.garlerel.yxsmarteducation.R;

import java.util.ArrayList;

/**
 * 云网盘主页，底部导航切换各文件页
 */
public class CloudStorageActivity extends BaseAct implements BottomNavigationBar.OnTabSelectedListener {
    BottomNavigationBar bottomNavigationBar;
    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloudstorage);
        initView();
        initData();
    }

    private void initView() {
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        // Each item gives its second drawable as the inactive icon; tab 0 is selected when the bar
        // is initialised.
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.icon_personal, "我的文件").setInactiveIconResource(R.drawable.icon_personal_selected))
                .addItem(new BottomNavigationItem(R.drawable.icon_plate_unseleted, "公共文件").setInactiveIconResource(R.drawable.icon_plate_seleted))
                .addItem(new BottomNavigationItem(R.drawable.ic_transmission, "文件分享").setInactiveIconResource(R.drawable.ic_transmission_selected))
                .setFirstSelectedPosition(0)
                .initialise();
        // Must come before setDefaultFragment, which reads index 0.
        fragments = getFragments();
        // The default page is fragments.get(0), so leaving tab 0 removes it and selecting tab 0
        // later adds it again.
        setDefaultFragment();
        // Attached after initialise() and the default placement, so the initial selection does not
        // go through onTabSelected.
        bottomNavigationBar.setTabSelectedListener(this);
    }

    private void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace clears anything already in the container before showing tab 0.
        transaction.replace(R.id.layFrame, fragments.get(0));
        transaction.commit();
    }

    private void initData() {
    }

    /**
     * 创建各标签页对应的fragment
     */
    private ArrayList<Fragment> getFragments() {
        // The list index equals the tab position; the callbacks look fragments up by that index.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new FragPlatePersonal());
        fragments.add(new FragPlatePersonal());
        fragments.add(new FragPlatePersonal());
        return fragments;
    }

    @Override
    public void onTabSelected(int position) {
        // Guards against callbacks before the list exists and against positions with no fragment.
        if (fragments != null) {
            if (position < fragments.size()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment = fragments.get(position);
                // An already added fragment is re-placed with replace; otherwise it is added to
                // the container left empty by onTabUnselected.
                if (fragment.isAdded()) {
                    ft.replace(R.id.layFrame, fragment);
                } else {
                    ft.add(R.id.layFrame, fragment);
                }
                // Allows committing even after state is saved, at the cost of the change not being
                // restored.
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onTabUnselected(int position) {
        if (fragments != null) {
            if (position < fragments.size()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment = fragments.get(position);
                // Frees the container so the next selected tab's fragment is the only one shown.
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Tapping the current tab does nothing.
     */
    @Override
    public void onTabReselected(int position) {

    }
}
