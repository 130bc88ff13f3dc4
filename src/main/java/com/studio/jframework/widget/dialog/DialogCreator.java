/*
 * Builds untitled dialogs with a transparent window around a given view, placed either centred or
 * along the bottom at full width. createProgressDialog puts a spinner and a coloured message in a
 * white padded row and passes it through the same builder, then sets whether back can cancel it.
 */
package com.studio.jframework.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 创建以给定View为内容的对话框
 */
public class DialogCreator {

    public enum Position {
        CENTER, BOTTOM
    }

    public static Dialog createNormalDialog(Context context, View view, Position position) {
        Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView, so this call has to come first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // A transparent window background lets the content view's own background show instead of
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (position == Position.BOTTOM) {
            window.setGravity(Gravity.BOTTOM);
            // Only the bottom placement widens the window to match the parent; the centred
            // placement leaves the layout as it is.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        return dialog;
    }

    public static Dialog createProgressDialog(Context context, Position position, int color, String message,
                                              boolean cancelable) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp converted to pixels; for example, 32 px at density 2.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(color);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        Dialog dialog = createNormalDialog(context, layout, position);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
