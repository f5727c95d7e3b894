/*
 * Settings contract that supplies the FeedBackParams used by the feedback feature.
 */
package com.garlerel.setting.extrainterface;

import com.garlerel.baseprojectframelibrary.entity.FeedBackParams;

public interface FeedBackInterface extends SettingBaseInterface {

    FeedBackParams getFeedBackParams();

}
