/*
 * Supplies the department-doctor variant of the paged department list. It provides the titles, an
 * ExpertListAdapter, the section-doctors endpoint and parsing of each page through
 * DepartmentExpert.getList.
 */
package com.lanvedor.doctor.activity.chat;

import android.widget.TextView;

import com.lanvedor.doctor.adapter.ExpertListAdapter;
import com.lanvedor.doctor.bean.DepartmentExpert;
import com.studio.jframework.adapter.list.CommonAdapter;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * 科室医生列表, 滑到底部加载下一页
 */
public class DepartmentExpertActivity extends DepartmentListActivity<DepartmentExpert> {

    @Override
    protected void setTitles(TextView title, TextView empty) {
        title.setText("医生团队");
        empty.setText("暂无医生");
    }

    @Override
    protected CommonAdapter<DepartmentExpert> createAdapter(List<DepartmentExpert> list) {
        return new ExpertListAdapter(this, list);
    }

    @Override
    protected String getUrl(Map<String, String> params) {
        // Adds nothing to the map. Only the shared parameters that the base class puts in
        // afterwards are sent.
        return "https://203.0.113.10:8693/v4/doctor/lookOtherSectionDoctors";
    }

    @Override
    protected List<DepartmentExpert> parse(JSONArray list) {
        return DepartmentExpert.getList(list);
    }
}
