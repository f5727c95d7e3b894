/*
 * Declares the login screen's model–view–presenter contract. View exposes input getters and
 * display setters for a presenter to drive. Presenter receives the screen's user events. Model
 * issues the network calls. Every Model method returns an RxJava Observable of a YxResponse
 * wrapping a list, so results arrive asynchronously. Model holds no state, so session-scoped calls
 * take the sessionUuid as a parameter on each call.
 */
package com.garlerel.mvp.contract;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.garlerel.callback.YxResponse;
import com.garlerel.env.EnvEnum;
import com.garlerel.mvpbase.BasePresenter;
import com.garlerel.mvpbase.BaseView;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.CloudResultBean;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.LoginEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.SelectCloudResultBean;
import com.garlerel.yxsmarteducationlibrary.launch.newlogin.ChannelClickListener;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;

import io.reactivex.Observable;

import java.util.List;

public interface LoginContract {
    /**
     * getAccount, getPwd and getCode read the current input, and the set* methods push state back
     * to the screen.
     */
    public interface View extends BaseView {
        String getAccount();

        String getPwd();

        /**
         * datas has the element type that Model.inquireCloudListAccount yields, so that call's
         * list can be passed straight through.
         */
        void showChannelDialog(boolean isShow, List<CloudResultBean> datas, ChannelClickListener listener);

        void intentToMain();

        /**
         * Takes the same CompanyListAccountEntity list that Model.inquireCompanyListAccount
         * returns.
         */
        void startToActSelectSchool(List<CompanyListAccountEntity> datas);

        void startToActNoSchoolTip();

        Context getApplicationContext();

        void setTime(String time);

        String getCode();

        void setProgressBarVisible(int visibility);

        void dismissChannelDialogFragment();

        void setCodeClickable(boolean clickable);

        void setIconClickable(boolean clickable);

        void updateView(int type);

        void setLoginClickable(boolean clickable);

        void setAccount(String account);

        void setPwd(String pwd);

        void showEnvGroup(EnvEnum envEnum);

        /**
         * Both listeners use the standard DialogInterface.OnClickListener callback, which receives
         * the dialog and the id of the pressed button.
         */
        void showEditAddressDialog(EditText et_edit, DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative);

        String getPackageName();

        void setHint(String s);
    }

    /**
     * Fixing BasePresenter's type argument to LoginContract.View ties each presenter to this
     * screen's view.
     */
    public interface Presenter extends BasePresenter<LoginContract.View> {
        void onClickLogin();

        void onClickLoginIcon(Context context);

        void getCode();

        void changeLoginType();

        /**
         * The parameters and return type match android.view.View.OnTouchListener.onTouch. The
         * fully qualified name is needed because, inside LoginContract, a plain View means the
         * nested interface.
         */
        boolean onTouch(android.view.View v, MotionEvent event);

        /**
         * Takes the same EnvEnum type that the View shows through showEnvGroup.
         */
        void onEnvChange(EnvEnum envEnum);

        void onNewIntent(Intent intent);
    }

    /**
     * Covers password login, ticket verification, cloud and school selection, and SMS login. Each
     * call returns a list-wrapping YxResponse inside an Observable.
     */
    public interface Model {
        /**
         * @param username 用户名
         * @param password 密码
         */
        Observable<YxResponse<List<LoginEntity>>> loginanon(String username, String password);

        /**
         * @param loginUrl 完整URL
         * @param deviceId 设备ID
         * @param ticket   票据
         */
        Observable<YxResponse<List<LoginEntity>>> verifyticket(String loginUrl, String deviceId, String ticket);

        /**
         * @param username 用户名
         * @param password 密码
         */
        Observable<YxResponse<List<LoginEntity>>> login(String username, String password, String deviceId);

        /**
         * 获取网盘列表
         *
         * @param sessionUuid session_uuid 的值
         */
        Observable<YxResponse<List<CloudResultBean>>> inquireCloudListAccount(String sessionUuid);

        /**
         * 选择网盘
         *
         * @param sessionUuid session_uuid 的值
         */
        Observable<YxResponse<List<SelectCloudResultBean>>> selectCloudAccount(String sessionUuid, String cloudId);

        /**
         * 获取公司（学校）列表
         */
        Observable<YxResponse<List<CompanyListAccountEntity>>> inquireCompanyListAccount();

        /**
         * @param mobile 手机号
         * @param code   验证码
         */
        Observable<YxResponse<List<LoginEntity>>> smsLoginanon(String mobile, String code);

        /**
         * Takes no arguments, so this call sends no account or tenant parameter of its own.
         */
        Observable<YxResponse<List<EmployeeListResult>>> inquireCurrentEmployeeDetailByAccountIdTenant();

        /**
         * The elements are plain Object, so the payload is not parsed into a specific bean.
         */
        Observable<YxResponse<List<Object>>> smsLoginSendAnon(String phone);
    }
}
