package com.garlerel.yxsmarteducationlibrary.launch.login.childModule.noSchoolTip.view;

import android.os.Bundle;

import com.garlerel.application.BaseActYx;
import com.garlerel.yxsmarteducation.R;

/**
 * Shown when the account belongs to no school; the text asks the user to contact the school.
 */
public class ActNoSchoolTip extends BaseActYx {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_no_school_tip);
        initTitle(getString(R.string.no_school_title));
    }
}
