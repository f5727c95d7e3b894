/*
 * Opens web-page selector screens on request and hands each screen's result back to the page. Each
 * @JavascriptInterface call* method turns an optional JSON parameter into Intent extras, adds a
 * random "token" extra and starts the screen with the request code of one of seven result handlers
 * built in init. Each handler receives this object as its DataPool and adds a ResultDataDto to it;
 * the page then reads the JSON with getData(token). init must run before any call* method, because
 * config and every handler stay null until then. The NotifDb table and the shared-preferences
 * selection list carry input to some screens outside the Intent.
 */
package com.garlerel.h5frame.organization;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.garlerel.application.AppConfig;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.util.DataPool;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.selector.mvp.view.SupervisionSchoolSelectorActivity;
import com.garlerel.selector.mvp.view.SupervisionSelectorActivity;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActOwn;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActUnitSelector;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifDb;
import com.garlerel.yxsmarteducationlibrary.main.contact.parentselector.ActParentGradeSelector;
import com.garlerel.yxsmarteducationlibrary.main.contact.search.ActSearch;
import com.garlerel.yxsmarteducationlibrary.main.contact.studentselector.NotifStudentSelector;
import com.garlerel.yxsmarteducationlibrary.main.contact.studentselector.StudentSelector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.litepal.crud.DataSupport;

/**
 * 组织机构管理
 *
 */
public class OrganizationManager extends DataPool<ResultDataDto> implements NativeService {

    // 日志输出的标志
    private static final String TAG = "OrganizationManager";

    /**
     * Stays null until init; every call* method reads its context from here to build and start the
     * Intent.
     */
    Config config = null;

    /**
     * 人员选择器 处理类
     */
    EmployeeSelectorResultHandler employeeSelectorResultHandler = null;
    /**
     * 搜索选择器 处理类
     */
    SearchSelectorResultHandler searchSelectorResultHandler = null;
    /**
     * 单位选择器 处理类
     */
    TenantSelectorResultHandler tenantSelectorResultHandler = null;
    /**
     * 家长选择器 处理类
     */
    ParentSelectorResultHandler parentSelectorResultHandler = null;
    /**
     * 学生选择器 处理类
     */
    StudentSelectorResultHandler studentSelectorResultHandler = null;
    /**
     * 新版学生选择器 处理类
     */
    NotifStudentSelectorResultHandler notifStudentSelectorResultHandler = null;
    /**
     * 新版查岗添加单位选择器 处理类
     */
    SupervisionSelectorResultHandler mSupervisionSelectorResultHandler = null;

    /**
     * The tag string doubles as the service name.
     */
    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void init(Config conf) {
        config = conf;

        // Each handler gets this object as its pool, so whatever a handler stores there later
        // comes back out through getData.
        employeeSelectorResultHandler = new EmployeeSelectorResultHandler(conf, this);
        searchSelectorResultHandler = new SearchSelectorResultHandler(conf, this);
        tenantSelectorResultHandler = new TenantSelectorResultHandler(conf, this);
        parentSelectorResultHandler = new ParentSelectorResultHandler(conf, this);
        studentSelectorResultHandler = new StudentSelectorResultHandler(conf, this);
        notifStudentSelectorResultHandler = new NotifStudentSelectorResultHandler(conf, this);
        mSupervisionSelectorResultHandler = new SupervisionSelectorResultHandler(conf, this);
    }

