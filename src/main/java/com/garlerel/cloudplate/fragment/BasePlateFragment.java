package com.garlerel.cloudplate.fragment;

import com.garlerel.application.BaseFragYx;

/**
 * Base of the cloud-disk pages. A page that hosts a stack of child pages overrides showFragment and
 * removeFragment; the children call them on their parent to go one level down or up.
 */
public class BasePlateFragment extends BaseFragYx {

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Opens object (a folder) of pan type type one level deeper.
     */
    public void showFragment(Object object, int type) {
    }

    /**
     * Closes the deepest level.
     */
    public void removeFragment() {
    }
}
