/*
 * Extends OkGo's download progress model with the appkey of the plugin being downloaded.
 */
package com.garlerel.h5frame.appupdate;

import com.lzy.okgo.model.Progress;

public class YxPluginProgress extends Progress {

   public String appKey;

}
