package com.garlerel.mvpbase;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;

/**
 * <p>
 * desc:Presenter基类
 * </p >
 */

public interface BasePresenter<T extends BaseView> {

    /**
     * 将View接口和Presenter绑定在一起
     *
     * @param view View接口
     */
    void attachView(T view);

    /**
     * Presenter初始化工作
     */
    void start();

    /**
     * 将View接口和Presenter解除绑定
     */
    void detachView();

    /**
     * BaseMvpAct and BaseMvpFrag forward every event here after their own onEvent handling.
     */
    void onEvent(MyEventBusUtil.MyEvent event);
}
