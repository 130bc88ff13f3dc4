/*
 * Reuses the chat screen for a group. It rewrites the launch Intent so the inherited fragment
 * setup opens the group conversation. The bar title shows the group's name, and the bar button
 * opens the group details.
 */
package com.lanvedor.doctor.activity.chat;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

/**
 * 群聊: 聊天页的EaseChatFragment对群组(chatType 2, target 群组ID), 标题为群名, 标题栏按钮进入群组详情
 */
public class GroupChatActivity extends ChatActivity {

    /**
     * Hides ChatActivity.activityInstance. The inherited initialization and onResume still set the
     * parent's field as well.
     */
    public static GroupChatActivity activityInstance;
    private String groupId;

    @Override
    protected void initialization() {
        activityInstance = this;
        groupId = getIntent().getStringExtra("groupId");
        // Must run before super.initialization(), which hands the Intent's extras to the chat
        // fragment.
        getIntent().putExtra("chatType", 2).putExtra("target", groupId);
        super.initialization();
        EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
        // Falls back to the raw group id when EMGroupManager has no group with that id.
        mAppBarTitle.setText(group != null ? group.getGroupName() : groupId);
        mAppBarBtn.setText("群详情");
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        mAppBarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GroupChatActivity.this, GroupDetailsActivity.class).putExtra("groupId", groupId));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityInstance == this) {
            activityInstance = null;
        }
    }
}
