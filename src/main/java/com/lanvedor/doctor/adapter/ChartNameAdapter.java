/*
 * Lists chart indicator definitions by name, one item_chart_name row per CaseStandard. The
 * CommonAdapter base handles row reuse and calls inflateContent for each position with the item
 * there.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.CaseStandard;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.List;

/**
 * 曲线图指标选择列表
 */
public class ChartNameAdapter extends CommonAdapter<CaseStandard> {

    public ChartNameAdapter(Context context, List<CaseStandard> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they follow the list order.
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, CaseStandard item) {
        holder.setTextByString(R.id.name, item.getName());
    }

    @Override
    public int setItemLayout(int itemType) {
        return R.layout.item_chart_name;
    }
}
