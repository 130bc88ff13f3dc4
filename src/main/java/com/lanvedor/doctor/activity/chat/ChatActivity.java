/*
 * Hosts a one-to-one chat screen. It inflates the chat layout and hands the launch Intent's
 * extras, unchanged, to a new EaseChatFragment as its arguments. Both the system back key and the
 * title bar's back area go through that fragment's onBackPressed. A static field tracks the chat
 * screen most recently initialized or resumed, and only the screen it still points to clears it on
 * destroy.
 */
package com.lanvedor.doctor.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.base.BaseActivity;

/**
 * 和患者的单聊: 标题栏(患者备注名, 开启/关闭对话按钮)和EaseChatFragment
 * 启动参数 target(患者环信ID), uid, status 原样交给EaseChatFragment
 */
public class ChatActivity extends BaseActivity {

    /**
     * Shared by every chat screen. It is reset to this on each onResume, so with two stacked chat
     * screens it points at whichever is in front.
     */
    public static ChatActivity activityInstance;
    public TextView mAppBarTitle;
    public TextView mAppBarBtn;
    private LinearLayout mBack;
    private EaseChatFragment chatFragment;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_chat);
        setSystemTintColor(R.color.theme_color);
    }

    @Override
    protected void findViews() {
        mBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
        mAppBarBtn = (TextView) findViewById(R.id.navigation_btn);
    }

    @Override
    protected void initialization() {
        activityInstance = this;
        chatFragment = new EaseChatFragment();
        // Whatever the launcher put in the Intent, such as target, uid and status, reaches the
        // fragment without any change here.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.chat_container, chatFragment).commit();
    }

    @Override
    protected void bindEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从上面的聊天页返回时, 当前的聊天页重新成为activityInstance
        activityInstance = this;
    }

    @Override
    public void onBackPressed() {
        // The activity does not close itself on back. The fragment decides whether and how the
        // screen ends.
        chatFragment.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older screen that is being destroyed from clearing the
        // reference a newer screen holds.
        if (activityInstance == this) {
            activityInstance = null;
        }
    }
}
