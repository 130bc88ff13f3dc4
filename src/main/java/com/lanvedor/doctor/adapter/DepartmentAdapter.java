/*
 * Lists department posts: a cover image, a review-state badge, a title, and either the publish
 * date with comment and star counts or, for status 2, the reason text in red. Each branch resets
 * the visibility and colour it changes, because rows are recycled between items.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.DepartmentDynamic;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.network.volley.VolleyImageLoader;

import java.util.List;

public class DepartmentAdapter extends CommonAdapter<DepartmentDynamic>{

    public DepartmentAdapter(Context context, List<DepartmentDynamic> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, DepartmentDynamic item) {
        ImageView view = (ImageView) holder.getView(R.id.dynamic_image);
        if(!TextUtils.isEmpty(item.getImage())){
            // A query suffix with resize parameters is appended to the stored image URL before
            // loading. The request size is 600x1280, with ease_default_image as the placeholder.
            String imageUrl = item.getImage() + "?imageView2/2/h/1280";
            VolleyImageLoader.getInstance(mContext).
                    showImage(view,imageUrl, R.drawable.ease_default_image, 600 ,1280);
        }else{
            // With no image, the drawable is cleared first, so a recycled row's old picture does
            // not cover the default background.
            view.setImageDrawable(null);
            view.setBackgroundResource(R.drawable.ease_default_image);
        }
        ImageView stateView = (ImageView) holder.getView(R.id.state_text);
        // Statuses 0, 1 and 2 each pick their own badge. Any other value leaves whatever
        // background the recycled view already had.
        switch (item.getStatus()){
            case 0:
                stateView.setBackgroundResource(R.drawable.icon_dynamic_hold);
                break;
            case 1:
                stateView.setBackgroundResource(R.drawable.icon_dynamic_pass);
                break;
            case 2:
                stateView.setBackgroundResource(R.drawable.icon_dynamic_false);
                break;
        }

        holder.setTextByString(R.id.title_name, item.getTitle());


        // For status 2 the release_time view holds the reason text instead of a date, and both
        // counters are hidden.
        if(item.getStatus() == 2){
            holder.setVisibility(R.id.comment_count, View.GONE);
            holder.setVisibility(R.id.star_count, View.GONE);
            TextView mReason = (TextView) holder.getView(R.id.release_time);
            mReason.setTextColor(mContext.getResources().getColor(R.color.red));
            mReason.setText(item.getReason());
        }else{
            TextView mReason = (TextView) holder.getView(R.id.release_time);
            // Only the part before the first space is shown, so "D T" displays as "D". cTime must
            // be non-null.
            String releaseTime = item.getcTime().split(" ")[0];
            mReason.setText(releaseTime);
            mReason.setTextColor(mContext.getResources().getColor(R.color.gery));

            // setVisibility returns the holder, which lets the text be set in the same chain. The
            // counts are made visible again here because a status-2 item may have hidden them in
            // this recycled row.
            holder.setVisibility(R.id.comment_count, View.VISIBLE).setTextByString(R.id.comment_count, String.valueOf(item.getCommentCount()));
            holder.setVisibility(R.id.star_count, View.VISIBLE).setTextByString(R.id.star_count, String.valueOf(item.getStarCount()));
        }
    }

    @Override
    public int setItemLayout(int itemType) {
        return R.layout.item_lv_department;
    }
}
