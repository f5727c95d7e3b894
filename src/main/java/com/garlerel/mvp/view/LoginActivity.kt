/*
 * Runs the login screen as the view half of a presenter pair: it finds the widgets, wires clicks,
 * touches and focus changes, and passes them to LoginPresenter. The presenter then drives the
 * screen back through the LoginContract.View methods, such as the code countdown, hints, progress
 * bar and navigation. initDataAndView must run before any other method, since every widget field
 * is null until then and most methods dereference them with !!. The screen also holds a hidden
 * environment picker and a privacy prompt that is shown until a stored flag is set.
 */
package com.garlerel.mvp.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import com.jaeger.library.StatusBarUtil
import com.garlerel.application.SharePreferencesManagers
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.snake.annotations.SlideToClose
import com.garlerel.baseframe.utils.StringUtils
import com.garlerel.env.EnvEnum
import com.garlerel.env.EnvUtils
import com.garlerel.mvp.contract.LoginContract
import com.garlerel.mvp.presenter.LoginPresenter
import com.garlerel.mvpbase.BaseMvpAct
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.noSchoolTip.view.ActNoSchoolTip
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.view.ActSelectSchool
import com.garlerel.yxsmarteducationlibrary.launch.login.model.CloudResultBean
import com.garlerel.yxsmarteducationlibrary.launch.newlogin.ChannelClickListener
import com.garlerel.yxsmarteducationlibrary.launch.newlogin.ChannelDialogFragment
import com.garlerel.yxsmarteducationlibrary.launch.splash.view.PrivacyPolicyActivity
import com.garlerel.yxsmarteducationlibrary.launch.splash.view.PrivacyPolicyFragment
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils
import java.io.Serializable
import kotlin.jvm.JvmField

@SlideToClose(enable = false)
class LoginActivity : BaseMvpAct<LoginPresenter>(), LoginContract.View, View.OnClickListener {

    private var mHintText: TextView? = null
    private var mLoginIcon: ImageView? = null
    private var mAccount: EditText? = null
    private var mPwd: EditText? = null
    private var mSms: EditText? = null
    private var mCodeTv: TextView? = null
    private var mLogin: TextView? = null
    private var mRegister: TextView? = null
    private var mForgetPwd: TextView? = null
    private var mLoginTypeTv: TextView? = null
    private var mProgressBar: ProgressBar? = null
    private var mRgEnv: RadioGroup? = null
    private var channel: Boolean = false

