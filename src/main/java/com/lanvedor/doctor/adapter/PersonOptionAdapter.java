/*
 * Renders a menu of option maps as item_lv_setting rows. Each map supplies a name, an icon
 * resource and a numeric id.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lanvedor.doctor.R;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class PersonOptionAdapter extends CommonAdapter<HashMap<String,Object>> {


    public PersonOptionAdapter(Context context, List<HashMap<String, Object>> data) {

        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        // The map's "id" entry must be an Integer. A missing entry fails on unboxing and another
        // type fails on the cast.
        int id = (int) mData.get(position).get("id");
        return id;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, HashMap<String, Object> map) {
        holder.setTextByString(R.id.option,(String)map.get("name"));
        ImageView icon = holder.getView(R.id.icon);
        // "image" must hold a drawable resource id boxed as an Integer.
        icon.setImageResource((int)map.get("image"));
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_lv_setting;
    }
}
