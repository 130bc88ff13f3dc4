/*
 * Fills each row of item_ask_detail_view from one AskDetail: the asker's name, the last answer
 * time on two lines, the gold amount and a status label.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.AskDetail;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.List;

public class AskDetailAdapter extends CommonAdapter<AskDetail> {

    public AskDetailAdapter(Context context, List<AskDetail> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids stay stable only while the list order
        // does not change.
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, AskDetail item) {
        holder.setTextByString(R.id.tv_name, item.getUsername());
        // Text is split only when it has a space: "A B" shows as "A" over "B", and anything after
        // a second space is dropped. Without a space, tv_date is not set for this row.
        if(item.getLast_answer_time().contains(" ")) {
            String last_answer_time[] = item.getLast_answer_time().split(" ");
            holder.setTextByString(R.id.tv_date, last_answer_time[0] + "\n" + last_answer_time[1]);
        }
        holder.setTextByString(R.id.tv_gold, "" + item.getGold());
        // Only a closed value of 1 shows the closed label; 0 and every other value show the
        // in-progress label.
        if(item.getClosed() == 1){
            holder.setTextByString(R.id.tv_status, "关闭");
        }else{
            holder.setTextByString(R.id.tv_status, "进行中");
        }
    }

    @Override
    public int setItemLayout(int itemType) {
        return R.layout.item_ask_detail_view;
    }
}