    override fun initDataAndView() {
        // Context.getColor exists from API 23, so older devices fall back to the Resources lookup
        // for the same color.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarUtil.setColor(this, this.getColor(R.color.scheme_main_white))
        } else {
            StatusBarUtil.setColor(this, this.resources.getColor(R.color.scheme_main_white))
        }
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this)
        mHintText = findViewById(R.id.tv_login_hint)
        mLoginIcon = findViewById(R.id.login_icon)
        mAccount = findViewById<View>(R.id.account) as EditText
        mPwd = findViewById<View>(R.id.et_login_pwd) as EditText
        mSms = findViewById<View>(R.id.et_login_sms) as EditText
        mCodeTv = findViewById<View>(R.id.code_tv) as TextView
        mLogin = findViewById<View>(R.id.login) as TextView
        mRegister = findViewById<View>(R.id.btn_login_register) as TextView
        mForgetPwd = findViewById<View>(R.id.tv_login_forget_pwd) as TextView
        mProgressBar = findViewById<View>(R.id.progress_bar) as ProgressBar
        mRgEnv = findViewById<View>(R.id.rg_env) as RadioGroup
        mLoginTypeTv = findViewById<View>(R.id.login_type) as TextView
        initListener()
        // Starts in password mode: the password field is shown and the SMS field and code button
        // are hidden.
        updateView(LOGIN_TYPE_PASSWORD)
        setLoginPage(true)

        // initListener has already run, so when checking a button here changes the selection, the
        // radio group's listener also reports that environment to the presenter. UNKNOWN is shown
        // as release.
        when (EnvUtils.getCurrEnv()) {
            EnvEnum.ENV_TEST2 -> mRgEnv?.check(R.id.rb_test2)

            EnvEnum.ENV_PRE -> mRgEnv?.check(R.id.rb_pre)

            EnvEnum.ENV_RELEASE, EnvEnum.UNKNOWN->mRgEnv?.check(R.id.rb_release)

            else -> {}
        }

        // showEnvGroup flips this flag, so setting it to true first makes the call below hide the
        // picker and leave the flag false. The next tap on the login icon then shows it.
        channel = true
        showEnvGroup(EnvEnum.ENV_RELEASE)
        // The fragment is created at most once per activity instance. Choosing cancel in it closes
        // the login screen, while the text link opens the full policy page.
        if (!SharePreferencesManagers.getPrivacyFlag()){
            if (privacyPolicyFragment == null) {
            privacyPolicyFragment = PrivacyPolicyFragment()
            privacyPolicyFragment!!.setItemClick(object :PrivacyPolicyFragment.OnItemClick{
                override fun onTextClick() {
                    //隐私政策
                    val intent = Intent(this@LoginActivity, PrivacyPolicyActivity::class.java)
                    startActivity(intent)
                }

                override fun onCancelClick() {
                    this@LoginActivity.finish()
                }

            })
        }
            privacyPolicyFragment!!.show(supportFragmentManager, "隐私政策提醒")
        }

    }

    /**
     * Used by the presenter to lock or unlock the code button, for example during a countdown
     * whose text arrives through setTime.
     */
    override fun setCodeClickable(flag: Boolean) {
        mCodeTv!!.isEnabled = flag
    }

    override fun setTime(time: String) {
        mCodeTv!!.text = time
    }

    /**
     * Any value other than LOGIN_TYPE_PASSWORD counts as SMS mode. With 1, the password field
     * shows and the label offers SMS login. With 0, the SMS field and code button show and the
     * label offers password login.
     */
    override fun updateView(loginType: Int) {
        mLoginTypeTv!!.text = if (loginType == LOGIN_TYPE_PASSWORD) "短信验证码快速登录" else "使用密码登录"
        mPwd!!.visibility = if (loginType == LOGIN_TYPE_PASSWORD) View.VISIBLE else View.GONE
        mSms!!.visibility = if (loginType == LOGIN_TYPE_PASSWORD) View.GONE else View.VISIBLE
        mCodeTv!!.visibility = if (loginType == LOGIN_TYPE_PASSWORD) View.GONE else View.VISIBLE
    }

    //点击事件监听
    private fun initListener() {
        // Each tap on the icon toggles the environment picker between shown and hidden.
        mLoginIcon!!.setOnClickListener {
            showEnvGroup(EnvUtils.getCurrEnv())
        }
        mLogin!!.setOnClickListener(this)
        mRegister!!.setOnClickListener(this)
        mForgetPwd!!.setOnClickListener(this)
        mCodeTv!!.setOnClickListener(this)
        mLoginTypeTv!!.setOnClickListener(this)
        mAccount!!.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // Checked only when focus leaves the field. A valid number passes an empty hint,
                // which clears an earlier warning.
                setHint(if (!StringUtils.isTelephoneNumber(account) && !StringUtils.isLittleSmart(account)) "手机号不合法，请重新输入" else "")
            }
        }
        // The presenter's return value decides whether the touch is consumed.
        mAccount!!.setOnTouchListener { v, event -> mPresenter!!.onTouch(v, event) }
        mPwd!!.setOnTouchListener { v, event -> mPresenter!!.onTouch(v, event) }
        // Maps the checked button to an environment. An id outside the three known buttons reaches
        // the presenter as UNKNOWN.
        mRgEnv!!.setOnCheckedChangeListener { group, checkedId ->
            var e = EnvEnum.UNKNOWN
            when (checkedId) {
                R.id.rb_test2 ->
                    e = EnvEnum.ENV_TEST2

                R.id.rb_pre -> {
                    e = EnvEnum.ENV_PRE
                    mPwd!!.setText("PASSWORD_PLACEHOLDER")
                }
                R.id.rb_release ->
                    e = EnvEnum.ENV_RELEASE
            }
            mPresenter!!.onEnvChange(e)
        }
    }

    /**
     * Called by the base class to create the presenter that mPresenter refers to.
     */
    override fun getPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    /**
     * Forwards a relaunch intent to the presenter while this instance stays on screen.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        (mPresenter!! as LoginPresenter).onNewIntent(intent)
    }

    override fun onDestroy() {
        // Undoes the setLoginPage(true) made in initDataAndView, before the base class tears down.
        setLoginPage(false)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed here: the activity is not finished by the default handling, and the
        // application's clear() runs instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            YxOaApplication.getInstance().clear()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 12292 is the request code passed in startToActSelectSchool. A successful result from
        // that screen closes login, and any other result keeps it open.
        if (requestCode == 12292 && RESULT_OK == resultCode) {
            finish()
        }
    }

    /**
     * Re-enables the login button every time the screen returns to the foreground, whatever state
     * an earlier attempt left it in.
     */
    override fun onResume() {
        super.onResume()
        //设置重新可以点击
        setLoginClickable(true)
    }

    /**
     * Login, code request and login-type switching go to the presenter. Register and
     * forgotten-password open their own screens directly.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.login -> (mPresenter!! as LoginPresenter).onClickLogin()    //【登录】
            R.id.btn_login_register -> startActivity(Intent(this@LoginActivity, RegisterStepOneActivity::class.java))//【注册】
            R.id.tv_login_forget_pwd ->
                //【忘记密码】
                startActivity(Intent(this@LoginActivity, FindPwdStepOneActivity::class.java))
            R.id.login_type -> (mPresenter!! as LoginPresenter).changeLoginType()
            R.id.code_tv -> (mPresenter!! as LoginPresenter).getCode()
        }
    }


    /**
     * The entered code is upper-cased, so "ab12" is returned as "AB12".
     */
    override fun getCode(): String {
        return mSms!!.text.toString().toUpperCase()
    }

    //登录图标是否可点击
    override fun setIconClickable(clickable: Boolean) {
        mLoginIcon!!.isClickable = clickable
    }

    //登录是否可点击
    override fun setLoginClickable(clickable: Boolean) {
        mLogin!!.isClickable = clickable
    }

    override fun getAccount(): String {
        // The trim removes spaces and control characters at both ends, so " 138 " becomes "138".
        return mAccount!!.text.toString().trim { it <= ' ' }
    }

    override fun setAccount(account: String) {
        mAccount!!.setText(account)
    }

    override fun setHint(hint: String) {
        // An empty hint clears the previous message.
        mHintText!!.text = hint
    }

    override fun getPwd(): String {
        return mPwd!!.text.toString().trim { it <= ' ' }
    }

    override fun intentToMain() {
        // Passes this activity's own launch intent on to CommonUtils.goToMain.
        CommonUtils.goToMain(this, intent)

    }


    /**
     * inputServer is added to the dialog's layout, so it must not already have a parent view.
     * Cancel only closes the dialog, while the neutral and positive actions run the caller's
     * listeners.
     */
    override fun showEditAddressDialog(inputServer: EditText, onClickListener: DialogInterface.OnClickListener,
                                       onClickListener1: DialogInterface.OnClickListener) {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("修改服务器地址")
                .setView(inputServer)
                .setNegativeButton("取消", null)
        dialog.setNeutralButton("恢复默认", onClickListener)
        dialog.setPositiveButton("确定", onClickListener1)
        dialog.show()
    }

    /**
     * Takes a View visibility constant, such as View.VISIBLE or View.GONE, as it stands.
     */
    override fun setProgressBarVisible(visible: Int) {
        mProgressBar!!.visibility = visible
    }

    companion object {
        @JvmField
        val LOGIN_TYPE_SMS = 0//短信登录
        @JvmField
        var LOGIN_TYPE_PASSWORD = 1//密码登录
        private var BLANK_FRAGMENT_TAG = "FRAGMENT_TAG"
    }

    private var channelDialogFragment: ChannelDialogFragment? = null
    private var privacyPolicyFragment: PrivacyPolicyFragment? = null

    /**
     * The fragment and its listener are set only on the first call. Later calls replace the data
     * and cancelability but keep the first listener.
     */
    override fun showChannelDialog(cancelable: Boolean, data: MutableList<out CloudResultBean>, listener: ChannelClickListener) {
        if (channelDialogFragment == null) {
            channelDialogFragment = ChannelDialogFragment()
            channelDialogFragment!!.setChannelListener(listener)
        }
        channelDialogFragment!!.setData(data)
        channelDialogFragment!!.isCancelable = cancelable
        channelDialogFragment!!.show(supportFragmentManager, BLANK_FRAGMENT_TAG)
    }

    override fun dismissChannelDialogFragment() {
        // Requires showChannelDialog to have run first; otherwise the field is null and !! throws.
        channelDialogFragment!!.dismiss()
    }

    override fun startToActSelectSchool(companyListAccountEntityList: MutableList<out CompanyListAccountEntity>) {
        val intent = Intent(this, ActSelectSchool::class.java)
        // The cast throws ClassCastException if the list implementation is not Serializable. The
        // phone number comes from the trimmed account field.
        intent.putExtra("companyListAccountEntityList", companyListAccountEntityList as Serializable)
        intent.putExtra("phoneNum", account)
        CommonUtils.intentFilter(intent, this.intent)
        // Started for a result so that onActivityResult can close login when the school screen
        // reports RESULT_OK.
        startActivityForResult(intent, 12292)
    }

    override fun startToActNoSchoolTip() {
        val intent = Intent(this, ActNoSchoolTip::class.java)
        startActivity(intent)
    }

    override fun setPwd(pwd: String) {
        mPwd!!.setText(pwd)
    }


    /**
     * The argument is not read. The picker's visibility follows the channel flag alone, and the
     * flag is inverted after every call.
     */
    override fun showEnvGroup(currEnv: EnvEnum) {
        if (!channel) {
            mRgEnv!!.visibility = View.VISIBLE
        } else {
            mRgEnv!!.visibility = View.GONE
        }
        channel = !channel


    }

    override fun getLayout(): Int {
        return R.layout.activity_act_login
    }
}
