/*
 * Pulls the first page of unread push messages from the server, merges them into the local
 * PushMessage table on a background thread, and then tells the server which of them this device
 * has received. A message already stored, matched by server id in Data1, is only updated, and only
 * when it is not yet flagged as from push; every other message is inserted. Acknowledgements that
 * still fail after immediate retries are saved as MessageReciverState rows, and updateReciver
 * resends all saved ones. Progress is reported through event-bus Bundles keyed by key_event.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.messagemanager;

import android.content.Context;
import android.os.Bundle;

import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.thread.BackgroundThreadPool;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.db.dao.MessageReciverStateDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.PushMessageDao;
import com.garlerel.yxsmarteducationlibrary.db.entity.MessageReciverState;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;
import com.garlerel.yxsmarteducationlibrary.main.message.entity.MessageFromNetworkResult;
import com.garlerel.yxsmarteducationlibrary.main.message.entity.SaveMessageEntity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 拉取消息
 */
public class PullMessgeHandler extends MessageHandler {
	/**
	 * Only page 1 with up to 50 entries is requested; a single pull never fetches entries beyond
	 * the first 50.
	 */
	private final static int PAGE_INDEX = 1;
	private final static int PAGE_SIZE = 50;
	private final static int UNREAD = 0;
	private final static int GET_FROM_NET_COUNT = 3;

	private final static String TAG = "PullMessgeHandler";

	public PullMessgeHandler(Context context) {
		super(context);
	}

	/**
	 * The incoming message text is ignored; any call simply starts a fresh pull.
	 */
	@Override
	public void handdlerMessage(String msg) {
		getMessageFromNet();
	}

	/**
	 * Resends the acknowledgements that were saved locally after earlier attempts ran out of
	 * retries.
	 */
	@Override
	public void updateReciver() {
		updateUnMessageDeviceReceiveState();
	}

	/**
	 * 从网络上拉取消息列表
	 */
	private void getMessageFromNet() {

		// On a failed request nothing is done: no retry is made and neither the success event nor
		// the finish event is posted for this pull.
		RequestHttp.inquirePushMessageListAccount(UNREAD, PAGE_INDEX,
				PAGE_SIZE, new RequestStringCallback() {

					@Override
					public void onSuccess(RequestStringResult result, int type) {
						getMessageFromNetParse(result.datas);

					}

					@Override
					public void onFailed(RequestStringResult result, int type) {

					}
				});
	}

