package com.garlerel.remoteservice;

import android.content.Context;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestFileCallBack;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestUploadCallback;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;

import org.litepal.crud.DataSupport;

/**
 * All members are static, so the address and server app set here are shared by every caller in the
 * process.
 */
public class RequestConfig {
    /**
     * The two start methods that take no headers map put this value into the form parameters as
     * appKey. The headers variant of start and startPostString do not add it.
     */
    public static final String APPKEY = "YX_TEACHER_MOBILE";

    public static final String SMSLOGINSENDANON = "/v2.0/smsLoginSendAnon.json";   //免密直接登陆发送验证码
    public static final String SMSLOGINVERIFYANON = "/v1.0/smsLoginVerifyAnon.json";   //验证免密登陆验证码

    public static final String REGISTERSENDCODEANON = "/v1.0/registerSendCodeAnon.json";   //注册发送短信验证码
    public static final String REGISTERVERIFYANON = "/v1.0/registerVerifyAnon.json";   //注册验证短信验证码
    public static final String REGISTERSETPASSWORDANON = "/v1.0/registerSetPasswordAnon.json";   //注册设置登录密码

    public static final String FORGETPASSWORDSENDCODEANON = "/v1.0/forgetPasswordSendCodeAnon.json";   //忘记密码发送短信验证码
    public static final String FORGETPASSWORDUPDATEPASSWORDANON = "/v1.0/forgetPasswordUpdatePasswordAnon.json";   //忘记密码修改密码
    public static final String FORGETPASSWORDVERIFYANON = "/v1.0/forgetPasswordVerifyAnon.json";   //忘记密码验证短信验证码
    public static final String CREATEFAVORITELINKACCOUNT = "/v1.0/createFavoriteLinkAccount.json";    //    新增收藏
    public static final String DELETEFAVORITELINKACCOUNT = "/v1.0/deleteFavoriteLinkAccount.json";    //    删除收藏
    public static final String UPDATEFAVORITELINKACCOUNT = "/v1.0/updateFavoriteLinkAccount.json";   //    收藏
    public static final String GENERATESRANDOMID = "/v2.0/generatesRandomID.json";   //    生成随机id
    public static final String IS_PUNCH_OFF_FOR_APP_ACCOUNT = "/v1.0/isPunchOffForAppAccount.json";  //是否打卡
    public static final String INQUIREMYSHARELISTACCOUNTFORWEB = "/v2.0/inquireMyShareListAccountForWeb.json";  //我共享的
    public static final String INQUIRE_PRODUCT_ACTIVED_ACCOUNT = "/v1.1/inquireProductActivedAccount.json";  //激活产品
    public static final String UPDATE_COMMON_APP_GLOBAL = "/v2.0/updateCommonAppGlobal.json";  //更新常用应用
    public static final String INQUIRE_SPLASH_PICTURE_ACTION_GLOBAL = "/v1.1/inquireSplashPictureActionGlobal.json";  //闪屏
    public static final String INQUIRE_GRADE_LIST_TENANT = "/v1.0/inquireGradeListTenant.json";  //年级列表
    public static final String INQUIRE_ORGANIZATION_TREE_BY_TENANTID_TENANT = "/v1.0/inquireOrganizationTreeByTenantIdTenant.json";  //切换学校
    public static final String INQUIRECLOUDLISTACCOUNT = "/v1.0/inquireCloudListAccount.json";  //切换萤石云
    public static final String SELECTCLOUDACCOUNT = "/v1.0/selectCloudAccount.json";  //选择萤石云
    public static final String UPDATE_ACCOUNT_PUSHTOKEN = "/v1.0/updateAccountPushToken.json";  //更新推送token
    public static final String INQUIRECLASSLISTBYCURRENTUSERACCOUNT = "/v2.0/inquireClassListByCurrentUserAccount.json";  //选班级
    public static final String INQUIREORGANIZATIONLISTGLOBAL = "/v1.0/inquireOrganizationListGlobal.json";  //注册根据字母搜索学校
    public static final String INQUIRE_MOBILE_SCHEDULE_COURSE_ACCOUNT = "/v2.0/inquireMobileScheduleCourseAccount.json";  //获取课表
    public static final String CREATE_PERSONAL_PAN_TENANT = "/v2.0/createPersonalPanTenant.json";  //创建个人网盘
    public static final String CREATE_SCHOOL_PAN_TENANT = "/v2.0/createSchoolPanTenant.json";  //创建校级网盘
    public static final String CREATEFILESHARE = "/v1.0/createFileShare.json";  //分享到应用外
    public static final String SHARE_FILE_IN_APP = "/v2.0/createFileShareAccount.json"; //应用内分享
    public static final String INQUIREMSPUSHMESSAGEDETAILGLOBAL = "/v1.0/inquireMsPushMessageDetailGlobal.json";  //根据消息id获取消息详情
    public static final String INQUIRE_LATEST_RECOMMENDATION_LIST = "/v2.0/inquireNewsList.json";   //推荐最新列表
    public static final String INQUIRE_POPULAR_RECOMMENDATION_LIST = "/v2.0/inquirePopularRecommendationList.json";   //热门推荐列表
    public static final String INQUIREEMCONTACTSCLASSFAMILYLISTTENANT = "/v1.0/inquireEmContactsClassFamilyListTenant.json";  //获取通讯录中某班级的家长
    public static final String INQUIREEMCONTACTSSCHEDULINGCLASSFAMILYLISTACCOUNT = "/v1.0/inquireEmContactsSchedulingClassFamilyListAccount.json";  //获取通讯录中任课班级的家长
    public static final String INQUIREEMCONTACTSCLASSFAMILYDETAILTENANT = "/v1.0/inquireEmContactsClassFamilyDetailTenant.json";   //获取通讯录中家长详情
    public static final String INQUIREEMPLOYEELISTBYORGIDANDKEYWORDTENANT = "/v1.0/inquireEmployeeListByOrgIdAndKeywordTenant.json";  //根据组织id和关键词获取员工列表
    public static final String INQUIREEMCONTACTSCURRENTSCHEDULINGCLASSLISTLISTACCOUNT = "/v1.0/inquireEmContactsCurrentSchedulingClassListListAccount.json";   //获取通讯录中某老师的教研组或班级下课表
    public static final String INQUIRE_MY_PAN_LIST_TENANT = "/v2.0/inquireMyPanListTenant.json";  //获取用户网盘
    public static final String INQUIRE_TODO_CENTER_ITEM_LIST_ACCOUNT = "/v2.0/inquireTodoCenterItemListAccount.json";   //获取待办事项
    public static final String INQUIRE_TODO_CENTER_ITEM_COUNT_LIST_ACCOUNT = "/v1.0/inquireTodoCenterItemCountListAccount.json";   //获取待办事项数量
    public static final String INQUIREPLATFORMPLUGINLISTANON = "/v2.0/inquirePlatformPluginListAnon.json";   //界面收藏应用列表
    public static final String INQUIRE_CLASSIFIED_PLUTIN_LIST_FOR_TEACHER_ACCOUNT = "/v2.0/inquireClassifiedPluginListForTeacherAccount.json";   //教师分类应用列表
    public static final String CREATE_FOLDER_TENANT = "/v2.0/createFolderTenant.json";   //创建文件夹
    public static final String RENAME_FILE_TENANT = "/v2.0/renameFileTenant.json";   //重命名文件夹
    public static final String REMOVE_FILE_TENANT = "/v2.0/removeFileTenant.json";   //删除文件夹
    public static final String COPYFILETOFOLDERTENANT = "/v2.0/copyFileToFolderTenant.json";   //复制文件到指定文件夹
    public static final String MOVEFILETOTENANT = "/v2.0/moveFileToTenant.json";   //移动文件到指定目录
    public static final String CANCELUNREADFILETENANT = "/v2.0/cancelUnreadFileTenant.json";   //管理员取消文件未阅列表
    public static final String DELETEMYSHAREFILEACCOUNT ="/v2.0/deleteMyShareFileAccount.json";
    public static final String DELETESHARETOMEFILEACCOUNT ="/v2.0/deleteShareToMeFileAccount.json"; //删除收到的
    public static final String INQUIRECURRENTOPERATIONCODEADMINFORAPPACCOUNT ="/v2.0/inquireCurrentOperationCodeAdminForAppAccount.json";
    public static final String INQUIRE_OPERATION_CODE = "/v1.0/inquireOperationCodeListAccount.json";
    public static final String INQUIRESEARCHFILECROSSPANLIST ="/v2.0/inquireSearchFileCrossPanList.json";
    public static final String INQUIRESHARETOMELISTACCOUNTFORWEB ="/v2.0/inquireShareToMeListAccountForWeb.json";
    public static final String INQUIRESHARETOMECOUNTACCOUNT = "/v2.0/inquireShareToMeCountAccount.json";   //收到的共享数量
    public static final String INQUIREPANUSEDDETAILADMINTENANT ="/v2.0/inquirePanUsedDetailAdminTenant.json";
    public static final String BIND_MOBILE_SEND_VERIFY_CODE_ACCOUNT="/v1.0/bindMobileSendVerifyCodeAccount.json";
    public static final String BIND_MOBILE_CHECK_VERIFY_CODE_ACCOUNT = "/v1.0/bindMobileCheckVerifyCodeAccount.json";
    public static final String FORGET_PASSWORD_BY_MOBILE_SEND_ACCOUNT ="/v1.0/forgetPasswordByMobileSendAccount.json";
    public static final String FORGET_PASSWORD_BY_MOBILE_CHECK_ACCOUNT  = "/v1.0/forgetPasswordByMobileCheckAccount.json";
    public static final String FORGET_PASSWORD_BY_MOBILE_RESET_ACCOUNT = "/v1.0/forgetPasswordByMobileResetAccount.json";

