/*
 * A plain ImageView subclass with the two standard constructors, for creation in code and from
 * layout XML; it changes no drawing or sizing.
 */
package com.lanvedor.doctor.widget.ease;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 动态列表的配图
 */
public class RadioImageView extends ImageView {

    public RadioImageView(Context context) {
        super(context);
    }

    public RadioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
