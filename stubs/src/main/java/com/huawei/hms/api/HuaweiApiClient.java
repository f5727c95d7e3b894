// Stand-in for the HMS 2 HuaweiApiClient type, which the app only declares a field of.
package com.huawei.hms.api;

public abstract class HuaweiApiClient {
}