    public static final String INQUIRETODOCENTERAPPSTATUSACCOUNT = "/v1.0/inquireTodoCenterAppStatusAccount.json";
    public static final String INQUIREEMPLOYEECOURSESCHEDULELISTTENANT ="/v2.0/inquireEmployeeCourseScheduleListTenant.json";
    public static final String INQUIREEMPLOYEECOURSESCHEDULELISTGLOBAL = "/v2.0/inquireEmployeeCourseScheduleListGlobal.json";
    public static final String INQUIREEMPLOYEELISTBYCURRENTUSERACCOUNT = "/v1.0/inquireEmployeeListByCurrentUserAccount.json";
    public static final String INQUIREEMPLOYEEPHONELISTGLOBAL = "/v1.0/inquireEmployeePhoneListGlobal.json";
    public static final String INQUIREEMPLOYEEDETAILGLOBAL = "/v1.0/inquireEmployeeDetailGlobal.json";
    public static final String INQUIRE_EMPLOYEE_DETAIL = "/v1.0/inquireEmployeeDetail.json";
    public static final String INQUIRE_CURRENT_ACCOUNT_EMPLOYEE_IFNO = "/v1.0/inquireCurrentAccountEmployeeInfo.json";
    public static final String UPDAT_TEACHER_INFO_TENANT = "/v1.0/updateTeacherInfoTenant.json";

