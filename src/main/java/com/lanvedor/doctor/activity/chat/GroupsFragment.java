/*
 * Lists the chat groups held by EMGroupManager and reloads them from it on every resume. Tapping a
 * group opens GroupChatActivity with that group's id. No network request is made here; the list
 * shows whatever groups the manager holds at that moment.
 */
package com.lanvedor.doctor.activity.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.adapter.GroupAdapter;
import com.studio.jframework.base.BaseFragment;

import java.util.ArrayList;

/**
 * 群组页: 我所在的环信群组, 点击进入群聊
 */
public class GroupsFragment extends BaseFragment {
    private ListView mListView;
    private TextView mEmptyText;
    private GroupAdapter mAdapter;

    @Override
    protected int setLayout() {
        return R.layout.fragment_groups;
    }

    @Override
    protected void findViews(View view) {
        mListView = (ListView) view.findViewById(R.id.group_list);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
    }

    @Override
    protected void initialization() {
        mAdapter = new GroupAdapter(mContext, new ArrayList<EMGroup>());
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, GroupChatActivity.class);
                // Only the group id is passed. The chat screen looks the group up again by that
                // id.
                intent.putExtra("groupId", mAdapter.getItem(position).getGroupId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 退出群组后回到这里时刷新
        mAdapter.setData(EMGroupManager.getInstance().getAllGroups());
        // Counted after setData, so the hint matches the rows just set. An empty group list shows
        // the hint.
        mEmptyText.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
