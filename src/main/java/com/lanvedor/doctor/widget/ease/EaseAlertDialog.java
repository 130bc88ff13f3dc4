/*
 * A confirm dialog with no window title, built from a layout with a title, a message, an OK button
 * and an optional cancel button. Either button first dismisses the dialog, then reports the choice
 * to the optional callback. The callback gets back the same bundle that was passed to the
 * constructor.
 */
package com.lanvedor.doctor.widget.ease;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanvedor.doctor.R;

/**
 * 确认对话框: 标题, 提示, 确定和(可选的)取消; 结果交给AlertDialogUser
 */
public class EaseAlertDialog extends Dialog {

    /**
     * Gets true for OK and false for cancel, with the constructor's bundle.
     */
    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }

    public EaseAlertDialog(Context context, int titleRes, int msgRes, final Bundle user,
                           final AlertDialogUser alertDialogUser, boolean showCancel) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ease_alert_dialog);
        ((TextView) findViewById(R.id.title)).setText(titleRes);
        ((TextView) findViewById(R.id.alert_message)).setText(msgRes);
        View cancel = findViewById(R.id.btn_cancel);
        // With cancel GONE, OK is the only button; closing with back dismisses the dialog without
        // calling the callback.
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (alertDialogUser != null) {
                    alertDialogUser.onResult(false, user);
                }
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (alertDialogUser != null) {
                    alertDialogUser.onResult(true, user);
                }
            }
        });
    }
}