    /**
     * Opens the contact selector. A null or blank param keeps all defaults: cross-unit, unlimited
     * selection (-1), groups shown, "sub" units, zone tree shown.
     */
    @JavascriptInterface
    public void callEmployeeSelector(String param) {
        // A fresh random token goes out with the Intent; a handler can read it back to label its
        // result in the pool.
        String t = UUID.randomUUID().toString();
        Intent intent = new Intent(this.config.getCtx(), ActOwn.class);
        //是否为跨单位
        boolean isacross = true;
        //选择数量0 单选 -1多选 n指定选择数量
        int allow_select = -1;
        boolean isgroup = true;
        //获取上下级，sub为下级单位，sup为上级单位，空为所有单位
        String subOrSup = "sub";
        boolean isZone = true;

        // Each field only moves its setting away from the default when it holds the exact value
        // checked. Any other value, or a missing field, leaves the default.
        if (StringUtils.isNotBlank(param)) {
            EmployeeSelectorParamsDto  employeeSelectorParamsDto  = JsonUtil.getObject(param, EmployeeSelectorParamsDto.class);
            // JsonUtil.getObject can yield null, for example on unparseable text. Then every
            // default is kept.
            if (null != employeeSelectorParamsDto) {
            if (StringUtils.isNotBlank(employeeSelectorParamsDto.getIsCross()) && employeeSelectorParamsDto.getIsCross().equals("0")) {
                isacross = false;
            }
            // Only counts of 1 or more replace -1. "3" gives 3, while "0", "-2" or "abc" all leave
            // unlimited. The non-numeric case only prints the stack trace.
            if (StringUtils.isNotBlank(employeeSelectorParamsDto.getAllowSelect())) {
                try {
                    int as = Integer.valueOf(employeeSelectorParamsDto.getAllowSelect()).intValue();
                    if (as >= 1) {
                        allow_select = as;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // "sup" and "none" are the only values passed through; anything else, including blank,
            // stays "sub".
            if (StringUtils.isNotBlank(employeeSelectorParamsDto.getSubOrSup()) && employeeSelectorParamsDto.getSubOrSup().equals("sup")) {
                subOrSup = "sup";
            } else if (StringUtils.isNotBlank(employeeSelectorParamsDto.getSubOrSup()) && employeeSelectorParamsDto.getSubOrSup().equals("none")) {
                subOrSup = "none";
            }
            //是否显示学区树
            if (StringUtils.isNotBlank(employeeSelectorParamsDto.getShowArea()) && employeeSelectorParamsDto.getShowArea().equals("0")) {
                isZone = false;
            }

            if (StringUtils.isNotBlank(employeeSelectorParamsDto.getShowGroup()) && employeeSelectorParamsDto.getShowGroup().equals("0")) {
                isgroup = false;
            }
            }
        }
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isacross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allow_select);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP, isgroup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS, isZone);
        intent.putExtra("token", t);
        // All employee-style selectors share this request code, so one handler receives results
        // from all of them.
        config.getCtx().startActivityForResult(intent, employeeSelectorResultHandler.getRequestCode());
    }

    /**
     * 校内通讯录
     *
     * @param param
     */
    @JavascriptInterface
    public void callInnerEmployeeSelector(String param) {
        // Same contact screen as callEmployeeSelector, but restricted to the own unit, with the
        // zone tree hidden. The param can only switch to single selection.
        String t = UUID.randomUUID().toString();
        Intent intent = new Intent(this.config.getCtx(), ActOwn.class);
        //是否为跨单位
        boolean isacross = false;
        //选择数量0 单选 -1多选 n指定选择数量
        int allow_select = -1;
        boolean isgroup = true;
        //获取上下级，sub为下级单位，sup为上级单位，空为所有单位
        String subOrSup = "sub";

        if (StringUtils.isNotBlank(param)) {
            MultiDto multiDto = JsonUtil.getObject(param, MultiDto.class);
            // Only multi equal to "0" limits the choice to one person. Any other value, or no
            // value, keeps -1.
            if (null != multiDto && "0".equals(multiDto.getMulti())) {
                allow_select = 1;
            }
        }
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isacross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allow_select);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP, isgroup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS, false);
        intent.putExtra("token", t);
        config.getCtx().startActivityForResult(intent, employeeSelectorResultHandler.getRequestCode());
    }

    @JavascriptInterface
    public void callNewClassStudentSelector(String param) {
        // Opens the newer student selector. Its grade, class and student lists go through the
        // NotifDb table, not the Intent.
        String t = UUID.randomUUID().toString();
        Intent intent = new Intent(this.config.getCtx(), NotifStudentSelector.class);
        Gson gson = new Gson();
        NotifBean notifBean = gson.fromJson(param,NotifBean.class);
        // 将选择数据缓存到本地数据库：年级集合、班级集合、学生集合
        DataSupport.deleteAll(NotifDb.class);
        new NotifDb(1, gson.toJson(notifBean.getGradeList())).save();
        new NotifDb(2, gson.toJson(notifBean.getClassList())).save();
        new NotifDb(3, gson.toJson(notifBean.getStudentList())).save();

        intent.putExtra("isSelectAll",notifBean.isSelectAll());  // 是否选择整根年级或者整个班级
        intent.putExtra("token", t);
        config.getCtx().startActivityForResult(intent, notifStudentSelectorResultHandler.getRequestCode());
    }

    @JavascriptInterface
    public void callSubEmployeeSelector(String param) {
        // Like callInnerEmployeeSelector but cross-unit with the zone tree shown. "multi":"0"
        // again gives a limit of 1.
        String t = UUID.randomUUID().toString();
        Intent intent = new Intent(this.config.getCtx(), ActOwn.class);
        //是否为跨单位
        boolean isacross = true;
        //选择数量0 单选 -1多选 n指定选择数量
        int allow_select = -1;
        boolean isgroup = true;
        //获取上下级，sub为下级单位，sup为上级单位，空为所有单位
        String subOrSup = "sub";

        if (StringUtils.isNotBlank(param)) {
            MultiDto multiDto = JsonUtil.getObject(param, MultiDto.class);
            if (null != multiDto && "0".equals(multiDto.getMulti())) {
                allow_select = 1;
            }
        }
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isacross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allow_select);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP, isgroup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS, true);
        intent.putExtra("token", t);
        config.getCtx().startActivityForResult(intent, employeeSelectorResultHandler.getRequestCode());
    }

    /**
     * 新版查岗添加单位树
     *
     * @param param
     */
    @JavascriptInterface
    public void callSuperviseSelector(String param) {
        // Opens the supervision unit tree. The only value read from the param is the optional
        // areaId.
        String t = UUID.randomUUID().toString();
        Intent mIntent = new Intent(this.config.getCtx(), SupervisionSelectorActivity.class);

        JSONObject params = JSON.parseObject(param);
        // A null parse result, or a missing areaId, sends a null areaId extra.
        Long areaId = params == null ? null : params.getLong("areaId");

        mIntent.putExtra("token", t);
        mIntent.putExtra("areaId", areaId);
        config.getCtx().startActivityForResult(mIntent, mSupervisionSelectorResultHandler.getRequestCode());
    }

    @JavascriptInterface
    public void callUpperEmployeeSelector(String param) {
        // Upper-unit variant: "sup" direction with groups hidden. "multi":"0" gives a limit of 1.
        String t = UUID.randomUUID().toString();
        Intent intent = new Intent(this.config.getCtx(), ActOwn.class);
        //是否为跨单位
        boolean isacross = true;
        //选择数量0 单选 -1多选 n指定选择数量
        int allow_select = -1;
        boolean isgroup = false;
        //获取上下级，sub为下级单位，sup为上级单位，空为所有单位
        String subOrSup = "sup";

        if (StringUtils.isNotBlank(param)) {
            MultiDto multiDto = JsonUtil.getObject(param, MultiDto.class);
            if (null != multiDto && "0".equals(multiDto.getMulti())) {
                allow_select = 1;
            }
        }
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isacross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allow_select);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP, isgroup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS, true);
        intent.putExtra("token", t);
        config.getCtx().startActivityForResult(intent, employeeSelectorResultHandler.getRequestCode());
    }

    @JavascriptInterface
    public void callSearchSelector() {
        // No token is attached here; the search handler makes its own token when the result
        // arrives.
        Intent intent = new Intent(this.config.getCtx(), ActSearch.class);
        intent.putExtra("isPlugin", true);
        config.getCtx().startActivityForResult(intent, searchSelectorResultHandler.getRequestCode());
    }

    @JavascriptInterface
    public void callSingleEmployeeSelector(String param) {
        // The param is ignored. The selection is fixed at one person, cross-unit, groups shown,
        // zone tree hidden.
        String t = UUID.randomUUID().toString();
        Intent intent = new Intent(this.config.getCtx(), ActOwn.class);
        //是否为跨单位
        boolean isacross = true;
        //选择数量0 单选 -1多选 n指定选择数量
        int allow_select = 1;
        boolean isgroup = true;
        //获取上下级，sub为下级单位，sup为上级单位，空为所有单位
        String subOrSup = "sub";
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isacross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allow_select);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP, isgroup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS, false);
        intent.putExtra("token", t);
        config.getCtx().startActivityForResult(intent, employeeSelectorResultHandler.getRequestCode());
    }

    @JavascriptInterface
    public void callMultiEmployeeSelector(String param) {
        // The param is ignored. Selection is unlimited (-1), with the zone tree shown.
        String t = UUID.randomUUID().toString();
        Intent intent = new Intent(this.config.getCtx(), ActOwn.class);
        //是否为跨单位
        boolean isacross = true;
        //选择数量0 单选 -1多选 n指定选择数量
        int allow_select = -1;
        boolean isgroup = true;
        //获取上下级，sub为下级单位，sup为上级单位，空为所有单位
        String subOrSup = "sub";
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isacross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allow_select);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP, isgroup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS, true);
        intent.putExtra("token", t);
        config.getCtx().startActivityForResult(intent, employeeSelectorResultHandler.getRequestCode());
    }

    @JavascriptInterface
    public void callMultiUnitSelector(String param) {
        String t = UUID.randomUUID().toString();
        // Multi-unit picker. Unlike callUnitSelector, it always opens ActUnitSelector and never
        // touches the NotifDb table.
        Intent intent = new Intent(this.config.getCtx(), ActUnitSelector.class);
        UnitSelectorResult usr = JsonUtil.getObject(param, UnitSelectorResult.class);

        // With an unparseable or empty param, only isRadio and token are sent.
        if (null != usr) {
            intent.putExtra("tenantIds", (Serializable) usr.getTenantIds());
            intent.putExtra("supOrSub", usr.getSupOrSub());
            intent.putExtra("directly", usr.getDirectly());
            intent.putExtra("maxSelecteNum", usr.getMaxSelecteNum());
            //是否加载学区
            boolean isZone = usr.getShowArea() == 1;
            intent.putExtra("zoneSchool", isZone);
        }
        //是否为单选
        intent.putExtra("isRadio", false);
        intent.putExtra("token", t);

        config.getCtx().startActivityForResult(intent, tenantSelectorResultHandler.getRequestCode());
    }

    @JavascriptInterface
    public void callUnitSelector(String param) {

        String t = UUID.randomUUID().toString();
        // Unit picker. A null parse result opens the plain ActUnitSelector with only isRadio and
        // token.
        Intent intent = new Intent(this.config.getCtx(), ActUnitSelector.class);
        UnitSelectorResult usr = JsonUtil.getObject(param, UnitSelectorResult.class);
        if (null == usr) {
            intent.putExtra("isRadio", false);
            intent.putExtra("token", t);
            config.getCtx().startActivityForResult(intent, tenantSelectorResultHandler.getRequestCode());
            return;
        }

        // For this exact supOrSub literal, the Intent is replaced by the supervision school screen
        // plus a "config" extra. All later extras still go onto the replacement Intent.
        if ("YX_GPDD_BUR_APP".equals(usr.getSupOrSub())) {
            intent = new Intent(this.config.getCtx(),SupervisionSchoolSelectorActivity.class);
            intent.putExtra("config",usr.getConfig()); //API需要传入参数
        }

        List<UnitSelectorResult.SelectedUnits> hasSelectList = usr.getHasSelectedUnits();
        // 缓存
        if (hasSelectList != null && usr.getHasSelectedUnits().size() > 0) {
            intent.putExtra("hasSelected", 1);     // 已有选择的单位
            Gson gson = new Gson();
            DataSupport.deleteAll(NotifDb.class);
            new NotifDb(1, gson.toJson(usr.getHasSelectedUnits())).save();
        }

        // These extras are set on whichever Intent was chosen above, so both screens receive the
        // same unit settings.
        intent.putExtra("tenantIds", (Serializable) usr.getTenantIds());
        intent.putExtra("supOrSub", usr.getSupOrSub());
        intent.putExtra("directly", usr.getDirectly());
        intent.putExtra("maxSelecteNum", usr.getMaxSelecteNum());

        //是否加载学区
        boolean isZone = usr.getShowArea() == 1;
        intent.putExtra("zoneSchool", isZone);
        intent.putExtra("isRadio", false);
        intent.putExtra("token", t);

        config.getCtx().startActivityForResult(intent, tenantSelectorResultHandler.getRequestCode());
    }

    @JavascriptInterface
    public void callClassStudentSelector(String param) {
        String t = UUID.randomUUID().toString();
        // Opens the class student selector. The multiple-choice flag, the preselected ids and the
        // class id all come from the parsed StudentResult.
        Intent intent = new Intent(this.config.getCtx(), StudentSelector.class);
        StudentResult resultDto = JsonUtil.getObject(param, StudentResult.class);
        // StudentResult turns its int into a boolean, so only 1 means multiple choice.
        intent.putExtra("ISMULTIPLECHOICE", resultDto.getIsMultipleChoice());
        intent.putStringArrayListExtra("SELECTEDSTUDENTARRAY", (ArrayList<String>) resultDto.getSelectedStudentArray());
        intent.putExtra("CLASSID", resultDto.getClassId());
        // Whatever the student handler currently holds is passed back as "testdata". Empty or
        // absent data adds no extra.
        if (!com.garlerel.baseframe.utils.StringUtils.isEmpty(studentSelectorResultHandler.getData())) {
            intent.putExtra("testdata", studentSelectorResultHandler.getData());
        }
        intent.putExtra("token", t);

        config.getCtx().startActivityForResult(intent, studentSelectorResultHandler.getRequestCode());
    }

    @JavascriptInterface
    public void callParentSelector(String param) {
        String t = UUID.randomUUID().toString();
        // Opens the parent selector by grade. Any missing part of the param falls back to an empty
        // default object.
        Intent intent = new Intent(this.config.getCtx(), ActParentGradeSelector.class);
        GradeClassParentResult gradeResultDto = JsonUtil.getObject(param, GradeClassParentResult.class);
        if (gradeResultDto == null) {
            gradeResultDto = new GradeClassParentResult();
        }

        // Counts below 1 become unlimited: 0 or -3 gives -1, while 5 stays 5.
        int allow_select = gradeResultDto.getAllowSelect() < 1 ? -1 : gradeResultDto.getAllowSelect();

        // Null grade or class lists become empty lists, so the screen always receives a list
        // extra.
        List<String> gradeid = gradeResultDto.getGradeEnum() == null ? new ArrayList<String>(): gradeResultDto.getGradeEnum();
        List<String> classids = gradeResultDto.getClassId() == null ? new ArrayList<String>():gradeResultDto.getClassId();
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allow_select);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_GRADE_ENUM, (Serializable) gradeid);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_CLASS_ID, (Serializable) classids);
        // The current selection goes through shared preferences. A null or blank result writes "",
        // so a selection left from an earlier call is cleared rather than carried over.
        String json = gradeResultDto.getSelected() == null ? "" : JsonUtil.toJSON(gradeResultDto.getSelected());
        if (json != null && json.trim().length() > 0) {
            SharePreferencesManagers.INSTANCE.setSelectBeanList(json);
        } else {
            SharePreferencesManagers.INSTANCE.setSelectBeanList("");
        }
        intent.putExtra("token", t);

        config.getCtx().startActivityForResult(intent, parentSelectorResultHandler.getRequestCode());
    }


    /**
     * Lets the page collect a result by token after a handler has called back into it. Returns ""
     * when the pool has nothing under that token, otherwise the whole DTO serialized with
     * fastjson.
     */
    @JavascriptInterface
    public String getData(String token) {
        ResultDataDto data = popData(token);
        if (data == null) {
            return "";
        }
        return JSON.toJSONString(data);
    }

    @Override
    public List<ActivityResultHandler> getActivityResultHandler() {
        // Hands the host all seven handlers created in init. Before init, every entry would be
        // null.
        return Arrays.asList(new ActivityResultHandler[]{searchSelectorResultHandler, employeeSelectorResultHandler, tenantSelectorResultHandler, parentSelectorResultHandler, studentSelectorResultHandler, notifStudentSelectorResultHandler, mSupervisionSelectorResultHandler});
    }

    @Override
    public void onFinish(Config conf) {

    }

    @Override
    public void onEvent(String eventName, String data) {

    }
}
