package com.garlerel.yxsmarteducationlibrary.main.message;

import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.dbhelper.YxDbHelper;
import com.garlerel.yxsmarteducationlibrary.db.dao.PushMessageDao;
import com.garlerel.yxsmarteducationlibrary.db.entity.ModuleMessageModel;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * Reads and updates the old greenDAO message store (PushMessage rows with their per-module
 * ModuleMessageModel unread counts) of the current account's database.
 */
public class MessageDataManager {

    /**
     * The newest message of the module, or null when there is none (or the database is not open).
     */
    public static PushMessage getPushMessageByMessageNameOrderByTime(String moduleName) {
        QueryBuilder<PushMessage> queryBuilder = db().queryBuilder(new PushMessage());
        if (queryBuilder == null) {
            return null;
        }
        List<PushMessage> list = queryBuilder.where(PushMessageDao.Properties.ModuleName.eq(moduleName))
                .orderDesc(PushMessageDao.Properties.UpdateDatetime).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Marks an unread message read and takes it off its module's unread count; a read message is
     * left as it is.
     */
    public static void deletUnreadAndMoudleUnreadCount(PushMessage pushMessage) {
        if (pushMessage == null || pushMessage.getIsRead() == null || pushMessage.getIsRead() != 0) {
            return;
        }
        pushMessage.setIsRead(1);
        db().update(pushMessage);
        if (pushMessage.getModuleMessageModelId() == null) {
            return;
        }
        ModuleMessageModel model = db().findById(new ModuleMessageModel(), pushMessage.getModuleMessageModelId());
        if (model != null && model.getUnreadCount() != null && model.getUnreadCount() > 0) {
            model.setUnreadCount(model.getUnreadCount() - 1);
            db().update(model);
        }
    }

    private static YxDbHelper db() {
        return YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance());
    }
}
