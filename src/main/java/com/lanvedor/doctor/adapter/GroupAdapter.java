/*
 * Lists EMGroup objects from the chat SDK, showing only each group's name in a row_layout row.
 * Counting and data storage are left to CommonAdapter.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.easemob.chat.EMGroup;
import com.lanvedor.doctor.R;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.List;

public class GroupAdapter extends CommonAdapter<EMGroup> {

    private LayoutInflater inflater;

    public GroupAdapter(Context context, List<EMGroup> data) {
        super(context, data);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, EMGroup emGroup) {
        holder.setTextByString(R.id.name, emGroup.getGroupName());
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.row_layout;
    }


}
