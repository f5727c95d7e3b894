/*
 * Binds a multi-type RecyclerView list of PluginsBean items: type 1 rows are section headers, type
 * 2 rows are app entries, and types 3 and 4 show their layouts with nothing bound. setNewData and
 * notif both rebuild `map`, the ordered tag names of non-empty headers other than "我的应用", and
 * convertHead reads it to decide which headers draw a top divider. The isEdit flag switches body
 * rows between edit mode (add or delete button plus overlay) and normal mode (unread badges).
 * After calling setEdit, call notif so the rows are bound again.
 */
package com.garlerel.yxsmarteducationlibrary.main.home;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.ClassificationAppDataManager;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<PluginsBean, BaseViewHolder> {

    /**
     * Read by convertBody on every bind, so a change only shows once the rows are redrawn.
     */
    boolean isEdit = false;
    /**
     * Holds tag names of headers whose size is above zero, excluding "我的应用", in data order. It
     * stays null until setNewData or notif runs, and convertHead reads it for every header whose
     * size is not zero.
     */
    private List<String> map;
    private String fsPath;

    /**
     * Starts with no data; each bean's item type (1 to 4) picks one of the layouts registered
     * here.
     */
    public HomeAdapter() {
        super(null);
        addItemType(1, R.layout.item_home_head);
        addItemType(2, R.layout.item_home_body);
        addItemType(3, R.layout.item_home_temp);
        addItemType(4, R.layout.item_home_line);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean b) {
        isEdit = b;
    }

    public void setFsPath(String fsPath) {
        this.fsPath = fsPath;
    }

    /**
     * Applies the same filter as setNewData to the current data, then redraws every row. Use it
     * after changing edit mode or editing items in place.
     */
    public void notif() {
        map = new ArrayList<>();
        for (PluginsBean appClassfication : getData()) {
            if (appClassfication.getType() == 1) {
                if (!isMyApp(appClassfication)) {
                    if (appClassfication.getSize() > 0) {
                        map.add(appClassfication.getTagNmae());
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, PluginsBean item) {
        // Type 3 and every other type, 4 included, bind nothing, so their layout shows as
        // inflated.
        switch (item.getItemType()) {
            case 1:
                convertHead(helper, item);
                break;
            case 2:
                convertBody(helper, item);
                break;
            case 3:
                break;
            default:
                break;
        }
    }

    private void convertHead(BaseViewHolder helper, PluginsBean item) {
        helper.setText(R.id.title, item.getTagNmae());
        // An empty section keeps its header in the data but collapses it to zero size, so the
        // adapter's item count does not change.
        if (item.getSize() == 0) {
            setVisibility(helper, false);
        } else {
            setVisibility(helper, true);
            // The divider shows only on listed headers after the first one. With map = [A, B],
            // header A hides it and header B shows it; the "我的应用" header is never listed, so it
            // always hides it.
            if (map.contains(item.getTagNmae()) && !map.get(0).equals(item.getTagNmae())) {
                helper.setGone(R.id.top_line, true);

            } else {

                helper.setGone(R.id.top_line, false);
            }
        }
    }

    public void setVisibility(BaseViewHolder holder, boolean show) {
        // The cast requires R.id.head to carry RecyclerView.LayoutParams, i.e. to be the row's
        // root view held directly by the RecyclerView.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.getView(R.id.head).getLayoutParams();
        if (show) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = 0;
            params.height = 0;
        }
        holder.getView(R.id.head).setLayoutParams(params);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);

    }

    private void convertBody(BaseViewHolder helper, PluginsBean item) {
        helper.setText(R.id.app_name_txt, item.getAppName());
        // Disk and meeting apps get fixed icons and never show the downloading marker; the disk
        // app's name is also replaced.
        if (ClassificationAppDataManager.isOrgDiskApp(item.getAppKey())) {
            helper.setImageResource(R.id.app_icon_img, R.drawable.icon_plate);
            helper.setVisible(R.id.app_icon_downing, false);
            helper.setText(R.id.app_name_txt, "云盘");
        } else if (ClassificationAppDataManager.isOrgMettingApp(item.getAppKey())) {
            helper.setImageResource(R.id.app_icon_img, R.drawable.ic_conference);
            helper.setVisible(R.id.app_icon_downing, false);
        } else {
            // Every other app gets the default icon, and its downloading marker follows isDowning.
            showAppIcon(helper, item);
            if (item.isDowning()) {
                helper.setVisible(R.id.app_icon_downing, true);
            } else {
                helper.setVisible(R.id.app_icon_downing, false);
            }
        }

        // In edit mode all count badges and the to-do marker are hidden. The edit button shows
        // delete for "我的应用" items and add for everything else.
        if (isEdit) {
            helper.setGone(R.id.unread_count_txt, false);
            helper.setGone(R.id.unread_count_txt2, false);
            helper.setGone(R.id.todo, false);
            helper.setGone(R.id.app_edit, true);
            helper.setGone(R.id.cover_edit_bg_layout, true);
            if (isMyApp(item)) {
                helper.setBackgroundRes(R.id.app_edit, R.drawable.icon_app_delete);
            } else {
                helper.setBackgroundRes(R.id.app_edit, R.drawable.icon_app_add);
            }
        } else {
            helper.setGone(R.id.app_edit, false);
            helper.setGone(R.id.cover_edit_bg_layout, false);
            setUnReadCount(helper, item);
        }
        // The click listener is registered in both modes, but the button is only visible in edit
        // mode.
        helper.addOnClickListener(R.id.app_edit);
    }

    private void showAppIcon(BaseViewHolder helper, PluginsBean item) {
        helper.setImageResource(R.id.app_icon_img, R.drawable.ic_app_default);
    }

    // A count of -1 marks a pending to-do instead of a number
    private void setUnReadCount(BaseViewHolder helper, PluginsBean item) {
        // Counts 1 to 9 go in unread_count_txt and 10 to 99 in unread_count_txt2, while 100 or
        // more shows "99+". For example 7 shows "7" in the first badge, 42 shows in the second,
        // and 150 shows "99+". A negative count other than -1 falls into the under-10 branch and
        // is shown as is, e.g. "-2".
        if (item.getMessageCount() == 0) {
            helper.setGone(R.id.unread_count_txt, false);
            helper.setGone(R.id.unread_count_txt2, false);
            helper.setGone(R.id.todo, false);

        } else if (item.getMessageCount() == -1) {
            helper.setGone(R.id.unread_count_txt, false);
            helper.setGone(R.id.unread_count_txt2, false);
            helper.setGone(R.id.todo, true);

        } else if (item.getMessageCount() < 10) {
            helper.setText(R.id.unread_count_txt, String.valueOf(item.getMessageCount()));
            helper.setGone(R.id.unread_count_txt, true);
            helper.setGone(R.id.unread_count_txt2, false);
            helper.setGone(R.id.todo, false);
        } else if (item.getMessageCount() < 100) {
            helper.setText(R.id.unread_count_txt2, String.valueOf(item.getMessageCount()));
            helper.setGone(R.id.unread_count_txt2, true);
            helper.setGone(R.id.unread_count_txt, false);
            helper.setGone(R.id.todo, false);
        } else {
            helper.setText(R.id.unread_count_txt2, "99+");
            helper.setGone(R.id.unread_count_txt2, true);
            helper.setGone(R.id.unread_count_txt, false);
            helper.setGone(R.id.todo, false);
        }
    }

    @Override
    public void setNewData(@Nullable List<PluginsBean> data) {
        // The header list is rebuilt before the base class refreshes, so rows bound for the new
        // data see the matching list. Null data leaves the list empty.
        map = new ArrayList<>();
        if (data != null) {
            for (PluginsBean appClassfication : data) {
                if (appClassfication.getType() == 1) {
                    if (!isMyApp(appClassfication)) {
                        if (appClassfication.getSize() > 0) {
                            map.add(appClassfication.getTagNmae());
                        }
                    }
                }

            }
        }
        super.setNewData(data);
    }

    public boolean isMyApp(PluginsBean appClassfication) {
        // Exact, case-sensitive match on the tag name, which must not be null because equals is
        // called on it.
        return appClassfication.getTagNmae().equals("我的应用") ? true : false;
    }


}