	/**
	 * 消息列表解析并保存
	 */
	private void getMessageFromNetParse(final String datasJson) {

		// Parsing and database work run on the background pool, so the events below are posted
		// from a pool thread, not from the network callback.
		BackgroundThreadPool.runShortTask(new Runnable() {
			
			@Override
			public void run() {
				// Gathers the server ids whose deviceReceived is 0, covering both stored messages
				// (added inside isExistPushMessage) and newly inserted ones; these ids are
				// acknowledged after the loop.
				List<String> listMessageId = new ArrayList<String>();
				String datas = datasJson;
				Timber.d("get message from net is success");
				QueryBuilder<PushMessage> queryBuilder = null;

				queryBuilder = YxDbUtils.getYxEducationDbHelper(
						YxOaApplication.getInstance()).queryBuilder(
						new PushMessage());
				List<MessageFromNetworkResult> listMessageFromNetworkResult = JsonUtil
						.getList(datas, MessageFromNetworkResult.class);
				// 获取到了数据
				List<String> listNetMessageId = getMessageIdList(listMessageFromNetworkResult);

				// An empty id list, whether from no entries or from entries with only empty ids,
				// skips all database work but still reaches the finish event.
				if (listNetMessageId.size() > 0) {
					// This early return also skips the finish event, so listeners receive no end
					// signal for this pull.
					if (queryBuilder == null) {
						// TODO 返回错误
						Timber.d("queryBuilder is null");
						return;
					}
					// A single query loads only the local rows whose Data1 matches one of the
					// fetched ids, so the existence check below scans this short list instead of
					// querying once per message.
					List<PushMessage> listMessage = queryBuilder.where(
							PushMessageDao.Properties.Data1.in(listNetMessageId))
							.list();

					boolean saveMessage = false;
					// 循环保存消息
					for (MessageFromNetworkResult messageFromNetworkResult : listMessageFromNetworkResult) {
						// An entry without an id can be neither matched nor acknowledged, so it is
						// neither stored nor updated.
						if (StringUtils.isEmpty(messageFromNetworkResult.getMessageId())) {
							continue;
						}
						// 检查消息在本地是否已存在
						PushMessage existPushMessage = isExistPushMessage(
								listMessageId, listMessage,
								messageFromNetworkResult);

						if (existPushMessage != null) {
							// 如果消息没有从从推送来的,更新是否从推送来的字段
							if (existPushMessage.getFromPush() == 0) {
								existPushMessage.setFromPush(1);
								// 更新Action字段
								existPushMessage.setActionCode(messageFromNetworkResult.getActionCode());
								existPushMessage.setSummary(messageFromNetworkResult.getSummary());
								existPushMessage.setSourceName(messageFromNetworkResult.getSourceName());
								existPushMessage.setSourceImgUuid(messageFromNetworkResult.getSourceImgUuid());
								YxDbUtils
										.getYxEducationDbHelper(applicationContext)
										.update(existPushMessage);
							}
							continue;
						}

						// Set only when a new row is inserted, so updates to existing rows alone
						// never post the success event.
						saveMessage = true;
						SaveMessageEntity messageEntity = getSaveMessageEntity(messageFromNetworkResult);
						savePushMessage(YxOaApplication.getInstance(),
								messageEntity);

						// 如果消息没有发送成功，则通知服务器消息发送成功
						if (messageFromNetworkResult.getDeviceReceived() == 0)
							listMessageId
									.add(messageFromNetworkResult.getMessageId());
					}

					if (saveMessage) {
						// 抛出保存消息成功的事件
						Bundle bundle = new Bundle();
						bundle.putString("key_event",
								"event_push_message_from_net_success");
						MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

					}

					// The collected ids are sent to the server as longs. An id that does not parse
					// is logged and dropped, so ["12", "x7"] becomes [12], and no request is sent
					// if none survive.
					List<Long> netIdList = new ArrayList<Long>();

					for (String messageId : listMessageId) {
						try {
							netIdList.add(Long.valueOf(messageId));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}

					// 如果有未发送成功的消息,更新服务器消息发送情况
					if (netIdList.size() > 0)
						updateMessageDeviceReceiveStateAccount(netIdList, 0);
				} else {
					Timber.d("get message from net is empty");
				}

				// 通知主界面
				Bundle bundle = new Bundle();
				// Posted after every fetch that returned data, whether or not anything changed;
				// the only exception is the missing-query-builder return.
				bundle.putString("key_event",
						"event_push_message_from_net_finish");
				MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
				
			}
		});

	}

	/**
	 * Maps a server entry onto a local save entity. Several fields shift on the way: the server
	 * title becomes content, pluginName becomes title, pluginCode becomes appKey and referenceId
	 * becomes refrenceId.
	 */
	private SaveMessageEntity getSaveMessageEntity(
			MessageFromNetworkResult messageFromNetworkResult) {
		SaveMessageEntity messageEntity = new SaveMessageEntity();
		messageEntity
				.setRefrenceId(messageFromNetworkResult.getReferenceId());
		messageEntity.setAppKey(messageFromNetworkResult.getPluginCode());
		messageEntity.setContent(messageFromNetworkResult.getTitle());
		messageEntity.setTitle(messageFromNetworkResult.getPluginName());
		messageEntity.setMessageId(messageFromNetworkResult.getMessageId());
		messageEntity.setDate(messageFromNetworkResult.getCreateDate());
		// Only unread == 1 stores the message as unread; 0 or any other value stores it as read.
		messageEntity.setRead(messageFromNetworkResult.getUnread() == 1 ? false
				: true);
		messageEntity.setExtras(messageFromNetworkResult.getExtraJson());
		// 是从推送来的
		messageEntity.setFromPush(1);

		messageEntity.setActionCode(messageFromNetworkResult.getActionCode());
		messageEntity.setSummary(messageFromNetworkResult.getSummary());
		messageEntity.setSourceName(messageFromNetworkResult.getSourceName());
		messageEntity.setSourceImgUuid(messageFromNetworkResult.getSourceImgUuid());
		return messageEntity;
	}

	/**
	 * 查找未接收成功的消息
	 */
	private void updateUnMessageDeviceReceiveState() {
		// Each stored MessageReciverState row is one pending acknowledgement. All of them are
		// resent in a single request starting at retry count 0, and nothing is sent when the table
		// is empty.
		List<MessageReciverState> listMessageReciverState = YxDbUtils
				.getYxEducationDbHelper(YxOaApplication.getInstance()).findALL(
						new MessageReciverState());

		List<Long> listMessageId = new ArrayList<Long>();
		for (MessageReciverState messageReciverState : listMessageReciverState) {
			listMessageId.add(messageReciverState.getMessageId());
		}

		if (listMessageId.size() > 0) {
			updateMessageDeviceReceiveStateAccount(listMessageId, 0);
		}
	}

	/**
	 * @param listNetMessageId 未接收成功的消息ID，找到的消息未接收时加入
	 * @param listMessage
	 * @param messageFromNetworkResult
	 * @return 如果存在返回PushMessage 否则返回null
	 */
	private PushMessage isExistPushMessage(List<String> listNetMessageId,
			List<PushMessage> listMessage,
			MessageFromNetworkResult messageFromNetworkResult) {

		// Linear scan that returns the first preloaded row whose Data1 equals the server id. Rows
		// with an empty Data1 are deleted from the database as they are met but remain in the
		// in-memory list.
		for (PushMessage pushMessage : listMessage) {
			if (StringUtils.isEmpty(pushMessage.getData1())) {
				YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance())
						.delete(pushMessage);
				continue;

			}
			if (pushMessage.getData1().equals(
					messageFromNetworkResult.getMessageId())) {
				// Side effect: a found message that the server reports as not yet received has its
				// id queued here, because the caller skips its own queueing for existing messages.
				if (messageFromNetworkResult.getDeviceReceived() == 0)
					listNetMessageId.add(messageFromNetworkResult
							.getMessageId());
				return pushMessage;
			}
		}

		return null;
	}

