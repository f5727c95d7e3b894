/*
 * Builds and sends the app's server requests. Calls with single-valued fields put them through
 * session, which adds the stored sessionUuid and drops null values, and then hand the URL and map
 * to start. Calls that send lists collect FormParams with addAll and go through startArray, which
 * builds the repeated-key form itself. Cloud-disk paths are resolved by disk and the others by
 * buildUrl. The last few methods post or download from arbitrary URLs, and createFileTenant runs
 * synchronously.
 */
package com.garlerel.remoteservice;

import com.alibaba.fastjson.JSON;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseprojectframelibrary.remoteservice.FormParam;
import com.garlerel.baseprojectframelibrary.remoteservice.PostFormArrayBuilder;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestFileCallBack;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.FileConvert;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server calls of the app. Each one form-posts its fields plus the stored sessionUuid through
 * RequestConfig.start (which adds appKey and the User-Agent). Store calls go to
 * /store/api, cloud-disk calls to /disk/api; list fields repeat their key once per value.
 */
public class RequestHttp extends RequestConfig {
    public static final String SORT_TYPE_File = "file";
    public static final String SORT_TYPE_FOLDER = "folder";

    /**
     * SSO base of the anonymous login/register calls, from the environment's serverAddressValue.
     */
    public static String getUrl() {
        String address = SharePreferencesManagers.INSTANCE.getServerAddressValue();
        return (address.startsWith("http") ? address : "http://" + address) + "/" + serverApp + "/api";
    }

