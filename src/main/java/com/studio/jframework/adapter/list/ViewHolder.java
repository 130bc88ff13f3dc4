/*
 * Inflates one list row and caches its child views by id, so repeated binds skip findViewById. The
 * holder stores itself as the row's tag, which CommonAdapter reads back when the row is recycled.
 * The setters return the holder so calls can be chained.
 */
package com.studio.jframework.adapter.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用ViewHolder，缓存条目内的控件
 */
public class ViewHolder {

    /**
     * Child views by id; a missing id is stored as null and looked up again on the next call.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: if the caller's expected type doesn't match the real view, a
        // ClassCastException occurs at the assignment.
        return (V) view;
    }

    public ViewHolder setTextByString(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }
}
