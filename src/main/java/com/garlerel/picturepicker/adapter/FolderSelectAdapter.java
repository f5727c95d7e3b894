/*
 * Binds a list of picture folders into RecyclerView rows. Each row shows the folder name, its
 * picture count, a marker on the selected index, and a thumbnail of the folder's first picture,
 * loaded by Universal Image Loader at a fixed target size. The caller sets the list, the selected
 * index and the thumbnail size in the constructor. Later it replaces the list and selection
 * together through notifyDataChanged, which rebinds every row. The click listener must be set
 * before rows bind, because onBindViewHolder wires a click handler only when a listener is present
 * at that moment.
 */
package com.garlerel.picturepicker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.garlerel.image.R;
import com.garlerel.picturepicker.entity.PictureFolderInfo;
import com.garlerel.picturepicker.entity.PictureInfo;

import java.util.List;

public class FolderSelectAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<PictureFolderInfo> mFolderList;
    private Context mContext;
    protected OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Index in mFolderList whose row shows selectRl; a value outside 0..size-1, such as -1, leaves
     * every row unmarked.
     */
    protected int selectPostion;
    /**
     * mWidth and mHeight form the ImageSize that each thumbnail bitmap is decoded to fit.
     */
    private int mWidth;
    private int mHeight;

    public FolderSelectAdapter(Context context, List<PictureFolderInfo> data, int selectPostion, int width, int height) {
        this.mContext = context;
        this.mFolderList = data;
        this.selectPostion = selectPostion;
        this.mWidth = width;
        this.mHeight = height;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it yet, which the adapter contract requires.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pp_item_folder_select, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        // The handler is attached only at bind time, so rows bound before setOnItemClickListener
        // stay unclickable until they are rebound.
        if (onItemClickListener != null) {
            folderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder when the click happens, not from the
                    // bound position, so it follows the holder if items shift.
                    onItemClickListener.onItemClick(folderViewHolder.itemView, folderViewHolder.getPosition());
                }
            });
        }
        PictureFolderInfo info = mFolderList.get(position);
        // Both branches set visibility because a recycled holder keeps the marker state of the row
        // it last showed.
        if (position == selectPostion) {
            folderViewHolder.selectRl.setVisibility(View.VISIBLE);
        } else {
            folderViewHolder.selectRl.setVisibility(View.GONE);
        }

        folderViewHolder.folderNameTxt.setText(info.getFolderName());
        // The count comes from getPictureList().size(); a folder of 12 pictures passes "12" into
        // the pp_total_picture format string.
        folderViewHolder.folderChildNumTxt.setText(mContext.getString(R.string.pp_total_picture, String.valueOf(info.getPictureList().size())));
        // The placeholder replaces any thumbnail left from a recycled row and stays in place for
        // an empty folder.
        folderViewHolder.thumbImg.setImageResource(R.drawable.pp_ic_loading_pic);
        // Nothing is cached in memory or on disk, and RGB_565 uses 2 bytes per pixel instead of 4
        // for ARGB_8888.
        DisplayImageOptions opsions = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageSize targetSize = new ImageSize(mWidth, mHeight); // result Bitmap will be fit to this size
        // The size check keeps get(0) from throwing on an empty folder, which keeps the
        // placeholder.
        if (info.getPictureList().size() > 0) {
            ImageLoader.getInstance().displayImage("file://" + info.getPictureList().get(0).getPicturePath(), new ImageViewAware
                    (folderViewHolder.thumbImg), opsions, targetSize, null, null);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return mFolderList == null ? 0 : mFolderList.size();
    }

    /**
     * The given list reference is stored as is, and notifyDataSetChanged rebinds every visible
     * row, including the selection marker.
     */
    public void notifyDataChanged(List<PictureFolderInfo> data, int selectPostion) {
        this.mFolderList = data;
        this.selectPostion = selectPostion;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Looks up the row's child views once per holder so that binding does not repeat findViewById.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImg;
        RelativeLayout selectRl;
        TextView folderNameTxt;
        TextView folderChildNumTxt;
        View lineView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            this.thumbImg = (ImageView) itemView.findViewById(R.id.thumb_img);
            this.selectRl = (RelativeLayout) itemView.findViewById(R.id.select_rl);
            this.folderNameTxt = (TextView) itemView.findViewById(R.id.folder_txt);
            this.folderChildNumTxt = (TextView) itemView.findViewById(R.id.num_txt);
            this.lineView = (View) itemView.findViewById(R.id.divider_line);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }
}