    public static final String INQUIREEMPLOYEEDETAILWITHCOURSESCHEDULETENANT = "/v1.0/inquireEmployeeDetailWithCourseScheduleTenant.json";
    public static final String INQUIREEMPLOYEEDETAILWITHCOURSESCHEDULEGLOBAL = "/v1.0/inquireEmployeeDetailWithCourseScheduleGlobal.json";
    public static final String INQUIREEMPLOYEEPOSITIONLISTBYORGIDGLOBAL  = "/v1.0/inquireEmployeePositionListByOrgIdGlobal.json";
    public static final String INQUIRE_EMPLOYEE_POSITIONLIST_BY_ORG_ID_TENANT = "/v1.0/inquireEmployeePositionListByOrgIdTenant.json";
    public static final String INQUIRE_EMPLOYEE_POSITIONLIST_TENANT = "/v1.0/inquireEmployeePositionListTenant.json";

    public static final String INQUIREADDRESSLISTROLEACCOUNT  = "/v1.0/inquireAddressListRoleAccount.json";
    public static final String INQUIRE_UNDER_CHARGE_ORGANIZATION_TREE_GLOBAL = "/v1.0/inquireUnderChargeOrganizationTreeTenant.json";
    public static final String INQUIRE_CHARGE_ORGANIZATION_TREE_GLOBAL = "/v1.0/inquireChargeOrganizationTreeTenant.json";
    public static final String INQUIREEMPLOYEELISTBYKEYWORDTENANT = "/v1.0/inquireEmployeeListByKeywordTenant.json";

