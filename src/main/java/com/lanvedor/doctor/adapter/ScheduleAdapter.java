/*
 * Colors the cells of an item_lv_schedule grid from each ScheduleDay's state. The day's name is
 * set as the text, and the state chooses a text and background color pair. Data and context come
 * from CommonAdapter.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.ScheduleDay;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.List;

public class ScheduleAdapter extends CommonAdapter<ScheduleDay> {

    public ScheduleAdapter(Context context, List<ScheduleDay> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, ScheduleDay scheduleDay) {
        TextView item = holder.getView(R.id.name);
        item.setText(scheduleDay.getName());
        // States 0 to 3 each set both colors, so recycled cells are fully recolored. A state
        // outside that range keeps whatever colors the view had from its previous bind.
        switch (scheduleDay.getState()) {
            case 0:
                // White text on a white background makes a state-0 cell's name invisible while the
                // cell still takes up space.
                item.setTextColor(mContext.getResources().getColor(R.color.white));
                item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                break;
            case 1:
                item.setTextColor(mContext.getResources().getColor(R.color.black_0_4));
                item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                break;
            case 2:
                item.setTextColor(mContext.getResources().getColor(R.color.white));
                item.setBackgroundColor(mContext.getResources().getColor(R.color.blue_d9));
                break;
            case 3:
                item.setTextColor(mContext.getResources().getColor(R.color.black_0_4));
                item.setBackgroundColor(mContext.getResources().getColor(R.color.gery_e5));
                break;
        }
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_lv_schedule;
    }
}
