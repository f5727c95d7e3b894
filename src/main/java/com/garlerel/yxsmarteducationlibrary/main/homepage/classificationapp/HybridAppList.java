/*
 * Tag-section app entry that adds nothing to AppListResult and only gives that list its own type.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.AppListResult;

public class HybridAppList extends AppListResult {

}
