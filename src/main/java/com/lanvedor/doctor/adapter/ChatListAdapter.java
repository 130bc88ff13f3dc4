/*
 * Renders the conversation list: the partner's name, the time, a preview of the last message
 * chosen by message type, an open or closed status badge, and the avatar loaded through Glide.
 * Every row uses the same layout.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.Conversation;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.List;

public class ChatListAdapter extends CommonAdapter<Conversation> {

    public ChatListAdapter(Context context, List<Conversation> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, Conversation item) {
        holder.setTextByString(R.id.tv_name, item.getUsername());
        holder.setTextByString(R.id.tv_time, item.getMtime());
        // message type: 1 text, 2 image, 3 voice
        if(item.getType() == 1){
            // Only text messages show their content. Image and voice messages show a fixed
            // bracketed placeholder, and unknown types leave tv_message as it was.
            holder.setTextByString(R.id.tv_message, item.getValue());
        }else if(item.getType() == 2){
            holder.setTextByString(R.id.tv_message, "[图片]");
        }else if(item.getType() == 3){
            holder.setTextByString(R.id.tv_message, "[语音]");
        }
        TextView mStatus = (TextView) holder.getView(R.id.tv_status);
        // Status 0 means open, with the blue background. Any other value counts as closed, with
        // the grey background. Both branches set the text and the background, so a recycled row
        // never keeps the previous badge.
        if(item.getStatus() == 0){
            holder.setTextByString(R.id.tv_status, "进行中");
            mStatus.setBackgroundResource(R.drawable.btn_background_rectangle_blue);
        }else{
            holder.setTextByString(R.id.tv_status, "已关闭");
            mStatus.setBackgroundResource(R.drawable.btn_background_rectangle_gery);
        }
        ImageView imageView = (ImageView) holder.getView(R.id.iv_avater);
        // The application context ties the image request to the app's lifetime rather than to a
        // single activity.
        Glide.with(mContext.getApplicationContext()).load(item.getAvatar_thumb()).into(imageView);

    }

    @Override
    public int setItemLayout(int itemType) {
        return R.layout.item_chat_list_view;
    }
}