    public static final String INQUIRE_CLASS_LIST_FOR_SELECTOR_TENANT = "/v2.0/inquireClassListForSelectorTenant.json";
    public static final String INQUIRE_CLASS_PARENT_LIST_FOR_SELECTOR_TENANT ="/v2.0/inquireClassParentListForSelectorTenant.json";
    public static final String INQUIRE_ALL_EMPLOYEE_COUNTY_LIST_ACCOUNT = "/v1.0/inquireAllEmployeeOfCountyListAccount.json";
    public static final String INQUIRE_VOICE_BLESS_LIST = "/v1.0/inquireVoiceBlessListTenant.json";
    public static final String CREATE_VOICE_BLESS = "/v1.0/createVoiceBlessTenant.json";
    public static final String DELETE_VOICE_BLESS = "/v1.0/deleteVoiceBlessTenant.json";
    public static final String UPDATE_VOICE_BLESS = "/v1.0/updateVoiceBlessTenant.json";
    public static final String INQUIRE_BLESSING_HISTORY_ANNOY = "/v1.0/inquireBlessingHistoryAnony.json";   //祝福历史

    public static final String UPDATE_MESSAGE_DEVICERECEIVE_STATE_ACCOUNT = "/v1.0/updateMessageDeviceReceiveStateAccount.json";

    public static final String SELECT_TENANTID = "/v1.0/selectTenant.json";
    public static final String REGISTER_CHECK_VERIFY_CODE_GLOBAL = "/v1.1/registerCheckVerifyCodeGlobal.json";
    public static final String REGISTER_SEND_SMS_GLOBAL = "/v1.1/registerSendSmsGlobal.json";
    public static final String REGISTER_RESET_PASSWORD_GLOBAL = "/v1.1/registerResetPasswordGlobal.json";
    public static final String CHECK_UPDATE = "/v1.0/checkForUpdateTenant.json";

    public static final String INQUIRE_PUSH_MESSAGE_LIST_ACCOUNT ="/v1.0/inquirePushMessageListAccount.json";
    public static final String INQUIREMOBILEFAMILYCONTACTCLASSLISTACCOUNT = "/v2.0/inquireMobileFamilyContactClassListAccount.json";
    public static final String QUIT_COMPANY_ACCOUNT = "/v1.0/quitCompanyAccount.json";   //退出公司
    public static final String INQUIRE_ORGANIZATION_LSIT_TENANT = "/v1.0/inquireOrganizationList.json";   //通过公司ID 选择公司
    public static final String CREATE_GROUP_ACCOUNT = "/v1.0/createGroupAccount.json";   //创建群回话
    public static final String LOGIN = "/v1.0/login.json";   //登录
    public static final String LOGINANON = "/v1.0/loginAnon.json";   //匿名登录
    public static final String LOGOUT = "/v1.0/logout.json";   //下线

    public static final String INQUIRE_FILE_FILE_UUID_TENANT = "/v2.0/inquireFileFileUUIDTenant.json";   //根据文件UUID获取云盘文件

    public static final String CHANGE_PASSWORD = "/v1.0/changePassword.json";

    public static final String INQUIREFAVORITELINKLISTACCOUNT = "/v1.0/inquireFavoriteLinkListAccount.json";    //    根据用户ID查看用户收藏列表
    public static final String CREATE_FEEDBACK = "/v1.0/createFeedback.json";   //反馈意见
    public static final String CREATE_GRATITUDE_BACK_ACCOUNT = "/v1.0/createGratitudeBackAccount.json";   //感恩

    public static final String INQUIREPUSHMESSAGELISTOFPLUGINCODEACCOUNT = "/v1.0/inquirePushMessageListOfPluginCodeAccount.json";//    校务通消息
    public static final String INQUIRENEWESTMESSAGEGROUPBYPLUGINACCOUNT = "/v1.0/inquireNewestMessageGroupByPluginAccount.json";   //按应用分组的最新消息

    public static final String INQUIREMANAGECLASSIFYTENANT = "/v2.0/inquireManageClassifyTenant.json";    // 移动分类列表

