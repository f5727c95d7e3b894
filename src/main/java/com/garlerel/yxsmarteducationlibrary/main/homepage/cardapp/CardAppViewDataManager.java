/*
 * Builds the home-page cards, a to-do card and sometimes a news card, from data cached locally per
 * employee, and posts them on the event bus. updateHeader turns the user's app list into app keys
 * and builds the cards from the two caches. Unless edit mode is on, it then replaces the shared
 * cardAppShowEntityList in place and posts it as a bind-data event. inquireCardLayout only
 * refreshes the news and to-do caches from the server, and the to-do save posts a "get" event
 * without card data. The constructor runs updateHeader once, so cached cards show before any
 * network reply.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.cardapp;

import android.os.Bundle;

import com.garlerel.application.AppConfig;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseframe.thread.BackgroundThreadPool;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.db.entity.NewsCenterItem;
import com.garlerel.yxsmarteducationlibrary.db.entity.TodoCenterItem;
import com.garlerel.yxsmarteducationlibrary.main.home.MyAppBeans;
import com.garlerel.yxsmarteducationlibrary.main.home.PluginsManager;
import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.ImageNewsResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

import timber.log.Timber;

public class CardAppViewDataManager {
    private final static String TAG = CardAppViewDataManager.class.getSimpleName();

    /**
     * True while a to-do request is in flight, so repeated inquireCardLayout calls do not start
     * overlapping requests; onAfter clears it.
     */
    boolean isGetTodoCenterItem = false;
    /**
     * While true, updateHeader still builds cards but throws them away, so the placeholder set by
     * updateEdit stays in the list.
     */
    boolean isEdit = false;
    /**
     * Shared list that both updateHeader (on an io thread) and updateEdit refill in place; its
     * instance is never replaced.
     */
    List<CardAppShowEntity> cardAppShowEntityList = new ArrayList<>();

    public CardAppViewDataManager() {
        //立马显示 优先呈现卡片以及获取缓存的卡片
        updateHeader();
    }
    /**
     * Hands out the live list itself, so callers see every later clear and refill.
     */
    public List<CardAppShowEntity> getCardAppShowEntityList(){
        return cardAppShowEntityList;
    }

    /**
     * Reduces the cached to-do JSON for the current employee to one card, and never returns null.
     * Example: with three cached items, where only item 2 has a key in appKeyList, item 2 seeds
     * the time, name and icon. The content then becomes the "more" tip formatted with 3, refId is
     * cleared and appKey becomes YX_TODOCENTER_APP.
     */
    private CardAppShowEntity getTodoCenterItem(List<String> appKeyList) {
        List<CardAppShowEntity> appShowEntityList = new ArrayList<>();
        TodoCenterItem todoCenterItem = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance())
                .findById(new TodoCenterItem(), SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
        //第一个有权限的
        CardAppShowEntity cardAppShowEntity = null;
        // Counts every cached item, including those whose apps the user does not have.
        int dataNum = 0;
        if (todoCenterItem != null) {
            List<TodoCenterCardResult> todoCenterCardResults = JsonUtil.getList(todoCenterItem.getContents(), TodoCenterCardResult.class);
            for (TodoCenterCardResult todoCenterCardResult : todoCenterCardResults) {
                dataNum++;
                // One item can list several app keys; the break stops at the first permitted one,
                // so each item is checked once.
                for (String appKey : todoCenterCardResult.getAppkey()) {
                    if (appKeyList.contains(appKey)) {
                        // Only the first permitted item seeds the card; later matches leave it
                        // unchanged.
                        if (cardAppShowEntity == null) {
                            cardAppShowEntity = new CardAppShowEntity();
                            //设置标题
                            cardAppShowEntity.setContent(todoCenterCardResult.getTitle());
                            cardAppShowEntity.setTime(StringUtils.buildDisplayTime(YxOaApplication.getInstance(),todoCenterCardResult.getCreateDate().getTime()));
                            cardAppShowEntity.setRefId(String.valueOf(todoCenterCardResult.getBusinessId()));
                            cardAppShowEntity.setName("待办中心");
                            cardAppShowEntity.setIconId(R.drawable.ic_todocenter);
                            cardAppShowEntity.setAppKey(appKey);
                            cardAppShowEntity.setTodoCenter(true);
                        }
                        break;
                    }
                }
            }
            // No item had a permitted key, so a card with the count tip is built instead.
            if (cardAppShowEntity == null) {
                cardAppShowEntity = new CardAppShowEntity();
                //设置标题
                cardAppShowEntity.setName("待办中心");
                cardAppShowEntity.setIconId(R.drawable.ic_todocenter);
                cardAppShowEntity.setContent(String.format(YxOaApplication.getInstance().getString(R.string.todo_center_more_tip), dataNum));
                cardAppShowEntity.setTodoCenter(true);
            }
            // With any items, the card points to the to-do app as a whole rather than one business
            // record; a seeded time is kept.
            if (dataNum > 0) {
                cardAppShowEntity.setContent(String.format(YxOaApplication.getInstance().getString(R.string.todo_center_more_tip), dataNum));
                cardAppShowEntity.setRefId(null);
                cardAppShowEntity.setAppKey("YX_TODOCENTER_APP");
            }
            if (dataNum > 0){
                // With exactly one item, its own title replaces the count, and this uses index 0
                // whether or not it matched a permitted key.
                if (dataNum==1) {
                    cardAppShowEntity.setContent(todoCenterCardResults.get(0).getTitle());
                }
                cardAppShowEntity.setBgResourceId(R.drawable.ic_todo_center_bg);
                appShowEntityList.add(cardAppShowEntity);
            }else {
                //为0 则没有待办
                CardAppShowEntity noTodoCenterEntity = new CardAppShowEntity();
                // updateHeader compares against this exact text to detect the empty state, so the
                // literals must stay identical.
                noTodoCenterEntity.setContent("您当前没有待办噢");
                noTodoCenterEntity.setBgResourceId(R.drawable.ic_todo_center_bg);
                noTodoCenterEntity.setName("待办中心");
                noTodoCenterEntity.setIconId(R.drawable.ic_todocenter);
                noTodoCenterEntity.setTodoCenter(true);
                noTodoCenterEntity.setAppKey("YX_TODOCENTER_APP");
                appShowEntityList.add(noTodoCenterEntity);
            }
        }
        //找不到 或本地无数据 代办0个
        if (appShowEntityList.size() == 0) {
            CardAppShowEntity cardAppShowEntity1 = new CardAppShowEntity();
            cardAppShowEntity1.setContent("您当前没有待办噢");
            cardAppShowEntity1.setBgResourceId(R.drawable.ic_todo_center_bg);
            cardAppShowEntity1.setName("待办中心");
            cardAppShowEntity1.setIconId(R.drawable.ic_todocenter);
            cardAppShowEntity1.setTodoCenter(true);
            cardAppShowEntity1.setAppKey("YX_TODOCENTER_APP");
            appShowEntityList.add(cardAppShowEntity1);
        }
        return appShowEntityList.get(0);
    }

    /**
     * Returns an entity whose articleId is null when there is no cached row or no article;
     * updateHeader uses that to leave the news card out.
     */
    private CardAppShowEntity getNewsItem() {
        CardAppShowEntity appShowEntity = new CardAppShowEntity();
        // The appended "" turns the employee id into a string for the query argument.
        NewsCenterItem todoCenterItem = DataSupport.where("employeeId = ?", SharePreferencesManagers.INSTANCE.getCurrentEmployeeId()
                + "").findFirst(NewsCenterItem.class);
        if (todoCenterItem != null) {
            List<ImageNewsResult> todoCenterCardResults = JsonUtil.getList(todoCenterItem.getContents(), ImageNewsResult.class);
            if (todoCenterCardResults.size() > 0) {
                appShowEntity.setArticleId(todoCenterCardResults.get(0).getArticleId());
                appShowEntity.setContent(todoCenterCardResults.get(0).getArticleTitle());
                appShowEntity.setPicUrl(todoCenterCardResults.get(0).getPicUrl());
                appShowEntity.setAppKey(AppConfig.BANNER_PAKAGE_INTENT);
            }
        }
        return appShowEntity;
    }

    /**
     * Only refreshes the caches and does not rebuild the cards itself.
     */
    public void inquireCardLayout(){
        inquireTopImages();
        inquireTodoCenterItem();
    }

    public void updateHeader() {

        Observable<List<String>> observable = PluginsManager.getMyAppList()
                .map(new Function<List<MyAppBeans>, List<String>>() {
                    @Override
                    public List<String> apply(List<MyAppBeans> list) throws Exception {
                        List<String> appKeyList = new ArrayList<>();
                        for (MyAppBeans appBeans : list) {
                            appKeyList.add(appBeans.getAppKey());
                        }
                        return appKeyList;
                    }
                });

        // Subscribing and observing on io keeps the database reads in onNext off the main thread,
        // and the shared list is therefore filled from an io thread.
        observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<List<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<String> appKeyList) {
                List<CardAppShowEntity> appShowEntityList = new ArrayList<>();
                CardAppShowEntity todoCenterItem = getTodoCenterItem(appKeyList);
                // 没有待办时新闻卡片排在前面
                if (todoCenterItem.getContent() != null && todoCenterItem.getContent().equals("您当前没有待办噢")) {
                    // getNewsItem runs twice when the news card is added, and each call is a
                    // database read plus JSON parse.
                    if (appKeyList.contains("YX_NEWS_APP")&&getNewsItem().getArticleId()!=null)
                        appShowEntityList.add(getNewsItem());
                    appShowEntityList.add(todoCenterItem);
                } else {
                    appShowEntityList.add(todoCenterItem);
                    if (appKeyList.contains("YX_NEWS_APP")&&getNewsItem().getArticleId()!=null)
                        appShowEntityList.add(getNewsItem());
                }

                // In edit mode the freshly built cards are dropped so the editing placeholder is
                // not overwritten.
                if (isEdit) {
                    return;
                }
                // Refilling rather than reassigning keeps the instance handed out by
                // getCardAppShowEntityList current.
                cardAppShowEntityList.clear();
                cardAppShowEntityList.addAll(appShowEntityList);
                notifyUpdate(cardAppShowEntityList);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
    }



    /**
     * Fetches page 1 of articles and stores the raw JSON off the callback thread. No event
     * follows, so the news card only changes the next time updateHeader runs.
     */
    private void inquireTopImages(){
        RequestHttp.inquireArticleListForMobile(1, new RequestStringCallback() {
            @Override
            public void onSuccess(final RequestStringResult result, int tag) {
                BackgroundThreadPool.runShortTask(() -> {
                    List<ImageNewsResult> list = JsonUtil.getList(result.datas, ImageNewsResult.class);
                    NewsCenterItem newsCenterItem = new NewsCenterItem();
                    newsCenterItem.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                    newsCenterItem.setContents(result.datas);
                    // Updates the row whose employeeId matches, or inserts one, keeping one news
                    // row per employee.
                    newsCenterItem.saveOrUpdate("employeeId = ?", SharePreferencesManagers.INSTANCE.getCurrentEmployeeId() + "");
                });
            }

            @Override
            public void onFailed(RequestStringResult result, int tag) {
                // On failure only a log line is written and the cache keeps its old contents.
                Timber.e("tester" + result.message + "====error");
            }
        });
    }
    /**
     * Swaps the whole list for a single editing placeholder with no key, ref or time, and empty
     * content. isEdit is not set here; without setIsEdit(true), a pending updateHeader result
     * would replace the placeholder.
     */
    public void updateEdit(){
        CardAppShowEntity cardAppShowEntity = new CardAppShowEntity();
        cardAppShowEntity.setBgResourceId(R.drawable.card_editing);
        cardAppShowEntity.setAppKey(null);
        cardAppShowEntity.setRefId(null);
        cardAppShowEntity.setTime(null);
        cardAppShowEntity.setContent("");
        cardAppShowEntityList.clear();
        cardAppShowEntityList.add(cardAppShowEntity);
        notifyUpdate(cardAppShowEntityList);
    }

    private void inquireTodoCenterItem() {
        // Drops the call while a request is pending; the flag is set before the request starts, so
        // a second call returns at once.
        if (isGetTodoCenterItem)
            return;
        isGetTodoCenterItem = true;
        RequestHttp.inquireTodoCenterItemListAccount(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int tag) {
                super.onBefore(request, tag);
            }

            @Override
            public void onAfter(int tag) {
                super.onAfter(tag);
                // Releases the guard once the request finishes, whether it succeeded or failed, so
                // the next inquiry can run.
                isGetTodoCenterItem = false;
            }

            @Override
            public void onSuccess(final RequestStringResult result, int tag) {
                BackgroundThreadPool.runShortTask(() -> {
                    TodoCenterItem todoCenterItem = new TodoCenterItem();
                    todoCenterItem.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                    todoCenterItem.setContents(result.datas);
                    YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(todoCenterItem);
                    // Posts only after the row is written, so a receiver that rereads the cache
                    // sees the new data.
                    notifyUpdate();
                });
            }

            @Override
            public void onFailed(RequestStringResult result, int tag) {
            }
        });
    }

    /**
     * Carries only the "card get" event key, with no data.
     */
    private void notifyUpdate() {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_frag_home_card_get");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    private void notifyUpdate(List<CardAppShowEntity> list) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_frag_home_card_bind_data");
        // The shared list itself goes into the bundle; the cast holds because the field is an
        // ArrayList.
        bundle.putSerializable("key_event_frag_home_card_bind_data", (Serializable) list);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    /**
     * Set true before updateEdit and false to let updateHeader refill the list again.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }


}
