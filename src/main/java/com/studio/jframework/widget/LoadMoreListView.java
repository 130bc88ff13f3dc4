/*
 * Calls the load-more listener when scrolling comes to rest with the last item visible. onScroll
 * records whether the bottom is reached, and onScrollStateChanged acts on that flag only at idle,
 * so a fling past the end fires once when it stops and not on every scroll frame.
 */
package com.studio.jframework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到底部时通知加载更多的ListView
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void loadMore();
    }

    private OnLoadMoreListener mListener;
    private boolean mAtBottom;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mAtBottom && mListener != null) {
            mListener.loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list never counts as being at the bottom, so it never asks for more.
        mAtBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
