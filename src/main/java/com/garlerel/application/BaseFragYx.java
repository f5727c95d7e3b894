/*
 * Fragment base holding the same helpers as BaseActYx. It keeps a lazily created
 * CompositeDisposable that onDestroy disposes. It sends success-only permission requests through
 * PermissionUtils for the host activity. Its onActivityResult logs the request code and lets
 * PermissionUtils recheck.
 */
package com.garlerel.application;

import android.content.Intent;

import com.garlerel.baseprojectframelibrary.activity.BaseProjectFrag;
import com.garlerel.baseprojectframelibrary.utils.PermissionUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;

import timber.log.Timber;

public class BaseFragYx extends BaseProjectFrag {

    protected static final int REQUEST_CODE_PERMISSION_MULTI = 101;
    protected static final int REQUEST_CODE_PERMISSION_SINGLE = 100;

    /**
     * No-op here; subclasses may override it.
     */
    public void hasStorage(int rc, Object data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.e("onActivityResult%s", requestCode);
        // getActivity() is passed on as it is, so the host must still be attached when this runs.
        PermissionUtils.getInstance().reCheckPermission(getActivity(), requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求权限，只回调成功
     *
     * @param listener 成功回调
     */
    public void checkPermission(final PermissionSuccessListener listener, String... permission) {
        // Copies into an ArrayList, whereas BaseActYx passes the fixed-size Arrays.asList view
        // directly.
        PermissionUtils.getInstance().checkPermission(getActivity(),
                new ArrayList<>(Arrays.asList(permission)),
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onSuccess() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    public interface PermissionSuccessListener {
        void onSuccess();
    }

    private CompositeDisposable compositeDisposable;

    /**
     * Once dispose has run, a later add disposes the new item immediately.
     */
    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    public void dispose() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed before the parent's onDestroy runs.
        dispose();
        super.onDestroy();
    }
}
