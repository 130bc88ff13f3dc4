/*
 * Shows one article's detail screen: title, image, author and HTML body, a like toggle with its
 * count, a comment list, dialogs for writing comments and replies, and a share sheet.
 * doMoreInOnCreate fires two requests at once, one for the article detail and one for page 1 of
 * its comments, and their responses fill the views. Submitting a comment or a reply updates the
 * count from the response and then reloads page 1 of the list. Three fields carry state between
 * handlers: dynamic stays null until the detail loads, likeStatus holds the current like state,
 * and comment holds the last tapped list item. initialization and bindEvent use views that
 * findViews assigns, so they rely on it having run first.
 */
package com.lanvedor.doctor.activity.personal.edit;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.activity.personal.CommentDetailActivity;
import com.lanvedor.doctor.adapter.DyanmicComentAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.DyanmicComent;
import com.lanvedor.doctor.bean.Dynamic;
import com.lanvedor.doctor.bridge.OnAdapterOperateListener;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.share.QQShares;
import com.lanvedor.doctor.share.WXShare;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.InnerListView;
import com.studio.jframework.widget.dialog.DialogCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情界面
 */
public class DynamicArticleActivity extends BaseActivity implements OnAdapterOperateListener {
    /**
     * Tag passed to LogUtils when the raw detail response and the parsed article are logged.
     */
    private static final String TAG = "DynamicArticleActivity";
    /**
     * Request code used when CommentDetailActivity is started; onActivityResult matches it before
     * refreshing the count and the list.
     */
    private static final int REFRESH = 100;
    private LinearLayout mAppBarBack;
    private TextView mAppBarTitle;
    private TextView mAppBarBtn;
    private ImageView mAppBarShare;

    /**
     * Read from the "id" intent extra in initialization, and stays -1 when that extra is absent;
     * it is sent as a_id in every request this screen makes.
     */
    private int articleId = -1;
    private EditText mEditComment;
    private TextView mCancelEditComment;
    private TextView mConfirmEditComment;
    private Dialog mEditCommentDialog;
    /**
     * Built over mCommentList with this activity as its OnAdapterOperateListener, so the adapter's
     * delete callbacks arrive at onBegin and onFinish.
     */
    private DyanmicComentAdapter mAdapter;
    private List<DyanmicComent> mCommentList;

    /**
     * These reply fields come from a second inflation of the compose layout, so the reply dialog's
     * EditText and buttons are separate from those of the top-level comment dialog.
     */
    private EditText mEditReplyComment;
    private TextView mConfirmEditReplyComment;
    private TextView mCancelEditReplyComment;
    private Dialog mEditReplyCommentDialog;

