/*
 * Renders the doctor's specialty labels, placing each string into the label view of an
 * item_good_field row. The CommonAdapter base handles reuse and calls inflateContent for each
 * position.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;

import com.lanvedor.doctor.R;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.List;

/**
 * 医生擅长的标签
 */
public class GoodFieldAdapter extends CommonAdapter<String> {

    public GoodFieldAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, String item) {
        holder.setTextByString(R.id.label, item);
    }

    @Override
    public int setItemLayout(int itemType) {
        return R.layout.item_good_field;
    }
}
