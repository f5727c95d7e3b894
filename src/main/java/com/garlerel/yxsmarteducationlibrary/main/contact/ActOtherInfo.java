/*
 * Shows another staff member's profile, loaded first from the local employee table and then
 * refreshed from a server endpoint, and lets the user call, text, copy, share or save that person
 * to the phone's contacts. initData picks the path: a missing school id, or one equal to the
 * current tenant, reads the database and calls the tenant endpoint, while any other school id
 * calls the global endpoint with that tenant id. Server results pass through setStatus and
 * addInfo, which fill the views and rebuild the share text in the employee and shareMessgae
 * fields. Saving a contact posts saveCantactRunnable to saveCantactHandler, and the same handler
 * shows the outcome as toasts.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.HttpParams;
import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.BitmapUtil;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.ScreenUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.imagelibrary.activity.PicturePreviewActivity;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.socialshare.ShareManager;
import com.garlerel.socialshare.SharePlatform;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.main.contact.curriculum.ActCurriculumSchedule;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.view.DialMobileDilog;
import com.garlerel.yxsmarteducationlibrary.view.PersonScrollView;
import com.garlerel.yxsmarteducationlibrary.view.ShareCopyDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * @Decription 其他人的详细信息
 */
public class ActOtherInfo extends BaseActYx {
  private static final String TAG = "OtherInformationActivity>>>>>>>>>>";
  public static final int REQ_CODE_LOCALE_BG = 1;
  RelativeLayout commonTitleView;
  private ImageView tvtitleLeft;
  private ImageView imgDownload/*转通讯录*/;
  private ImageView imgShare;/*分享*/
  private ImageView headImg;
  private TextView nameTxt;
  private RelativeLayout mobilePhoneLayout;
  private TextView mobileTxt;
  private TextView departmentTxt/*单位名称*/;
  private TextView classmentTxt/*班级*/;
  private TextView positionsTxt/*职务*/;
  private RelativeLayout emailLayout;
  private TextView emailTxt;
  ProgressBar progerssBar;
  private PersonScrollView scrollView;
  private ImageView sexImg/*性别*/;

  private ImageView mStatusImg;
  private TextView mStatusText;
  private View mStatusView;
  private RelativeLayout mHeadLayout;
  /**
   * Set to true only in the in-class branch of setStatus, and nothing here sets it back; while it
   * is false, tapping the status bar does nothing.
   */
  private boolean canClick;

  /**
   * Id of the person shown, from the intent extra or the saved bundle; it keys the database
   * lookups, both requests and the schedule screen.
   */
  long employeeId;
  /**
   * The record currently shown, replaced by each addInfo call; the share, copy, photo preview and
   * save-contact code all read it, and all of them need it to be non-null.
   */
  Employee employee;
  private String schoolid;
  Uri photoUri;
  String imgDir;

  String email;
  /**
   * Share text built by addInfo from name, mobile and email; the title-bar share button sends it
   * as is, so it stays empty until a record has been shown.
   */
  String shareMessgae = "";

  private boolean open;

  /**
   * Position names joined with commas, rebuilt from scratch on every getPersonInfo response.
   */
  private String position;

  /**
   * Sentinel used when neither the intent nor the saved state holds an employee id.
   */
  public static final long EMPLOYEE_ID_DEFAULT = -1L;

  ContactDataManager contactDataManager = new ContactDataManager();

  /**
   * Sets the default blue status bar first, because setStatus recolors it later for leave, meeting
   * or class. initView must run before initData, since initData writes to views such as sexImg and
   * addInfo needs every view.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_teacher_info_layout);

    StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_5683dd), 0);

    initView();
    initData(savedInstanceState);
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onStop() {
    super.onStop();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Read back by initData under the same key when the activity is recreated.
    outState.putLong("employeeId", employeeId);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }


  /**
   * getPersonInfo posts this event after it writes the refreshed record, so the screen reloads
   * from the database and redraws. The tenant path therefore shows server data only after it has
   * been saved.
   */
  @Override public void onEvent(MyEventBusUtil.MyEvent myEvent) {
    super.onEvent(myEvent);
    String eventName = myEvent.getBundle().getString("key_event");
    if ("frag_mine_my_info_update".equals(eventName)) {
      employee = contactDataManager.getEmployeeByEmployeeIdFromDb(employeeId);
      addInfo(employee);
    }
  }

