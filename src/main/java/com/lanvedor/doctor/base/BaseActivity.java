/*
 * Base activity that fixes the creation order for every screen and supplies shared helpers for
 * toasts, a single progress dialog, status bar colour and the soft keyboard. onCreate registers
 * the activity with ExitAppUtils and restores state only when a saved bundle exists. It then calls
 * the abstract steps in a fixed order, so subclasses can rely on views being found before
 * initialization and event binding. onDestroy closes the dialog and unregisters the activity,
 * pairing with the registration in onCreate.
 */
package com.lanvedor.doctor.base;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lanvedor.doctor.R;
import com.studio.jframework.utils.ExitAppUtils;
import com.studio.jframework.widget.dialog.DialogCreator;

/**
 * Activity模板：onRestoreState → setContentView → findViews → initialization → bindEvent → doMoreInOnCreate
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds at most one progress dialog; showing a new one dismisses and replaces the last.
     */
    protected Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitAppUtils.getInstance().addActivity(this);
        // onRestoreState runs before setContentView, so it can only set fields, not touch views;
        // its boolean result is ignored here.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }
        setContentView();
        findViews();
        initialization();
        bindEvent();
        doMoreInOnCreate();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity goes away, so it is not left showing over a
        // destroyed activity.
        fastDismissProgressDialog();
        ExitAppUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract boolean onRestoreState(Bundle savedState);

    protected abstract void setContentView();

    protected abstract void findViews();

    protected abstract void initialization();

    protected abstract void bindEvent();

    protected abstract void doMoreInOnCreate();

    public void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showProgressDialog(String message) {
        showProgressDialogCancelable(message, false);
    }

    public void showProgressDialogCancelable(String message, boolean cancelable) {
        // Closes any earlier dialog first so mProgressDialog is the only one held, and no earlier
        // dialog stays on screen without a reference.
        fastDismissProgressDialog();
        mProgressDialog = DialogCreator.createProgressDialog(this, DialogCreator.Position.CENTER,
                getResources().getColor(R.color.theme_color), message, cancelable);
        mProgressDialog.show();
    }

    /** 关闭进度dialog，延缓1秒 */
    public void dismissProgressDialog() {
        // After one second this acts on whatever mProgressDialog holds at that moment, so a dialog
        // opened within that second can be closed by this pending call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fastDismissProgressDialog();
            }
        }, 1000);
    }

    public void fastDismissProgressDialog() {
        // An IllegalArgumentException from dismiss is printed and swallowed, so callers such as
        // onDestroy carry on.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /** 状态栏着色 */
    protected void setSystemTintColor(int colorRes) {
        // Window.setStatusBarColor exists from API 21 (Lollipop), so older devices keep the
        // default status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    protected boolean isKeyboardShown() {
        View root = getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Treats the keyboard as shown when more than a quarter of the window is covered; for
        // example, a root of 1920 px and a visible frame of 1000 px gives 920 > 480, so true.
        return root.getHeight() - visible.height() > root.getHeight() / 4;
    }

    protected void showKeyboard(View view) {
        // Focus is requested first because the input method attaches to the focused view.
        view.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    protected void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
