/*
 * Activity base that wires a presenter into the activity lifecycle: onCreate sets the layout,
 * takes the presenter from getPresenter, attaches this view, lets the subclass initialize, then
 * starts the presenter; onDestroy detaches it, and bus events go to the superclass first, then the
 * presenter. A null presenter is allowed and skips every presenter call.
 */
package com.garlerel.mvpbase;

import android.content.Context;
import android.os.Bundle;

import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;

/**
 * <p>
 * desc:MvpAct
 * </p >
 */

public abstract class BaseMvpAct<T extends BasePresenter> extends BaseActYx implements BaseView {

    protected T mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());

        //获得P的实例
        mPresenter = getPresenter();
        //关联view和presenter
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }

        // Runs after attach and before start, so the layout exists and the presenter already has
        // its view when start runs.
        initDataAndView();

        if (mPresenter != null) {
            mPresenter.start();
        }

    }

    /**
     * 初始化布局
     *
     * @return ID
     */
    protected abstract int getLayout();

    /**
     * 初始化数据和view
     */
    protected abstract void initDataAndView();

    /**
     * 获得Presenter实例
     *
     * @return T
     */
    protected abstract T getPresenter();

    @Override
    protected void onDestroy() {
        if (mPresenter != null)
            mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        if (mPresenter != null) {
            mPresenter.onEvent(event);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
