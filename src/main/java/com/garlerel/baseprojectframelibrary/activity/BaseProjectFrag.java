package com.garlerel.baseprojectframelibrary.activity;

import com.garlerel.baseframe.base.BaseFrag;

/**
 * 项目 Fragment 基类
 */
public abstract class BaseProjectFrag extends BaseFrag {
}
