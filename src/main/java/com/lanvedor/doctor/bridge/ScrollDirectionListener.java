/*
 * Turns AbsListView scroll callbacks into up and down calls on a DirectionListener. onScroll
 * compares the first visible position with the one saved from the previous callback. If the
 * position is unchanged, it compares the top child's pixel top with mLastScrollY. Otherwise the
 * position change alone decides, and both saved values are reset. Nothing in the class assigns
 * mScrollThreshold, so it stays 0 and any pixel change fires a callback.
 */
package com.lanvedor.doctor.bridge;

import android.view.View;
import android.widget.AbsListView;

/**
 * 监听滑动方向
 */

public class ScrollDirectionListener implements AbsListView.OnScrollListener {

    private DirectionListener mListener;
    private View mComponent;
    private AbsListView mList;
    private int mLastScrollY;
    private int mPreviousFirstVisibleItem;
    private int mScrollThreshold;

    public ScrollDirectionListener(AbsListView list, View component, DirectionListener listener) {
        this.mListener = listener;
        this.mList = list;
        this.mComponent = component;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // An empty adapter has no rows to measure, so no direction is reported.
        if (totalItemCount == 0) {
            return;
        }
        if (isSameRow(firstVisibleItem)) {
            int newScrollY = getTopItemScrollY();

            boolean isSignificantDelta = Math.abs(mLastScrollY - newScrollY) > mScrollThreshold;

            if (isSignificantDelta) {
                // Content moving up lowers the top child's top: a saved 0 and a new -30 give 0 >
                // -30, so onScrollUp fires.
                if (mLastScrollY > newScrollY) {
                    //上滑
                    mListener.onScrollUp();
                } else {
                    //下滑
                    mListener.onScrollDown();
                }
            }
            // Saved even when the change was too small, so each check measures only the step since
            // the last callback.
            mLastScrollY = newScrollY;
        } else {
            // A move from position 3 to 5 reports up, and a move from 5 to 3 reports down.
            if (firstVisibleItem > mPreviousFirstVisibleItem) {
                //上滑
                mListener.onScrollUp();
            } else {
                //下滑
                mListener.onScrollDown();
            }
            mLastScrollY = getTopItemScrollY();
            mPreviousFirstVisibleItem = firstVisibleItem;
        }
    }

    private boolean isSameRow(int firstVisibleItem) {
        return firstVisibleItem == mPreviousFirstVisibleItem;
    }

    private int getTopItemScrollY() {
        int topItemScrollY = 0;
        if (mList == null || mList.getChildAt(0) == null) {
            return topItemScrollY;
        }
        View topChild = mList.getChildAt(0);
        topItemScrollY = topChild.getTop();
        return topItemScrollY;
    }

    public interface DirectionListener {
        /**
         * 上滑
         */
        void onScrollUp();

        /**
         * 下滑
         */
        void onScrollDown();

        /**
         * 到底
         */
        void onScrollToBottom();

    }
}
