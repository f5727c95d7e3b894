/*
 * Fetches organization, group and zone data over the network, caches the raw JSON of some replies
 * in the local database, and reads it back. Each network method hands RequestHttp an anonymous
 * RequestStringCallback. Its onBefore forwards to the caller's onStart, and onSuccess parses
 * result.datas with JsonUtil, may store that string through insertContent, then passes the list
 * on. onFailed calls the caller's onFailed. Cached rows are keyed by a SELECTOR_TYPE value plus a
 * parent ID, and each FromDb method rebuilds its list from the stored string. Unit-list and
 * keyword searches are not cached, and the keyword search uses isEduLoading to drop calls that
 * overlap a pending one.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.db.dao.EmployeeSlectorInfoDao;
import com.garlerel.yxsmarteducationlibrary.db.entity.EmployeeSlectorInfo;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EduSystemResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.MyGroupResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.UnitResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.ZoneResult;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import timber.log.Timber;

/**
 * 选择器数据：从网络获取机构、群组、区域等数据，并缓存到本地数据库
 */
public class SelectorDataManager {

	/**
	 * Set at the start of a keyword search and cleared in its success or failure callback; while
	 * it is set, getEduSystemEmpByKeywordFromNet returns at once.
	 */
	private boolean isEduLoading = false;

