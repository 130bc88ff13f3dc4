/*
 * Clips drawing to a rounded rectangle covering the whole view, then lets ImageView draw the image
 * inside that clip.
 */
package com.lanvedor.doctor.widget.ease;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形的ImageView：绘制时裁成圆角
 */
public class XCRoundRectImageView extends ImageView {

    private final Path mPath = new Path();

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is an eighth of the shorter side; for example, 200x120 gives 15.
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        // The path is reused across draws, so it is reset to keep earlier rectangles from piling
        // up.
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
