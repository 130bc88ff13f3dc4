/*
 * Shows each JoinMember in an item_lv_join_member row with the member's name and phone number.
 * Storage and counting are handled by CommonAdapter.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.JoinMember;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.List;

public class JoinMemberAdapter extends CommonAdapter<JoinMember> {

    public JoinMemberAdapter(Context context, List<JoinMember> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, JoinMember joinMember) {
        holder.setTextByString(R.id.member_name,joinMember.getName());
        holder.setTextByString(R.id.member_phone,joinMember.getPhone());
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_lv_join_member;
    }
}