    private WebView webContent;
    private TextView mTitle;
    private TextView mAuthor;
    //发表评论
    private LinearLayout llComment;
    //文章评论详情
    private FrameLayout flCommentDetail;
    //点击状态的按钮
    private ImageView mStatusLike;
    //赞的数量
    private TextView mLike;
    //评论的数量
    private TextView tvCommentNum;
    private InnerListView mListView;
    private LinearLayout llShareToWX;
    private LinearLayout llShareToWXFriend;
    private LinearLayout llShareToQQ;
    private Button mCancel;
    private WXShare wechat;
    private Dialog mShareDialog;
    /**
     * Stays null until the detail request succeeds; each share handler returns early while it is
     * null.
     */
    private Dynamic dynamic;
    private ImageView mPic;
    /**
     * True means the article is liked. It is set from is_star when the detail loads, flipped on
     * each tap before the request goes out, and put back if the request fails.
     */
    boolean likeStatus;
    private QQShares qqShares;
    private String module;
    //获取点击的评论
    DyanmicComent comment;
    //获取回调后的评论数量
    private int commentNum;



    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_dynamic_article);
    }

    @Override
    protected void findViews() {
        mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
        mAppBarBtn = (TextView) findViewById(R.id.navigation_btn);
        mAppBarShare = (ImageView) findViewById(R.id.navigation_share);
        mTitle = (TextView) findViewById(R.id.tv_article_title);
        mAuthor = (TextView) findViewById(R.id.tv_author);
        mPic = (ImageView) findViewById(R.id.iv_pic);

        webContent = (WebView) findViewById(R.id.web_result);
        mStatusLike = (ImageView) findViewById(R.id.status_like);
        mLike = (TextView) findViewById(R.id.tv_like);
        mListView = (InnerListView) findViewById(R.id.article_comment_detail_list);
        llComment = (LinearLayout) findViewById(R.id.ll_comment);
        tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        flCommentDetail = (FrameLayout) findViewById(R.id.fl_comment_details);

        // The share sheet is inflated once here and reused; its buttons are looked up inside the
        // dialog, not in the activity layout.
        View shareView = LayoutInflater.from(this).inflate(R.layout.dialog_money_ball_share, null);
        mShareDialog = DialogCreator.createNormalDialog(this, shareView, DialogCreator.Position.BOTTOM);
        llShareToWX = (LinearLayout) mShareDialog.findViewById(R.id.ll_share_wx);
        llShareToWXFriend = (LinearLayout) mShareDialog.findViewById(R.id.ll_share_wx_friend);
        llShareToQQ = (LinearLayout) mShareDialog.findViewById(R.id.ll_share_wx_qq);
        mCancel = (Button) mShareDialog.findViewById(R.id.btn_cancel);
        View editCommentView = LayoutInflater.from(this).inflate(R.layout.dialog_compose_comment_view, null);
        mEditCommentDialog = DialogCreator.createNormalDialog(this, editCommentView, DialogCreator.Position.BOTTOM);
        mCancelEditComment = (TextView) mEditCommentDialog.findViewById(R.id.tv_comment_cancel);
        mConfirmEditComment = (TextView) mEditCommentDialog.findViewById(R.id.tv_comment_confirm);

        mEditComment = (EditText) mEditCommentDialog.findViewById(R.id.edit_comment);

        // The same compose layout is inflated a second time, so the same ids resolve to different
        // views in each of the two dialogs.
        View editReplyCommentView = LayoutInflater.from(this).inflate(R.layout.dialog_compose_comment_view, null);
        mEditReplyCommentDialog = DialogCreator.createNormalDialog(this, editReplyCommentView, DialogCreator.Position.BOTTOM);
        mCancelEditReplyComment = (TextView) mEditReplyCommentDialog.findViewById(R.id.tv_comment_cancel);
        mConfirmEditReplyComment = (TextView) mEditReplyCommentDialog.findViewById(R.id.tv_comment_confirm);

        mEditReplyComment = (EditText) mEditReplyCommentDialog.findViewById(R.id.edit_comment);
    }

    @Override
    protected void initialization() {
        wechat = new WXShare(this);
        qqShares = new QQShares(this);
        mAppBarTitle.setText("文章详情");
        mAppBarBtn.setVisibility(View.GONE);
        mAppBarShare.setVisibility(View.VISIBLE);
        mAppBarShare.setImageResource(R.drawable.share);
        mCommentList = new ArrayList<>();
        // Must run before the adapter and any request, because every later call reads articleId.
        articleId = getIntent().getIntExtra("id", -1);

        // The adapter shares mCommentList from the start; later loads pass new data through
        // setData.
        mAdapter = new DyanmicComentAdapter(this, mCommentList, this);
        mListView.setAdapter(mAdapter);

        // SINGLE_COLUMN lays the HTML body out in one column fitted to the WebView's width.
        webContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    }

    @Override
    protected void bindEvent() {
        mAppBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mAppBarShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.show();
            }
        });

        llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment box is cleared on every open, so text from an earlier dialog never
                // carries over.
                mEditComment.setText("");
                mEditCommentDialog.show();
            }
        });

        flCommentDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the article id on; the REFRESH request code lets onActivityResult update
                // the count and list when that screen returns its result.
                startActivityForResult(new Intent(DynamicArticleActivity.this, CommentDetailActivity.class)
                        .putExtra("id", articleId), REFRESH);
            }
        });

        mStatusLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the request is sent. Type 1 asks for a like and type 2
                // cancels one: if likeStatus was false, it becomes true and type 1 is sent. The
                // response handler restores the flag on failure.
                if (!likeStatus) {
                    likeStatus = true;
                    putLikeStatusInfo(articleId, 1);
                } else {
                    likeStatus = false;
                    putLikeStatusInfo(articleId, 2);
                }
            }
        });

        llShareToWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //微信朋友分享
                mShareDialog.dismiss();
                //详情未加载时无可分享内容
                if (dynamic == null) {
                    return;
                }
                // The thumbnail is decoded from a bundled drawable on each tap, not taken from the
                // article image.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_pic);
                wechat.init();
                // The second argument, 0 here and 1 in the next handler, is the only difference
                // between the two WXShare buttons; the title comes from mTitle, which holds the
                // article title once it has loaded.
                wechat.share(dynamic.getSynopsis(), 0, dynamic.getShare_url(), thumb, mTitle.getText().toString());
            }
        });
        llShareToWXFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //微信朋友圈分享
                mShareDialog.dismiss();
                if (dynamic == null) {
                    return;
                }
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_pic);
                wechat.init();
                // Same call as the first WXShare handler except for the target argument 1.
                wechat.share(dynamic.getSynopsis(), 1, dynamic.getShare_url(), thumb, mTitle.getText().toString());

            }
        });

        llShareToQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareDialog.dismiss();
                if (dynamic == null) {
                    return;
                }
                qqShares.init();
                // Unlike the WXShare calls, the title comes straight from dynamic, and null is
                // passed in place of a thumbnail.
                qqShares.share(dynamic.getSynopsis(), dynamic.getTitle(), dynamic.getShare_url(), null);

            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });
        mCancelEditComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditCommentDialog.dismiss();
            }
        });
        mConfirmEditComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentContent = mEditComment.getText().toString();
                // Only lengths from 5 to 499 characters pass. For example, a 2-character text gets
                // the too-short toast, and a 500-character text gets the too-long toast.
                if (commentContent.length() < 5) {
                    showShortToast("不能少于5个字");
                } else if (commentContent.length() >= 500) {
                    showShortToast("不能大于500个字");
                } else {
                    // The progress dialog is shown before the request is queued; the response and
                    // error callbacks of httpSubmitCommentContent close it.
                    showProgressDialog("正在提交中....，请稍候");
                    httpSubmitCommentContent(commentContent, articleId);
                    mEditCommentDialog.dismiss();

                }
            }
        });

        //回复评论
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in a field because the reply confirm handler runs later and needs this
                // item's comment id.
                comment = (DyanmicComent) parent.getAdapter().getItem(position);
                // Tapping one of the logged-in doctor's own comments does nothing; for other
                // comments, the hint names the comment's author.
                if(comment.getComment_user_id()!= MyApplication.getInstance().getDoctorId()){
                    mEditReplyComment.setHint("回复："+comment.getComment_user());
                    mEditReplyCommentDialog.show();
                }
            }
        });

        mConfirmEditReplyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 String content = mEditReplyComment.getText().toString();
                // Debug log of the reply text with the target comment's id and user id.
                Log.d("cccc", content + "----" + comment.getComment_id() + "-----" + comment.getComment_user_id());
                // Sends the reply against the last tapped comment, whose comment id becomes the
                // parent parameter.
                httpSubmitReplyCommentContent(content, articleId, comment.getComment_id());
                mEditReplyCommentDialog.dismiss();
            }
        });

        mCancelEditReplyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditReplyCommentDialog.dismiss();
            }
        });
        }

    /**
     * 点赞
     */
    private void putLikeStatusInfo(final int articleId, final int type) {
        // Posts the like or unlike for the current user; type is passed through unchanged, and
        // actor_id and actor come from the application's login state.
        String url = "https://203.0.113.10:8693/v4/doctor/setStar";
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("actor_id", "" + MyApplication.getInstance().getDoctorId());
        params.put("type", "" + type);
        params.put("actor", "" + MyApplication.getInstance().getLoginType());
        params.put("a_id", "" + articleId);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    // Type 1 shows the liked icon and the new star_num. If star_num is missing,
                    // getInt throws, the exception is caught, and the old count text stays while
                    // the icon still changes.
                    if (type == 1) {
                        showShortToast("点赞成功");
                        mStatusLike.setImageResource(R.drawable.article_presspraise);
                        try {
                            mLike.setText(data.getInt("star_num") + "赞");
                            mLike.setTextColor(getResources().getColor(R.color.np_numberpicker_selection_divider));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Cancelling shows the returned star_num and chooses the text colour from
                        // it, zero or not, before the icon switches back.
                        try {
                            mLike.setText(data.getInt("star_num") + "赞");
                            if (data.getInt("star_num") == 0) {
                                mLike.setTextColor(getResources().getColor(R.color.gery));
                            } else {
                                mLike.setTextColor(getResources().getColor(R.color.np_numberpicker_selection_divider));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        showShortToast("取消点赞");
                        mStatusLike.setImageResource(R.drawable.article_nopraise);
                        mLike.setTextColor(getResources().getColor(R.color.gery));
                    }
                } else {
                    // Puts the flag back to its value before the tap. Type 2 was sent only when
                    // the flag had been true, so type == 2 gives true for a failed unlike and
                    // false for a failed like.
                    likeStatus = type == 2;//点赞状态未变
                    showShortToast(getString(R.string.load_failed));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same restore as a failed response, for network errors.
                likeStatus = type == 2;
                showShortToast(getString(R.string.network_error));

            }
        }
        );
        // Volley delivers the response callbacks on the main thread, so they can update views
        // directly.
        VolleyController.getInstance(this).addToQueue(request);
    }

    /**
     * 回复评论
     */
    private void httpSubmitReplyCommentContent(String content, final int article_id, int comment_id) {
        String url = "https://203.0.113.10:8693/v4/doctor/commentArticle";
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("doctor_id", "" + MyApplication.getInstance().getDoctorId());
        params.put("actor_id", "" + MyApplication.getInstance().getDoctorId());
        params.put("a_id", String.valueOf(articleId));
        params.put("content", "" + content);
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("parent", "" + comment_id);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    // optInt yields 0 when comment_num is absent, so the count shows "0" in that
                    // case instead of throwing; page 1 of the list is then reloaded.
                    tvCommentNum.setText(String.valueOf(responseResult.getData().optInt("comment_num")));
                    getCommentInfo(1, article_id);
                } else {
                    showShortToast(getString(R.string.load_failed));
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showShortToast(getString(R.string.network_error));

            }
        }
        );
        VolleyController.getInstance(this).addToQueue(request);
    }

    @Override
    protected void doMoreInOnCreate() {
        // Both requests run in parallel. Only the detail request's callbacks dismiss this progress
        // dialog; the comment list request never touches it.
        showProgressDialog("加载数据中,请稍候.....");
        httpGetDynamicDetail();
        getCommentInfo(1, articleId);
    }

    /**
     * 获取文章详情
     */
    private void httpGetDynamicDetail() {
        String url = "https://203.0.113.10:8693/v4/doctor/getArticle";
        HashMap<String, String> params = new HashMap<>();
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sign", "YOUR_API_SIGN");
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("actor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("a_id", String.valueOf(articleId));
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                LogUtils.d(TAG, response);
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    // Assigning dynamic here is what enables the share buttons.
                    dynamic = Dynamic.getEntity(data);
                    mTitle.setText(dynamic.getTitle());
                    // Glide loads the image with a fixed query suffix added to its URL, using the
                    // application context.
                    Glide.with(getApplicationContext()).load(dynamic.getImage()+"?imageView2/2/h/1280").into(mPic);
                    mAuthor.setText(dynamic.getAuthor());
                    // The body is rendered as UTF-8 HTML with null base and history URLs.
                    webContent.loadDataWithBaseURL(null, dynamic.getContent(), "text/html", "UTF-8", null);
                    mLike.setText(dynamic.getStar_num() + "赞");
                    tvCommentNum.setText(dynamic.getComment_num() + "");
                    // An is_star of 0 means not liked; any other value means liked. This sets the
                    // starting value of likeStatus for the toggle.
                    if (dynamic.getIs_star() == 0) {
                        likeStatus = false;
                        mStatusLike.setImageResource(R.drawable.article_nopraise);
                        mLike.setTextColor(getResources().getColor(R.color.gery));
                    } else {
                        likeStatus = true;
                        mStatusLike.setImageResource(R.drawable.article_presspraise);
                        mLike.setTextColor(getResources().getColor(R.color.np_numberpicker_selection_divider));
                    }

                    LogUtils.d(TAG ,dynamic.toString());

                } else {
                    dismissProgressDialog();
                    showShortToast(getString(R.string.load_failed));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                showShortToast(getString(R.string.network_error));
            }
        });

        VolleyController.getInstance(this).addToQueue(request);
    }

    /**
     * Posts a top-level comment; unlike the reply call, it sends no parent.
     */
    private void httpSubmitCommentContent(String commentContent, final int articleId) {
        String url = "https://203.0.113.10:8693/v4/doctor/commentArticle";
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("actor_id", "" + MyApplication.getInstance().getDoctorId());
        params.put("a_id", String.valueOf(articleId));
        params.put("content", "" + commentContent);
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closes the dialog opened by the confirm handler.
                fastDismissProgressDialog();
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    try {
                        // If comment_num is missing, getInt throws and the old count stays, but
                        // the list below is still reloaded.
                        tvCommentNum.setText(String.valueOf(data.getInt("comment_num")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reloads page 1 so the new comment appears in the list.
                    getCommentInfo(1, articleId);

                } else {
                    fastDismissProgressDialog();
                    showShortToast(getString(R.string.load_failed));
                }


            }
        }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                showShortToast(getString(R.string.network_error));
            }
        }

        );
        VolleyController.getInstance(this).addToQueue(request);
    }

    /**
     * Every caller in this class asks for page 1. The parsed "list" array goes to the adapter; if
     * that array is missing, the JSONException is caught and the list shows what it showed before.
     */
    private void getCommentInfo(int page, final int articleId) {
        String url = "https://203.0.113.10:8693/v4/doctor/commentList";
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("actor_id", "" + MyApplication.getInstance().getDoctorId());
        params.put("a_id", String.valueOf(articleId));
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("page", "" + page);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    try {
                        List<DyanmicComent> temp = DyanmicComent.getList(data.getJSONArray("list"));
                        mAdapter.setData(temp);
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showShortToast(getString(R.string.load_failed));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showShortToast(getString(R.string.network_error));

            }
        }
        );
        VolleyController.getInstance(this).addToQueue(request);
    }

    @Override
    public void onBegin(int action) {
        // Only DELETE_MY_ARTICLE_COMMENT shows a progress dialog; other actions do nothing here.
        switch (action) {
            case DELETE_MY_ARTICLE_COMMENT:
                showProgressDialog("正在删除，请稍候...");
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(int result, int type, int num) {
        // The toast is the action's prefix plus a success or failure word. For an unknown type the
        // prefix stays empty. For example, a successful delete with num 3 sets the count to "3"
        // and shows "删除评论成功".
        dismissProgressDialog();
        String content = "";
        switch (type) {
            case DELETE_MY_ARTICLE_COMMENT:
                content = "删除评论";
                break;
            default:
                break;
        }
        if (result == SUCCESS) {
            tvCommentNum.setText(String.valueOf(num));
            content += "成功";
        } else {
            content += "失败";
        }
        showShortToast(content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when CommentDetailActivity returns its RESULT_CODE for this request. A "num"
        // of -1, meaning the extra is absent, leaves the count unchanged, but page 1 of the list
        // is reloaded either way.
        if (requestCode == REFRESH && resultCode == CommentDetailActivity.RESULT_CODE) {
            commentNum = data.getIntExtra("num", -1);
            if (commentNum != -1) {
                tvCommentNum.setText(String.valueOf(commentNum));
            }
            getCommentInfo(1, articleId);

        }
    }
}
