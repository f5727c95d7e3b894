package com.garlerel.transmission.db.helper;

/**
 * 传输库升级迁移，沿用通用的按DAO迁移实现
 */
public class MigrationHelper extends com.garlerel.yxsmarteducationlibrary.db.helper.MigrationHelper {
}
