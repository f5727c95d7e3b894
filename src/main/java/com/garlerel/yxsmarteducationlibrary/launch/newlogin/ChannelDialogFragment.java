/*
 * Dialog that lists CloudResultBean entries by name and reports the tapped one's id. The caller
 * must pass the list through setData before the view is created, because onViewCreated hands it to
 * the adapter only once. A tap records the row index, redraws every row so only that row is
 * highlighted, calls the listener if one is set, and dismisses. show commits with state loss
 * allowed, so it does not throw when called after the host has saved its state.
 */
package com.garlerel.yxsmarteducationlibrary.launch.newlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.CloudResultBean;
import com.garlerel.yxsmarteducationlibrary.view.DividerLineDecoration;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ChannelDialogFragment extends DialogFragment {
    private RecyclerView recyclerView;
    private List<CloudResultBean> list;
    private Context context;
    private ChannelAdapter channelAdapter;
    /**
     * Index of the last tapped row, read back when looking up the cloud id.
     */
    int pos;
    ChannelEntity oldChannel;
    //默认为-1
    private int isSelected = -1;
    ChannelClickListener listener;


    public void setChannelListener(ChannelClickListener channelListener) {
        this.listener = channelListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title must be removed before the layout is inflated, because a window feature cannot
        // be requested after content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_bottom_sheet, container, false);
    }

    public void setData(List<CloudResultBean> list) {
        this.list = list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        oldChannel = DataSupport.findFirst(ChannelEntity.class);
        context = getActivity();
        // The dialog_bottom_sheet layout must contain this id; otherwise findViewById returns null
        // and the next line throws.
        recyclerView = (RecyclerView) view.findViewById(com.garlerel.xiangchengjiaotou.R.id.recy);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        channelAdapter = new ChannelAdapter(R.layout.item_url);
        recyclerView.setAdapter(channelAdapter);
        // Only the list present now is used; a later setData call updates the field but not the
        // adapter.
        channelAdapter.setNewData(list);
        DividerLineDecoration dividerLineDecoration = new DividerLineDecoration(1);
        dividerLineDecoration.setSize((int) context.getResources().getDimension(R.dimen.space_1));
        dividerLineDecoration.setColor(ResourceUtil.getColor(YxOaApplication.getInstance(), com.garlerel.image.R.color.gray_e1e1e1));
        recyclerView.addItemDecoration(dividerLineDecoration);
        channelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isSelected drives the colour in convert; notifyDataSetChanged rebinds all rows,
                // so the previously blue row turns black again.
                pos = position;
                isSelected = pos;
                channelAdapter.notifyDataSetChanged();
                // Without a listener the tap only highlights and dismisses.
                if (listener !=null){
                    listener.onChannelSelected(channelAdapter.getData().get(pos).getCloudId());
                }
                dismiss();
            }
        });
    }

    /**
     * 以 commitAllowingStateLoss 的方式添加该 dialog fragment
     *
     * @param manager
     * @param tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // super.show is not called: the fragment is added directly and committed with
        // commitAllowingStateLoss. The trade-off is that if state was already saved, the dialog
        // may not come back after recreation.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Inner, non-static class, so convert can read the fragment's current isSelected.
     */
    public class ChannelAdapter extends BaseQuickAdapter<CloudResultBean, BaseViewHolder> {


        public ChannelAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CloudResultBean item) {

            helper.setText(R.id.channel_name, item.getCloudName());
            // The tapped row is coloured blue and every other row black. Both branches set a
            // colour, so a recycled view never keeps the old highlight.
            if (isSelected == helper.getAdapterPosition()) {
                helper.setTextColor(R.id.channel_name, helper.itemView.getResources().getColor(R.color.scheme_main_blue));
            } else {
                helper.setTextColor(R.id.channel_name, helper.itemView.getResources().getColor(R.color.scheme_main_black));
            }
        }
    }
}
