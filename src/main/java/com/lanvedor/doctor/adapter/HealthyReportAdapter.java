/*
 * Lays out a health report as one row per CaseClass, with each row holding a nested InnerListView
 * of the class's categories. Rows are grouped under a date header that appears only once per run
 * of equal dates.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.CaseClass;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.widget.InnerListView;

import java.util.List;

public class HealthyReportAdapter extends CommonAdapter<CaseClass> {

    public HealthyReportAdapter(Context context, List<CaseClass> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, final int position, CaseClass caseClass) {
        LinearLayout headView = holder.getView(R.id.head_view);
        TextView dateView = holder.getView(R.id.time);
        // The header shows only when this row's date differs from the previous row's. For dates A,
        // A, B, headers appear at rows 0 and 2. The list must keep equal dates adjacent, or a date
        // will get more than one header.
        if (position != 0 && caseClass.getDate().equals(mData.get(position - 1).getDate())) {
            headView.setVisibility(View.GONE);
        } else {
            dateView.setText(caseClass.getDate());
            headView.setVisibility(View.VISIBLE);
        }
        TextView classView = holder.getView(R.id.project_name);
        // Class names of four or more characters get a width of 2 ems, and shorter names get 1 em.
        if (caseClass.getClassName().length() >= 4) {
            classView.setEms(2);
        } else {
            classView.setEms(1);
        }
        classView.setText(caseClass.getClassName());
        InnerListView listView = holder.getView(R.id.project_item_list);
        // A new CaseCategoriesAdapter is built on every bind, so the nested list always reflects
        // this row's data.
        CaseCategoriesAdapter adapter = new CaseCategoriesAdapter(mContext, caseClass.getList());
        listView.setAdapter(adapter);
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_lv_healthy_report;
    }
}
