/*
 * Common-app entry with the fields of AppListResult, typed apart from tag-section entries.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.AppListResult;

public class MyAppListResult extends AppListResult {
}
