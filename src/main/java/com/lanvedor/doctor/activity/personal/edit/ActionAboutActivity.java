/*
 * Lets the user edit an activity summary and hands the new text back to the screen that opened
 * this one. The starting text arrives in the "about" extra. findViews finds the views and builds a
 * back-confirm dialog. initialization fills the editor and a character counter, and it relies on
 * the views that findViews found. bindEvent wires the clicks and a text watcher. Saving returns
 * non-blank text with RESULT_CODE. The back arrow leaves at once if nothing changed, and otherwise
 * asks first through the dialog.
 */
package com.lanvedor.doctor.activity.personal.edit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.base.BaseActivity;
import com.studio.jframework.widget.dialog.DialogCreator;

public class ActionAboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result code passed to setResult on save; the edited text travels back in the same "about"
     * extra it was read from.
     */
    public static final int RESULT_CODE = 0x259;
    public static final String TAG = ActionAboutActivity.class.getSimpleName();

    private LinearLayout mAppBarBack;
    private TextView mAppBarTitle;
    private TextView mAppBarBtn;

    private EditText mContentView;
    private TextView mSurplusView;

    private Dialog mBackSelector;
    private Button mConfirmBtn;
    private Button mCancelBtn;

    /**
     * Text as it stood on opening; the back arrow compares the editor against it to decide whether
     * to ask before leaving. Save reassigns it from the editor before the blank check.
     */
    private String about;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_edit_action_about);
    }

    @Override
    protected void findViews() {
        mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
        mAppBarBtn = (TextView) findViewById(R.id.navigation_btn);

        mContentView = (EditText) findViewById(R.id.compose_content);
        mSurplusView = (TextView) findViewById(R.id.text_count);

        // Built once and reused; its cancel and confirm buttons come from the inflated dialog
        // view, not the activity layout, so they are looked up on backView.
        View backView = LayoutInflater.from(this).inflate(R.layout.dialog_back_confirm, null);
        mBackSelector = DialogCreator.createNormalDialog(this, backView, DialogCreator.Position.CENTER);
        mCancelBtn = (Button) backView.findViewById(R.id.cancel);
        mConfirmBtn = (Button) backView.findViewById(R.id.confirm);

    }

    @Override
    protected void initialization() {
        mAppBarTitle.setText("活动简介");
        mAppBarBtn.setVisibility(View.VISIBLE);
        mAppBarBtn.setText("确定");

        // Must be non-null: length() and equals() are later called on this field with no check.
        about = getIntent().getStringExtra("about");

        mContentView.setHint("请填写活动简介");
        mContentView.setText(about);
        // Set after the text, so the 200 filter limits only what is typed: a longer text opens
        // whole, and the cursor index below is within it.
        mContentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        // Places the cursor after the existing text.
        mContentView.setSelection(about.length());

        // Shows characters used, not characters left: an opening text of 37 characters shows
        // "37/200".
        mSurplusView.setText(about.length() + "/200");
    }

    @Override
    protected void bindEvent() {
        mAppBarBack.setOnClickListener(this);
        mAppBarBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        // Recounts the whole editor text on every change, so typing, deleting and pasting all keep
        // the counter current.
        mContentView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String surplus = mContentView.getText().toString().length() + "/200";

                mSurplusView.setText(surplus);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    protected void doMoreInOnCreate() {

    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before any action, so it is not left up over the dialog or the
        // previous screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mContentView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        switch (v.getId()) {
            case R.id.navigation_back:
                // Any difference from the opening text, even in whitespace alone, brings up the
                // dialog instead of leaving.
                if (about.equals(mContentView.getText().toString())) {
                    onBackPressed();
                } else {
                    mBackSelector.show();
                }
                break;

            case R.id.navigation_btn:
                about = mContentView.getText().toString();
                // Whitespace-only text is refused with a toast, while accepted text is returned
                // untrimmed.
                if (TextUtils.isEmpty(about.trim())) {
                    showShortToast("活动简介不能为空");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("about", about);
                    setResult(RESULT_CODE, intent);
                    finish();
                }
                break;

            case R.id.cancel:
                mBackSelector.dismiss();
                break;

            case R.id.confirm:
                // Discards the edit: the activity leaves without calling setResult.
                mBackSelector.dismiss();
                onBackPressed();
                break;
        }
    }
}