	/**
	 * 从网络获取我的机构树
	 * @param ownTreeCallBack 回调
	 */
	public void getOwnTreeFromNet(final OwnTreeCallBack ownTreeCallBack) {
		// The caller's callback may be null; each hook checks it before forwarding.
		RequestHttp.inquireOwnOrganizationTreeTenant(new
				 RequestStringCallback() {
			@Override
			public void onSuccess(RequestStringResult result, int id) {
				List<OwnTreeResult> infos = JsonUtil.getList(result.datas, OwnTreeResult.class);
				// Only a non-empty list is stored, under type 0 with fixed key "0"; an empty reply
				// leaves the earlier row in place, so getOwnTreeFromDb can still return older
				// data.
				if (infos.size() > 0) {
					insertContent(SELECTOR_TYPE_0, String.valueOf(0), result.datas);
				}
				// totalRecordCount from the reply is passed through as total.
				if (null != ownTreeCallBack)
					ownTreeCallBack.onSuccess(infos, result.totalRecordCount);

			}

			@Override
			public void onFailed(RequestStringResult result, int id) {
				if (null != ownTreeCallBack)
					ownTreeCallBack.onFailed();
			}

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				// onStart fires after the base class's own onBefore has run.
				if(null != ownTreeCallBack)
					ownTreeCallBack.onStart();
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
			}
		});
	}

	/**
	 * 本地查询我的机构
	 */
	public List<OwnTreeResult> getOwnTreeFromDb()
	{
		// The key "0" matches the one getOwnTreeFromNet writes.
		String jsonStr = getContentByType(SELECTOR_TYPE_0,String.valueOf(0));
		List<OwnTreeResult> infos = new ArrayList<OwnTreeResult>();
		// getContentByType returns "" when no row exists, so the parse is skipped and an empty
		// list comes back.
		if(jsonStr.length() > 0)
		{
			infos = JsonUtil.getList(jsonStr, OwnTreeResult.class);
		}
		return infos;
	}

	/**
	 * 从网络获取区域列表
	 * @param callBack 回调
	 */
	public void getZoneList(final ZoneCallBack callBack) {
		// Same flow as the own-tree request, but cached under type 4 with key "0", which
		// getZoneListFromDb reads.
		RequestHttp.inquireZoneOrganizationTreeForAppTenant(new
															  RequestStringCallback() {
																  @Override
																  public void onSuccess(RequestStringResult result, int id) {
																	  System.out.println("ddddddddddddd1d:"+result.datas);
																	  List<ZoneResult> infos = JsonUtil.getList(result.datas, ZoneResult.class);
																	  // An empty zone list is not written, so the previous
																	  // cached list survives.
																	  if (infos.size() > 0) {
																		  insertContent(SELECTOR_TYPE_4, String.valueOf(0), result.datas);
																	  }
																	  if (null != callBack)
																		  callBack.onSuccess(infos);

																  }

																  @Override
																  public void onFailed(RequestStringResult result, int id) {
																	  if (null != callBack)
																		  callBack.onFailed();
																  }

																  @Override
																  public void onBefore(Request request, int id) {
																	  super.onBefore(request, id);
																	  if(null != callBack)
																		  callBack.onStart();
																  }

																  @Override
																  public void onAfter(int id) {
																	  super.onAfter(id);
																  }
															  });

	}

	/**
	 * 本地查询区域列表
	 */
	public List<ZoneResult> getZoneListFromDb()
	{
		// Reads the row written by getZoneList; with no row, the result is an empty list.
		String jsonStr = getContentByType(SELECTOR_TYPE_4,String.valueOf(0));
		List<ZoneResult> infos = new ArrayList<ZoneResult>();
		if(jsonStr.length() > 0)
		{
			infos = JsonUtil.getList(jsonStr, ZoneResult.class);
		}
		return infos;
	}


	/**
	 * 查询下级单位列表
	 * @param queryType    查询类型
	 * @param curId    当前机构ID
	 * @param curPage    当前页
	 * @param pageSize    每页显示数据量
	 * @param unitResultCallBack    回调
	 */
	public void getSubordinateUnitList(int queryType, String curId, int curPage, int pageSize, final UnitResultCallBack unitResultCallBack){
		// The parsed page is passed straight on with totalRecordCount; nothing is written to the
		// database, so there is no matching FromDb read.
		RequestHttp.inquireSubordinateUnitListTenant(queryType,curId,curPage,pageSize,new RequestStringCallback() {
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				if(null != unitResultCallBack)
					unitResultCallBack.onStart();
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);

			}

			@Override
			public void onFailed(RequestStringResult requestResult, int id) {

				if(null != unitResultCallBack)
					unitResultCallBack.onFailed();
			}

			@Override
			public void onSuccess(RequestStringResult requestResult, int id) {
				// An empty page still reaches onSuccess, with whatever total the server sent.
				List<UnitResult> infos = JsonUtil.getList(requestResult.datas, UnitResult.class);
				if(null != unitResultCallBack)
					unitResultCallBack.onSuccess(infos,requestResult.totalRecordCount);

			}
		});

	}

	/**
	 * 查询上级机构列表
	 * @param queryType    查询类型
	 * @param curId    当前机构ID
	 * @param curPage    当前页
	 * @param pageSize    每页显示数据量
	 * @param unitResultCallBack    回调
	 */
	public void getSuperiorUnitList(int queryType, String curId, int curPage, int pageSize,final UnitResultCallBack unitResultCallBack){
		// Same flow as getSubordinateUnitList but with the superior-unit request, and likewise
		// uncached.
		RequestHttp.inquireSuperiorUnitListTenant(queryType, curId, curPage, pageSize, new RequestStringCallback() {
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				if(null != unitResultCallBack)
					unitResultCallBack.onStart();
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
			}

			@Override
			public void onFailed(RequestStringResult requestResult, int id) {
				if(null != unitResultCallBack)
					unitResultCallBack.onFailed();
			}

			@Override
			public void onSuccess(RequestStringResult requestResult, int id) {
				List<UnitResult> infos = JsonUtil.getList(requestResult.datas, UnitResult.class);
				if(null != unitResultCallBack)
					unitResultCallBack.onSuccess(infos,requestResult.totalRecordCount);
			}
		});
	}

	/**
	 * 从网络中获取群组树
	 * @param accountId	账号ID
	 * @param myGroupTreeCallBack	回调
	 */
	public void getMyGroupTreeFromNet(int accountId,final MyGroupTreeCallBack myGroupTreeCallBack) {
		// accountId goes only to the request; the cache key is the fixed "0", so group trees
		// fetched for different accounts share one row under type 3.
		RequestHttp.inquireMineGroupTreeListAccount(accountId, new RequestStringCallback() {

			@Override
			public void onSuccess(RequestStringResult result, int id) {
				List<MyGroupResult> infos = JsonUtil.getList(result.datas, MyGroupResult.class);
				if (infos.size() > 0) {
					insertContent(SELECTOR_TYPE_3, String.valueOf(0), result.datas);
				}
				if (null != myGroupTreeCallBack)
					myGroupTreeCallBack.onSuccess(infos);
			}

			@Override
			public void onFailed(RequestStringResult result, int id) {
				if (null != myGroupTreeCallBack)
					myGroupTreeCallBack.onFailed();
			}

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				if (null != myGroupTreeCallBack)
					myGroupTreeCallBack.onStart();
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
			}
		});
	}

	/**
	 * 本地查询群组列表
	 */

	public List<MyGroupResult> getMyGroupTreeFromDb()
	{
		// Returns an empty list until getMyGroupTreeFromNet has stored a non-empty tree.
		String jsonStr = getContentByType(SELECTOR_TYPE_3,String.valueOf(0));
		List<MyGroupResult> infos = new ArrayList<MyGroupResult>();
		if(jsonStr.length() > 0)
		{
			infos = JsonUtil.getList(jsonStr, MyGroupResult.class);
		}
		return infos;
	}

	/**
	 * 本地机构列表查询
	 * @param parentId 父级ID
	 */
	public List<EduSystemResult> getAllOrgTreeFromDb(String parentId)
	{
		// Reads type 2 rows, which the all-org and zone requests write for this key.
		String jsonStr = getContentByType(SELECTOR_TYPE_2,parentId);
		List<EduSystemResult> infos = new ArrayList<EduSystemResult>();
		if(jsonStr.length() > 0)
		{
			infos = JsonUtil.getList(jsonStr, EduSystemResult.class);
		}
		return infos;
	}
	/**
	 * 本地上级机构列表查询
	 * @param parentId 父级ID
	 */
	public List<EduSystemResult> getSuperAllOrgTreeFromDb(String parentId)
	{
		// Type 1 rows come from getUnderAllOrgTreeFromNet, keyed by the same parentId.
		String jsonStr = getContentByType(SELECTOR_TYPE_1,parentId);
		List<EduSystemResult> infos = new ArrayList<EduSystemResult>();
		if(jsonStr.length() > 0)
		{
			infos = JsonUtil.getList(jsonStr, EduSystemResult.class);
		}
		return infos;
	}

	/**
	 * These values go into the selectorType column and, together with parentId, pick one cached
	 * row: 0 own tree, 1 under-charge organizations per parent, 2 all organizations per parent or
	 * zone, 3 group tree, 4 zone list.
	 */
	public static final int SELECTOR_TYPE_0 = 0;
	public static final int SELECTOR_TYPE_1 = 1;
	public static final int SELECTOR_TYPE_2 = 2;
	public static final int SELECTOR_TYPE_3 = 3;
	public static final int SELECTOR_TYPE_4 = 4;
	private static final String TAG = "SelectorDataManager";

	/**
	 * 获取所有的机构列表，结果按父级缓存
	 * @param parentId    父级ID
	 * @param ownTreeCallBack    回调
	 */
	public void getAllOrgTreeFromNet(final String parentId,final OrgTreeCallBack ownTreeCallBack) {
		// Results are cached per parentId under type 2.
		RequestHttp.inquireChargeOrganizationTreeTenant(parentId, new RequestStringCallback() {
			@Override
			public void onSuccess(RequestStringResult result, int id) {
				System.out.println("dddddddddddddddddddreque:"+result.datas);
				List<EduSystemResult> infos = JsonUtil.getList(result.datas,
						EduSystemResult.class);
				if (infos.size() > 0) {
					// Keyed by this call's parentId, so each level of the tree gets its own row.
					insertContent(SELECTOR_TYPE_2, parentId, result.datas);
				}
				if (null != ownTreeCallBack)
					ownTreeCallBack.onSuccess(infos);
			}

			@Override
			public void onFailed(RequestStringResult result, int id) {
				if (null != ownTreeCallBack)
					ownTreeCallBack.onFailed();
			}

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				if (null != ownTreeCallBack)
					ownTreeCallBack.onStart();
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
			}
		});
	}

	/**
	 * 获取管辖机构列表，结果按父级缓存
	 * @param parentId    父级ID
	 * @param ownTreeCallBack    回调
	 */
	public void getUnderAllOrgTreeFromNet(final String parentId,final OrgTreeCallBack ownTreeCallBack) {
		// Same flow as getAllOrgTreeFromNet, but stored under type 1, which
		// getSuperAllOrgTreeFromDb reads.
		RequestHttp.inquireUnderChargeOrganizationTreeTenant(parentId, new RequestStringCallback() {
			@Override
			public void onSuccess(RequestStringResult result, int id) {
				List<EduSystemResult> infos = JsonUtil.getList(result.datas,
						EduSystemResult.class);
				if (infos.size() > 0) {
					insertContent(SELECTOR_TYPE_1, parentId, result.datas);
				}
				if (null != ownTreeCallBack)
					ownTreeCallBack.onSuccess(infos);
			}

			@Override
			public void onFailed(RequestStringResult result, int id) {
				if (null != ownTreeCallBack)
					ownTreeCallBack.onFailed();
			}

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				if (null != ownTreeCallBack)
					ownTreeCallBack.onStart();
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
			}
		});
	}

	/**
	 * 获取租户内的机构列表
	 * @param zoneId    区域ID
	 * @param ownTreeCallBack    回调
	 */
	public void getZoneOrgTreeFromNet(final String zoneId,final OrgTreeCallBack ownTreeCallBack) {
		RequestHttp.inquireOrganizationTreeByTenantIdTenant(zoneId, new RequestStringCallback() {
			@Override
			public void onSuccess(RequestStringResult result, int id) {
				System.out.println("dddddddddddddddddddreque:"+result.datas);
				List<EduSystemResult> infos = JsonUtil.getList(result.datas,
						EduSystemResult.class);
				if (infos.size() > 0) {
					// An empty reply is not stored, so a zone with no organizations keeps whatever
					// was cached under its key.
					insertContent(SELECTOR_TYPE_2, zoneId, result.datas);
				}
				if (null != ownTreeCallBack)
					ownTreeCallBack.onSuccess(infos);
			}

			@Override
			public void onFailed(RequestStringResult result, int id) {
				if (null != ownTreeCallBack)
					ownTreeCallBack.onFailed();
			}

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				if (null != ownTreeCallBack)
					ownTreeCallBack.onStart();
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
			}
		});
	}

	/** 
	* 根据关键字获取教育体系人员，上一次请求未结束时忽略
	* @param key    关键字
	* @param curPage    当前页
	* @param pageSize    每页显示数据量
	* @param ownTreeCallBack    回调
	*/
	public void getEduSystemEmpByKeywordFromNet(String key,int curPage,int pageSize,final OwnTreeCallBack ownTreeCallBack){
		// A call made while another is pending returns here without calling any callback, so the
		// caller gets neither onStart nor onFailed for it.
		if(isEduLoading){
			Timber.d("===ContactDataManager:isLoading → loadCountryEmployeesByKeywordFromNet");
			return;
		}
		isEduLoading=true;
		RequestHttp.inquireOwnOrganizationTreeByKeywordTenant(key,curPage,pageSize,new RequestStringCallback() {
			@Override
			public void onSuccess(RequestStringResult result, int id) {
				Timber.d("===ContactDataManager:success → loadCountryEmployeesByKeywordFromNet");
				// Keyword results are not cached; page contents and total come from the server
				// each time.
				List<OwnTreeResult> infos=JsonUtil.getList(result.datas,OwnTreeResult.class);
				if(null != ownTreeCallBack)
					ownTreeCallBack.onSuccess(infos,result.totalRecordCount);
				// The flag is cleared after the callback, so a new search started from inside
				// onSuccess is still ignored.
				isEduLoading=false;
			}

			@Override
			public void onFailed(RequestStringResult result, int id) {
				Timber.d("===ContactDataManager:failed → loadCountryEmployeesByKeywordFromNet");
				// On failure the flag is cleared before onFailed, so a retry started from onFailed
				// goes through.
				isEduLoading=false;
				if(null != ownTreeCallBack)
					ownTreeCallBack.onFailed();
			}

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				Timber.d("===ContactDataManager:start → loadCountryEmployeesByKeywordFromNet");
				if(null != ownTreeCallBack)
					ownTreeCallBack.onStart();

			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
			}
		});
	}

	// 创建群组接口
	public void createGroupAccount(List<Long> employeeIds, List<String> names, List<String> mobiles, List<String> employeeNos, List<String> preferredPositionNames, List<String> preferredPositionIds, List<Long> accountIds, List<Long> orgIds, String orgName, RequestStringCallback callback){
		// Passes everything straight to RequestHttp; the caller's callback gets the raw result,
		// and nothing is parsed or cached.
		RequestHttp.createGroupAccount(employeeIds,names,mobiles,employeeNos,preferredPositionNames,preferredPositionIds,accountIds,orgIds,orgName,callback);
	}

	/**
	 * Works as an upsert on the (type, parentId) key, so repeated fetches replace the stored JSON
	 * rather than adding rows.
	 */
	private void insertContent(int selectType,String parentId,String selectContent)
	{
		EmployeeSlectorInfo info = new EmployeeSlectorInfo();
		info.setSelectorType(selectType);
		info.setSelectorContent(selectContent);
		info.setParentId(parentId);
		List<EmployeeSlectorInfo> infos = getEmployeesSelectorInfos(selectType,parentId);
		// If matching rows exist, the new row takes the first one's id and replaces it through
		// update; otherwise a new row is inserted.
		if(infos.size() > 0)
		{
			info.setId(infos.get(0).getId());
			YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).update(info);
		}
		else
		{
			YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insert(info);
		}

	}

	private String getContentByType(int selectType,String parentId){
		List<EmployeeSlectorInfo> infos = getEmployeesSelectorInfos(selectType,parentId);
		if(infos.size() > 0)
		{
			return infos.get(0).getSelectorContent();
		}
		else
		{
			return "";
		}
	}

	private List<EmployeeSlectorInfo> getEmployeesSelectorInfos(int selectType,String parentId){
		// If the helper gives no query builder, an empty list comes back, which makes reads return
		// "" and writes insert.
		QueryBuilder<EmployeeSlectorInfo> queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new EmployeeSlectorInfo());
		if (queryBuilder == null)
			return new ArrayList<EmployeeSlectorInfo>();
		// QueryBuilder.where ANDs its conditions, so a row must match both type and parent ID.
		List<EmployeeSlectorInfo> resultList = queryBuilder.where(
				EmployeeSlectorInfoDao.Properties.SelectorType.eq(selectType),EmployeeSlectorInfoDao.Properties.ParentId.eq(parentId)).list();

		return resultList;
	}

	/**
	 * Used by the own-tree and keyword requests; total carries totalRecordCount from the reply.
	 */
	public interface OwnTreeCallBack
	{
		void onStart();

		void onSuccess(List<OwnTreeResult> infos,int total);

		void onFailed();
	}

	/**
	 * Shared by the all-org, under-charge and zone organization requests.
	 */
	public interface OrgTreeCallBack
	{
		void onStart();

		void onSuccess(List<EduSystemResult> infos);

		void onFailed();
	}

	/**
	 * Used by getMyGroupTreeFromNet; onSuccess gets the parsed group list without a total.
	 */
	public interface MyGroupTreeCallBack
	{
		void onStart();

		void onSuccess(List<MyGroupResult> infos);

		void onFailed();
	}

	/**
	 * total is the server's record count, for paging through unit lists.
	 */
	public interface UnitResultCallBack
	{
		void onStart();

		void onSuccess(List<UnitResult> infos,int total);

		void onFailed();
	}
	/**
	 * Used by getZoneList; onSuccess receives the parsed zones, and the reply is cached only when
	 * that list is non-empty.
	 */
	public interface ZoneCallBack
	{
		void onStart();

		void onSuccess(List<ZoneResult> infos);

		void onFailed();
	}
}
