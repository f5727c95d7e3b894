/*
 * Backs an Android list view with a generic list of items, inflating one layout resource per row
 * and handing each new or reused row view plus its item to the subclass's setData. Replacing the
 * list clears the url-to-image-path map and refreshes the view, while onUrlComplete only updates
 * urls that are already keys in that map.
 */
package com.garlerel.h5frame.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract  class SimpleListAdapter<T> extends BaseAdapter {

    int resource;

    public SimpleListAdapter(Context context, int resource) {
        this.resource = resource;

    }

    List<T> lst = new ArrayList<>();

    HashMap<String, String> imagePathMap = new HashMap<String, String>();

    public List<T> getLst() {
        return lst;
    }

    public void setLst(List<T> lst) {
        this.imagePathMap.clear();
        this.lst = lst;
        this.notifyDataSetChanged();
    }

    public void onUrlComplete(final String url, final String imagePath) {
        if (imagePathMap.containsKey(url)) {
            imagePathMap.put(url, imagePath);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return lst.size();
    }

    @Override
    public Object getItem(int position) {
        return lst.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated without a parent, so the row root's layout params are not resolved against
            // the list.
            convertView = inflater.inflate(resource, null);
        }
        this.setData(convertView, this.lst.get(position));
        return convertView;
    }

    protected abstract void setData(View convertView, T data);

}
