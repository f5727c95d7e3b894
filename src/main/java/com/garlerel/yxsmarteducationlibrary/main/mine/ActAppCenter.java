/*
 * Sets its layout and places a single FragHomeTemp in its fragment container.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine;

import android.os.Bundle;

import com.garlerel.application.BaseActYx;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.home.FragHomeTemp;

/**
 * Host of the app centre FragHomeTemp.
 */
public class ActAppCenter extends BaseActYx {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_center);
        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // existing one, so dropping this check would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FragHomeTemp()).commit();
        }
    }
}
