/*
 * Binds each DepartmentExpert to one row of item_lv_expert. The row shows a rounded avatar and the
 * expert's name, section, post, hospital and field of expertise. The avatar is fetched through
 * VolleyImageLoader when the expert has an image URL, otherwise default_avatar is set. The data
 * list and context come from CommonAdapter, which calls inflateContent once per bound row.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.DepartmentExpert;
import com.lanvedor.doctor.widget.ease.XCRoundRectImageView;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.network.volley.VolleyImageLoader;

import java.util.List;

public class ExpertListAdapter extends CommonAdapter<DepartmentExpert> {

    public ExpertListAdapter(Context context, List<DepartmentExpert> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, final int position, final DepartmentExpert departmentExpert) {
        XCRoundRectImageView imageView = holder.getView(R.id.expert_img);
        if (!TextUtils.isEmpty(departmentExpert.getImageUrl())) {
            // Requests a 200x200 image from the server while decoding at 150x150.
            String imageUrl = departmentExpert.getImageUrl() + "?imageView2/1/w/200/h/200";
            VolleyImageLoader.getInstance(mContext).showImage(imageView, imageUrl, R.drawable.default_avatar, 150, 150);
        } else {
            // An avatar is set on every bind, including the empty-URL case, so recycled rows don't
            // show another expert's photo.
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_avatar));
        }
        // Each text field is copied straight from the bean with no fallback for missing values.
        holder.setTextByString(R.id.expert_name, departmentExpert.getDoctorName());
        holder.setTextByString(R.id.expert_department, departmentExpert.getSectionName());
        holder.setTextByString(R.id.expert_post, departmentExpert.getPostName());
        holder.setTextByString(R.id.expert_address, departmentExpert.getHospital());
        holder.setTextByString(R.id.expert_label, departmentExpert.getGoodField());
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_lv_expert;
    }
}
