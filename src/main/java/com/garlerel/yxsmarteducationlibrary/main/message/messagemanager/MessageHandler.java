package com.garlerel.yxsmarteducationlibrary.main.message.messagemanager;

import android.content.Context;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.h5frame.attendance.SAManager;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.yxsmarteducationlibrary.db.dao.ModuleMessageModelDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.PushMessageDao;
import com.garlerel.yxsmarteducationlibrary.db.entity.ModuleMessageModel;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;
import com.garlerel.yxsmarteducationlibrary.main.message.entity.SaveMessageEntity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import timber.log.Timber;

/**
 * 消息处理者 负责接收消息和消息的处理
 */
public abstract class MessageHandler {

	/**
	 * Kept for the handler's whole lifetime. Holding an Activity here would keep it alive.
	 */
	protected Context applicationContext;

	/**
	 * Shared retry limit. A failed receipt report is retried until the attempt counter reaches
	 * this value.
	 */
	static final int REQUEST_COUNT = 3;

	private static final String TAG = "MessageHandler";

	public MessageHandler(Context context) {
		this.applicationContext = context;
	}

	/**
	 * Hooks for subclasses. The base versions do nothing.
	 */
	public void handdlerMessage(String msg) {
	}

	public void updateReciver() {

	}

	/**
	 * 消息送达发送到服务器
	 */
	public void sendUnreadMessage() {
		YxPushManager.getInstance().sendClientUnReceiver(applicationContext);
	}

	/**
	 * 消息保存
	 * 
	 * @param context
	 * @param messageEntity
	 * @return 消息实体， 没有保存，或者保存失败，返回为null
	 */
	public synchronized PushMessage savePushMessage(Context context,
			SaveMessageEntity messageEntity) {
		// 先查找
		QueryBuilder<PushMessage> queryBuilder = YxDbUtils
				.getYxEducationDbHelper(YxOaApplication.getInstance())
				.queryBuilder(new PushMessage());
		// The method is synchronized on this handler, so its lookup-then-insert cannot interleave
		// with another save through the same handler.
		if (queryBuilder == null) {
			Timber.d("push-message queryBuilder is null");
			return null;
		}
		// Data1 holds the server message id. A row with the same id means the message is already
		// stored, so nothing changes and null is returned.
		List<PushMessage> listPushMessage = queryBuilder
				.where(PushMessageDao.Properties.Data1.eq(messageEntity
						.getMessageId())).list();

		if (listPushMessage.size() > 0) {
			Timber.d("push-message message is exist");
			return null;
		}

		Timber.d("pushMessage is un db");

		QueryBuilder<ModuleMessageModel> modelQueryBuilder = YxDbUtils
				.getYxEducationDbHelper(context).queryBuilder(
						new ModuleMessageModel());
		if (modelQueryBuilder == null) {
			Timber.d("modelQueryBuilder is null");
			return null;
		}
		List<ModuleMessageModel> listModuleMessageModel = modelQueryBuilder
				.where(ModuleMessageModelDao.Properties.ModuleName
						.eq(messageEntity.getAppKey())).list();

		long moduleMesageModelId = 0;

		long employeeId = SharePreferencesManagers.INSTANCE
				.getCurrentAccountId();
		// Without a logged-in account (id 0 or less), nothing is stored, even though the module
		// lookup above has already run.
		if (employeeId <= 0) {
			Timber.d("employee is null");
			return null;
		}

		ModuleMessageModel moduleMessageModel;
		// The module row is matched by module name only. If several rows match, the first one is
		// used.
		if (listModuleMessageModel.isEmpty()) {
			moduleMessageModel = null;
		} else {
			moduleMessageModel = listModuleMessageModel.get(0);
		}

		if (moduleMessageModel == null) {

			// 如果本地没有该应用的模块消息列表
			moduleMessageModel = new ModuleMessageModel();
			moduleMessageModel.setAccountId(employeeId);
			moduleMessageModel.setModuleName(messageEntity.getAppKey());
			// A new module row starts at 1 unread for an unread message and 0 for a read one. An
			// existing row is incremented only for unread messages.
			if (messageEntity.isRead()) {
				moduleMessageModel.setUnreadCount(0);
			} else {
				moduleMessageModel.setUnreadCount(1);
			}
			moduleMessageModel.setUpdateDatetime(DateUtil.strToDate(
					messageEntity.getDate(), DateUtil.PATTERN_2));
			// The id returned by insert links the message below to its module row.
			moduleMesageModelId = YxDbUtils.getYxEducationDbHelper(context)
					.insert(moduleMessageModel);
		} else {
			// 如果已经存在则修改
			if (!messageEntity.isRead()) {
				moduleMessageModel.setUnreadCount(moduleMessageModel
						.getUnreadCount() + 1);
			}
			// The update time always moves to this message's date, even when that date is older
			// than the stored one.
			moduleMessageModel.setUpdateDatetime(DateUtil.strToDate(
					messageEntity.getDate(), DateUtil.PATTERN_2));
			YxDbUtils.getYxEducationDbHelper(context).update(
					moduleMessageModel);
			moduleMesageModelId = moduleMessageModel.getId();
		}

		PushMessage pushMessage = new PushMessage();
		pushMessage.setAccountId(employeeId);
		pushMessage.setContent(messageEntity.getContent());
		// 内容类型
		pushMessage.setContentType("yx:txt");
		if (messageEntity.isRead()) {
			pushMessage.setIsRead(1);
		} else
			pushMessage.setIsRead(0);
		// A non-numeric reference id is only printed. messageId then stays unset, while target
		// below still gets the raw string.
		try {
			pushMessage.setMessageId(Long.valueOf(messageEntity.getRefrenceId()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		pushMessage.setModuleName(messageEntity.getAppKey());

		// 推送消息保存推送消息
		pushMessage.setModuleMessageModelId(moduleMesageModelId);

		// data1 保存消息ID
		pushMessage.setData1(messageEntity.getMessageId());

		// Data2 用于保存推送消息的extras
		pushMessage.setData2(messageEntity.getExtras());

		pushMessage.setTarget(messageEntity.getRefrenceId());
		pushMessage.setTitle(messageEntity.getTitle());
		// 等于moduleMessageModel的时间
		pushMessage.setUpdateDatetime(moduleMessageModel.getUpdateDatetime());
		pushMessage.setFromPush(messageEntity.getFromPush());
		pushMessage.setActionCode(messageEntity.getActionCode());
		pushMessage.setSummary(messageEntity.getSummary());
		pushMessage.setSourceName(messageEntity.getSourceName());
		pushMessage.setSourceImgUuid(messageEntity.getSourceImgUuid());

		long insert = YxDbUtils.getYxEducationDbHelper(context).insert(
				pushMessage);
		// The insert result becomes the id. SAManager is notified only when the insert returned a
		// positive id, but the message is returned either way.
		pushMessage.setId(insert);

		if (insert > 0) {
			SAManager.getSaMangerInstant().receiverMessageHasPunchTime(context,
					pushMessage);
		}

		return pushMessage;
	}
}
