/*
 * Replaces the height spec with AT_MOST and the largest size its 30 size bits can hold,
 * Integer.MAX_VALUE >> 2, so the grid measures to the full height of all its items.
 */
package com.studio.jframework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌套在ScrollView中时展开全部条目的GridView
 */
public class InnerGridView extends GridView {

    public InnerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
