// Stand-in for Huawei HMS ApiException: an HMS call that failed.
package com.huawei.hms.common;

public class ApiException extends Exception {
}
