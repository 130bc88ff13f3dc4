/*
 * Shows each GroupMember in an item_group_member row with the username and an avatar thumbnail.
 * The image is loaded through Glide, and the data list and context come from CommonAdapter.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.GroupMember;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.List;

public class GroupMemberAdapter extends CommonAdapter<GroupMember> {


    public GroupMemberAdapter(Context context, List<GroupMember> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, GroupMember groupMember) {
        holder.setTextByString(R.id.tv_name, groupMember.getUsername());

        ImageView mHead = (ImageView) holder.getView(R.id.iv_avater);
        // Glide loads the thumbnail asynchronously and ties the request to the target view, so a
        // recycled row's earlier load is replaced rather than shown.
        Glide.with(mContext).load(groupMember.getAvatar_thumb()).into(mHead);
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_group_member;
    }

}
