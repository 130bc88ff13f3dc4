/*
 * Supplies the department-review variant of the paged department list. It provides the titles, a
 * DepartmentCommentAdapter, the reviews endpoint with an extra other_type of 2, and parsing of
 * each page through DepartmentComment.getList.
 */
package com.lanvedor.doctor.activity.chat;

import android.widget.TextView;

import com.lanvedor.doctor.adapter.DepartmentCommentAdapter;
import com.lanvedor.doctor.bean.DepartmentComment;
import com.studio.jframework.adapter.list.CommonAdapter;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * 科室点评列表, 滑到底部加载下一页
 */
public class DepartmentCommentActivity extends DepartmentListActivity<DepartmentComment> {

    @Override
    protected void setTitles(TextView title, TextView empty) {
        title.setText("科室点评");
        empty.setText("暂无评论");
    }

    @Override
    protected CommonAdapter<DepartmentComment> createAdapter(List<DepartmentComment> list) {
        return new DepartmentCommentAdapter(this, list, 1);
    }

    @Override
    protected String getUrl(Map<String, String> params) {
        // Added before the base class puts in its shared parameters, so a shared key with the same
        // name would overwrite it. other_type is not one of those shared keys.
        params.put("other_type", String.valueOf(2));
        return "https://203.0.113.10:8693/v4/doctor/lookOtherReviews";
    }

    @Override
    protected List<DepartmentComment> parse(JSONArray list) {
        return DepartmentComment.getList(list);
    }
}
