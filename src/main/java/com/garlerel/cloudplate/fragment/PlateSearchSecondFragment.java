/*
 * Hosts a stack of read-only SecondPlateFragment levels for a search result, starting from the
 * PlateEntity passed in the arguments. secondPlateFragments keeps the visible level at index 0.
 * showFragment pushes a new level and hides the previous one, removeFragment pops the top and
 * shows the level beneath, and directory moves up and down with the stack. Back presses and
 * activity results go to the top level, and removing the last level finishes the activity.
 */
package com.garlerel.cloudplate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlerel.cloudplate.db.entity.MyPlateList;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.yxsmarteducation.R;

import java.util.ArrayList;

import timber.log.Timber;

public class PlateSearchSecondFragment extends BasePlateFragment {
    private static final String TAG = "PlateSearchSecondFragment";
    PlateEntity plateEntity;
    /**
     * Starts from the directory argument; each pushed level increments it first, so the first
     * child gets the argument + 1.
     */
    int directory = 1;
    int panType;
    private RelativeLayout fragmentContianer;
    MyPlateList myPlateList;
    private boolean mIsAdmin;
    /**
     * Index 0 is the visible level, and deeper entries are the hidden levels beneath it.
     */
    ArrayList<SecondPlateFragment> secondPlateFragments = new ArrayList<>();

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_plate_search_second_layout, null);
        Timber.e("PlateFragment onCreate");
        plateEntity = (PlateEntity) getArguments().getSerializable("plateentity");
        directory = getArguments().getInt("directory");
        panType = getArguments().getInt("mypanlist");
        mIsAdmin = getArguments().getBoolean("is_admin", false);
        myPlateList = MyPlateListDbHelper.getInstance().getMyPanListByType(panType);

        // Without a plateentity argument there is nothing to open, so the host is finished and no
        // view is returned.
        if (plateEntity == null)
        {
            finishActivity();
            return null;
        }
        initView(view);
        restoreFragments();
        // If the child manager already holds levels, they are reused and no new first level is
        // pushed.
        if (secondPlateFragments.size() > 0) {
            fragmentContianer.setVisibility(View.VISIBLE);
        } else {
            initData();
        }
        return view;
    }

    // Rebuilds the stack from children already held by the child fragment manager, top level first.
    private void restoreFragments() {
        secondPlateFragments.clear();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof SecondPlateFragment) {
                // Inserting each found level at index 0 reverses the manager's order, so the last
                // level listed ends up on top.
                secondPlateFragments.add(0, (SecondPlateFragment) fragment);
            }
        }
        // Restores depth to match the stack; e.g. an argument of 1 with two restored levels gives
        // 3.
        directory += secondPlateFragments.size();
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.e("PlateFragment onResume");
    }


    private void initView(View view) {
        fragmentContianer = (RelativeLayout) view.findViewById(R.id.fragment_container_layout);
        fragmentContianer.setVisibility(View.GONE);
    }


    private void initData() {
        showFragment(plateEntity, panType);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
                // With more than one level, only the top level gets the key; with one level or
                // none the host is finished, and the key is always consumed.
                if (secondPlateFragments.size()>1)
                {
                    secondPlateFragments.get(0).onKeyDown(keyCode,event);
                }
                else
                {
                    finishActivity();
                }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (secondPlateFragments.size() > 0) {
            secondPlateFragments.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }


    //新建一层SecondPlateFragment并显示在最上层
    @Override
    public void showFragment(Object object, int type) {
        PlateEntity plateEntity1 = (PlateEntity) object;
        fragmentContianer.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getChildFragmentManager();
        SecondPlateFragment secondPlateFragment = new SecondPlateFragment();
        // Incremented before the bundle is built, so the new level receives its own depth.
        directory++;

        Bundle bundle = new Bundle();
        bundle.putSerializable("plateentity", plateEntity1);
        bundle.putInt("mypanlist", type);
        bundle.putInt("directory", directory);
        bundle.putBoolean("is_admin", mIsAdmin);
        // Every level opened from here is flagged supervisor and read-only, with comeForm 6.
        bundle.putBoolean("isSupervisor",true);
        bundle.putBoolean("readonly",true);
        bundle.putInt("comeForm",6);
        secondPlateFragment.setArguments(bundle);

        if (secondPlateFragments.size() > 0) {
            // The previous top is hidden in its own transaction before the new level is added over
            // it.
            fragmentManager.beginTransaction().hide(secondPlateFragments.get(0)).commit();//隐藏前一个显示的fragment
        }
        fragmentManager.beginTransaction().add(R.id.fragment_container_layout, secondPlateFragment).commit();
        secondPlateFragments.add(0, secondPlateFragment);
    }

    @Override
    public void removeFragment() {
        if (secondPlateFragments.size() > 0) {
            // Depth drops together with the popped level, keeping it in step with the stack size.
            directory--;
            FragmentManager fragmentManager = getChildFragmentManager();

            fragmentManager.beginTransaction().remove(secondPlateFragments.get(0)).commit();//remove view
            secondPlateFragments.remove(0);
            // Removing the last level hides the container and closes the host, since nothing is
            // left to show.
            if (secondPlateFragments.size() == 0) {
                fragmentContianer.setVisibility(View.GONE);
                finishActivity();
            } else {
                fragmentManager.beginTransaction().show(secondPlateFragments.get(0)).commit();
            }
        }
    }
}
