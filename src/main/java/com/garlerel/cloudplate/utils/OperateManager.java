/*
 * Declares upDataFromNet, which does nothing when called.
 */
package com.garlerel.cloudplate.utils;

/**
 * http 的拼接类
 *
 */
public class OperateManager {
    public void upDataFromNet() {
    }
}
