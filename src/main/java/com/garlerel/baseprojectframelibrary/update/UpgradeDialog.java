/*
 * Shows the new version's title and notes, and when the user taps update it asks for storage
 * permission and then starts the APK download through the system DownloadManager. The UpdateBean
 * from the check supplies the text, the upgrade code and the download URL. An optional
 * UpgradeHintDialog is shown while downloading and dismissed if starting the download throws.
 * After enqueuing, a DownloadFileBean describing the file is posted on the event bus under
 * key_event "event_downfile". The back key is always swallowed and code 2 hides the close button,
 * so a forced update can only be left by tapping update.
 */
package com.garlerel.baseprojectframelibrary.update;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseprojectframelibrary.R;
import com.garlerel.baseprojectframelibrary.utils.PermissionUtils;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;

import java.util.Arrays;

/**
 * @describe 下载APP弹出对话框
 */
public class UpgradeDialog extends Dialog {

    /**
     * Must be a BaseAct whenever a hint dialog is given, because showUpgradeHintDialog casts it to
     * reach the support fragment manager.
     */
    private Context mContext;

    UpdateBean bean;

    private UpgradeHintDialog mDialog;

    public UpgradeDialog(Context context, UpdateBean bean, UpgradeHintDialog dialog) {
        super(context, R.style.dialog4style);
        mContext = context;
        this.bean = bean;
        mDialog = dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update);
        // Outside taps do not close it, and with the back key blocked only the two buttons do.
        setCanceledOnTouchOutside(false);
        initview();
    }

    private void initview() {
        TextView title = (TextView) findViewById(R.id.update_title);
        TextView txt = (TextView) findViewById(R.id.update_content);
        txt.setMovementMethod(ScrollingMovementMethod.getInstance());

        ((Button) findViewById(R.id.update)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the permission result arrives, so a refused permission
                // leaves only the failure toast on screen.
                dismiss();
                PermissionUtils.getInstance().checkPermission(mContext, Arrays.asList(Permission.Group.STORAGE), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onSuccess() {
                        download();
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showShort(mContext, mContext.getResources().getString(R.string.message_install_failed));
                    }
                });

            }
        });
        ImageButton close = (ImageButton) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        title.setText("发现新版本" + bean.latestVersion);
        txt.setText(bean.content == null ? "缺失更新内容" : bean.content);
        // The same numeric code as in the check; only 2 changes the layout.
        int upgrade = Integer.parseInt(bean.upgrade);
        switch (upgrade) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                close.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The file goes under the app's external files dir as apk/update<millis>.apk (millis 1234
     * gives apk/update1234.apk), and the same path goes into the event. Any exception, including a
     * bad URL or a context that is not a BaseAct, is caught: the hint is dismissed if it is
     * attached and a download-failed toast is shown.
     */
    private void download() {
        try {
            showUpgradeHintDialog();
            DownloadManager down = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(bean.downloadUrl));
            String saveFileName = "update" + System.currentTimeMillis();
            request.setDestinationInExternalFilesDir(mContext, "apk/", saveFileName + ".apk");
            request.setTitle("示例应用");
            request.setDescription("下载中...");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            long downloadId = down.enqueue(request);
            DownloadFileBean downloadFileBean = new DownloadFileBean();
            downloadFileBean.setDownFileType(0);
            downloadFileBean.setDownloadId(downloadId);
            downloadFileBean.setDownloadUrl(bean.downloadUrl);
            downloadFileBean.setVersion(bean.latestVersion);
            downloadFileBean.setSaveFileName(saveFileName + ".apk");
            downloadFileBean.setSaveFilePath("apk/" + saveFileName + ".apk");
            Bundle bundle = new Bundle();
            bundle.putString("key_event", "event_downfile");
            bundle.putSerializable("data", downloadFileBean);
            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        } catch (Exception e) {
            e.printStackTrace();
            // getFragmentManager is non-null only while the hint is attached, so a hint that was
            // never shown is left alone.
            if (mDialog != null && mDialog.getFragmentManager() != null) {
                mDialog.dismissAllowingStateLoss();
            }
            ToastUtil.showShort(mContext, mContext.getResources().getString(R.string.down_failed));
        }
    }

    private void showUpgradeHintDialog() {
        if (mDialog != null) {
            mDialog.show(((BaseAct)mContext).getSupportFragmentManager(), "123");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)//过滤掉用户的返回键
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
