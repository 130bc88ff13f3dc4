/*
 * A base list adapter in which subclasses supply a layout per view type and fill a ViewHolder for
 * each item. getView reuses a recycled row only when it already holds a ViewHolder and carries a
 * tag for the same layout id. Otherwise it inflates a new holder, then calls inflateContent with
 * the item.
 */
package com.studio.jframework.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器，子类只需给出条目布局并填充内容
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;

    public CommonAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setData(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layoutId = setItemLayout(getItemViewType(position));
        ViewHolder holder;
        // The layout id is both the tag key and the value; a row from another layout lacks this
        // tag and is not reused.
        if (convertView != null && convertView.getTag() instanceof ViewHolder
                && convertView.getTag(layoutId) != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder(mContext, parent, layoutId);
            // A keyed setTag requires a resource id as the key, which a layout id is.
            holder.getConvertView().setTag(layoutId, layoutId);
        }
        inflateContent(holder, position, getItem(position));
        return holder.getConvertView();
    }

    public abstract void inflateContent(ViewHolder holder, int position, T item);

    public abstract int setItemLayout(int itemType);
}
