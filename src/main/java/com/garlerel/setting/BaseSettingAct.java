/*
 * Subclass of BaseProjectAct with no members; FeedBackActivity extends it.
 */
package com.garlerel.setting;

import com.garlerel.baseprojectframelibrary.activity.BaseProjectAct;

public class BaseSettingAct extends BaseProjectAct {
/**
 *描述	 通用parents 父类
 */
}
