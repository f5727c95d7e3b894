/*
 * Lifecycle hooks that every settings contract inherits, each given the BaseAct, plus an
 * account-exception notice.
 */
package com.garlerel.setting.extrainterface;

import com.garlerel.baseframe.base.BaseAct;

public interface SettingBaseInterface {

    void actOncreate(BaseAct baseAct);

    void actDestroy(BaseAct baseAct);

    void actPause(BaseAct baseAct);

    void actResume(BaseAct baseAct);

    void accountException();//  账号异常


}
