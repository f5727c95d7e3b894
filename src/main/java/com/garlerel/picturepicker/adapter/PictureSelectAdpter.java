/*
 * Binds a grid of pictures into fixed-height RecyclerView cells, with thumbnails decoded from
 * local files at a given size. In multi mode each cell shows a check overlay whose icon reflects
 * whether the picture is in selectList. A tap on the overlay reports through onChekClick, and a
 * tap elsewhere on the cell reports through onItemClick. In single mode the overlay is hidden and
 * only item clicks are reported. The adapter only reads selectList; the caller changes the
 * selection and calls notifyDataChanged to refresh the icons.
 */
package com.garlerel.picturepicker.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.garlerel.image.R;
import com.garlerel.picturepicker.entity.PictureInfo;

import java.util.List;

public class PictureSelectAdpter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<PictureInfo> data;
    /**
     * Read only through contains when binding, so a change to selectList shows only after a
     * rebind.
     */
    protected List<PictureInfo> selectList;
    private int mWidth;
    private int mHeight;
    /**
     * Set once in the constructor; it decides both overlay visibility and whether check clicks are
     * wired.
     */
    private boolean isMulti;
    protected OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public PictureSelectAdpter(List<PictureInfo> data, List<PictureInfo> selectList, boolean isMulti, int imageWidth, int imageHeight) {
        this.data = data;
        this.selectList = selectList;
        this.isMulti = isMulti;
        this.mWidth = imageWidth;
        this.mHeight = imageHeight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pp_item_picture_select, parent, false);
        // Every cell gets height mHeight and full width, whatever the layout file declares, so
        // grid rows stay uniform.
        setHeight(view);
        return new PictureViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
        // Both click handlers are wired only when a listener exists at bind time; cells bound
        // earlier stay unclickable until rebound.
        if (onItemClickListener != null) {
            pictureViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(pictureViewHolder.itemView, pictureViewHolder.getPosition());
                }
            });
            // The check handler is attached only in multi mode, matching the overlay being hidden
            // otherwise.
            if (isMulti) {
                pictureViewHolder.checkRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes checkImg rather than the cell, so the listener can change the
                        // check icon directly.
                        onItemClickListener.onChekClick(pictureViewHolder.checkImg, pictureViewHolder.getPosition());
                    }
                });
            }
        }
        PictureInfo pictureInfo = data.get(position);

        if (isMulti) {
            pictureViewHolder.checkRl.setVisibility(View.VISIBLE);
            // Membership is decided by List.contains, which uses PictureInfo equality against the
            // entries in selectList.
            if (selectList.contains(pictureInfo)) {
                pictureViewHolder.checkImg.setImageResource(R.drawable.pp_ic_selector_selected);
            } else {
                pictureViewHolder.checkImg.setImageResource(R.drawable.pp_ic_selector_nomal);
            }
        } else {
            // Hiding the overlay in single mode also resets a recycled cell that may have shown
            // it.
            pictureViewHolder.checkRl.setVisibility(View.GONE);
        }

        // The placeholder hides the previous picture of a recycled cell until the new bitmap
        // loads.
        pictureViewHolder.thumbImg.setImageResource(R.drawable.pp_ic_loading_pic);
        DisplayImageOptions opsions = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageSize targetSize = new ImageSize(mWidth, mHeight); // result Bitmap will be fit to this size
        // Loads the local file, unrecorded in memory or on disk, decoded in RGB_565 to fit mWidth
        // by mHeight.
        ImageLoader.getInstance().displayImage("file://" + pictureInfo.getPicturePath(), new ImageViewAware(pictureViewHolder.thumbImg), opsions, targetSize, null, null);
    }

    @Override
    public int getItemCount() {
        // A null data list yields zero cells.
        return data == null ? 0 : data.size();
    }

    private void setHeight(View view) {
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight));
    }

    /**
     * Replaces both references together and rebinds every visible cell, which refreshes the
     * thumbnails and the check icons.
     */
    public void notifyDataChanged(List<PictureInfo> dataList, List<PictureInfo> selectList) {
        this.data = dataList;
        this.selectList = selectList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Caches the thumbnail, overlay container and check icon views, which are found once per
     * inflated cell.
     */
    class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImg;
        ImageView thumbImgLayer;
        RelativeLayout checkRl;
        ImageView checkImg;

        public PictureViewHolder(View itemView) {
            super(itemView);
            this.thumbImg = (ImageView) itemView.findViewById(R.id.thumb_img);
            this.thumbImgLayer = (ImageView) itemView.findViewById(R.id.thumb_img_layer);
            this.checkRl = (RelativeLayout) itemView.findViewById(R.id.check_rl);
            this.checkImg = (ImageView) itemView.findViewById(R.id.check_img);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onChekClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }
}
