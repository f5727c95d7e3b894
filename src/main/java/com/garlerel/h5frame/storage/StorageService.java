/*
 * Gives page script a localStorage-style API named "storageManager", stored as NewKVStorage rows
 * through LitePal. Each call reads the current session UUID from the "sessionManager" service, so
 * items saved in one session are hidden in another. init must run, and the session service must be
 * registered, before any call.
 */
package com.garlerel.h5frame.storage;

import android.webkit.JavascriptInterface;

import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.persist.KVStorage;
import com.garlerel.h5frame.persist.KVStorageDao;
import com.garlerel.h5frame.persist.NewKVStorage;
import com.garlerel.h5frame.service.NativeService;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class StorageService implements NativeService {
	
	Config config = null;
	
	@JavascriptInterface
	public String getItem(String key){
		
		// Returns null for a missing key; if several rows match, only the first is read.
		NewKVStorage ins = DataSupport.where("key = ? and sessionUuid = ?",key,((SessionService)config.getService("sessionManager")).getCurrentSessionUuid()).findFirst(NewKVStorage.class);
		if(ins == null){
			return null;
		}
		return ins.getVal();
	}
	
	@JavascriptInterface
	public void setItem(String key,String data){
		SessionService sessionService = (SessionService)config.getService("sessionManager");
		NewKVStorage ins = DataSupport.where("key = ? and sessionUuid = ?",key,sessionService.getCurrentSessionUuid()).findFirst(NewKVStorage.class);
		// A new row gets key, package name and session once; an existing row keeps its own.
		if(ins == null){
			ins = new NewKVStorage();
			ins.setKey(key);
			ins.setComponent_name(config.getPackgeName());
			ins.setSessionUuid(sessionService.getCurrentSessionUuid());
		}
		ins.setVal(data);
		ins.setUpdate_dt(new Date());
		// The condition repeats the lookup, so LitePal updates the matching row if there is one
		// and inserts otherwise.
		ins.saveOrUpdate("key = ? and sessionUuid = ?",key,sessionService.getCurrentSessionUuid());
	}
	
	@JavascriptInterface
	public void removeItem(String key){
		// Deletes only the first matching row for this key in the current session.
		NewKVStorage ins = DataSupport.where("key = ? and sessionUuid = ?",key,((SessionService)config.getService("sessionManager")).getCurrentSessionUuid()).findFirst(NewKVStorage.class);
		if(ins != null){
			ins.delete();
		}
	}
	
	@JavascriptInterface
	public void clear(){
		SessionService sessionService = (SessionService)config.getService("sessionManager");
		// Removes every item of this package in the current session. Items in other sessions, or
		// of other packages, stay.
		DataSupport.deleteAll(NewKVStorage.class, "component_name = ? and sessionUuid = ?",config.getPackgeName(),sessionService.getCurrentSessionUuid());
	}
	
	private KVStorage getEn(KVStorageDao dao,String key){
		try {
			SessionService sessionService = (SessionService)config.getService("sessionManager");
			List<KVStorage> list;
			// SQL equality never matches NULL, so a null session UUID needs the "is null" form.
			if(sessionService.getCurrentSessionUuid() == null){
				list = dao.queryRaw("where component_name=? and session_uuid is null and key =?", config.getPackgeName(),key);
			}else{
				list = dao
			        	.queryRaw("where component_name=? and session_uuid =? and key =?", config.getPackgeName(),sessionService.getCurrentSessionUuid(),key);
			}
			
			
			if (list.isEmpty()) {
				return null;
			}
			return list.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void init(Config config) {
		this.config = config;
	}

	@Override
	public String getName() {
		return "storageManager";
	}

	@Override
	public List<ActivityResultHandler> getActivityResultHandler() {
		return null;
	}

	@Override
	public void onEvent(String event, String data) {

	}

	@Override
	public void onFinish(Config config) {
	}
}
