/*
 * Base activity that layers lifecycle bookkeeping and event-bus reactions over BaseProjectAct.
 * Subclasses pass RxJava disposables to addDisposable, and onDestroy disposes them together with
 * the account-exception dialog. onCreate and onNewIntent both run intentFilter, so H5 and
 * greeting-card screens forward their current intent to the message handler. onEvent overrides the
 * parent's handler. On an unLoginError event it shows one reused account-exception dialog. On
 * new-message events it loads the newest blessing message on an IO thread, reduces the unread
 * counts and shows the birthday greeting on the top activity. Permission helpers wrap
 * PermissionUtils, which onActivityResult asks to recheck.
 */
package com.garlerel.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.garlerel.baseframe.base.ActManager;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseprojectframelibrary.activity.BaseProjectAct;
import com.garlerel.baseprojectframelibrary.utils.PermissionUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.baseprojectframelibrary.view.DialogAccountException;
import com.garlerel.h5frame.H5Activity;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;
import com.garlerel.yxsmarteducationlibrary.launch.splash.view.ActSplash;
import com.garlerel.yxsmarteducationlibrary.main.message.MessageDataManager;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.ActBirthDayGreetingCard;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

import timber.log.Timber;

/**
 * activity的基类
 * 实现了 事件总线监听
 */

public class BaseActYx extends BaseProjectAct {

    private static final String TAG = BaseActYx.class.getSimpleName();
    private boolean isLoginPage;//在登录页面在不显示登录失效

    public boolean isLoginPage() {
        return isLoginPage;
    }

    /**
     * While true, onEvent skips every event it handles, not only unLoginError, because the flag is
     * tested before both branches.
     */
    public void setLoginPage(boolean loginPage) {
        isLoginPage = loginPage;
    }

