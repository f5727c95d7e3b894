package com.garlerel.cloudplate.db.helper;

/**
 * 云盘库升级迁移，沿用通用的按DAO迁移实现
 */
public class MigrationHelper extends com.garlerel.yxsmarteducationlibrary.db.helper.MigrationHelper {
}