  private void initView() {

    initTitle();
    headImg = (ImageView) findViewById(R.id.head_img);
    sexImg = (ImageView) findViewById(R.id.sex);
    nameTxt = (TextView) findViewById(R.id.name_txt);
    mobilePhoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
    mobileTxt = (TextView) findViewById(R.id.phone_txt);
    // The click goes on the number text, not its row, so tapping the number opens the dial dialog,
    // while a long press on the row opens the copy/share dialog.
    mobileTxt.setOnClickListener(click);
    departmentTxt = (TextView) findViewById(R.id.department_txt);
    classmentTxt = (TextView) findViewById(R.id.class_txt);
    positionsTxt = (TextView) findViewById(R.id.position_txt);
    emailLayout = (RelativeLayout) findViewById(R.id.e_layout);
    emailTxt = (TextView) findViewById(R.id.email_txt);
    progerssBar = (ProgressBar) findViewById(com.garlerel.xiangchengjiaotou.R.id.progressBar);
    progerssBar.setVisibility(View.GONE);

    scrollView = (PersonScrollView) findViewById(R.id.scrollview);

    mobilePhoneLayout.setOnLongClickListener(longClick);
    emailLayout.setOnLongClickListener(longClick);
    headImg.setOnClickListener(click);

    mStatusImg = (ImageView) findViewById(R.id.status_img);
    mStatusText = (TextView) findViewById(R.id.status_txt);
    mStatusView = findViewById(R.id.status_layout);

    mHeadLayout = (RelativeLayout) findViewById(R.id.my_head_name_layout);
  }

