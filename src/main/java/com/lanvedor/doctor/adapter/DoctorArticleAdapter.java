/*
 * Renders an article row: a thumbnail, the title and the introduction. A non-empty image URL gets
 * a 200x200 crop suffix and is loaded through VolleyImageLoader, with the default avatar as
 * placeholder. Without an image, the thumbnail is cleared and shows a plain grey background.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.DoctorArticle;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.network.volley.VolleyImageLoader;

import java.util.List;

public class DoctorArticleAdapter extends CommonAdapter<DoctorArticle> {

    public DoctorArticleAdapter(Context context, List<DoctorArticle> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, DoctorArticle item) {
        ImageView imageView = (ImageView)holder.getView(R.id.article_img);
        if(!TextUtils.isEmpty(item.getImageUrl())){
            String imageUrl = item.getImageUrl() + "?imageView2/1/w/200/h/200";
            VolleyImageLoader.getInstance(mContext).
                    showImage(imageView,imageUrl, R.drawable.default_avatar, 200, 200);
        }else{
            // The drawable is cleared so the grey background colour shows through, rather than an
            // image from a recycled row.
            imageView.setImageDrawable(null);
            imageView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_normal));
        }

        // The title and introduction are set on every bind, so recycled rows always match the
        // current item.
        holder.setTextByString(R.id.article_title, item.getTitle());

        holder.setTextByString(R.id.article_introduction, item.getIntroduction());
    }

    @Override
    public int setItemLayout(int itemType) {
        return R.layout.item_lv_doctor_article;
    }
}
