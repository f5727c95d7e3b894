/*
 * Converts three kinds of backend app-list results into flat lists of PluginsBean. formatAppList
 * and formatMyAppList build one bean per result. formatTagAppList flattens each tag's
 * hybridAppList, so a tag with three apps yields three beans carrying that tag's name. All three
 * pick the display name the same way: the CommonUtils module title for the appKey when it is
 * non-empty, otherwise the backend appName. An appNatureEnum of 3 always keeps the backend
 * appName. Output order follows input order, an empty input gives an empty list, and every bean is
 * newly created.
 */
package com.garlerel.home.utils

import com.garlerel.baseframe.utils.StringUtils
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.HybridAppList
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.MyAppListResult
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.TagAppListResult
import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.AppListResult
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils

object PluginFormat {
    /**
     * Copies ids, logo, version, message count, state, hash and download URL from each result. The
     * logo path is derived from appKey through CommonUtils, and appLogoUuid is carried alongside
     * it.
     */
    fun formatAppList(data: List<AppListResult>): List<PluginsBean> {
        val list = ArrayList<PluginsBean>()
        var bean: PluginsBean
        for (result in data) {
            bean = PluginsBean()
            bean.appId = result.appId.toString()
            bean.appKey = result.appKey
            bean.appLogoUuid = result.appLogoUuid
            bean.logoPath = CommonUtils.getModuleMessageIconPath(result.appKey)
            // The module title lookup is keyed by appKey, so apps without a registered title fall
            // back to the name sent by the server.
            if (StringUtils.isEmpty(CommonUtils.moduleMessageTitle(result.appKey))) {
                bean.appName = result.appName
            } else {
                bean.appName = CommonUtils.moduleMessageTitle(result.appKey)
            }
            bean.appNatureEnum = result.appNatureEnum
            // This runs after the title choice, so it overrides it. For example, an appKey whose
            // module title is "X" and whose appName is "Y" ends up named "Y" when appNatureEnum is
            // 3.
            if (result.appNatureEnum == 3) {
                bean.appName = result.appName
            }
            bean.dueFlag = result.dueFlag
            bean.latestVersion = result.latestVersion
            bean.messageCount = result.messageCount
            bean.state = result.state
            bean.hash = result.hash
            bean.downloadUrl = result.downloadUrl
            list.add(bean)
        }
        return list
    }

    /**
     * Uses the same field mapping and naming rule as formatAppList, but reads from
     * MyAppListResult. The two copies are independent, so a change to one is not picked up by the
     * other.
     */
    fun formatMyAppList(data: List<MyAppListResult>): List<PluginsBean> {
        val list = ArrayList<PluginsBean>()
        var bean: PluginsBean
        for (result in data) {
            bean = PluginsBean()
            bean.appId = result.appId.toString()
            bean.appKey = result.appKey
            bean.appLogoUuid = result.appLogoUuid
            bean.logoPath = CommonUtils.getModuleMessageIconPath(result.appKey)
            if (StringUtils.isEmpty(CommonUtils.moduleMessageTitle(result.appKey))) {
                bean.appName = result.appName
            } else {
                bean.appName = CommonUtils.moduleMessageTitle(result.appKey)
            }
            bean.appNatureEnum = result.appNatureEnum
            if (result.appNatureEnum == 3) {
                bean.appName = result.appName
            }
            bean.dueFlag = result.dueFlag
            bean.latestVersion = result.latestVersion
            bean.messageCount = result.messageCount
            bean.state = result.state
            bean.hash = result.hash
            bean.downloadUrl = result.downloadUrl
            list.add(bean)
        }
        return list
    }

    /**
     * Walks every tag and then every app in that tag. Apps listed under two tags appear twice,
     * once per tag. Unlike the other two mappings, hash is not copied here.
     */
    fun formatTagAppList(data: List<TagAppListResult>): List<PluginsBean> {
        val list = ArrayList<PluginsBean>()
        var bean: PluginsBean
        for (result in data) {
            for (app: HybridAppList in result.hybridAppList) {
                bean = PluginsBean()
                bean.appId = app.appId.toString()
                bean.appKey = app.appKey
                bean.appLogoUuid = app.appLogoUuid
                if (StringUtils.isEmpty(CommonUtils.moduleMessageTitle(app.appKey))) {
                    bean.appName = app.appName
                } else {
                    bean.appName = CommonUtils.moduleMessageTitle(app.appKey)
                }
                bean.appNatureEnum = app.appNatureEnum
                if (app.appNatureEnum == 3) {
                    bean.appName = app.appName
                }
                bean.dueFlag = app.dueFlag
                bean.downloadUrl = app.downloadUrl
                bean.latestVersion = app.latestVersion
                bean.messageCount = app.messageCount
                bean.state = app.state
                bean.tagId = app.tagId.toInt()
                // The tag name is written both to tagNmae and through setpName, so both readers
                // see the same value.
                bean.tagNmae = result.tagName
                // Each tag app takes a span size of 1, so it occupies a single cell.
                bean.spanSize = 1
                bean.type = 2 // 设置为板块应用类型;
                bean.setpName(result.tagName)
                // Set last, but it uses the same appKey-based icon path as the other two mappings.
                bean.logoPath = CommonUtils.getModuleMessageIconPath(app.appKey)
                list.add(bean)
            }
        }
        return list
    }
}