  /**
   * The employee id comes from the saved bundle on recreation and from the intent otherwise; the
   * school id always comes from the intent.
   */
  private void initData(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      System.out.println("actotherinfo: onCreate initData bundle ie exsit");
      // Falls back to EMPLOYEE_ID_DEFAULT (-1) when the key is absent, and that value is then used
      // for the lookups and the request.
      employeeId = savedInstanceState.getLong("employeeId", EMPLOYEE_ID_DEFAULT);
      this.schoolid = getIntent().getStringExtra("schoolid");
      String path = savedInstanceState.getString("photoUriString");
      if (!StringUtils.isEmpty(path)) {
        this.photoUri = Uri.fromFile(new File(path));
      }
      imgDir = savedInstanceState.getString("imgDir");
    } else {
      employeeId = getIntent().getLongExtra(AppConfig.PARAM_ACT_OTHERINFO_EMPLOYEE_ID, EMPLOYEE_ID_DEFAULT);
      this.schoolid = getIntent().getStringExtra("schoolid");
    }
    // A school id equal to the signed-in tenant counts as no school id, so a person in the user's
    // own school takes the local database and tenant endpoint path.
    if (schoolid != null && schoolid.equals(SharePreferencesManagers.INSTANCE.getTenantId())) {
      schoolid = null;
    }
    // Own-tenant path: shows the cached row at once if there is one, then always asks the server
    // for fresh details.
    if (StringUtils.isEmpty(this.schoolid)) {
      employee = contactDataManager.getEmployeeByEmployeeIdFromDb(employeeId);
      if (employee != null) {
        // Gender code 2 selects the female icon; any other value, including unknown ones, shows
        // the male icon.
        if (employee.getGender() == 2)
          sexImg.setImageResource(R.drawable.icon_felman);
        else sexImg.setImageResource(R.drawable.icon_man);
        addInfo(employee);
      }

      // Runs even when no cached row exists, so a person missing from the database still appears
      // once the saved record comes back through onEvent.
      getPersonInfo(String.valueOf(employeeId));
    } else {
      // Other-tenant path: nothing is read from or written to the local database; the server
      // result goes straight to addInfo.
      getOtherPersonInfo(String.valueOf(employeeId), this.schoolid);
    }
  }

  /**
   * Requests the person's details from the tenant endpoint on an io thread, handles the result on
   * the main thread, saves it to the local table and posts the update event. onEvent then reloads
   * that row and calls addInfo, so this method draws only the status bar itself.
   */
  public void getPersonInfo(String id) {
    HttpParams params = new HttpParams();
    params.put("employeeId", id);
    Type type = new TypeToken<YxResponse<List<EmployeeListResult>>>() {

    }.getType();
    String url = RequestConfig.buildUrl("/v1.0/inquireEmployeeDetailWithCourseScheduleTenant.json");
    ServerApi.<List<EmployeeListResult>>getData(type, url, params)
            .subscribeOn(Schedulers.io())
            .map(new Function<YxResponse<List<EmployeeListResult>>, EmployeeListResult>() {
              @Override
              public EmployeeListResult apply(YxResponse<List<EmployeeListResult>> tYxResponse) {
                // Only the first entry of the response list is used; an empty list makes get(0)
                // throw, which ends in onError, so the screen keeps the cached data.
                return tYxResponse.datas.get(0);
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<EmployeeListResult>() {
              @Override public void onSubscribe(Disposable d) {

              }

              // Runs on the main thread because of observeOn, so it can touch views and the
              // position field directly.
              @Override public void onNext(EmployeeListResult value) {
                setStatus(value);
                // Joins class names with commas and no trailing comma: ["A", "B", "C"] gives
                // "A,B,C", and a null list gives "".
                String classmentStr = "";
                if (value.getClasses() != null) {
                  for (int i = 0; i < value.getClasses().size(); i++) {
                    String positionName = value.getClasses().get(i);
                    if (i == value.getClasses().size() - 1) {
                      classmentStr += positionName;
                    } else {
                      classmentStr += positionName + ",";
                    }
                  }
                }
                value.setClassesName(classmentStr);
                StringBuilder positionsStr = new StringBuilder();
                // Reset before the loop so that repeated responses do not append to the previous
                // names.
                position = "";
                if (value.getPositions() != null) {
                  for (int i = 0; i < value.getPositions().size(); i++) {
                    String positionName = value.getPositions().get(i).getOrgName();
                    String position = value.getPositions().get(i).getPositionName();
                    if (i == value.getPositions().size() - 1) {
                      positionsStr.append(positionName);

                      // The local variable named position hides the field, so the field has to be
                      // reached through ActOtherInfo.this.
                      ActOtherInfo.this.position += (position);
                    } else {
                      positionsStr.append(positionName).append(",");
                      ActOtherInfo.this.position += (position) + ",";
                    }
                  }
                }

                // Organisation names and position names are built in step from the same entries,
                // so the i-th organisation matches the i-th position in the two comma lists.
                value.setPositionName(position);
                value.setOrganizitionName(positionsStr.toString());
                String cloudId = SharePreferencesManagers.INSTANCE.getCloudId();
                // Turns the result into a database row stamped with the current cloud id;
                // saveOrUpdate then matches on cloud id and employee id, so a second save replaces
                // the row instead of adding one.
                Employee employee1 = value.toDbRecord(cloudId);
                long employeeId1 = value.getEmployeeId();
                employee1.saveOrUpdate("cloudId = ? and employeeId = ?", cloudId,
                        String.valueOf(employeeId1));
                // The key and value are the ones onEvent checks, which is how the saved row
                // reaches addInfo.
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "frag_mine_my_info_update");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
              }

              // A failure here is only logged; the screen keeps whatever it showed before.
              @Override public void onError(Throwable e) {
                e.printStackTrace();
              }

              @Override public void onComplete() {

              }
            });
  }

  /**
   * Same request pattern as getPersonInfo, but against the global endpoint with a tenant id. It
   * builds only organisation names, not position names, and shows the result through addInfo
   * without saving it.
   */
  public void getOtherPersonInfo(final String empId, final String schoolId) {
    HttpParams params = new HttpParams();
    params.put("employeeId", empId);
    params.put("tenantId", schoolId);
    Type type = new TypeToken<YxResponse<List<EmployeeListResult>>>() {

    }.getType();
    String url = RequestConfig.buildUrl("/v1.0/inquireEmployeeDetailWithCourseScheduleGlobal.json");
    ServerApi.<List<EmployeeListResult>>getData(type, url, params)
            .subscribeOn(Schedulers.io())
            .map(new Function<YxResponse<List<EmployeeListResult>>, EmployeeListResult>() {
              @Override
              public EmployeeListResult apply(YxResponse<List<EmployeeListResult>> tYxResponse) {
                // Same first-entry rule as in getPersonInfo. Errors here end in onError, which
                // shows a toast, and the screen keeps whatever it showed.
                return tYxResponse.datas.get(0);
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<EmployeeListResult>() {
              @Override public void onSubscribe(Disposable d) {

              }

              @Override public void onNext(EmployeeListResult value) {
                setStatus(value);
                String classmentStr = "";
                if (value.getClasses() != null) {
                  for (int i = 0; i < value.getClasses().size(); i++) {
                    String positionName = value.getClasses().get(i);
                    if (i == value.getClasses().size() - 1) {
                      classmentStr += positionName;
                    } else {
                      classmentStr += positionName + ",";
                    }
                  }
                }
                value.setClassesName(classmentStr);
                StringBuilder positionsStr = new StringBuilder();
                // Only organisation names are joined here; the record's position names are left as
                // they came from the server.
                if (value.getPositions() != null) {
                  for (int i = 0; i < value.getPositions().size(); i++) {
                    String positionName = value.getPositions().get(i).getOrgName();
                    if (i == value.getPositions().size() - 1) {
                      positionsStr.append(positionName);
                    } else {
                      positionsStr.append(positionName).append(",");
                    }
                  }
                }
                value.setOrganizitionName(positionsStr.toString());
                // The row built here is never saved; employee and the views now hold the other
                // tenant's data.
                employee = value.toDbRecord(SharePreferencesManagers.INSTANCE.getCloudId());
                addInfo(employee);
              }

              @Override public void onError(Throwable e) {
                ToastUtil.showShort(ActOtherInfo.this, "加载失败");

              }

              @Override public void onComplete() {

              }
            });
  }

  /**
   * Chooses one status in a fixed order: leave beats meeting, and meeting beats class, so a person
   * both on leave and in class shows only the leave banner. When none of the three flags is 1,
   * nothing is changed.
   */
  private void setStatus(EmployeeListResult value) {
    if (value.getLeaveState() == 1) {
      StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_5683dd), 0);
      mHeadLayout.setBackgroundResource(R.drawable.bg_teacher_default);
      mStatusImg.setImageResource(R.drawable.icon_leave);
      findViewById(R.id.icon_right).setVisibility(View.GONE);
      // A leave end AM/PM value of 1 adds the morning label and any other value adds the afternoon
      // label after the end date.
      mStatusText.setText(String.format("请假中  %s%s到校", value.getLeaveEndDate(),
              value.getLeaveEndAMPM() == 1 ? "上午" : "下午"));
      mStatusText.setTextColor(ContextCompat.getColor(this, R.color.color_5683dd));
      mStatusView.setVisibility(View.VISIBLE);
    } else if (value.getMeetingState() == 1) {
      StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_fe8477), 0);
      mHeadLayout.setBackgroundResource(R.drawable.bg_teacher_meeting);
      mStatusImg.setImageResource(R.drawable.icon_meeting);
      headImg.setImageResource(R.drawable.icon_head_meeting);
      findViewById(R.id.icon_right).setVisibility(View.GONE);
      mStatusText.setText(String.format("开会中  %s--%s", value.getMeetingStartTime(), value.getMeetingEndTime()));
      mStatusText.setTextColor(ContextCompat.getColor(this, R.color.color_fe8477));
      mStatusView.setVisibility(View.VISIBLE);
    } else if (value.getCourseState() == 1) {
      StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_fe8477), 0);
      mHeadLayout.setBackgroundResource(R.drawable.bg_teacher_meeting);
      mStatusImg.setImageResource(R.drawable.icon_meeting);
      mStatusText.setText(String.format("上课中  %s--%s", value.getCourseStartTime(), value.getCourseEndTime()));
      headImg.setImageResource(R.drawable.icon_head_meeting);
      findViewById(R.id.icon_right).setVisibility(View.VISIBLE);
      mStatusText.setTextColor(ContextCompat.getColor(this, R.color.color_fe8477));
      mStatusView.setOnClickListener(click);
      mStatusView.setVisibility(View.VISIBLE);
      canClick = true;
    }
  }

  /**
   * Wires the title bar: back closes the screen, download saves the contact once contacts
   * permission is granted, and share sends the current shareMessgae.
   */
  private void initTitle() {
    commonTitleView = (RelativeLayout) findViewById(R.id.rl_title_layout);
    tvtitleLeft = (ImageView) findViewById(R.id.title_left_btn);
    imgDownload = (ImageView) findViewById(R.id.img_save_contact);
    imgShare = (ImageView) findViewById(R.id.img_share);

    tvtitleLeft.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    imgDownload.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The runnable goes onto the handler's queue, so the save, including the contacts provider
        // queries and inserts, runs on the main thread.
        checkPermission(() -> saveCantactHandler.post(saveCantactRunnable), Permission.Group.CONTACTS);
      }
    });

    imgShare.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        share(shareMessgae);
      }
    });
  }

  /**
   * Null input returns at once and keeps the previous record. Otherwise the record replaces
   * employee, and the avatar, texts, listeners and share text are rebuilt from it.
   */
  private void addInfo(Employee employee) {
    if (employee == null) return;
    this.employee = employee;
    if (employee.getGender() == 2) sexImg.setImageResource(R.drawable.icon_felman);
    else sexImg.setImageResource(R.drawable.icon_man);

    if (!TextUtils.isEmpty(employee.getPhotoId())) {
      ImageLoaderUtil.displayHead(headImg,
              RequestConfig.buildHeadImgUrl(employee.getPhotoId()), 360);
    }
    // Cleared first because addInfo can run several times, once from the cache and again after
    // each refresh event.
    shareMessgae = "";
    shareMessgae += employee.getName() + "的信息" + "\n" + "姓名:" + employee.getName() + "\n";
    if (!StringUtils.isEmpty(employee.getMobile())) {
      mobileTxt.setText(employee.getMobile());
      shareMessgae += "手机号:" + employee.getMobile() + "\n";
    } else {
      // With no mobile number, the row's click and long-press handlers are removed, so there is
      // nothing to copy or share; the number text still has its own click listener.
      mobilePhoneLayout.setOnClickListener(null);
      mobilePhoneLayout.setOnLongClickListener(null);
    }
    if (!StringUtils.isEmpty(employee.getEmail())) {
      emailTxt.setText(employee.getEmail());
      email = employee.getEmail();
      shareMessgae += "邮箱:" + employee.getEmail() + "\n";
      // The email row opens the copy/share dialog on a normal tap; its long-press handler from
      // initView stays but only responds to the phone row.
      emailLayout.setOnClickListener(click);
    } else {
      emailLayout.setOnClickListener(null);
      emailLayout.setOnLongClickListener(null);
    }

    /** 班级信息*/
    classmentTxt.setText(employee.getClasses());
    departmentTxt.setText(employee.getOrganizationName());
    nameTxt.setText(employee.getName());
    positionsTxt.setText(employee.getPositionNames());
  }

  /**
   * Opens the share sheet for the given text with WeChat, QQ, email and SMS. WeChat is dropped
   * when the app info holds no WEIXIN_APP_ID, since the WeChat share needs it.
   */
  private void share(String content) {
    SharePlatform[] paltforms = new SharePlatform[] {
            SharePlatform.WEIXIN, SharePlatform.QQ,
            SharePlatform.EMAIL, SharePlatform.SMS
    };
    String weiXinAppId =
            YxOaApplication.getInstance()
                    .getAppInfoString(this, "WEIXIN_APP_ID");
    if (StringUtils.isEmpty(weiXinAppId)) {
      paltforms = new SharePlatform[] {
              SharePlatform.QQ, SharePlatform.EMAIL, SharePlatform.SMS
      };
    }
    new ShareManager.Builder(this, paltforms).setContent(content)
            .setImg(R.drawable.icon_man)
            .setShareListener(new ShareManager.ShareListener() {
              @Override public void onCancel(SharePlatform sharePlatform) {

              }

              @Override public void onError(SharePlatform sharePlatform) {

              }

              @Override public void onResult(SharePlatform sharePlatform) {

              }
            })
            .shareText();
  }

  /**
   * Works out the vertical offset for a ShareCopyDialog from the text view's on-screen rectangle
   * minus one item height. The left edge is read but not returned.
   */
  private int getRect(TextView textView) {
    Rect rect = new Rect();
    textView.getGlobalVisibleRect(rect);
    int dtBar = rect.left;
    int otBar = rect.top
            - ScreenUtil.getStatusBar(this)
            - ScreenUtil.getNavigationBarHeight(this)
            - (int) getResources().getDimension(R.dimen.other_info_item_size);
    // From API 19 on, the result is rect.top minus the item size: a top of 600 px with a 48 px
    // item gives 552. Older devices also subtract the status bar and navigation bar heights.
    int anBar =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? rect.top
                    - (int) getResources().getDimension(R.dimen.other_info_item_size) : otBar;
    return anBar;
  }

  /**
   * Shared handler for the avatar, phone number, email row and status bar, told apart by view id.
   */
  View.OnClickListener click = new View.OnClickListener() {
    @Override public void onClick(View v) {
      int id = v.getId();
      if (id == R.id.head_img) {
        // The photo preview opens only after storage permission has been granted.
        checkPermission(() -> intentToLookPhoto(), Permission.Group.STORAGE);
      } else if (id == R.id.phone_txt) {
        actionDialPhone(mobileTxt.getText().toString());
      } else if (id == R.id.e_layout) {
        // The dialog is placed over the email text using getRect.
        final ShareCopyDialog shareDialog = new ShareCopyDialog(ActOtherInfo.this, getRect(emailTxt));
        shareDialog.setItemClick(new ShareCopyDialog.OnItemClick() {
          @Override public void copyClick() {
            copyTxt(email);
            shareDialog.cancel();
          }

          @Override public void shareClick() {
            share(employee.getName()
                    + "的邮箱"
                    + "\n"
                    + "姓名:"
                    + employee.getName()
                    + "\n"
                    + "邮箱:"
                    + emailTxt.getText().toString());
            shareDialog.cancel();
          }
        });
        shareDialog.show();
      } else if (id == R.id.status_layout) {
        if (canClick) {
          Intent intent = new Intent();
          intent.setClass(ActOtherInfo.this, ActCurriculumSchedule.class);
          intent.putExtra("employeeId", String.valueOf(employeeId));
          intent.putExtra("tenantId", schoolid);
          startActivity(intent);
        }
      }
    }
  };

  /**
   * Only the phone row acts on a long press, and only when a record has been loaded, since sharing
   * needs the employee's name.
   */
  View.OnLongClickListener longClick = new View.OnLongClickListener() {
    @Override public boolean onLongClick(View v) {
      if (v.getId() == R.id.phone_layout && employee != null) {
        final ShareCopyDialog shareDialog =
                new ShareCopyDialog(ActOtherInfo.this, getRect(mobileTxt));
        shareDialog.setItemClick(new ShareCopyDialog.OnItemClick() {
          @Override public void copyClick() {
            copyTxt(mobileTxt.getText().toString());
            shareDialog.cancel();
          }

          @Override public void shareClick() {
            int[] location = new int[2];
            mobileTxt.getLocationInWindow(location);
            System.out.println("getLocationInWindow:" + location[0] + "," + location[1]);
            share(employee.getName()
                    + "的手机号"
                    + "\n"
                    + "姓名:"
                    + employee.getName()
                    + "\n"
                    + "手机号:"
                    + mobileTxt.getText().toString());
            shareDialog.cancel();
          }
        });
        shareDialog.show();
      }
      // Returns false, so the long press is not reported as consumed.
      return false;
    }
  };

  /**
   * Puts the string on the system clipboard as plain text and confirms it with a toast.
   */
  public void copyTxt(String str) {
    // 得到剪贴板管理器
    ClipboardManager cmb =
            (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("copy", str);
    cmb.setPrimaryClip(clip);
    ToastUtil.showShort(this, "已复制");
  }

  /**
   * Shows the dial dialog for this number; dialing and texting each close the dialog after
   * starting their intent.
   */
  private void actionDialPhone(final String phone) {
    final DialMobileDilog mobileDilog = new DialMobileDilog(this, true, phone);
    mobileDilog.setItemClick(new DialMobileDilog.OnItemClick() {
      @Override public void dialPhone() {
        intentToDial(phone);
        mobileDilog.dismiss();
      }

      @Override public void phoneNum() {
      }

      @Override public void sendMessage() {
        intentToSendMessage(phone);
        mobileDilog.dismiss();
      }
    });
    mobileDilog.show();
  }

  private void intentToDial(String phone) {
    CommonUtils.intentToDial(this, phone);
  }

  private void intentToEmail(String em) {
    Uri uri = Uri.parse("mailto:" + em);
    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
    intent =
            Intent.createChooser(intent, getString(R.string.email_app));// 调用系统的邮件系统
    startActivity(intent);
  }

  /**
   * An empty or null number shows a toast instead of opening the SMS app.
   */
  private void intentToSendMessage(String phone) {
    if (phone != null && phone.length() > 0) {
      Uri uri = Uri.parse("smsto:" + phone);
      Intent it = new Intent(Intent.ACTION_SENDTO, uri);
      startActivity(it);
    } else {
      ToastUtil.showLong(YxOaApplication.getInstance(),
              getString(R.string.phone_is_not_un_send));
    }
  }

  /**
   * Opens the full-screen preview of the photo id with a square size based on the smaller screen
   * side, using the avatar currently on screen as the placeholder.
   */
  private void intentToLookPhoto() {
    // Picks the shorter side so the square fits in either orientation: on a 1080x1920 screen the
    // size is 1080x1080.
    int screenWidth =
            ScreenUtil.screenWidth > ScreenUtil.screenHeight ? ScreenUtil.screenHeight
                    : ScreenUtil.screenWidth;

    ArrayList<String> mImageUrls = new ArrayList<>();
    if (employee == null) {
      return;
    }
    mImageUrls.add(employee.getPhotoId());
    Timber.d("employee.getPhotoId():%s", employee.getPhotoId());
    PicturePreviewActivity.IntentBuilder intentBuilder =
            PicturePreviewActivity.IntentBuilder.newInstance(ActOtherInfo.this, mImageUrls);
    intentBuilder.setImageSize(screenWidth, screenWidth);
    intentBuilder.setImageDefault(R.drawable.icon_head_default_round);

    // The drawing cache lets the visible avatar, whether a loaded photo or a status icon, be
    // passed to the preview as a bitmap.
    headImg.setDrawingCacheEnabled(true);
    Bitmap bmp = headImg.getDrawingCache();
    headImg.setDrawingCacheEnabled(true);

    // This second setImageDefault call, with the bitmap, comes after the resource default.
    intentBuilder.setImageDefault(bmp);
    intentBuilder.start();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  // 保存联系人相关的消息类型
  private static final int SAVE_CONTACT_SUCESS = 0x1001;
  private static final int SAVE_CONTACT_FAILED = 0x1002;
  private static final int SAVE_CONTACT_REPEAT = 0x1003;
  private static final int SAVE_CONTACT_START = 0x1004;
  private static final int SAVE_CONTACT_ERROR = 0x1005;
  /**
   * Created on the main thread, so both the save runnable and the result messages run on the main
   * looper.
   */
  Handler saveCantactHandler = new Handler() {

    @Override public void handleMessage(Message msg) {

      super.handleMessage(msg);

      // Messages that arrive while the activity is finishing are dropped, so no toast or progress
      // bar is touched on a closing screen.
      if (isFinishing())
        return;

      if (msg.what == SAVE_CONTACT_START) {
        progerssBar.setVisibility(View.VISIBLE);
      } else if (msg.what == SAVE_CONTACT_SUCESS) {
        progerssBar.setVisibility(View.GONE);
        ToastUtil.showLong(YxOaApplication.getInstance(),
                "已保存联系人到本地", R.drawable.icon_toast_success);
      } else if (msg.what == SAVE_CONTACT_FAILED) {
        progerssBar.setVisibility(View.GONE);
        ToastUtil.showLong(YxOaApplication.getInstance(),
                "保存联系人失败", R.drawable.icon_toast_error);
      } else if (msg.what == SAVE_CONTACT_REPEAT) {
        progerssBar.setVisibility(View.GONE);
        ToastUtil.showLong(YxOaApplication.getInstance(),
                "通讯录已存在该用户", R.drawable.icon_toast_error);
      } else if (msg.what == SAVE_CONTACT_ERROR) {
        progerssBar.setVisibility(View.GONE);
        ToastUtil.showLong(YxOaApplication.getInstance(), "保存联系人失败",
                R.drawable.icon_toast_error);
      }
    }
  };

  /**
   * 保存联系人收集块
   */
  Runnable saveCantactRunnable = new Runnable() {

    // Reads the name from employee and the number from the on-screen text, so a screen showing no
    // number is refused by insert.
    @Override public void run() {

      boolean result = false;

      // A null employee leaves the name null, and insert then refuses it with the missing-name
      // error.
      String name = null;
      if (employee == null) {
        name = null;
      } else {
        name = employee.getName();
      }
      // The avatar's drawing cache supplies the picture written to the contact, which is whatever
      // the avatar shows at that moment.
      headImg.setDrawingCacheEnabled(true);
      Bitmap bitmap = headImg.getDrawingCache();

      result =
              insert(name, mobileTxt.getText().toString(),
                      BitmapUtil.getBitmapBy(bitmap));
      // Turns the cache off once the bitmap has been handed to insert.
      headImg.setDrawingCacheEnabled(false);

      // Only success is posted here, because insert posts its own error, duplicate and failure
      // messages before returning false.
      if (result) {
        saveCantactHandler.sendEmptyMessage(SAVE_CONTACT_SUCESS);
      }
    }
  };

  /**
   * 从通讯录中找联系人
   *
   * @param contactName
   * @param contactPhoneNum
   * @return true: 联系人存在
   */
  private boolean isExitstContact(String contactName, String contactPhoneNum) {
    // Reads only name and number, since the check just counts rows that match both.
    String[] projection =
            new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER };

    YxOaApplication application = YxOaApplication.getInstance();
    Cursor cursor =
            application.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " = ? and "
                            + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?",
                    new String[] { contactPhoneNum, contactName }, null);

    // A null cursor is treated as no match, so the save goes ahead.
    if (cursor == null) {
      return false;
    }

    long count = cursor.getCount();
    cursor.close();
    return count > 0 ? true : false;
  }

  /**
   * 保存联系人
   *
   * @param contactName
   * @param contactPhoneNum
   * @param bitmap
   * @return boolean false:失败 true:成功
   */
  public boolean insert(String contactName, String contactPhoneNum, Bitmap bitmap) {

    // The phone check comes first, so a record with neither a name nor a number reports the
    // missing-number error.
    if (contactPhoneNum == null || contactPhoneNum.length() == 0) {
      Message message = new Message();
      message.what = SAVE_CONTACT_ERROR;
      message.obj = getString(R.string.phone_is_not_un_save);
      saveCantactHandler.sendMessage(message);
      return false;
    }

    // Empty names are refused here, so the later name-length check inside the try always passes.
    if (contactName == null || contactName.length() == 0) {
      Message message = new Message();
      message.what = SAVE_CONTACT_ERROR;
      message.obj = getString(R.string.name_is_not_un_save);
      saveCantactHandler.sendMessage(message);
      return false;
    }

    try {
      // A contact is a duplicate only if an existing row has exactly this number and exactly this
      // display name; the same number under another name is saved again.
      if (isExitstContact(contactName, contactPhoneNum)) {
        saveCantactHandler.sendEmptyMessage(SAVE_CONTACT_REPEAT);
        return false;
      }

      ContentValues values = new ContentValues();
      // 首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
      Uri rawContactUri = getContentResolver().insert(RawContacts.CONTENT_URI, values);
      // Every data row below is tied to the new raw contact through this id.
      long rawContactId = ContentUris.parseId(rawContactUri);

      // 往data表里写入联系人姓名
      if (contactName != null && contactName.length() > 0) {
        // The values object is reused, so it is cleared before each data row to keep fields from
        // the previous row out.
        values.clear();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.GIVEN_NAME, contactName);
        getContentResolver().insert(Data.CONTENT_URI, values);
      }
      // 往data表里写入电话号码
      if (contactPhoneNum != null && contactPhoneNum.length() > 0) {
        values.clear();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, contactPhoneNum);
        // The number is always stored with the mobile phone type.
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        getContentResolver().insert(Data.CONTENT_URI, values);
      }

      if (bitmap != null) {
        Timber.d("bitmap is save");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The avatar is stored as a PNG at quality 100 in the contact's photo row.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        values.clear();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
        values.put(Photo.PHOTO, bytes);
        getContentResolver().insert(Data.CONTENT_URI, values);
      }
    } catch (Exception e) {
      // Any exception from the contacts provider posts SAVE_CONTACT_FAILED and returns false.
      saveCantactHandler.sendEmptyMessage(SAVE_CONTACT_FAILED);
      return false;
    }

    // Reached only after all the inserts ran without an exception.
    return true;
  }
}
