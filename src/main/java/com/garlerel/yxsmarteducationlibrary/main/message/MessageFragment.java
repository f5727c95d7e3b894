/*
 * Shows push messages in a vertical RecyclerView, with pull-to-refresh, a progress bar and a hint
 * for when there are no messages. NewMessageDataManager does the loading: view creation asks it
 * for the last messages, and pull-to-refresh, the fragment becoming visible again and several bus
 * events make it fetch from the network. The list is filled only in onEvent, when an
 * event_frag_new_message_from_db event carries the messages. Tapping a row opens TaskAlarmActivity
 * with that message.
 */
package com.garlerel.yxsmarteducationlibrary.main.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseFragYx;
import com.garlerel.application.CommonRecyclerAdapter;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewMessageDataManager;
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessage;

import java.util.ArrayList;
import java.util.List;

@SlideToClose(enable = false)
public class MessageFragment extends BaseFragYx  {

    RecyclerView conversationRv;
    /**
     * Created once in initConversationView and given to the adapter. onEvent refills this same
     * instance with clear and addAll, so click positions match the adapter's rows.
     */
    List<NewPushMessage> conversationList;
    ConversationAdapter conversationAdapter;
    ProgressBar progressBar;
    private SwipeRefreshLayout swip;
    private TextView unMessageTxt;//无消息提示

    /**
     * Created lazily from the application context, both here and in getData. updateData has no
     * such guard and needs one of these to have run first.
     */
    NewMessageDataManager messageDataManager;

    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_message, null);
        if (messageDataManager == null) {
            messageDataManager = new NewMessageDataManager(YxOaApplication.context);
        }

        // The swipe and progress bar ids come from the com.garlerel.xiangchengjiaotou R class,
        // unlike the other ids here.
        swip = view.findViewById(com.garlerel.xiangchengjiaotou.R.id.swipe);
        swip.setColorSchemeColors(getResources().getColor(R.color.blue_5480db));
        // Pulling down calls getData. The spinner stops only in the event_frag_new_message_from_db
        // branch of onEvent.
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        initTitle(view);

        unMessageTxt = view.findViewById(R.id.unmessage_txt);
        // INVISIBLE hides the hint but keeps its layout space. onEvent later sets it to VISIBLE or
        // GONE.
        setunMessageTxtVisible(View.INVISIBLE);

        conversationRv = (RecyclerView) view.findViewById(R.id.conversation_rv);
        initConversationView();
        // Starts the initial load. The progress bar shown below stays visible until onEvent
        // handles event_frag_new_message_from_db.
        messageDataManager.getLastPushMessages();
        progressBar = view.findViewById(com.garlerel.xiangchengjiaotou.R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A network fetch runs only when the fragment becomes visible again; hiding it does
        // nothing.
        if (!hidden) {
            if (messageDataManager != null) {
                messageDataManager.getMessageFormNet();
            }
        }
    }

    public void getData() {
        if (messageDataManager == null) {
            messageDataManager = new NewMessageDataManager(YxOaApplication.context);
        }
        messageDataManager.getMessageFormNet();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);
        Bundle bundle = myEvent.getBundle();
        // Events are told apart by the string under key_event. Four of them lead to the same
        // network fetch, and the net error event is ignored. Only event_frag_new_message_from_db
        // changes the list.
        if (bundle.get("key_event").equals("refresh_unread_count")) {
            updateData();
        } else if(bundle.get("key_event").equals("frag_mine_clear_data")) {
            updateData();
        } else if (bundle.get("key_event").equals("event_push_message_from_net_success")) {//从网络加载数据到本地成功后通知显示
            updateData();
        } else if (bundle.get("key_event").equals("event_push_message_from_net_error")) {
        } else if ("event_frag_message_from_db".equals(bundle.get("key_event"))) {
            setParentUnreadTxt();
        } else if ("event_frag_new_message_from_db".equals(bundle.get("key_event"))) {
            // Posting queues setRefreshing(false) on the view's UI thread message queue.
            swip.post(new Runnable() {
                @Override
                public void run() {
                    swip.setRefreshing(false);
                }
            });
            // This needs onBindView to have run, because conversationList and the adapter are
            // created there.
            List<NewPushMessage> newPushMessageList = (List<NewPushMessage>) bundle.getSerializable("key_event_frag_new_message_from_db");
            conversationList.clear();
            conversationList.addAll(newPushMessageList);
            conversationAdapter.updateDataChaged(conversationList);
            // An empty result shows the hint. Otherwise GONE hides it and frees its space.
            if(conversationList.size() == 0) {
                setunMessageTxtVisible(View.VISIBLE);
            } else {
                setunMessageTxtVisible(View.GONE);
            }
            progressBar.setVisibility(View.GONE);
            setParentUnreadTxt();
        } else if ("app_update_success".equals(bundle.get("key_event"))) {
            updateData();
        }
    }

    private void initTitle(View view) {
        CommonTitleView titleView = (CommonTitleView) view.findViewById(R.id.common_title_view);
        titleView.setTiteText(R.string.activity_tab_message);
    }

    private void initConversationView() {
        conversationList = new ArrayList<>();
        conversationRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        conversationAdapter = new ConversationAdapter(conversationList);
        conversationRv.setAdapter(conversationAdapter);

        conversationAdapter.setOnItemClickListener(new ConversationItemClickListener());
        conversationAdapter.setOnItemLongClickListener(new ConversationItemLongClickListener());
    }
    public void setParentUnreadTxt() {

    }
    private void setunMessageTxtVisible(int visible) {
        unMessageTxt.setVisibility(visible);
    }

    private class ConversationItemClickListener implements CommonRecyclerAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes conversationList directly. A null entry is skipped and opens
            // nothing.
            NewPushMessage cv = conversationList.get(position);
            if (cv == null) {
                return;
            }
            // The whole message object goes to TaskAlarmActivity as an extra under
            // AppConfig.TASKALARM_ACT_CONVERSATION.
            Intent intent = new Intent(getActivity(), TaskAlarmActivity.class);
            intent.putExtra(AppConfig.TASKALARM_ACT_CONVERSATION, cv);
            startActivity(intent);
        }
    }

    private class ConversationItemLongClickListener implements CommonRecyclerAdapter.OnItemLongClickListener {
        private String[] menus = getActivity().getResources().getStringArray(R.array.message_long_act);

        @Override
        public boolean onItemLongClick(final View view, int position) {
            // Reports the long press as handled and does nothing else.
            return true;
        }
    }

    /**
     * 更新消息数据
     */
    private void updateData() {
        // Fetches from the network. The shown rows change only in the
        // event_frag_new_message_from_db branch of onEvent.
        messageDataManager.getMessageFormNet();
    }
}
