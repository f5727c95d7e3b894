/*
 * Fragment counterpart of the activity base: the presenter is created, attached and started in
 * onViewCreated around subclass initialization, and detached in onDestroyView, so it is bound to
 * the view's lifetime rather than the fragment's, and a recreated view gets a fresh presenter from
 * getPresenter. Events go to the superclass, then the presenter, and the loading and message
 * methods are empty no-ops that subclasses may override.
 */
package com.garlerel.mvpbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlerel.application.BaseActYx;
import com.garlerel.application.BaseFragYx;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;

/**
 * <p>
 * desc:MvpFrag
 * </p >
 */

public abstract class BaseMvpFrag<T extends BasePresenter> extends BaseFragYx implements BaseView {

    protected T mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent; the fragment framework attaches the returned view to the
        // container.
        View inflate = inflater.inflate(getLayout(), null);

        return inflate;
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


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获得P的实例
        mPresenter = getPresenter();
        //关联view和presenter
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initDataAndView();

        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    /**
     * 获得Presenter实例
     *
     * @return T
     */
    protected abstract T getPresenter();

    @Override
    public void onDestroyView() {
        if (mPresenter != null)
            mPresenter.detachView();
        super.onDestroyView();
    }


    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showErrorMsg(String s) {

    }

    public void showToast(String message) {

    }

    public void stateError() {

    }

    /**
     * Finishes the host activity, so getContext must return an attached BaseActYx or the cast
     * fails.
     */
    @Override
    public void finish() {
        ((BaseActYx) getContext()).finish();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        if (mPresenter != null) {
            mPresenter.onEvent(event);
        }
    }
}
