/*
 * Feedback screen where the user types a message and an optional phone number, then submits them
 * as a form POST. Behaviour comes from a FeedBackInterface implementation whose class name arrives
 * in the launching Intent. That instance is created by reflection and receives the create, resume,
 * pause and account-exception hooks. It also supplies the FeedBackParams holding the URL and
 * session id. A live character counter and a clear button support input, and isSubmit blocks a
 * second submission while a request is in flight.
 */
package com.garlerel.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseprojectframelibrary.entity.FeedBackParams;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.baseprojectframelibrary.view.DialogAccountException;
import com.garlerel.setting.entity.SettingInterfaceParams;
import com.garlerel.setting.extrainterface.FeedBackInterface;
import com.garlerel.yxsmarteducation.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * @Description 反馈页面
 *
 */
public class FeedBackActivity extends BaseSettingAct {
    private static final String TAG = "ModifyLoginPasswordActivity>>>>>>>>>>>>>>>>";
    private EditText contentEtxt,phoneEtxt;
    private ProgressBar progressBar;
    SettingInterfaceParams settingInterfaceParams;
    private ImageView clearImg;
    /**
     * Set true in the request's onBefore and false in onAfter; create() returns early while it is
     * true, so repeated taps send only one request.
     */
    private boolean isSubmit = false;
    private TextView contentAmouttxt;
    /**
     * Stays null when no class name produced an instance; then the lifecycle hooks and submit do
     * nothing.
     */
    FeedBackInterface service = null;
    /**
     * Upper bound on feedback length, used both by the live counter and by the check in create().
     */
    public static final int MAX_LEGTH = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_layout);
        // initView must run first: initData uses clearImg and progressBar, which are looked up
        // there.
        initView();
        initData();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        // Only the "unLoginError" event is handled; it shows the account-exception dialog, whose
        // OK button hands control to the service.
        if( event.getBundle().get("key_event").equals("unLoginError")){
            DialogAccountException exception = DialogAccountException.getInstance(FeedBackActivity.this);
            exception.setItemClick(new DialogAccountException.OnItemClick() {
                @Override
                public void ok() {
                    //跳登陆
                    if (service != null) {
                        service.accountException();

                    }

                }
            });
            exception.show();
            return;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded to the service so it can track this activity's
        // visibility.
        if (service != null) {
            service.actResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (service != null) {
            service.actPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        initTitle();
        contentEtxt = (EditText) findViewById(R.id.content_etxt);
        phoneEtxt = (EditText) findViewById(R.id.account_etxt);
        progressBar = (ProgressBar) findViewById(com.garlerel.xiangchengjiaotou.R.id.progressbar);
        clearImg = (ImageView) findViewById(R.id.clear_img);
        contentAmouttxt = (TextView) findViewById(R.id.content_txt);
        // Counter starts at 0 to match the empty content field.
        contentAmouttxt.setText("0");
        contentEtxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the untrimmed text. Up to 200 characters the count shows in gray; beyond
                // that, the overshoot shows in red as a negative number, e.g. 205 characters
                // displays "-5". Because create() checks the trimmed length, trailing spaces can
                // push the counter negative while submission still passes.
                int number = contentEtxt.getText().length();
                if (number <= MAX_LEGTH) {
                    contentAmouttxt.setTextColor(ResourceUtil.getColor(getApplicationContext(), R.color.gray_333333));
                } else {
                    // 超出时显示超出的字数（负数）
                    contentAmouttxt.setTextColor(ResourceUtil.getColor(getApplicationContext(), R.color.color_red));
                    number = MAX_LEGTH - number;
                }
                contentAmouttxt.setText("" + number);
            }
        });

        phoneEtxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon appears only when the trimmed phone text is non-empty, so
                // whitespace alone keeps it hidden.
                if (phoneEtxt.getText().toString().trim().length() > 0) {
                    clearImg.setVisibility(View.VISIBLE);
                } else {
                    clearImg.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Shares the activity-level listener, which empties the phone field.
        clearImg.setOnClickListener(click);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Settings object passed by the caller; without it the screen cannot build its
            // service, so it shows a toast and finishes before reaching the reflection step.
            settingInterfaceParams = (SettingInterfaceParams) intent.getSerializableExtra(SettingConfig.SETTING_ACT_PARAMS);
        }
        if (settingInterfaceParams == null) {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.yx_setting_params_null));
            finish();
            return;
        }


        try {
            // The named class needs a public no-argument constructor and must implement
            // FeedBackInterface. Any failure is printed and leaves service null.
            service = (FeedBackInterface) Class.forName(settingInterfaceParams.feedBackActInterface).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (service != null) {
            service.actOncreate(this);
        }
        // Initial state: clear icon hidden, no progress shown, submission allowed.
        clearImg.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        isSubmit = false;
    }

    private void initTitle() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.common_title_view);
        titleView.setTiteText(R.string.reback);
        titleView.setLfetRight(true, true);
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        titleView.setTitleRightTxt(getString(R.string.submit));
        titleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onRightClick() {
                // The title's right button submits; the left button simply closes the screen.
                create();
            }

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onCenterClick() {

            }
        });
    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the clear icon is handled; clicks from other views are ignored.
            if (v.getId() == R.id.clear_img) {
                phoneEtxt.setText("");
            }
        }
    };

    private void create() {
        // A request is already running, so this tap is dropped.
        if (isSubmit) {
            return;
        }
        // Checks use the trimmed length, and the trimmed text is sent.
        if (contentEtxt.getText().toString().trim().length() <= 0) {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.reback_null));
            return;
        } else if (contentEtxt.getText().toString().trim().length() > MAX_LEGTH) {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.reback_exceed));
            return;
        }

        // Without a service there are no params to send, so the tap does nothing and shows no
        // message.
        if (service != null) {
            FeedBackParams attU = service.getFeedBackParams();
            // The phone number is sent untrimmed, unlike the content.
            attU.phone = phoneEtxt.getText().toString();
            attU.content = contentEtxt.getText().toString().trim();
            feedBack(attU);
        }
    }

    /**
     * Builds a callback that ties the progress bar and isSubmit to the request's lifetime, then
     * posts the form to the URL held in feedBackParams.
     */
    public void feedBack(FeedBackParams feedBackParams) {
        RequestStringCallback callback = new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Raising isSubmit here rather than in create() means the guard takes effect once
                // OkHttpUtils starts the request.
                progressBar.setVisibility(View.VISIBLE);
                isSubmit = true;
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
                // Reset in onAfter so a failed request re-enables submitting while the screen
                // stays open.
                isSubmit = false;
            }


            @Override
            public void onFailed(RequestStringResult result, int id) {
                // On failure the screen stays open with its text, so the user can retry.
                ToastUtil.showLong(getApplicationContext(), getString(R.string.submit_fail));
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                ToastUtil.showLong(getApplicationContext(), getString(R.string.submit_success));
                // Success closes the screen after the toast.
                finish();
                return;
            }

        };
        // LinkedHashMap keeps the form fields in insertion order: phone, from, content,
        // sessionUuid.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("phone", feedBackParams.phone);
        // Source field is the fixed value "android" on every request.
        params.put("from", "android");
        params.put("content", feedBackParams.content);
        params.put("sessionUuid", feedBackParams.sessiongUUUid);

        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(feedBackParams.url);
        builder.params(params);

        RequestCall call = builder.build();
        // Hands the built POST to OkHttpUtils; the result is reported only through the callback
        // above.
        call.execute(callback);
    }
}
