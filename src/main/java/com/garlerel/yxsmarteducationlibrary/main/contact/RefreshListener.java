/*
 * Callback that hands a key and a FragmentContact to whoever reloads contacts.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

/**
 * 刷新回调接口
 */
public interface RefreshListener {

    void refresh(String key, FragmentContact contact);

}
