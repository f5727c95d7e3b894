// Stand-in for Umeng push IUmengRegisterCallback: the device token, or why registration failed.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
