/*
 * Renders department comments: the commenter's avatar and name, a satisfaction label with a
 * matching background, and the content text. How long the content may run is fixed per adapter by
 * the type given at construction.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.DepartmentComment;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.network.volley.VolleyImageLoader;

import java.util.List;

public class DepartmentCommentAdapter extends CommonAdapter<DepartmentComment> {

    /**
     * Set once in the constructor: 0 shows a short preview and 1 shows the full text. Other values
     * leave the content view's line settings untouched.
     */
    private int type;

    public DepartmentCommentAdapter(Context context, List<DepartmentComment> data, int type) {
        super(context, data);
        this.type = type;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, DepartmentComment item) {
        ImageView imageView = (ImageView)holder.getView(R.id.avatar_img);
        if(!TextUtils.isEmpty(item.getImageUrl())){
            // The image URL gets a 200x200 crop suffix, and the result is loaded at 150x150 with
            // the default avatar as placeholder.
            String imageUrl = item.getImageUrl() + "?imageView2/1/w/200/h/200";
            VolleyImageLoader.getInstance(mContext).
                    showImage(imageView,imageUrl, R.drawable.default_avatar, 150 ,150);
        }else{
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_avatar));
        }
        holder.setTextByString(R.id.name, item.getUserName());
        TextView starView = (TextView) holder.getView(R.id.star);
        // The view is made visible first because the default branch may have hidden it in an
        // earlier binding of this recycled row.
        starView.setVisibility(View.VISIBLE);
        // Scores 1 to 5 map in order to labels from the lowest rating to the highest, each with
        // its own background. Any other value, such as 0, hides the label.
        switch (item.getSatisfy()) {
            case 1:
                starView.setText("完全没解决");
                starView.setBackgroundResource(R.drawable.bg_bad_text);
                break;
            case 2:
                starView.setText("不满意");
                starView.setBackgroundResource(R.drawable.bg_dissatisfied_text);
                break;
            case 3:
                starView.setText("一般");
                starView.setBackgroundResource(R.drawable.bg_commonly_text);
                break;
            case 4:
                starView.setText("满意");
                starView.setBackgroundResource(R.drawable.bg_satisfy_text);
                break;
            case 5:
                starView.setText("很满意");
                starView.setBackgroundResource(R.drawable.bg_very_satisfy_text);
                break;
            default:
                starView.setVisibility(View.GONE);
                break;

        }

        TextView contentView = (TextView) holder.getView(R.id.content);
        if(type == 0) {
            // Type 0 caps the content at three lines and ends it with an ellipsis when it runs
            // longer.
            contentView.setMaxLines(3);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        }else if(type == 1){
            // Type 1 lifts the line limit, so the whole comment is shown.
            contentView.setMaxLines(Integer.MAX_VALUE);
            contentView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
        contentView.setText(item.getContent());

    }

    @Override
    public int setItemLayout(int itemType) {
        return R.layout.item_lv_department_comment;
    }
}
