/*
 * Base for fragments built on SlideFragment. When the view is bound it caches the child fragment
 * manager, runs Snake.init on itself and registers with the event bus. On destroy it unregisters
 * and tells an optional listener. It also supplies empty hooks for activity results, back-key
 * handling and bus events that subclasses override.
 */
package com.garlerel.baseframe.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.SlideFragment;
import com.garlerel.baseframe.snake.Snake;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public abstract class BaseFrag extends SlideFragment{


    /**
     * Child fragment manager, set in onBindView, so it is null until that has run.
     */
    protected FragmentManager fragmentManager;

    LifeCycleChangeListener lifeCycleChangeListener;

    /**
     * Returns no view, so an overriding subclass must call super to get this setup and then return
     * its own view.
     */
    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentManager = getChildFragmentManager();
        Snake.init(this);
        MyEventBusUtil.register(this);
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event bus registration this undoes was made in onBindView.
        MyEventBusUtil.unRegister(this);
        if (lifeCycleChangeListener != null) {
            lifeCycleChangeListener.onDestory();
        }
    }

    public void setLifeCycleChangeListener(LifeCycleChangeListener lifeCycleChangeListener) {
        this.lifeCycleChangeListener = lifeCycleChangeListener;
    }

    /**
     * Empty override, so results reach a fragment only where a subclass overrides this method.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    //处理返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Default of false means the key was not handled; a subclass that consumes the key returns
        // true.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
    }

}