	/**
	 * Keeps only non-empty ids, in server order; the result decides whether any database work
	 * happens and also feeds the Data1 IN query.
	 */
	private List<String> getMessageIdList(
			List<MessageFromNetworkResult> listMessageFromNetworkResult) {
		List<String> list = new ArrayList<String>();

		String messageId;
		for (int i = 0; i < listMessageFromNetworkResult.size(); i++) {
			messageId = listMessageFromNetworkResult.get(i)
					.getMessageId();
			if (!StringUtils.isEmpty(messageId)) {
				list.add(messageId);
			}

		}
		return list;
	}

	/**
	 * count is the number of attempts already made for this batch. Each failure retries at once
	 * with count + 1 until count reaches REQUEST_COUNT, so a batch is sent at most REQUEST_COUNT +
	 * 1 times; if REQUEST_COUNT were 2, attempts would run with counts 0, 1 and 2.
	 */
	private void updateMessageDeviceReceiveStateAccount(
			final List<Long> messageIds, final int count) {
		RequestHttp.updateMessageDeviceReceiveStateAccount(messageIds,
				new RequestStringCallback() {

					@Override
					public void onSuccess(RequestStringResult result, int type) {
						String datas = result.datas;
						// On success each id's pending row is removed so updateReciver will not
						// resend it. Deleting only the first match is enough because the failure
						// path never inserts a second row for the same id.
						for (Long messageId : messageIds) {
							QueryBuilder<MessageReciverState> queryBuilder = YxDbUtils
									.getYxEducationDbHelper(
											YxOaApplication.getInstance())
									.queryBuilder(new MessageReciverState());

							if (queryBuilder != null) {
								List<MessageReciverState> listMessageReciverState = queryBuilder
										.where(MessageReciverStateDao.Properties.MessageId
												.eq(messageId)).list();
								if (listMessageReciverState.size() > 0) {
									YxDbUtils
											.getYxEducationDbHelper(
													YxOaApplication
															.getInstance())
											.delete(listMessageReciverState
													.get(0));
								}
							}
						}
					}

					@Override
					public void onFailed(RequestStringResult result, int type) {

						// 重试多次后仍然失败，则存入数据库，下次请求时，先将数据库上数据，更新到服务器
						if (count >= REQUEST_COUNT) {
							// After the last retry each id is saved once as a pending row; the
							// size check stops a repeated failure from inserting duplicates.
							for (Long messageId : messageIds) {
								QueryBuilder<MessageReciverState> queryBuilder = YxDbUtils
										.getYxEducationDbHelper(
												YxOaApplication.getInstance())
										.queryBuilder(
												new MessageReciverState());

								if (queryBuilder != null) {
									List<MessageReciverState> listMessageReciverState = queryBuilder
											.where(MessageReciverStateDao.Properties.MessageId
													.eq(messageId)).list();

									if (listMessageReciverState.size() <= 0) {
										MessageReciverState messageReciverState = new MessageReciverState();
										messageReciverState
												.setMessageId(messageId);
										YxDbUtils
												.getYxEducationDbHelper(
														YxOaApplication
																.getInstance())
												.insert(messageReciverState);
									}
								}
							}
						} else {
							// Retries at once with no delay, issuing a new request whose callback
							// repeats this same logic with the higher count.
							updateMessageDeviceReceiveStateAccount(messageIds,
									count + 1);
						}

					}
				});

	}

}
