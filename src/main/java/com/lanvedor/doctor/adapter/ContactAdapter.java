/*
 * Renders one contact row: the display name, the address, the avatar, and a sick badge driven by
 * two flags. The avatar goes through VolleyImageLoader at 300x300, with the default avatar as
 * placeholder and fallback.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.Contact;
import com.lanvedor.doctor.widget.ease.XCRoundRectImageView;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.network.volley.VolleyImageLoader;

import java.util.List;

public class ContactAdapter extends CommonAdapter<Contact> {

    public ContactAdapter(Context context, List<Contact> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, Contact item) {
        ImageView ivStatus = (ImageView)holder.getView(R.id.iv_status);
        // A non-empty remark name takes priority over the username, and null also counts as empty
        // here.
        if(!TextUtils.isEmpty(item.getRemark_name())){
            holder.setTextByString(R.id.tv_chat_name, item.getRemark_name());
        }else{
            holder.setTextByString(R.id.tv_chat_name, item.getUsername());
        }
        // The address is what fills the tv_sick_name view.
        holder.setTextByString(R.id.tv_sick_name, item.getAddress());
        XCRoundRectImageView imageView = (XCRoundRectImageView) holder.getView(R.id.iv_avater);
        // The avatar is fetched only for a non-null, non-empty thumbnail URL. Otherwise the
        // default drawable is set directly, which also clears an image left over in a recycled
        // row.
        if(!(item.getAvatar_thumb() == null || item.getAvatar_thumb().length() ==0)) {
            VolleyImageLoader.getInstance(mContext).showImage(imageView, item.getAvatar_thumb(), R.drawable.default_avatar, 300, 300);
        } else {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_avatar));
        }
        Log.d("cccaaazzzz",item.getIs_e_sick() + "----" + item.getIs_p_sick());
        // Either flag at 1 shows the badge. Both flags at 0 hide it. Any other combination, such
        // as 2 and 0, leaves the badge's visibility as the recycled view had it.
        if(item.getIs_e_sick() == 1 || item.getIs_p_sick() == 1){
            ivStatus.setBackgroundResource(R.drawable.sick);
            ivStatus.setVisibility(View.VISIBLE);
        }else if(item.getIs_e_sick() == 0 && item.getIs_p_sick() == 0){
            ivStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public int setItemLayout(int itemType) {
        return R.layout.item_contact_view;
    }
}