    //切换学校
    public static final String INQUIRE_SUPERIOR_UNIT_LIST_TENANT = "/v1.0/inquireSuperiorUnitListTenant.json";   //上级单位列表
    public static final String INQUIRE_SUBORDINATE_UNIT_LIST_TENANT = "/v1.0/inquireSubordinateUnitListTenant.json";   //下级单位列表
    public static final String INQUIRESAMEREGIONSCHOOLLISTTENANT = "/v1.0/inquireSameRegionSchoolListTenant.json";   //同区域学校列表
    public static final String INQUIRESUPERVISIONSCHOOLS = "/v1.0/inquireSupervisionSchools.json";   //联盟学校

    public static final String INQUIRE_ARTICLE_LIST_FOR_MOBILE = "/v1.0/inquireArticleListForMobile.json";   //通知列表
    public static final String INQUIRE_CATALOG_LIST_ACCOUNT = "/v1.0/inquireCatalogListAccount.json";   //校务通栏目

    public static final String INQUIRE_COMPANY_LIST_ACCOUNT = "/v1.0/inquireCompanyListAccount.json";   //企业查询
    public static final String INQUIRE_PRODUCT_UN_ACTIVED_ACCOUNT = "/v1.1/inquireProductUnActivedAccount.json";  //检查包未激活产品
    public static final String INQUIRE_PRODUCT_USERBLE_LIST_ACCOUNT = "/v1.1/inquireProductUsableListAccount.json";  //查询包已激活产品

    // 通过账户获取群组
    public static final String INQUIRE_MINE_GROUP_TREE_LIST_ACCOUNT = "/v1.0/inquireMineGroupTreeListAccount.json";

    public static final String CREATEMIDDLESTUDENTTENANT = "/v1.0/createMiddleStudentTenant.json";    //  新增学生
    public static final String UPDATESTUDENTTENANT = "/v1.0/updateStudentTenant.json";  //  更新学生
    public static final String DELETESTUDENTTENANT = "/v1.0/deleteStudentTenant.json";   // 删除学生
    public static final String INQUIRESTUDENTLISTBYCLASSTENANT = "/v1.0/inquireStudentListByClassTenant.json";  //    根据班级查学生列表
    public static final String INQUIRESTUDENTLISTFORCLASSIDTENANT = "/v2.0/inquireStudentListForClassIdTenant.json";
    public static final String DELETESTUDENTFAMILYTENANT = "/v1.0/deleteStudentFamilyTenant.json";   //    删除学生关系
    public static final String INQUIRESTUDENTFAMILYTENANTLIST = "/v1.0/inquireStudentFamilyTenantList.json";  //  获取学生关系列表
    public static final String ARRANGE_CYCLEDAY = "/v1.0/inquireArrangeCycleDayActionTentant.json";  //   补课
    public static final String PUNCH_CARD = "/v1.0/punchCardWifiActionTenantForApp.json";   //打卡

    public static final String UPDATE_PUSH_MESSAGE_DEVICERECEIVE_STATE_ACCOUNT = "/v1.0/updatePushMessageDeviceReceiveStateAccount.json";

    public static final String INQUIRESCHOOLDETAILTENANT = "/v1.0/inquireSchoolDetailTenant.json";   //获取学校详情图片
    public static final String UPDATEPUSHMESSAGEACCOUNT = "/v1.0/updatePushMessageAccount.json";

    public static final String INQUIRE_SCHOOL_DETAIL_GLOBAL = "/v1.0/inquireSchoolDetailGlobal.json";   //工作圈校园风采

