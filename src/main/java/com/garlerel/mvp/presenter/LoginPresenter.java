/*
 * Drives the login screen through a chain of network calls. A password or SMS-code sign-in returns
 * a session UUID, and that session lists the clouds the account belongs to. The chosen cloud's
 * ticket is then verified, the account's companies are fetched and one is bound, and only then are
 * the current employee's details stored and the main screen opened. Each step runs on the io
 * scheduler, delivers on the main thread and registers its Disposable through addSubscribe.
 * tempSessionUuid and mSelectCloudResultBean carry values between steps, so selectCloudAccount
 * relies on login having set the session first.
 */
package com.garlerel.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.callback.NetObserver;
import com.garlerel.callback.YxResponse;
import com.garlerel.env.EnvEnum;
import com.garlerel.env.EnvUtils;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.mvp.contract.LoginContract;
import com.garlerel.mvp.model.LoginModel;
import com.garlerel.mvpbase.RxPresenter;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.CloudResultBean;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.LoginEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.SelectCloudResultBean;
import com.garlerel.yxsmarteducationlibrary.launch.newlogin.ChannelClickListener;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

import timber.log.Timber;

public class LoginPresenter extends RxPresenter<LoginContract.View>
        implements LoginContract.Presenter {

    private static final String TAG = "LoginPresenter";
    /**
     * Countdown for the resend-code label; startTimeCount keeps at most one of these running.
     */
    private TimeCount timeCount;
    /**
     * 1 selects password login and any other value (0 via changeLoginType) selects SMS-code login;
     * start sets it to 1 when no session exists.
     */
    private int currentLoginType;
    private LoginModel mLoginModel;
    /**
     * True while a login request is in flight; onTouch consumes touches while it is set, and the
     * callbacks in login clear it.
     */
    private boolean isLogin = false;
    /**
     * Session UUID from the first login record, passed later to the cloud select and ticket
     * verification calls.
     */
    private String tempSessionUuid;
    /**
     * Cloud select result kept from the flatMap until onNext, which needs its cloud URI after the
     * verification response has replaced the stream's value.
     */
    private SelectCloudResultBean mSelectCloudResultBean;


    /**
     * Builds the model first, since every request here goes through it. If a session already
     * exists, the database is initialised and the main screen opened; otherwise the last account
     * is prefilled and password login is chosen.
     */
    @Override
    public void start() {
        mLoginModel = new LoginModel();
        mView.setIconClickable(false);
        mView.setProgressBarVisible(View.GONE);
        if (CommonUtils.isLogin()) {
            Timber.d("ActLogin>>>>from push");
            CommonUtils.initDb();
            mView.intentToMain();
        } else {
            mView.setAccount(SharePreferencesManagers.INSTANCE.getPreLoginAccount());
            currentLoginType = 1;
        }
    }

    //本地存的buildcode=2
    private boolean hasMustReLogin() {
        boolean flag = SharePreferencesManagers.INSTANCE.getBuildCode() < 1024;
        SharePreferencesManagers.INSTANCE.setBuildCode(2);
        return flag;
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        // Only event_start_login is handled: the account and password come from the bundle and
        // login starts at once, without any user action.
        Bundle bundle = event.getBundle();
        if (bundle.getString("key_event").equals("event_start_login")) {
            mView.setAccount(bundle.getString("key_event_start_login_username"));
            mView.setPwd(bundle.getString("key_event_start_login_password"));
            onClickLogin();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Same shortcut as start: an existing session skips the login screen.
        if (CommonUtils.isLogin()) {
            CommonUtils.initDb();
            mView.intentToMain();
        }
    }

    @Override
    public void onClickLoginIcon(Context context) {
        // The field is prefilled with the custom service API if one is stored, else with the
        // stored server address.
        final EditText text = new EditText(context);
        text.setMaxLines(1);
        if (!StringUtils.isEmpty(SharePreferencesManagers.INSTANCE.getServiceApi())) {
            text.setText(SharePreferencesManagers.INSTANCE.getServiceApi());
        } else {
            text.setText(SharePreferencesManagers.INSTANCE.getServerAddressValue());
        }
        // The first listener clears the custom API and saves whatever was typed, even empty text,
        // as the only ChannelEntity. The second saves a non-empty address as the custom API as
        // well. Both end by reapplying the server address to RequestConfig.
        mView.showEditAddressDialog(text, (dialog, which) -> {
            SharePreferencesManagers.INSTANCE.setServiceApi(null);
            String address = text.getText().toString();
            DataSupport.deleteAll(ChannelEntity.class);
            ChannelEntity.saveData(address);
            RequestConfig.setServerAddress(context);
        }, (dialog, which) -> {
            String address = text.getText().toString();
            if (!StringUtils.isEmpty(address)) {
                SharePreferencesManagers.INSTANCE.setServiceApi(address);
                DataSupport.deleteAll(ChannelEntity.class);
                ChannelEntity.saveData(address);
                RequestConfig.setServerAddress(context);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so input on the view is ignored while a login request
        // is running.
        if (isLogin) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClickLogin() {
        login();
    }



    @Override
    public void onEnvChange(EnvEnum env) {
        EnvUtils.INSTANCE.setEnv(env);
    }


    @Override
    public void changeLoginType() {
        // Flips between password (1) and SMS-code (0) login and lets the view switch its inputs to
        // match.
        if (currentLoginType == 1) {
            currentLoginType = 0;
        } else {
            currentLoginType = 1;
        }
        mView.updateView(currentLoginType);
    }


    private void bindSchool(CompanyListAccountEntity companyListAccountEntity) {
        // Binds the session to the company's tenant by its tenant account id. On success the
        // employee lookup runs; on failure the spinner is hidden and the server's message is
        // shown.
        RequestHttp.selectTenant(String.valueOf(companyListAccountEntity.getTenantAccountId()), new RequestStringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                mView.setProgressBarVisible(View.GONE);
                mView.setHint(result.message);
                finishActRegister();
                finishActFindPwd();
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                inquireMine(companyListAccountEntity, companyListAccountEntity.toString());

            }

        });

    }

    /**
     * 查询当前员工信息
     */
    private void inquireMine(final CompanyListAccountEntity companyListAccountEntity, final String companyResultDatas) {
        // Only the first employee record is used. An empty list gets a hint and no navigation.
        mLoginModel.inquireCurrentEmployeeDetailByAccountIdTenant()
                .subscribeOn(Schedulers.io())
                .map(response -> response.datas)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<EmployeeListResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(List<EmployeeListResult> list) {
                        if (list.size() > 0) {
                            EmployeeListResult result = list.get(0);
                            afterInquireMineSuccess(companyListAccountEntity, result, companyResultDatas);
                        } else {
                            mView.setHint("您不是该学校的成员");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.setHint(getErrorInfo(e));
                        mView.setProgressBarVisible(View.GONE);
                        finishActRegister();
                        finishActFindPwd();

                    }

                    @Override
                    public void onComplete() {
                        // onComplete follows onNext, so the spinner is hidden here whether or not
                        // navigation happened.
                        mView.setProgressBarVisible(View.GONE);
                        finishActRegister();
                        finishActFindPwd();
                    }
                });
    }

    /**
     * Persists the bound account, employee and tenant details to preferences, initialises the
     * database before writing the employee's record, and then opens the main screen. The account
     * saved is whatever the view holds at this moment.
     */
    public void afterInquireMineSuccess(CompanyListAccountEntity companyListAccountEntity, EmployeeListResult result, String companyResultDatas) {
        SharePreferencesManagers.INSTANCE.setCurrentAccountId(result.getAccountId());
        SharePreferencesManagers.INSTANCE.setCurrentEmployeeId(result.getEmployeeId());
        SharePreferencesManagers.INSTANCE.setPreLoginAccount(mView.getAccount());
        SharePreferencesManagers.INSTANCE.setUserId(String.valueOf(result.getEmployeeId()));
        SharePreferencesManagers.INSTANCE.setTenantId(String.valueOf(companyListAccountEntity.getTenantId()));
        SharePreferencesManagers.INSTANCE.setTenantType(String.valueOf(companyListAccountEntity.getTenantType()));
        SharePreferencesManagers.INSTANCE.setTenantName(companyListAccountEntity.getCompanyName());
        CommonUtils.initDb();
        YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance())
                .insertOrUpdate(result.toDbRecord());
        mView.intentToMain();
    }

    /**
     * Validates input before any request. The account must be present, then either the password
     * (non-empty, no spaces) or the SMS code, depending on currentLoginType. Finally the account
     * must pass one of the two phone checks.
     */
    private void login() {
        String account = mView.getAccount();
        String code = mView.getCode();
        String pwd = mView.getPwd();
        if (TextUtils.isEmpty(mView.getAccount())) {
            mView.setHint("请输入手机号");
            return;
        }
        if (currentLoginType == 1) {
            if (TextUtils.isEmpty(mView.getAccount()) && TextUtils.isEmpty(mView.getPwd())) {
                mView.setHint("请输入账号和密码");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                mView.setHint("请输入密码");
                return;
            }
            if (pwd.contains(" ")) {
                mView.setHint("密码不能包含空格");
                return;
            }
        } else {
            if (TextUtils.isEmpty(mView.getAccount()) && TextUtils.isEmpty(mView.getCode())) {
                mView.setHint("请输入账号和验证码");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                mView.setHint("请输入验证码");
                return;
            }
        }
        if (StringUtils.isTelephoneNumber(mView.getAccount()) || StringUtils.isLittleSmart(mView.getAccount())) {
            // Either check passing is enough; the empty hint clears any earlier error.
            mView.setHint("");
        } else {
            mView.setHint("手机号不合法，请重新输入");
            return;
        }
        // From here until onErrors or onComplete, touches are consumed and the login button is
        // disabled.
        isLogin = true;
        mView.setProgressBarVisible(View.VISIBLE);
        mView.setLoginClickable(false);

        finishActRegister();
        finishActFindPwd();
        (currentLoginType == 1 ? mLoginModel.loginanon(account, pwd) : mLoginModel.smsLoginanon(account, code))// 验证码登录
                .subscribeOn(Schedulers.io())
                .map(response -> response.datas.get(0))
                .flatMap(loginEntity -> {
                    // Only the first login record is used; its session UUID is kept for the cloud
                    // calls that follow.
                    tempSessionUuid = loginEntity.getSessionUuid();
                    return mLoginModel.inquireCloudListAccount(tempSessionUuid);
                })
                .map(response -> response.datas)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<List<CloudResultBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(List<CloudResultBean> list) {
                        // More than one cloud lets the user pick from a dialog; none shows a toast
                        // and stops; exactly one is selected without asking.
                        if (list.size() > 1) {
                            // 有多个云选择
                            showChannelDialog(true, list);
                        } else if (list.size() == 0) {
                            // 提示没有地区
                            ToastUtil.showShort(YxOaApplication.context, "对不起，您的账号暂无所属地区");
                        } else {
                            selectCloudAccount(list.get(0).getCloudId());
                        }
                    }

                    @Override
                    public void onErrors(@NonNull Throwable e) {
                        mView.setHint(getErrorInfo(e));
                        mView.setProgressBarVisible(View.GONE);
                        mView.setLoginClickable(true);
                        isLogin = false;
                    }

                    @Override
                    public void onComplete() {
                        // Runs once the cloud-list stream ends, after onNext has already handed
                        // off to the dialog or to selectCloudAccount.
                        mView.setProgressBarVisible(View.GONE);
                        mView.setLoginClickable(true);
                        isLogin = false;
                    }
                });

    }

    @Override
    public void getCode() {
        // A valid number falls through to the request; anything else gets a hint and no request is
        // made.
        if (StringUtils.isTelephoneNumber(mView.getAccount()) || StringUtils.isLittleSmart(mView.getAccount())) {// 检查
        } else {
            mView.setHint("手机号不合法，请重新输入");
            return;
        }

        // After a successful send the button stays disabled, and only TimeCount.onFinish
        // re-enables it; an error re-enables it at once.
        mView.setCodeClickable(false);
        mView.setProgressBarVisible(View.VISIBLE);
        mLoginModel.smsLoginSendAnon(mView.getAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YxResponse<List<Object>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<Object>> response) {
                        // Each successful send restarts the sixty-second countdown.
                        startTimeCount();
                        mView.setCodeClickable(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.setHint(getErrorInfo(e));
                        mView.setProgressBarVisible(View.GONE);
                        mView.setCodeClickable(true);
                    }

                    @Override
                    public void onComplete() {
                        mView.setProgressBarVisible(View.GONE);
                        mView.setHint("");
                    }
                });
    }

    protected void startTimeCount() {
        // Cancels any running countdown before starting a new one, so repeated sends never leave
        // two timers updating the label. 60 * 1000 ms with 1000 ms ticks gives a sixty-second
        // countdown.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        timeCount = new TimeCount(60 * 1000, 1000);
        timeCount.start();
    }

    public void finishActRegister() {
        // Posts event_finish_act_register on the event bus for a register screen to close on;
        // finishActFindPwd does the same with event_finish_act_find_pwd.
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_finish_act_register");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    public void finishActFindPwd() {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_finish_act_find_pwd");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    public void showChannelDialog(boolean success, List<CloudResultBean> list) {
        // A selection closes the dialog and continues the flow with selectCloudAccount for the
        // chosen cloud id.
        mView.showChannelDialog(success, list, new ChannelClickListener() {
            @Override
            public void onChannelSelected(String cloudId) {

                mView.dismissChannelDialogFragment();
                selectCloudAccount(cloudId);
            }
        });
    }


    /**
     * 获取select接口结果
     */
    private void selectCloudAccount(String cloudId) {
        // Stores the chosen cloud id first, then selects the cloud with tempSessionUuid, takes the
        // first result and verifies its ticket at cloudUri + cloudVerifyApi.
        SharePreferencesManagers.INSTANCE.setCloudId(cloudId);
        mLoginModel.selectCloudAccount(tempSessionUuid, cloudId)
                .subscribeOn(Schedulers.io())
                .map(response -> response.datas.get(0))
                .flatMap(mSelectCloudResultBean -> {
                    this.mSelectCloudResultBean = mSelectCloudResultBean;
                    return mLoginModel.verifyticket(mSelectCloudResultBean.getCloudUri() +
                                    mSelectCloudResultBean.getCloudVerifyApi(),
                            tempSessionUuid, mSelectCloudResultBean.getTicket());
                })
                .map(response -> response.datas)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<List<LoginEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(List<LoginEntity> result) {
                        if (result.size() > 0) {
                            // The verified cloud's URI replaces every stored ChannelEntity and is
                            // applied to RequestConfig before the company list is requested.
                            DataSupport.deleteAll(ChannelEntity.class);

                            ChannelEntity.saveData(mSelectCloudResultBean.getCloudUri());
                            RequestConfig.setServerAddress(mView.getContext());
                            LoginEntity loginEntity = result.get(0);
                            // Stores the verified cloud's session UUID and the account in
                            // preferences.
                            SharePreferencesManagers.INSTANCE.setSessionUuid(loginEntity.getSessionUuid());
                            SharePreferencesManagers.INSTANCE.setPreLoginAccount(mView.getAccount());
                            inquireCompanyListAccount();
                        } else {
                            mView.setHint("服务器连接失败");
                        }
                    }

                    @Override
                    public void onErrors(Throwable e) {
                        mView.setHint(getErrorInfo(e));
                        mView.setProgressBarVisible(View.GONE);
                        mView.setLoginClickable(true);
                        isLogin = false;
                        finishActRegister();
                        finishActFindPwd();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 查询用户所在的单位列表
     */
    private void inquireCompanyListAccount() {
        // Fetches the account's companies and branches on how many there are.
        mLoginModel.inquireCompanyListAccount()
                .subscribeOn(Schedulers.io())
                .map(response -> response.datas)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<List<CompanyListAccountEntity>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(List<CompanyListAccountEntity> list) {
                        // The fetched list replaces every stored CompanyListAccountEntity before
                        // branching. Two or more open the school picker, exactly one is bound
                        // directly through bindSchool, and none opens the no-school tip.
                        DataSupport.deleteAll(CompanyListAccountEntity.class);
                        DataSupport.saveAll(list);
                        if (list.size() >= 2) {
                            mView.setProgressBarVisible(View.GONE);
                            mView.startToActSelectSchool(list);
                            finishActRegister();
                            finishActFindPwd();
                        } else if (list.size() == 1) {
                            bindSchool(list.get(0));
                        } else {
                            mView.setProgressBarVisible(View.GONE);
                            mView.startToActNoSchoolTip();
                            finishActRegister();
                            finishActFindPwd();
                        }
                    }

                    @Override
                    public void onErrors(Throwable e) {
                        mView.setProgressBarVisible(View.GONE);
                        mView.setHint(getErrorInfo(e));
                        finishActRegister();
                        finishActFindPwd();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    /**
     * Maps a failure to a hint, using the message, or toString when the message is null. "timed
     * out" is checked before "connect", so a message such as "connect timed out" gets the timeout
     * text, while "failed to connect to host" gets the connection-failed text. Anything else is
     * shown as is.
     */
    public String getErrorInfo(Throwable e) {
        String errorInfo = e.getMessage() != null ? e.getMessage() : e.toString();
        if (errorInfo.contains("timed out")) {
            return "当前网络较差，登录超时，请稍后重试";
        } else if (errorInfo.contains("connect")) {
            return "服务器连接失败";
        } else {
            return errorInfo;
        }

    }


    /**
     * The timer runs independently of the view, so each callback checks mView before using it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mView != null) {
                // Shows whole seconds by integer division: 42999 ms remaining shows "42s".
                mView.setTime(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            if (mView != null) {
                // The end of the countdown is the point where the code button becomes clickable
                // again.
                mView.setCodeClickable(true);
                mView.setTime("重新获取");
            }
        }
    }
}
