/*
 * Lets the user edit the body text of an activity, up to 5000 characters, and hands it back to the
 * screen that opened this one. It reuses the summary editor's layout. The starting text comes from
 * the "interaction" extra and is filled into the editor next to a used-characters counter. Saving
 * returns non-blank text with RESULT_CODE. The back arrow leaves at once if nothing changed, and
 * otherwise asks through a centered confirm dialog.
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

public class InteractionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result code passed to setResult on save; the edited text travels back in the "interaction"
     * extra.
     */
    public static final int RESULT_CODE = 0x25A;
    public static final String TAG = InteractionActivity.class.getSimpleName();

    private LinearLayout mAppBarBack;
    private TextView mAppBarTitle;
    private TextView mAppBarBtn;

    private EditText mContentView;
    private TextView mSurplusView;

    private Dialog mBackSelector;
    private Button mConfirmBtn;
    private Button mCancelBtn;

    /**
     * Text as it stood on opening; the back arrow compares the editor against it. Save reassigns
     * it from the editor before the blank check.
     */
    private String interaction;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        // Shares the summary editor's layout, so the view ids match; only the title, hint and
        // limit differ.
        setContentView(R.layout.activity_edit_action_about);
    }

    @Override
    protected void findViews() {
        mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
        mAppBarBtn = (TextView) findViewById(R.id.navigation_btn);

        mContentView = (EditText) findViewById(R.id.compose_content);
        mSurplusView = (TextView) findViewById(R.id.text_count);

        // Built once and reused; its buttons come from the inflated dialog view, so they are
        // looked up on backView.
        View backView = LayoutInflater.from(this).inflate(R.layout.dialog_back_confirm, null);
        mBackSelector = DialogCreator.createNormalDialog(this, backView, DialogCreator.Position.CENTER);
        mCancelBtn = (Button) backView.findViewById(R.id.cancel);
        mConfirmBtn = (Button) backView.findViewById(R.id.confirm);

    }

    @Override
    protected void initialization() {
        mAppBarTitle.setText("活动内容");
        mAppBarBtn.setVisibility(View.VISIBLE);
        mAppBarBtn.setText("确定");

        // Must be non-null: length() and equals() are later called on this field with no check.
        interaction = getIntent().getStringExtra("interaction");

        mContentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
        mContentView.setHint("请填写活动内容");
        mContentView.setText(interaction);
        mContentView.setSelection(interaction.length());

        // Shows characters used, not characters left: an opening text of 120 characters shows
        // "120/5000".
        mSurplusView.setText(interaction.length() + "/5000");
    }

    @Override
    protected void bindEvent() {
        mAppBarBack.setOnClickListener(this);
        mAppBarBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        // Recounts the whole editor text on every change, so pasting and deleting update the
        // counter just as typing does.
        mContentView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String surplus = mContentView.getText().toString().length() + "/5000";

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
                if (interaction.equals(mContentView.getText().toString())) {
                    onBackPressed();
                } else {
                    mBackSelector.show();
                }
                break;

            case R.id.navigation_btn:
                interaction = mContentView.getText().toString();
                // Whitespace-only text is refused with a toast, while accepted text is returned
                // untrimmed.
                if (TextUtils.isEmpty(interaction.trim())) {
                    showShortToast("活动内容不能为空");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("interaction", interaction);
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