    public static final String UPDATE_PUSH_MESSAGE_OF_PRUDUCT_ACCOUNT = "/v1.0/updatePushMessageOfProductAccount.json";  //添加应用推送token
    /**
     * Holds the same path as UPDATEPUSHMESSAGEACCOUNT, so both names build the same URL.
     */
    public static final String UPDATE_PUSH_MESSAGE_ACCOUNT = "/v1.0/updatePushMessageAccount.json";  //更新消息推送状态
    public static final String UPDATE_EMPLOYEE = "/v1.0/updateEmployeeLogoAccount.json";    // 修改员工头像
    public static final String UPDATE_GRADE_AND_COURSE_FLODER_TENANT = "/v2.0/updateGradeAndCourseFloderTenant.json";    // 修改年级和课程文件夹
    public static final String INQUIRE_CURRENT_EMPLOYEE_DETAIL_BY_ACCOUN_ID_TENANT = "/v1.0/inquireCurrentEmployeeDetailByAccountIdTenant.json";   //根据学校id和账号id获取员工详情
    public static final String INQUIRECLASSINVITATIONCODE = "/v2.0/inquireClassInvitationCode.json";    //获取邀请码
    public static final String INQUIRE_OWN_ORGANIZATION_TREE_TENANT = "/v1.0/inquireOwnOrganizationTreeTenant.json";   //获取自己学校组织结构
    public static final String INQUIRE_OWN_ORGANIZATION_TREE_BY_KEYWORD_TENANT = "/v1.0/inquireOwnOrganizationTreeByKeywordTenant.json";   //通过关键词获取自己学校组织结构
    public static final String INQUIRE_ZONE_ORGANIZATION_TREE_FOR_APP_TENANT = "/v1.0/inquireZoneOrganizationTreeForAppTenant.json";   //获取地区列表
    public static final String INQUIRE_CLASSES_LIST_BY_GRADE = "/v1.0/inquireClassesListByGrade.json";   //    通过班级学段查询班级
    public static final String CREATE_FILE_TENANT = "/v2.0/createFileTenant.json";
    public static final String INQUIRE_FILE_LIST_BY_PAN_TENANT = "/v2.0/inquireFileListByPanTenant.json";



    /**
     * Holds the same path as INQUIREPUSHMESSAGELISTOFPLUGINCODEACCOUNT, so both names build the
     * same URL.
     */
    public static final String INQUIRE_PUSH_MESSAGE_CODE_LIST_ACCOUNT = "/v1.0/inquirePushMessageListOfPluginCodeAccount.json";




    /**
     * These segment strings fit the serverApp argument of buildUrl(url, serverApp, apiVersion) or
     * buildUrlServerApp, where they replace the default store segment.
     */
    protected static final String OA = "oa";
    protected static final String YUNPAN = "disk";

    /**
     * Preview and download both hold the value 1.
     */
    public static final int INQUIRE_FILE_TYPE_PREVIEW = 1;
    public static final int INQUIRE_FILE_TYPE_DOWNLOAD = 1;
    /**
     * Default picture size that getImageAddress uses when given a negative size, so
     * getImageAddress() yields "...viewPic.file?size=1080&fileUuid=".
     */
    private static final int IMAGE_SIZE = 1080;

    public static String serverAddress = "sso.edu-platform.example";
    /**
     * Path segment placed after the address by buildUrl(url) and buildUrl(url, apiVersion).
     * setServerApp replaces it for URLs built afterwards.
     */
    protected static String serverApp = "store";
    /**
     * Starts as null until setForumId assigns it. Being protected, it is visible to subclasses and
     * to classes in this package.
     */
    protected static String forumId;

    public static String buildUrl(String url) {
        return buildUrl(url, "");
    }

    /**
     * apiVersion is joined right after "/api" with no separator added. A non-empty value therefore
     * needs its own leading slash to form a separate segment, otherwise it merges into "api".
     */
    public static String buildUrl(String url, String apiVersion) {
        return buildUrl(url, serverApp, apiVersion);
    }

    /**
     * The parameter shadows the static field, so the given serverApp is used for this one URL only
     * and the static serverApp stays unchanged.
     */
    public static String buildUrlServerApp(String url, String serverApp) {
        return buildUrl(url, serverApp, "");
    }

    public static String buildUrl(String url, String serverApp, String apiVersion) {
        String finalUrl;
        finalUrl = getServerIP() + "/" + serverApp + "/api" + apiVersion + url;
        return finalUrl;
    }

    /**
     * The file service sits under the fixed "/fs" segment, so serverApp has no effect here.
     * fileUuid is appended as given, without URL encoding.
     */
    public static String buildDownloadUrl(String fileUuid) {
        return getServerIP() + "/fs/api/v1.0/downloadFile.file?fileUuid=" + fileUuid;
    }

    /**
     * Upload target on the same "/fs" service, meant to be passed as nameSpace to startUpload.
     */
    public static String buildUploadUrl() {
        return getServerIP() + "/fs/api/v1.0/uploadFile.json";
    }

