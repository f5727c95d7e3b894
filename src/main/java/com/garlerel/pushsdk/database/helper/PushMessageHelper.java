/*
 * Reads and writes push message records through the shared greenDAO session. Each method fetches
 * the DAO anew, so every call is a no-op until DBHelper.open has run: insert returns -1, update
 * does nothing, and the lookups return null or an empty list. The two list queries split records
 * by delivery stage: not yet received by the client, or received but not yet acknowledged.
 */
package com.garlerel.pushsdk.database.helper;

import com.garlerel.pushsdk.database.gen.DaoSession;
import com.garlerel.pushsdk.database.gen.PushMessageModelDao;
import com.garlerel.pushsdk.database.module.PushMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息存档表操作
 */
public class PushMessageHelper {

    private static PushMessageHelper instance;

    private PushMessageHelper() {
    }

    public static synchronized PushMessageHelper getInstance() {
        if (instance == null) {
            instance = new PushMessageHelper();
        }
        return instance;
    }

    private PushMessageModelDao getDao() {
        DaoSession daoSession = DBHelper.getInstance().getDaoSession();
        // Looked up on every call rather than cached, so calls made after open start working
        // without recreating this singleton.
        return daoSession == null ? null : daoSession.getPushMessageModelDao();
    }

    public long insert(PushMessageModel model) {
        PushMessageModelDao dao = getDao();
        // -1 stands for "no database". Otherwise greenDAO's insert returns the new row id.
        return dao == null ? -1 : dao.insert(model);
    }

    public void update(PushMessageModel model) {
        PushMessageModelDao dao = getDao();
        if (dao != null) {
            // greenDAO updates by the model's id key, so the model must come from a query or an
            // earlier insert.
            dao.update(model);
        }
    }

    /**
     * @return messageUuid 对应的第一条记录，没有时为null
     */
    public PushMessageModel queryByMessageUuid(String messageUuid) {
        PushMessageModelDao dao = getDao();
        if (dao == null || messageUuid == null) {
            return null;
        }
        List<PushMessageModel> list = dao.queryBuilder()
                .where(PushMessageModelDao.Properties.MessageUuid.eq(messageUuid)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 客户端尚未收到的消息
     */
    public List<PushMessageModel> queryReceiveMessageByMessageUuid() {
        PushMessageModelDao dao = getDao();
        if (dao == null) {
            // An empty list rather than null, so callers can iterate without a null check.
            return new ArrayList<>();
        }
        return dao.queryBuilder().where(PushMessageModelDao.Properties.IsReceiverByClient.eq(false)).list();
    }

    /**
     * 客户端已收到但尚未回执的消息
     */
    public List<PushMessageModel> queryReceiveMessageByMessageUuidUnAck() {
        PushMessageModelDao dao = getDao();
        if (dao == null) {
            return new ArrayList<>();
        }
        // Conditions passed together to where are ANDed, so only rows with isReceiverByClient true
        // and isAck false match.
        return dao.queryBuilder().where(PushMessageModelDao.Properties.IsReceiverByClient.eq(true),
                PushMessageModelDao.Properties.IsAck.eq(false)).list();
    }
}