    /**
     * Created lazily by addDisposable and null until the first add; dispose tolerates the null.
     */
    private CompositeDisposable compositeDisposable;

    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /**
     * A disposed CompositeDisposable disposes anything added afterwards at once, so addDisposable
     * after this call does not keep the new subscription running.
     */
    public void dispose() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called on each creation of any subclass, not once per process.
        YxPushManager.getInstance().onAppStart();
        intentFilter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before intentFilter because the posted runnable reads getIntent();
        // without it the earlier launch intent would be forwarded again.
        setIntent(intent);
        intentFilter();
    }

    @Override
    protected void onDestroy() {
        // The dialog was obtained with this activity as its argument, so it is dismissed here
        // before the activity is destroyed.
        if (mDialogAccountException != null) {
            mDialogAccountException.dismiss();
        }
        dispose();
        super.onDestroy();
    }

    //初始化标题
    protected void initTitle(String title) {
        // Requires the content layout to contain R.id.common_title_view; if it is absent, view is
        // null and the next call throws.
        CommonTitleView view = (CommonTitleView) findViewById(R.id.common_title_view);
        view.setTiteText(title);
        // Only the left button is shown; its click finishes the activity, and the center and right
        // callbacks do nothing.
        view.setLfetRight(true, false);
        view.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        view.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {

            }
        });

    }

    //隐藏键盘
    protected void hideSoftKeybord() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The window token is taken from getCurrentFocus(), so nothing is done without a focused view.
        if (getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //友盟统计事件
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so every resume and pause of any subclass is reported.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring saved state can follow a process restart, so the database is initialized again
        // before subclasses use it.
        CommonUtils.initDb();
        Timber.e("onRestoreInstanceState ： initDb");
    }

    /**
     * 处理登录失效和新消息事件
     *
     * @param event 收到的事件
     */
    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);

        // A null event, a null bundle or the login-page flag skips both branches below.
        if (event != null && event.getBundle() != null && !isLoginPage) {
            // The dialog is created once and then reused, and the isShowing check keeps repeated
            // unLoginError events from showing it twice.
            if (event.getBundle().get("key_event").equals("unLoginError")) {
                if (mDialogAccountException == null) {
                    mDialogAccountException = DialogAccountException.getInstance(this);
                    mDialogAccountException.setItemClick(new DialogAccountException.OnItemClick() {
                        @Override
                        public void ok() {
                            // Confirming the dialog runs CommonUtils.logoutSet.
                            CommonUtils.logoutSet();
                        }
                    });
                }
                if (!mDialogAccountException.isShowing()) {
                    mDialogAccountException.show();
                }
            }

            // A finished network fetch of push messages and a new-message filter event both lead
            // to the same blessing check.
            if (event.getBundle().get("key_event").equals("event_push_message_from_net_finish")
                    || event.getBundle().get("key_event").equals("new_message_filter")) {   // 新消息

                // Runs on Schedulers.io(). It emits only when the newest blessing message is
                // unread, passes CommonUtils.isBlessing and the top activity is not ActSplash. In
                // every other case it returns without emitting or completing.
                Observable.create((ObservableEmitter<PushMessage> emitter) -> {
                    PushMessage pushMessage = MessageDataManager.getPushMessageByMessageNameOrderByTime("YX_BLESSING_NORMAL_APP");
                    if (pushMessage != null) {
                        if (pushMessage.getIsRead() == 0 && CommonUtils.isBlessing(pushMessage)) {
                            //如果当前页面在注册后的引导页，新消息就不弹了
                            if (ActManager.getInstance().getBaseActivties().get(ActManager.getInstance().getBaseActivties().size() - 1) instanceof ActSplash) {
                                return;
                            }

                            // 再次检查该通知是否已读，以免客户端重复收到多次通知重复弹出生日祝福卡
                            // Unread counts are reduced before refresh_unread_count is posted, so
                            // listeners read the new values.
                            synchronized (BaseActYx.class) {
                                // The lock is class-wide, so handlers in any subclass instance run
                                // this re-read and decrement one at a time. A message found read
                                // again here is dropped before the unread counts change.
                                PushMessage latest = MessageDataManager.getPushMessageByMessageNameOrderByTime("YX_BLESSING_NORMAL_APP");
                                if (latest == null || latest.getIsRead() != 0) {
                                    return;
                                }
                                MessageDataManager.deletUnreadAndMoudleUnreadCount(pushMessage);
                            }
                            Bundle bundle = new Bundle();
                            // Posted only after the decrement, so listeners that refresh counts
                            // read the reduced values.
                            bundle.putString("key_event", "refresh_unread_count");
                            MyEventBusUtil.MyEvent myEvent = new MyEventBusUtil.MyEvent(bundle);
                            MyEventBusUtil.post(myEvent);
                            // Delivered to onNext on the main thread through observeOn.
                            emitter.onNext(pushMessage);
                            emitter.onComplete();
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PushMessage>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PushMessage pushMessage) {
                        // Uses the activity on top of the stack at delivery time rather than this,
                        // so the greeting appears on whichever screen is current.
                        Context context = (Context) ActManager.getInstance().getBaseActivties().get(ActManager.getInstance().getBaseActivties().size() - 1);
                        CommonUtils.showBirthdayGreet(context,
                                pushMessage, true, false);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }

    }

    private DialogAccountException mDialogAccountException;
    /**
     * Same value as the constant in BaseFragYx.
     */
    protected static final int REQUEST_CODE_PERMISSION_MULTI = 101;


    /**
     * 请求权限，只回调成功
     *
     * @param listener 成功回调
     */
    public void checkPermission(final PermissionSuccessListener listener, String... permission) {
        // Only success is forwarded; when the permissions are refused the listener receives no
        // call.
        PermissionUtils.getInstance().checkPermission(this,
                Arrays.asList(permission),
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

    /**
     * 请求权限，回调成功和失败
     *
     * @param listener 结果回调
     */
    public void checkPermission(final PermissionListener listener, String[] permission) {
        // Same PermissionUtils path as the varargs overload, but both outcomes reach the listener.
        PermissionUtils.getInstance().checkPermission(this,
                Arrays.asList(permission), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onSuccess() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onFail() {
                        listener.onFail();
                    }
                });
    }

    private void intentFilter() {
        // Only H5Activity and ActBirthDayGreetingCard subclasses forward their intent.
        if (this instanceof H5Activity || this instanceof ActBirthDayGreetingCard) {
            Handler mHandler = new Handler();
            // Posting defers the call to a later pass of the main looper, after the current
            // onCreate or onNewIntent has returned.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.notifyActionMessageHandler(BaseActYx.this.getIntent());
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result, whatever its request code, is handed to PermissionUtils.reCheckPermission
        // before the parent handles it.
        PermissionUtils.getInstance().reCheckPermission(this, requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public interface PermissionSuccessListener {
        void onSuccess();
    }


    public static interface PermissionListener {
        void onSuccess();

        void onFail();
    }

}