    /**
     * The stored session plus the given key/value pairs; pairs with a null value are left out.
     */
    private static Map<String, String> session(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        // sessionUuid is put first, so a caller pair with the key "sessionUuid" would replace it.
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        // keyValues must alternate key and value, with an even count; an odd count throws
        // ArrayIndexOutOfBoundsException at i + 1. For example, session("a", "1", "b", null)
        // yields sessionUuid and a=1, with b left out.
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        }
        // A new mutable map is built on every call, which lets startArray add appKey to it.
        return params;
    }

    private static String disk(String path) {
        // Resolves the path against the YUNPAN server app through buildUrlServerApp instead of
        // buildUrl.
        return buildUrlServerApp(path, YUNPAN);
    }

    private static void addAll(List<FormParam> list, String key, Collection<?> values) {
        // Each element becomes its own key=value entry through String.valueOf. So [3, 5] under
        // "ids" gives ids=3 and ids=5, an empty collection adds nothing, and a null element
        // becomes the text "null". values itself must not be null, or the loop throws
        // NullPointerException.
        for (Object value : values) {
            list.add(new FormParam(key, String.valueOf(value)));
        }
    }

    private static RequestCall startArray(String url, Map<String, String> params, List<FormParam> arrayParams, RequestStringCallback callback) {
        // Builds the POST by hand because repeated keys cannot fit in the single-valued params
        // map. The list goes in as arrayParams beside the plain map.
        PostFormArrayBuilder builder = new PostFormArrayBuilder();
        builder.arrayParams(arrayParams);
        builder.url(url);
        // Written after the caller's pairs, so it replaces any appKey the map already holds.
        params.put("appKey", APPKEY);
        builder.params(params);
        builder.addHeader("User-Agent", CommonUtils.getUserAgent(YxOaApplication.getInstance()));
        RequestCall call = builder.build();
        // execute(callback) enqueues the request at once. The returned handle lets the caller
        // cancel it.
        call.execute(callback);
        return call;
    }

    // ---- account / tenant ----

    public static RequestCall selectTenant(String tenantAccountId, RequestStringCallback callback) {
        // A null tenantAccountId is dropped by session, so the server then receives only
        // sessionUuid.
        return start(buildUrl(SELECT_TENANTID), session("tenantAccountId", tenantAccountId), callback);
    }

    public static RequestCall inquireCompanyListAccount(RequestStringCallback callback) {
        return start(buildUrl(INQUIRE_COMPANY_LIST_ACCOUNT), session(), callback);
    }

    public static RequestCall inquireCurrentEmployeeDetailByAccountIdTenant(RequestStringCallback callback) {
        return start(buildUrl(INQUIRE_CURRENT_EMPLOYEE_DETAIL_BY_ACCOUN_ID_TENANT), session(), callback);
    }

    // ---- push / messages ----

    public static RequestCall updateAccountPushToken(String pushToken, String appKey, String alias, int channel, RequestStringCallback callback) {
        // The caller's appKey travels as an ordinary map field here. channel goes as its decimal
        // text, so 2 becomes "2".
        return start(buildUrl(UPDATE_ACCOUNT_PUSHTOKEN), session("pushToken", pushToken, "appKey", appKey,
                "alias", alias, "channel", String.valueOf(channel)), callback);
    }

    public static RequestCall updatePushMessageAccount(String messageId, RequestStringCallback callback) {
        return start(buildUrl(UPDATE_PUSH_MESSAGE_ACCOUNT), session("messageId", messageId), callback);
    }

    public static RequestCall inquirePushMessageListAccount(int read, int pageIndex, int pageSize, RequestStringCallback callback) {
        // The three ints always reach the server as decimal strings, even when zero. Only object
        // values can be left out by session.
        return start(buildUrl(INQUIRE_PUSH_MESSAGE_LIST_ACCOUNT), session("read", String.valueOf(read),
                "pageIndex", String.valueOf(pageIndex), "pageSize", String.valueOf(pageSize)), callback);
    }

    public static RequestCall updateMessageDeviceReceiveStateAccount(List<Long> messageIds, RequestStringCallback callback) {
        List<FormParam> arrays = new ArrayList<>();
        // Every id becomes a separate messageIds entry. An empty list posts only sessionUuid and
        // appKey.
        addAll(arrays, "messageIds", messageIds);
        return startArray(buildUrl(UPDATE_MESSAGE_DEVICERECEIVE_STATE_ACCOUNT), session(), arrays, callback);
    }

    public static RequestCall updatePushMessageDeviceReceiveStateAccount(List<Long> messageIds, List<String> pushMessageUuids,
                                                                         List<String> deviceTokens, List<Integer> channels, RequestStringCallback callback) {
        List<FormParam> arrays = new ArrayList<>();
        // The lists are appended key by key, each keeping its order. Entry i of one list lines up
        // with entry i of another only if the caller passes lists of equal length in matching
        // order.
        addAll(arrays, "messageIds", messageIds);
        addAll(arrays, "pushMessageUuids", pushMessageUuids);
        addAll(arrays, "deviceTokens", deviceTokens);
        addAll(arrays, "channels", channels);
        return startArray(buildUrl(UPDATE_PUSH_MESSAGE_DEVICERECEIVE_STATE_ACCOUNT), session(), arrays, callback);
    }

    // ---- home ----

    public static RequestCall inquireTodoCenterAppStatusAccount(RequestStringCallback callback) {
        return start(buildUrl(INQUIRETODOCENTERAPPSTATUSACCOUNT), session(), callback);
    }

    public static RequestCall inquireTodoCenterItemCountListAccount(RequestStringCallback callback) {
        return start(buildUrl(INQUIRE_TODO_CENTER_ITEM_COUNT_LIST_ACCOUNT), session(), callback);
    }

    public static RequestCall inquireTodoCenterItemListAccount(RequestStringCallback callback) {
        return start(buildUrl(INQUIRE_TODO_CENTER_ITEM_LIST_ACCOUNT), session(), callback);
    }

    public static RequestCall inquireArticleListForMobile(int type, RequestStringCallback callback) {
        // forumId is not a parameter. It is read from the inherited configuration at call time
        // and, like any pair, is dropped if null.
        return start(buildUrl(INQUIRE_ARTICLE_LIST_FOR_MOBILE), session("type", String.valueOf(type), "forumId", forumId), callback);
    }

    public static RequestCall inquireClassifiedPluginListForTeacherAccount(RequestStringCallback callback) {
        return start(buildUrl(INQUIRE_CLASSIFIED_PLUTIN_LIST_FOR_TEACHER_ACCOUNT), session(), callback);
    }

    public static RequestCall updateCommonAppGlobal(List<String> appKeys, List<String> weights, RequestStringCallback callback) {
        List<FormParam> arrays = new ArrayList<>();
        // appKeys and weights go as two separate repeated keys, so a weight belongs to an app key
        // only by its position.
        addAll(arrays, "appKeys", appKeys);
        addAll(arrays, "weights", weights);
        return startArray(buildUrl(UPDATE_COMMON_APP_GLOBAL), session(), arrays, callback);
    }

    public static RequestCall inquireCatalogListAccount(RequestStringCallback callback) {
        return start(buildUrl(INQUIRE_CATALOG_LIST_ACCOUNT), session(), callback);
    }

    // ---- attendance ----

    public static RequestCall inquireArrangeCycleDayActionTentant(String date, RequestStringCallback callback) {
        // date is passed through as given; this class applies no format.
        return start(buildUrl(ARRANGE_CYCLEDAY), session("date", date), callback);
    }

    public static RequestCall punchCardWifiActionTenantForApp(String location, String wifiMac, RequestStringCallback callback) {
        // location or wifiMac may be null, and a null one is then left out of the form.
        return start(buildUrl(PUNCH_CARD), session("location", location, "wifiMac", wifiMac), callback);
    }

    // ---- contacts / organisation ----

    public static RequestCall inquireEmployeePhoneListGlobal(String tenantId, RequestStringCallback callback) {
        return start(buildUrl(INQUIREEMPLOYEEPHONELISTGLOBAL), session("tenantId", tenantId), callback);
    }

    public static RequestCall inquireOrganizationListGlobal(String tenantId, RequestStringCallback callback) {
        return start(buildUrl(INQUIREORGANIZATIONLISTGLOBAL), session("tenantId", tenantId), callback);
    }

    public static RequestCall inquireEmployeePositionListByOrgIdGlobal(long orgId, String tenantId, int pageSize, int pageIndex, RequestStringCallback callback) {
        // orgId, pageSize and pageIndex are primitives and are always sent, so 0 is posted as "0".
        // A null tenantId is left out.
        return start(buildUrl(INQUIREEMPLOYEEPOSITIONLISTBYORGIDGLOBAL), session("orgId", String.valueOf(orgId), "tenantId", tenantId,
                "pageSize", String.valueOf(pageSize), "pageIndex", String.valueOf(pageIndex)), callback);
    }

    public static RequestCall inquireEmployeePositionListByOrgIdTenant(long orgId, int pageSize, int pageIndex, RequestStringCallback callback) {
        return start(buildUrl(INQUIRE_EMPLOYEE_POSITIONLIST_BY_ORG_ID_TENANT), session("orgId", String.valueOf(orgId),
                "pageSize", String.valueOf(pageSize), "pageIndex", String.valueOf(pageIndex)), callback);
    }

    public static RequestCall inquireOrganizationList(RequestStringCallback callback) {
        return start(buildUrl(INQUIRE_ORGANIZATION_LSIT_TENANT), session(), callback);
    }

    public static RequestCall inquireEmContactsCurrentSchedulingClassListListAccount(RequestStringCallback callback) {
        return start(buildUrl(INQUIREEMCONTACTSCURRENTSCHEDULINGCLASSLISTLISTACCOUNT), session(), callback);
    }

    public static RequestCall inquireSameRegionSchoolListTenant(int pageSize, int pageIndex, RequestStringCallback callback) {
        return start(buildUrl(INQUIRESAMEREGIONSCHOOLLISTTENANT), session("pageSize", String.valueOf(pageSize),
                "pageIndex", String.valueOf(pageIndex)), callback);
    }

    public static RequestCall inquireAllEmployeeOfCountyListAccount(String keyword, int pageIndex, int pageSize, RequestStringCallback callback) {
        // A null keyword is left out rather than sent empty.
        return start(buildUrl(INQUIRE_ALL_EMPLOYEE_COUNTY_LIST_ACCOUNT), session("keyword", keyword,
                "pageIndex", String.valueOf(pageIndex), "pageSize", String.valueOf(pageSize)), callback);
    }

    public static RequestCall inquireClassListForSelectorTenant(List<String> gradeNames, List<String> classIds, RequestStringCallback callback) {
        List<FormParam> arrays = new ArrayList<>();
        addAll(arrays, "gradeNames", gradeNames);
        addAll(arrays, "classIds", classIds);
        return startArray(buildUrl(INQUIRE_CLASS_LIST_FOR_SELECTOR_TENANT), session(), arrays, callback);
    }

    public static RequestCall inquireClassParentListForSelectorTenant(List<String> classIds, RequestStringCallback callback) {
        List<FormParam> arrays = new ArrayList<>();
        addAll(arrays, "classIds", classIds);
        return startArray(buildUrl(INQUIRE_CLASS_PARENT_LIST_FOR_SELECTOR_TENANT), session(), arrays, callback);
    }

    public static RequestCall inquireOwnOrganizationTreeTenant(RequestStringCallback callback) {
        return start(buildUrl(INQUIRE_OWN_ORGANIZATION_TREE_TENANT), session(), callback);
    }

    public static RequestCall inquireOwnOrganizationTreeByKeywordTenant(String keyword, int pageIndex, int pageSize, RequestStringCallback callback) {
        return start(buildUrl(INQUIRE_OWN_ORGANIZATION_TREE_BY_KEYWORD_TENANT), session("keyword", keyword,
                "pageIndex", String.valueOf(pageIndex), "pageSize", String.valueOf(pageSize)), callback);
    }

    public static RequestCall inquireZoneOrganizationTreeForAppTenant(RequestStringCallback callback) {
        return start(buildUrl(INQUIRE_ZONE_ORGANIZATION_TREE_FOR_APP_TENANT), session(), callback);
    }

    public static RequestCall inquireSubordinateUnitListTenant(int queryType, String curId, int pageIndex, int pageSize, RequestStringCallback callback) {
        // queryType, pageIndex and pageSize are always sent as decimal text. A null curId is
        // omitted.
        return start(buildUrl(INQUIRE_SUBORDINATE_UNIT_LIST_TENANT), session("queryType", String.valueOf(queryType), "curId", curId,
                "pageIndex", String.valueOf(pageIndex), "pageSize", String.valueOf(pageSize)), callback);
    }

    public static RequestCall inquireSuperiorUnitListTenant(int queryType, String curId, int pageIndex, int pageSize, RequestStringCallback callback) {
        // Takes the same fields as inquireSubordinateUnitListTenant but sends them to the
        // superior-unit path.
        return start(buildUrl(INQUIRE_SUPERIOR_UNIT_LIST_TENANT), session("queryType", String.valueOf(queryType), "curId", curId,
                "pageIndex", String.valueOf(pageIndex), "pageSize", String.valueOf(pageSize)), callback);
    }

    public static RequestCall inquireMineGroupTreeListAccount(int accountId, RequestStringCallback callback) {
        // accountId is sent as decimal text even though the session already identifies the caller.
        return start(buildUrl(INQUIRE_MINE_GROUP_TREE_LIST_ACCOUNT), session("accountId", String.valueOf(accountId)), callback);
    }

    public static RequestCall inquireChargeOrganizationTreeTenant(String parentId, RequestStringCallback callback) {
        return start(buildUrl(INQUIRE_CHARGE_ORGANIZATION_TREE_GLOBAL), session("parentId", parentId), callback);
    }

    public static RequestCall inquireUnderChargeOrganizationTreeTenant(String parentId, RequestStringCallback callback) {
        return start(buildUrl(INQUIRE_UNDER_CHARGE_ORGANIZATION_TREE_GLOBAL), session("parentId", parentId), callback);
    }

    public static RequestCall inquireOrganizationTreeByTenantIdTenant(String tenantId, RequestStringCallback callback) {
        return start(buildUrl(INQUIRE_ORGANIZATION_TREE_BY_TENANTID_TENANT), session("tenantId", tenantId), callback);
    }

    public static RequestCall createGroupAccount(List<Long> employeeIds, List<String> names, List<String> mobiles, List<String> employeeNos,
                                                 List<String> preferredPositionNames, List<String> preferredPositionIds, List<Long> accountIds,
                                                 List<Long> orgIds, String orgName, RequestStringCallback callback) {
        List<FormParam> arrays = new ArrayList<>();
        addAll(arrays, "employeeIds", employeeIds);
        addAll(arrays, "names", names);
        addAll(arrays, "mobiles", mobiles);
        addAll(arrays, "employeeNos", employeeNos);
        addAll(arrays, "preferredPositionNames", preferredPositionNames);
        addAll(arrays, "preferredPositionIds", preferredPositionIds);
        addAll(arrays, "accountIds", accountIds);
        addAll(arrays, "orgIds", orgIds);
        // Only orgName travels in the plain map. The eight member lists go as repeated keys, each
        // in its own order, so one member's fields match across lists only by index.
        return startArray(buildUrl(CREATE_GROUP_ACCOUNT), session("orgName", orgName), arrays, callback);
    }

    // ---- cloud disk (/disk/api) ----

    public static RequestCall inquireMyPanListTenant(List<Integer> panTypes, RequestStringCallback callback) {
        List<FormParam> arrays = new ArrayList<>();
        addAll(arrays, "panTypes", panTypes);
        // Each pan type becomes its own panTypes entry, so [1, 2] posts panTypes=1 and panTypes=2.
        return startArray(disk(INQUIRE_MY_PAN_LIST_TENANT), session(), arrays, callback);
    }

    public static RequestCall createPersonalPanTenant(RequestStringCallback callback) {
        return start(disk(CREATE_PERSONAL_PAN_TENANT), session(), callback);
    }

    public static RequestCall createSchoolPanTenant(int panType, String panName, RequestStringCallback callback) {
        return start(disk(CREATE_SCHOOL_PAN_TENANT), session("panType", String.valueOf(panType), "panName", panName), callback);
    }

    public static RequestCall updateGradeAndCourseFloderTenant(RequestStringCallback callback) {
        return start(disk(UPDATE_GRADE_AND_COURSE_FLODER_TENANT), session(), callback);
    }

    public static RequestCall inquireFileListByPanTenant(int queryType, String sortType, long panId, long parentFileId, int pageSize,
                                                         int pageIndex, String keyword, RequestStringCallback callback) {
        // sortType and keyword may be null and are then left out. The numeric fields are
        // primitives and are always sent as decimal text.
        return start(disk(INQUIRE_FILE_LIST_BY_PAN_TENANT), session("queryType", String.valueOf(queryType), "sortType", sortType,
                "panId", String.valueOf(panId), "parentFileId", String.valueOf(parentFileId), "pageSize", String.valueOf(pageSize),
                "pageIndex", String.valueOf(pageIndex), "keyword", keyword), callback);
    }

    public static RequestCall inquireManageClassifyTenant(int queryType, int panType, String sortType, int pageSize, int pageIndex,
                                                          RequestStringCallback callback) {
        // A null sortType is left out; the four ints are always sent.
        return start(disk(INQUIREMANAGECLASSIFYTENANT), session("queryType", String.valueOf(queryType), "panType", String.valueOf(panType),
                "sortType", sortType, "pageSize", String.valueOf(pageSize), "pageIndex", String.valueOf(pageIndex)), callback);
    }

    public static RequestCall createFolderTenant(long panId, Long parentFileId, String fileName, RequestStringCallback callback) {
        // parentFileId is turned to null before session, so a missing parent is left out.
        // String.valueOf on a null Long would instead send the text "null".
        return start(disk(CREATE_FOLDER_TENANT), session("panId", String.valueOf(panId),
                "parentFileId", parentFileId == null ? null : String.valueOf(parentFileId), "fileName", fileName), callback);
    }

    public static RequestCall renameFileTenant(long fileId, String fileName, RequestStringCallback callback) {
        return start(disk(RENAME_FILE_TENANT), session("fileId", String.valueOf(fileId), "fileName", fileName), callback);
    }

    public static RequestCall removeFileTenant(long fileId, RequestStringCallback callback) {
        return start(disk(REMOVE_FILE_TENANT), session("fileId", String.valueOf(fileId)), callback);
    }

    public static RequestCall inquireCopyFile(long panId, long parentFileId, String[] fileIds, RequestStringCallback callback) {
        List<FormParam> arrays = new ArrayList<>();
        // Arrays.asList wraps the array so addAll can walk it, and a null fileIds array throws
        // here. panId and parentFileId go in the plain map and are always sent.
        addAll(arrays, "fileIds", Arrays.asList(fileIds));
        return startArray(disk(COPYFILETOFOLDERTENANT), session("panId", String.valueOf(panId),
                "parentFileId", String.valueOf(parentFileId)), arrays, callback);
    }

    public static RequestCall deleteMyShareFileAccount(long shareId, RequestStringCallback callback) {
        return start(disk(DELETEMYSHAREFILEACCOUNT), session("shareId", String.valueOf(shareId)), callback);
    }

    public static RequestCall deleteShareToMeFileAccount(long shareId, RequestStringCallback callback) {
        return start(disk(DELETESHARETOMEFILEACCOUNT), session("shareId", String.valueOf(shareId)), callback);
    }

    public static RequestCall inquireCreateFileShare(String shareTitle, String fileId, RequestStringCallback callback) {
        return start(disk(CREATEFILESHARE), session("shareTitle", shareTitle, "fileId", fileId), callback);
    }

    /**
     * receivers go as one JSON array of the picked employees.
     */
    public static RequestCall inquireShareFileInApp(String companyName, String senderName, String fileId, List<?> receivers,
                                                    RequestStringCallback callback) {
        // fastjson turns the whole list into one receivers string, unlike the repeated keys of
        // startArray. A null list becomes the text "null" and is still sent.
        return start(disk(SHARE_FILE_IN_APP), session("companyName", companyName, "senderName", senderName, "fileId", fileId,
                "receivers", JSON.toJSONString(receivers)), callback);
    }

    public static RequestCall inquireSearchFileCrossPanList(String keyword, int pageSize, int pageIndex, RequestStringCallback callback) {
        // A null keyword is dropped, while pageSize and pageIndex are always sent.
        return start(disk(INQUIRESEARCHFILECROSSPANLIST), session("keyword", keyword, "pageSize", String.valueOf(pageSize),
                "pageIndex", String.valueOf(pageIndex)), callback);
    }

    public static RequestCall inquireShareToMeListAccountForWeb(int pageSize, int pageIndex, RequestStringCallback callback) {
        return start(disk(INQUIRESHARETOMELISTACCOUNTFORWEB), session("pageSize", String.valueOf(pageSize),
                "pageIndex", String.valueOf(pageIndex)), callback);
    }

    public static RequestCall inquireMyShareListAccountForWeb(int pageSize, int pageIndex, RequestStringCallback callback) {
        return start(disk(INQUIREMYSHARELISTACCOUNTFORWEB), session("pageSize", String.valueOf(pageSize),
                "pageIndex", String.valueOf(pageIndex)), callback);
    }

    public static RequestCall inquireFileFileUUID(long fileId, int type, RequestStringCallback callback) {
        // Both ids are primitives, so fileId and type are always present in the form.
        return start(disk(INQUIRE_FILE_FILE_UUID_TENANT), session("fileId", String.valueOf(fileId), "type", String.valueOf(type)), callback);
    }

    /**
     * Synchronous; null when the request fails.
     */
    public static okhttp3.Response createFileTenant(Long parentFileId, Long panId, String fileName, long fileSize, String fileUuid) {
        // Uses the overload of start without a callback and returns its response directly. The
        // call blocks the calling thread, so on Android it must not run on the main thread. Both
        // nullable ids are mapped to null first, so a missing id is left out rather than sent as
        // "null".
        return start(disk(CREATE_FILE_TENANT), session("parentFileId", parentFileId == null ? null : String.valueOf(parentFileId),
                "panId", panId == null ? null : String.valueOf(panId), "fileName", fileName,
                "fileSize", String.valueOf(fileSize), "fileUuid", fileUuid));
    }

    // ---- plugin pages (arbitrary URLs) ----

    public static RequestCall h5Request(String url, HashMap<String, String> headers, String body, StringCallback callback) {
        // session is not called here, so this method attaches no sessionUuid. The caller's headers
        // and raw body go to the given URL.
        return startPostString(url, headers, null, body, callback);
    }

    public static RequestCall h5StartDownload(String url, RequestFileCallBack callback) {
        // Callback form; the one-argument overload below returns the response to its caller
        // instead.
        return startDownload(url, callback);
    }

    public static okhttp3.Response h5StartDownload(String url) {
        return startDownload(url);
    }

    public static Observable<com.lzy.okgo.model.Response<File>> downloadFile(String url, String dir, String fileName, HttpParams params) {
        // Uses OkGo rather than the helpers above, so this method adds no sessionUuid, appKey or
        // User-Agent.
        GetRequest<File> request = OkGo.get(url);
        // params is optional, and null sends the bare URL.
        if (params != null) {
            request.params(params);
        }
        // FileConvert writes the body to fileName inside dir. The Observable emits the OkGo
        // response that wraps that File, and the request only starts when something subscribes.
        return request.converter(new FileConvert(dir, fileName)).adapt(new ObservableResponse<File>());
    }
}
