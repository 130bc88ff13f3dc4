/*
 * Binds each DoctorArticle to one row of item_lv_dynamic. The row shows a cover image, a title, a
 * date, a comment count and a star count. The image is fetched over the network by
 * VolleyImageLoader, or the default drawable is used when the article has no image URL.
 * CommonAdapter supplies the context, the data list and the ViewHolder passed to inflateContent.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.DoctorArticle;
import com.lanvedor.doctor.widget.ease.RadioImageView;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.network.volley.VolleyImageLoader;

import java.util.List;

public class DynamicAdapter extends CommonAdapter<DoctorArticle> {

    public DynamicAdapter(Context context, List<DoctorArticle> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, final int position, final DoctorArticle doctorArticle) {
        RadioImageView imageView = holder.getView(R.id.dynamic_image);
        if (!TextUtils.isEmpty(doctorArticle.getImageUrl())) {
            // The query suffix asks the image server for a resized copy, and 600 and 400 are
            // passed to the loader as its size arguments.
            String imageUrl = doctorArticle.getImageUrl() + "?imageView2/2/h/400";
            VolleyImageLoader.getInstance(mContext).showImage(imageView, imageUrl, R.drawable.default_img, 600, 400);
        } else {
            // The empty-URL branch still sets an image, so a recycled row never keeps the previous
            // article's picture.
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_img));
        }
        holder.setTextByString(R.id.dynamic_name, doctorArticle.getTitle());
        // Only the text before the first space is kept, so "d t" shows "d" and a value with no
        // space shows whole; getTime must not return null.
        holder.setTextByString(R.id.dynamic_time, doctorArticle.getTime().split(" ")[0]);
        holder.setTextByString(R.id.dynamic_comment, String.valueOf(doctorArticle.getComment()));
        holder.setTextByString(R.id.dynamic_star, String.valueOf(doctorArticle.getStar()));
    }

    @Override
    public int setItemLayout(int type) {
        return R.layout.item_lv_dynamic;
    }
}
