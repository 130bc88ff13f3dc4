/*
 * Displays a list of key/value maps as item_patient_file rows, with the "key" entry as the
 * description and the "value" entry as the option text.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;

import com.lanvedor.doctor.R;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class PatienFileAdapter extends CommonAdapter<HashMap<String,Object>> {

    public PatienFileAdapter(Context context, List<HashMap<String,Object>> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, HashMap<String, Object> map) {
        // Both entries are cast to String, so a map holding any other type under these keys throws
        // ClassCastException here.
        holder.setTextByString(R.id.tv_desc,(String)map.get("key"));
        holder.setTextByString(R.id.option,(String)map.get("value"));
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_patient_file;
    }
}
