package com.garlerel.baseframe.base;

/**
 * Activity or Frag life changing listener
 */

public interface LifeCycleChangeListener {
    /**
     * Only this callback is called by BaseAct and BaseFrag.
     */
    void onDestory();

    void onStart();

    void onStop();
}