    /**
     * Passes -1 so the negative branch applies and the default IMAGE_SIZE is used.
     */
    public static String getImageAddress() {
        return getImageAddress(-1);
    }

    /**
     * Returns a prefix that ends in "fileUuid=", and the caller appends the uuid. A positive size
     * is sent as given: 300 gives "...viewPic.file?size=300&fileUuid=". Zero omits the size
     * parameter. Any negative value falls back to IMAGE_SIZE.
     */
    public static String getImageAddress(int size) {
        if (size > 0) {
            return getServerIP() + "/fs/api/v1.0/viewPic.file?size=" + size + "&fileUuid=";
        } else if (size == 0) {
            return getServerIP() + "/fs/api/v1.0/viewPic.file?fileUuid=";
        } else {
            return getServerIP() + "/fs/api/v1.0/viewPic.file?size=" + IMAGE_SIZE + "&fileUuid=";
        }
    }

    public static String buildHeadImgUrl(String fileUuid) {
        // An empty uuid yields an empty string instead of a URL, so callers can detect that there
        // is no picture. Any other uuid gets the same unsized picture URL that getImageAddress(0)
        // builds, with the uuid appended.
        if (StringUtils.isEmpty(fileUuid)) {
            return "";
        }
        return getServerIP() + "/fs/api/v1.0/viewPic.file?fileUuid=" + fileUuid;
    }

    /**
     * The id sits after "#", in the URL fragment. By the URL standard a browser does not send the
     * fragment to the server, so the page's own script reads it.
     */
    public static String buildShareUrl(String fileId) {
        return getServerIP() + "/yunpan/files/#files.list-share-files?id=" + fileId;
    }

    /**
     * Static page under "/mobile", independent of serverApp and of any path constant.
     */
    public static String buildAboutUrl() {
        return getServerIP() + "/mobile/1.0/about-us.html";
    }

    public static String buildHelperUrl() {
        // Only an installed package whose name equals this exact string gets the alternate help
        // page. Every other package gets the generic help center.
        if (YxOaApplication.getInstance().getPackageName().equals("com.garlerel.yxteacher.jj")) {
            return getServerIP() + "/mobile/1.0/jj-help-center.html";
        } else {
            return getServerIP() + "/mobile/1.0/help-center.html";
        }
    }

