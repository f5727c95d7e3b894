package com.garlerel.baseprojectframelibrary.activity;

import com.garlerel.baseframe.base.BaseAct;

/**
 * 项目 Activity 基类
 */
public abstract class BaseProjectAct extends BaseAct {
}
