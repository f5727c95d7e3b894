/*
 * Stores one device token record per push channel through the shared greenDAO session. insert
 * looks up the channel's newest row and reuses its id, so insertOrReplace overwrites that row
 * instead of adding another. queryTokenBy returns that newest row. Both do nothing, or return
 * null, until DBHelper.open has run.
 */
package com.garlerel.pushsdk.database.helper;

import com.garlerel.pushsdk.database.gen.DaoSession;
import com.garlerel.pushsdk.database.gen.PushMessageDeviceTokenDao;
import com.garlerel.pushsdk.database.module.PushMessageDeviceToken;

import java.util.List;

/**
 * device token 表操作，每个渠道保留一条
 */
public class PushMessageTokenHelper {

    private static PushMessageTokenHelper instance;

    private PushMessageTokenHelper() {
    }

    public static synchronized PushMessageTokenHelper getInstance() {
        if (instance == null) {
            instance = new PushMessageTokenHelper();
        }
        return instance;
    }

    private PushMessageDeviceTokenDao getDao() {
        DaoSession daoSession = DBHelper.getInstance().getDaoSession();
        return daoSession == null ? null : daoSession.getPushMessageDeviceTokenDao();
    }

    /**
     * 保存渠道的token，该渠道已有记录时覆盖
     */
    public synchronized void insert(PushMessageDeviceToken token) {
        PushMessageDeviceTokenDao dao = getDao();
        if (dao == null) {
            return;
        }
        // A token with a null channel finds no old row. It then keeps its own id, and with a null
        // id insertOrReplace adds a new row.
        PushMessageDeviceToken old = queryTokenBy(token.getChannel());
        if (old != null) {
            // Copying the id is what turns the save into an overwrite. For example, if the
            // channel's row has id 3, the token gets id 3 and row 3 is replaced.
            token.setId(old.getId());
        }
        dao.insertOrReplace(token);
    }

    /**
     * @param channelClassName 渠道类名
     * @return 该渠道最新的token记录，没有时为null
     */
    public PushMessageDeviceToken queryTokenBy(String channelClassName) {
        PushMessageDeviceTokenDao dao = getDao();
        if (dao == null || channelClassName == null) {
            return null;
        }
        List<PushMessageDeviceToken> list = dao.queryBuilder()
                .where(PushMessageDeviceTokenDao.Properties.Channel.eq(channelClassName))
                .orderDesc(PushMessageDeviceTokenDao.Properties.Id)
                .limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }
}
