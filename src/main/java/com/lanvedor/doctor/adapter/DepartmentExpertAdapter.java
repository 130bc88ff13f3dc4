/*
 * Renders a department expert row: a circular avatar, the doctor's name and the post name. A
 * non-empty image URL gets a 200x200 crop suffix and is loaded at 150x150. An empty one shows the
 * default avatar directly.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.DepartmentExpert;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.widget.CircleImageView;

import java.util.List;

public class DepartmentExpertAdapter extends CommonAdapter<DepartmentExpert> {

    public DepartmentExpertAdapter(Context context, List<DepartmentExpert> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, DepartmentExpert item) {
        CircleImageView imageView = (CircleImageView)holder.getView(R.id.doctor_avatar);
        if(!TextUtils.isEmpty(item.getImageUrl())){
            String imageUrl = item.getImageUrl() + "?imageView2/1/w/200/h/200";
            VolleyImageLoader.getInstance(mContext).
                    showImage(imageView,imageUrl, R.drawable.default_avatar, 150 ,150);
        }else{
            // Setting the default drawable here also replaces any avatar left in a recycled row.
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_avatar));
        }

        // The name and post are set on every bind, so recycled rows always show the current item.
        holder.setTextByString(R.id.doctor_name, item.getDoctorName());

        holder.setTextByString(R.id.post, item.getPostName());

    }

    @Override
    public int setItemLayout(int itemType) {
        return R.layout.item_lv_department_expert;
    }
}