    /**
     * Synchronous form POST that blocks the calling thread until the response arrives, so it must
     * run off the Android main thread. Any exception is printed and turned into a null return, so
     * callers must check for null. The returned OkHttp Response holds an open body that the caller
     * must close.
     */
    public static Response start(String nameSpace, Map<String, String> paramsMap) {
        PostFormBuilder builder = OkHttpUtils.post();
        RequestCall call;
        builder.url(nameSpace);
        // Writes into the caller's map, so the map must be mutable and the caller sees the added
        // entry afterwards. An existing appKey entry is overwritten.
        paramsMap.put("appKey", APPKEY);
        builder.params(paramsMap);
        builder.addHeader("User-Agent", CommonUtils.getUserAgent(YxOaApplication.getInstance()));
        call = builder.build();
        try {
            return call.execute();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Asynchronous form POST. The result reaches the callback, and the RequestCall is returned so
     * the caller can keep a handle on the request. Like the synchronous variant, it adds appKey
     * into the caller's paramsMap.
     */
    public static RequestCall start(String nameSpace, Map<String, String> paramsMap, RequestStringCallback callback) {
        PostFormBuilder builder = OkHttpUtils.post();
        RequestCall call;
        builder.url(nameSpace);
        paramsMap.put("appKey", APPKEY);
        builder.params(paramsMap);
        builder.addHeader("User-Agent", CommonUtils.getUserAgent(YxOaApplication.getInstance()));
        call = builder.build();
        call.execute(callback);
        return call;
    }


    /**
     * Sends jsonStr as the raw body exactly as given, labelled with a form-urlencoded UTF-8 media
     * type rather than a JSON one. No appKey is added. The caller's headers are applied before the
     * User-Agent header.
     */
    public static RequestCall startPostString(String nameSpace, Map<String, String> headers, Map<String, String> paramsMap, String jsonStr, StringCallback callback) {
        PostStringBuilder builder = OkHttpUtils.postString();
        RequestCall call;
        builder.url(nameSpace);
        builder.headers(headers);
        builder.content(jsonStr);
        builder.mediaType(MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8"));
        builder.addHeader("User-Agent", CommonUtils.getUserAgent(YxOaApplication.getInstance()));
        call = builder.build();
        call.execute(callback);
        return call;
    }

    /**
     * Unlike the other form start methods, it adds no appKey and leaves paramsMap as the caller
     * passed it. The caller's headers map is applied first and User-Agent is added after it.
     */
    public static RequestCall start(String nameSpace, Map<String, String> headers, Map<String, String> paramsMap, RequestStringCallback callback) {
        PostFormBuilder builder = OkHttpUtils.post();
        RequestCall call;
        builder.url(nameSpace);
        builder.headers(headers);
        builder.addHeader("User-Agent", CommonUtils.getUserAgent(YxOaApplication.getInstance()));
        builder.params(paramsMap);
        call = builder.build();
        call.execute(callback);
        return call;
    }


    /**
     * Multipart POST with a single part named "file" that uses the file's own name. file must be
     * non-null because getName is called on it before the request is built. No appKey or other
     * form fields are sent.
     */
    public static RequestCall startUpload(String nameSpace, File file, final RequestUploadCallback callback) {
        PostFormBuilder builder = OkHttpUtils.post();
        RequestCall call;
        builder.url(nameSpace);
        builder.addFile("file", file.getName(), file);
        builder.addHeader("User-Agent", CommonUtils.getUserAgent(YxOaApplication.getInstance()));
        call = builder.build();
        call.execute(callback);
        return call;
    }

    /**
     * Asynchronous GET on the URL exactly as given, for example one from buildDownloadUrl. The
     * body is handed to the RequestFileCallBack.
     */
    public static RequestCall startDownload(String url, RequestFileCallBack callBack) {
        GetBuilder builder = OkHttpUtils.get();
        RequestCall call;
        builder.url(url);
        builder.addHeader("User-Agent", CommonUtils.getUserAgent(YxOaApplication.getInstance()));
        call = builder.build();
        call.execute(callBack);
        return call;
    }

    /**
     * Synchronous GET that blocks the calling thread. It returns null only when execute throws
     * IOException; other runtime exceptions propagate, unlike start(nameSpace, paramsMap), which
     * catches every Exception. A non-null Response's body must be closed by the caller.
     */
    public static Response startDownload(String url) {
        GetBuilder builder = OkHttpUtils.get();
        RequestCall call;
        builder.url(url);
        builder.addHeader("User-Agent", CommonUtils.getUserAgent(YxOaApplication.getInstance()));
        call = builder.build();
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * A stored channel row takes precedence over the preference value. This must run before URLs
     * are built for the stored address to take effect. If the value read is null, the next
     * getServerIP call throws a NullPointerException at startsWith.
     */
    public static void setServerAddress(Context context) {
        // Counting first means findFirst is only dereferenced when at least one ChannelEntity row
        // exists.
        if (DataSupport.count(ChannelEntity.class) > 0) {
            serverAddress = DataSupport.findFirst(ChannelEntity.class).getChannelServer_address();
        } else {
            serverAddress = SharePreferencesManagers.INSTANCE.getServerAddressValue();
        }
    }

    public static String getServerIP() {
        if (serverAddress.startsWith("https://")){
            return serverAddress;
        } else if (serverAddress.startsWith("http://")){
            return serverAddress;
        } else {
            return "http://" + serverAddress;
        }
    }

    /**
     * Affects only the one- and two-argument buildUrl calls made afterwards. buildUrlServerApp and
     * the three-argument buildUrl take their segment from their argument instead.
     */
    public static void setServerApp(String serverApp) {
        RequestConfig.serverApp = serverApp;
    }

    public static void setForumId(String forumId) {
        RequestConfig.forumId = forumId;

    }

    public static String getServerAddress() {
        return serverAddress;
    }

    /**
     * Returns the segment that buildUrl currently uses by default, either "store" or the last
     * value given to setServerApp.
     */
    public static String getServerApp() {
        return serverApp;
    }
}
