/*
 * Static key/value access keyed by component name plus key. Each call opens its own DbHelper and
 * closes it before returning. set reuses get to find an existing row's id, so insertOrReplace
 * overwrites that row instead of adding a duplicate.
 */
package com.garlerel.h5frame.storage;

import android.content.Context;

import com.garlerel.h5frame.persist.KVStorage;
import com.garlerel.h5frame.persist.KVStorageDao;

import java.util.Date;
import java.util.List;

public class KVStorageService {

	public static KVStorage get(Context context, String component_name, String key)  {
		DbHelper dbHelper = DbHelper.getInstanceLocal(context);

		List<KVStorage> list = dbHelper.getReadSession().getKVStorageDao().queryRaw("where component_name=?  and key =?", component_name,
				key);

		// Returns null when no row matches; when several rows match, only the first is returned.
		if (list.isEmpty()) {
			dbHelper.close();
			return null;
		}

		dbHelper.close();

		return list.get(0);
	}

	public static void set(Context context, String component_name, String key, String value) {
		DbHelper dbHelper = DbHelper.getInstanceLocal(context);
		KVStorageDao dao = dbHelper.getWriteSession().getKVStorageDao();
		KVStorage s = new KVStorage();
		s.setComponent_name(component_name);
		s.setKey(key);
		s.setVal(value);
		s.setUpdate_dt(new Date());

		// get opens and closes its own helper, so two helpers are open at this point.
		KVStorage source = get(context, component_name, key);
		if(source != null){
			s.setId(source.getId());
		}
		
		dao.insertOrReplace(s);
		dbHelper.close();
	}

}
