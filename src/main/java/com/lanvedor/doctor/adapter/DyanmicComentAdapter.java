/*
 * Lists comments on a post, each row with the author, content, time and avatar, and a "reply to"
 * name when the comment answers another. The current doctor's own comments get a delete icon.
 * Tapping it asks for confirmation and then posts a delete request. On success, the comment is
 * removed from the adapter's data, the list is refreshed, and the new comment count is passed to
 * the optional listener. The listener hears onBegin before the request and exactly one onFinish
 * after it: SUCCESS with the count, or FAILED with -1.
 */
package com.lanvedor.doctor.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.bean.DyanmicComent;
import com.lanvedor.doctor.bridge.OnAdapterOperateListener;
import com.lanvedor.doctor.network.ResponseResult;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.network.volley.VolleyRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DyanmicComentAdapter extends CommonAdapter<DyanmicComent> {
    /**
     * This stays null when the two-argument constructor is used. Every use checks for null, so
     * deleting still works without a listener and just reports to nobody.
     */
    private OnAdapterOperateListener mListener;
    /**
     * Holds the count last returned by the server and shared across deletions. If a response lacks
     * comment_num, the previous value (0 at first) is the one reported.
     */
    private int commentNum;
    private List<DyanmicComent> mList;
    public DyanmicComentAdapter(Context context, List<DyanmicComent> data, OnAdapterOperateListener listener) {
        super(context, data);
        this.mListener = listener;
        this.mList = data;

    }

    public DyanmicComentAdapter(Context context, List<DyanmicComent> data) {
        super(context, data);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, DyanmicComent item) {
        // A parent id of 0 marks a top-level comment, which hides the reply marker and the
        // replied-to name. Any other value shows both, with item_original set to the replied
        // user's name.
        if(item.getComment_parent() == 0){
            holder.setVisibility(R.id.item_reply, View.GONE);
            holder.setVisibility(R.id.item_original, View.GONE);
        }else {
            holder.setVisibility(R.id.item_reply, View.VISIBLE);
            holder.setVisibility(R.id.item_original, View.VISIBLE).setTextByString(R.id.item_original,item.getReplied_name());
        }
        holder.setTextByString(R.id.group_creator, item.getComment_user());
        holder.setTextByString(R.id.tv_compose_content, item.getComment_content());
        holder.setTextByString(R.id.tv_compose_time, item.getComment_time());
        ImageView mHead = (ImageView) holder.getView(R.id.iv_compose_head);
        ImageView mDel = (ImageView) holder.getView(R.id.iv_del_comment);
        // The delete icon appears only when the comment's author id equals the logged-in doctor's
        // id. Both branches set visibility, so recycled rows do not keep a stale icon.
        if(item.getComment_user_id() == MyApplication.getInstance().getDoctorId()){
            mDel.setVisibility(View.VISIBLE);
        }else {
            mDel.setVisibility(View.GONE);
        }
        VolleyImageLoader.getInstance(mContext)
                .showImage(mHead,item.getComment_user_avatar(), R.drawable.default_avatar,300,300);
        // A new listener is attached on every bind and captures this item. A click on a recycled
        // row therefore deletes the item now shown there, not the one it first held.
        mDel.setOnClickListener(new OnDelCommentListener(position,item));

    }

    @Override
    public int setItemLayout(int itemType) {
        return R.layout.item_article_comment_view;
    }
    private class OnDelCommentListener implements View.OnClickListener{
        int position;
        private DyanmicComent dyanmicComent;

        public OnDelCommentListener(int position, DyanmicComent dyanmicComent) {
            this.position = position;
            this.dyanmicComent = dyanmicComent;
        }

        @Override
        public void onClick(View v) {
            // The request is sent only after the positive button is pressed. The negative button
            // does nothing beyond the dialog's own dismissal, and the dialog can also be
            // cancelled.
            new AlertDialog.Builder(mContext)
                    .setTitle("确定删除评论吗?")
                    .setMessage("删除评论将不可恢复")
                    .setCancelable(true)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mListener != null) {
                                // onBegin fires before the request is queued, so a caller can show
                                // progress at once. Its matching onFinish comes from one of the
                                // response callbacks.
                                mListener.onBegin(OnAdapterOperateListener.DELETE_MY_ARTICLE_COMMENT);
                            }
                            httpDelCommentInfo(dyanmicComent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
        }
        /**
         * 删除评论
         */
        private  void httpDelCommentInfo(final DyanmicComent dyanmicComent){
            String url = "https://203.0.113.10:8693/v4/doctor/delComment";
            // Besides the session values read from MyApplication, the form carries the comment's
            // id and its module, which the server needs to locate the comment.
            HashMap<String, String> params = new HashMap<>();
            params.put("sign", "YOUR_API_SIGN");
            params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
            params.put("sess_id", MyApplication.getInstance().getSessId());
            params.put("actor_id", MyApplication.getInstance().getDoctorId()+"");
            params.put("comment_id", dyanmicComent.getComment_id()+"");
            params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
            params.put("module", dyanmicComent.getModule());

            // Volley delivers both callbacks on the main thread, so changing the adapter's data
            // and views in them is done on the UI thread.
            VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    ResponseResult responseResult = new ResponseResult(response);
                    // For a successful reply, the data object is expected to carry comment_num
                    // with the remaining count after deletion.
                    if (responseResult.isReqSuccess()) {
                        JSONObject data = responseResult.getData();
                        try{
                            commentNum = data.getInt("comment_num");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                            // The comment is removed before notifyDataSetChanged so that the
                            // redraw no longer includes it. remove(Object) drops the first element
                            // equal to this comment.
                            mData.remove(dyanmicComent);
                            DyanmicComentAdapter.this.notifyDataSetChanged();
                            if (mListener != null) {
                                // The listener receives the server's remaining count, so a caller
                                // can update a comment total shown elsewhere.
                                mListener.onFinish(OnAdapterOperateListener.SUCCESS, OnAdapterOperateListener.DELETE_MY_ARTICLE_COMMENT, commentNum);
                            }

                    }
                    else {
                        // A reply that arrives but reports failure leaves the list unchanged and
                        // reports FAILED with -1 in place of a count.
                        Toast.makeText(mContext, R.string.load_failed, Toast.LENGTH_SHORT).show();
                        if (mListener != null) {
                            mListener.onFinish(OnAdapterOperateListener.FAILED, OnAdapterOperateListener.DELETE_MY_ARTICLE_COMMENT, -1);
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or transport error is handled like a server failure, with a
                    // different toast text.
                    Toast.makeText(mContext, R.string.network_error,Toast.LENGTH_SHORT).show();
                    if (mListener != null) {
                        mListener.onFinish(OnAdapterOperateListener.FAILED, OnAdapterOperateListener.DELETE_MY_ARTICLE_COMMENT, -1);
                    }
                }
            });
            // The request runs asynchronously on the shared Volley queue. This method returns at
            // once, and the outcome arrives only through the callbacks above.
            VolleyController.getInstance(mContext).addToQueue(request);
        }
    }
}
