/*
 * Shows disease names as a grid of checkboxes and keeps each box's checked state in a map keyed by
 * position. The map is static, so every caller of getIsSelected reads the map made by the most
 * recently constructed adapter. getView only reflects the map and never writes to it. A change to
 * a box shows up in the grid only after it is put into the map and the adapter is refreshed.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.lanvedor.doctor.R;

import java.util.HashMap;
import java.util.List;

/**
 * 擅长疾病多选网格，选中状态按位置记录在共享的isSelected中
 */
public class BeGoodAtAdapter extends BaseAdapter {

    private static HashMap<Integer, Boolean> isSelected = new HashMap<>();
    private Context mContext;
    private List<String> mData;

    public BeGoodAtAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.mData = data;
        // Replaces the shared map rather than clearing it, so a reference taken earlier stops
        // seeing updates; every position starts unchecked.
        isSelected = new HashMap<>();
        for (int i = 0; i < data.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled row is passed in; otherwise reuses the holder stored in
        // the tag and skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_be_good_at, parent, false);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb_be_good_at);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.cb.setText(mData.get(position));
        // Boolean.TRUE.equals treats a missing or null entry as unchecked instead of failing on
        // unboxing, for example at a position beyond the data size seen by the constructor.
        holder.cb.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
        return convertView;
    }

    public static class ViewHolder {
        public CheckBox cb;
    }
}
