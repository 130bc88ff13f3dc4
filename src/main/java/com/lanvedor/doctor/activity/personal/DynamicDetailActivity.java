/*
 * Shows the detail page of one activity article, picked by the int extra "id". It loads the
 * article and the first page of people who signed up, and lets the user like or unlike the
 * article, share it, or open its comments and sign-up list. Two POST requests start together in
 * doMoreInOnCreate, and each fills its own views when its response arrives, so they can finish in
 * either order. The loaded Dynamic sits in a field that the share handlers read. likeStatus is
 * shared between the like button's tap handler and the like request's callbacks. findViews must
 * run before bindEvent, because bindEvent attaches listeners to the views and dialog options that
 * findViews looks up.
 */
package com.lanvedor.doctor.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.ActivityUser;
import com.lanvedor.doctor.bean.Dynamic;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.share.QQShares;
import com.lanvedor.doctor.share.WXShare;
import com.lanvedor.doctor.tools.DateUtils;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.CircleImageView;
import com.studio.jframework.widget.dialog.DialogCreator;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the app bar and for the sign-up and comment rows; the share
 * options and the like icon get their own anonymous listeners in bindEvent.
 */
public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "DynamicDetailActivity";
    /**
     * Null until the detail request succeeds; every share handler returns early while it is null.
     */
    private Dynamic dynamic;
    private LinearLayout mAppBarBack;
    private TextView mAppBarTitle, mAppBarBtn;
    private WebView webContent;
    private TextView mTitle, mAddress, mDate, mType, mOrganizers, mSignUpCount, mLike, mCommentCount, mEmpty;//内容
    private ImageView mPic, mMenu, mStatusLike, mAppBarShare;
    /**
     * Four avatar slots, filled from the first page of sign-up users.
     */
    private CircleImageView mOne, mTwo, mThree, mFour;
    private QQShares qqShares;
    private LinearLayout rlPics, llContainer, llShareToWX, llShareToQQ, llShareToWXFriend;
    /**
     * Bottom sheet built once in findViews and reused for every share tap.
     */
    private Dialog mShareDialog;
    private Button mCancel;
    /**
     * Created in initialization, and init is called on them before each share rather than once
     * here.
     */
    private WXShare wechat;
    private RelativeLayout rlSignUp, rlComment;
    /**
     * Article id read from the intent; 0 is treated as missing data. It is sent as a_id to all
     * three endpoints and passed on as "id" to the comment and sign-up screens.
     */
    private int actionId;
    /**
     * Like state as the UI believes it: seeded from is_star when the detail loads, flipped on tap
     * before the request is sent, and put back if the request fails.
     */
    boolean likeStatus;

    @Override
    protected boolean onRestoreState(Bundle bundle) {
        // Returning false here restores nothing from a saved bundle; the data is fetched from the
        // network again.
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_dynamic_detail);
    }

    @Override
    protected void findViews() {
        //页面顶部条
        mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
        mAppBarBtn = (TextView) findViewById(R.id.navigation_btn);
        mAppBarShare = (ImageView) findViewById(R.id.navigation_share);

        //页面内容
        mTitle = (TextView) findViewById(R.id.tv_article_title);
        mPic = (ImageView) findViewById(R.id.iv_pic);
        mAddress = (TextView) findViewById(R.id.tv_address);
        mDate = (TextView) findViewById(R.id.tv_date);
        mType = (TextView) findViewById(R.id.tv_type);
        webContent = (WebView) findViewById(R.id.web_content);
        mOrganizers = (TextView) findViewById(R.id.tv_organizers);
        //报名相关
        mSignUpCount = (TextView) findViewById(R.id.tv_sign_up_count);
        mMenu = (ImageView) findViewById(R.id.menu);
        mOne = (CircleImageView) findViewById(R.id.img_one);
        mTwo = (CircleImageView) findViewById(R.id.img_two);
        mThree = (CircleImageView) findViewById(R.id.img_three);
        mFour = (CircleImageView) findViewById(R.id.img_four);
        //评论子相关
        mStatusLike = (ImageView) findViewById(R.id.status_like);
        mLike = (TextView) findViewById(R.id.tv_like);
        mCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        mEmpty = (TextView) findViewById(R.id.tv_empty);
        //其他内容
        rlSignUp = (RelativeLayout) findViewById(R.id.rl_sign_up);
        rlComment = (RelativeLayout) findViewById(R.id.rl_comment);
        rlPics = (LinearLayout) findViewById(R.id.rl_head_pic);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);

        // The share layout is inflated with no parent and handed to DialogCreator, so its option
        // views are looked up through the dialog, not the activity.
        View shareView = LayoutInflater.from(this).inflate(R.layout.dialog_money_ball_share, null);
        mShareDialog = DialogCreator.createNormalDialog(this, shareView, DialogCreator.Position.BOTTOM);
        llShareToWX = (LinearLayout) mShareDialog.findViewById(R.id.ll_share_wx);
        llShareToWXFriend = (LinearLayout) mShareDialog.findViewById(R.id.ll_share_wx_friend);
        llShareToQQ = (LinearLayout) mShareDialog.findViewById(R.id.ll_share_wx_qq);
        mCancel = (Button) mShareDialog.findViewById(R.id.btn_cancel);


    }

    @Override
    protected void initialization() {
        wechat = new WXShare(this);
        qqShares = new QQShares(this);
        mAppBarTitle.setText("动态详情");
        mAppBarShare.setVisibility(View.VISIBLE);
        mAppBarShare.setImageResource(R.drawable.share);
        // The text button is hidden and the share icon opens the dialog, although onClick maps
        // both ids to the same dialog.
        mAppBarBtn.setVisibility(View.GONE);
        // 0 is both the default for a missing extra and the error value, so an article with id 0
        // cannot be shown here.
        actionId = getIntent().getIntExtra("id", 0);
        if (actionId == 0) {
            showShortToast("数据有误");
            onBackPressed();
        }
    }

    @Override
    protected void bindEvent() {
        mAppBarBack.setOnClickListener(this);
        mAppBarBtn.setOnClickListener(this);
        mAppBarShare.setOnClickListener(this);
        rlSignUp.setOnClickListener(this);
        rlComment.setOnClickListener(this);
        // Each share option dismisses the dialog first, so the dialog closes even when there is
        // nothing to share yet.
        llShareToWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                //详情未加载时无可分享内容
                if (dynamic == null) {
                    return;
                }
                // The WeChat thumbnail is a fixed drawable decoded on each tap. The title is read
                // from the on-screen text view that the detail response filled.
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_pic);

                wechat.init();
                wechat.share(dynamic.getSynopsis(), 0, dynamic.getShare_url(), thumb, mTitle.getText().toString());
            }
        });
        llShareToWXFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                if (dynamic == null) {
                    return;
                }
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_pic);

                wechat.init();

                // Same as the option above except for the second argument, 1 instead of 0.
                wechat.share(dynamic.getSynopsis(), 1, dynamic.getShare_url(), thumb, mTitle.getText().toString());
            }
        });
        llShareToQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
                if (dynamic == null) {
                    return;
                }
                qqShares.init();
                // QQ takes the title from the Dynamic itself and passes no image.
                qqShares.share(dynamic.getSynopsis(), dynamic.getTitle(), dynamic.getShare_url(), null);
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });
        mStatusLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Optimistic toggle: type 1 asks to like and type 2 to unlike. Example: with state
                // false, a tap sets true and sends 1. If that request fails, its callback sets
                // likeStatus = (1 == 2) = false, which is back where it started. The icon changes
                // only when the server confirms.
                if (likeStatus == false) {
                    likeStatus = true;
                    putLikeStatusInfo(actionId,1);//进行点赞的请求
                } else {
                    likeStatus = false;//取消点赞
                    putLikeStatusInfo(actionId, 2);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // navigation_btn and navigation_share both open the same share dialog.
        switch (v.getId()) {
            case R.id.rl_comment:
                // Request code 100 is matched in onActivityResult so the updated comment count can
                // be picked up.
                startActivityForResult(new Intent(DynamicDetailActivity.this, CommentDetailActivity.class).putExtra("id", actionId), 100);
                break;
            case R.id.rl_sign_up:
                // The sign-up list is opened without waiting for a result.
                startActivity(new Intent(DynamicDetailActivity.this, JoinMemberActivity.class).putExtra("id", actionId));
                break;
            case R.id.navigation_back:
                onBackPressed();
                break;
            case R.id.navigation_btn:
                mShareDialog.show();
                break;
            case R.id.navigation_share:
                mShareDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // "num" carries the comment count back, and -1 marks an absent extra, so only a real count
        // replaces the label. Example: num 7 sets the text to 评论7.
        if (requestCode == 100 && resultCode == CommentDetailActivity.RESULT_CODE && data.getIntExtra("num", -1) != -1) {
            mCommentCount.setText("评论" + data.getIntExtra("num", -1));
        }
    }

    @Override
    protected void doMoreInOnCreate() {
        // Only the detail request's callbacks dismiss this dialog; the sign-up request never
        // touches it.
        showProgressDialog("数据加载中,请稍候......");
        httpGetDynamicDetail();
        // Both requests are queued at once and run independently of each other.
        httpGetActivityInfo();
    }


    private void httpGetActivityInfo() {
        String url = "https://203.0.113.10:8693/v4/doctor/activitiesUsers";
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("actor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("a_id", String.valueOf(actionId));
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        // Only page 1 is requested. The "all" field supplies the total count, and at most four
        // avatars from this page are shown.
        params.put("page", String.valueOf(1));
        LogUtils.d("tag", "a_id=" + actionId);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseContent) {
                ResponseResult responseResult = new ResponseResult(responseContent);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    List<ActivityUser> temp = ActivityUser.getList(data.optJSONArray("list"));
                    try {
                        // getInt throws if "all" is missing or not a number; the catch leaves the
                        // count text unchanged, and the avatar update below still runs.
                        int allCount = data.getInt("all");
                        mSignUpCount.setText(String.valueOf(allCount));//报名人数
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Avatar slots by list size: 0 hides the row and shows the empty message, 1 to
                    // 4 fill that many slots, and more than 4 fill the first four. Unused slots
                    // are INVISIBLE rather than GONE, so the filled ones keep their positions.
                    // Example: 2 users show mOne and mTwo and leave the last two slots blank but
                    // still taking space.
                    if (temp.size() == 0) {
                        mMenu.setVisibility(View.GONE);
                        llContainer.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                        mOne.setVisibility(View.GONE);
                        mTwo.setVisibility(View.GONE);
                        mThree.setVisibility(View.GONE);
                        mFour.setVisibility(View.GONE);
                        mEmpty.setText("暂无报名人员");
                    } else if (temp.size() == 1) {
                        llContainer.setVisibility(View.VISIBLE);
                        mMenu.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        mOne.setVisibility(View.VISIBLE);
                        mTwo.setVisibility(View.INVISIBLE);
                        mThree.setVisibility(View.INVISIBLE);
                        mFour.setVisibility(View.INVISIBLE);
                        Glide.with(DynamicDetailActivity.this).load(temp.get(0).getImage()).into(mOne);
                    } else if (temp.size() == 2) {
                        llContainer.setVisibility(View.VISIBLE);
                        mMenu.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        mOne.setVisibility(View.VISIBLE);
                        mTwo.setVisibility(View.VISIBLE);
                        mThree.setVisibility(View.INVISIBLE);
                        mFour.setVisibility(View.INVISIBLE);
                        Glide.with(DynamicDetailActivity.this).load(temp.get(0).getImage()).into(mOne);
                        Glide.with(DynamicDetailActivity.this).load(temp.get(1).getImage()).into(mTwo);
                    } else if (temp.size() == 3) {
                        llContainer.setVisibility(View.VISIBLE);
                        mMenu.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        mOne.setVisibility(View.VISIBLE);
                        mTwo.setVisibility(View.VISIBLE);
                        mThree.setVisibility(View.VISIBLE);
                        mFour.setVisibility(View.INVISIBLE);
                        Glide.with(DynamicDetailActivity.this).load(temp.get(0).getImage()).into(mOne);
                        Glide.with(DynamicDetailActivity.this).load(temp.get(1).getImage()).into(mTwo);
                        Glide.with(DynamicDetailActivity.this).load(temp.get(2).getImage()).into(mThree);
                    } else if (temp.size() == 4) {
                        llContainer.setVisibility(View.VISIBLE);
                        mMenu.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        mOne.setVisibility(View.VISIBLE);
                        mTwo.setVisibility(View.VISIBLE);
                        mThree.setVisibility(View.VISIBLE);
                        mFour.setVisibility(View.VISIBLE);
                        Glide.with(DynamicDetailActivity.this).load(temp.get(0).getImage()).into(mOne);
                        Glide.with(DynamicDetailActivity.this).load(temp.get(1).getImage()).into(mTwo);
                        Glide.with(DynamicDetailActivity.this).load(temp.get(2).getImage()).into(mThree);
                        Glide.with(DynamicDetailActivity.this).load(temp.get(3).getImage()).into(mFour);
                    } else {
                        llContainer.setVisibility(View.VISIBLE);
                        mMenu.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        mOne.setVisibility(View.VISIBLE);
                        mTwo.setVisibility(View.VISIBLE);
                        mThree.setVisibility(View.VISIBLE);
                        mFour.setVisibility(View.VISIBLE);
                        Glide.with(DynamicDetailActivity.this).load(temp.get(0).getImage()).into(mOne);
                        Glide.with(DynamicDetailActivity.this).load(temp.get(1).getImage()).into(mTwo);
                        Glide.with(DynamicDetailActivity.this).load(temp.get(2).getImage()).into(mThree);
                        Glide.with(DynamicDetailActivity.this).load(temp.get(3).getImage()).into(mFour);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only shows a toast; the sign-up views keep whatever they
                // showed before.
                Toast.makeText(DynamicDetailActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }

    /**
     * 获取动态详情
     */
    private void httpGetDynamicDetail() {
        String url = "https://203.0.113.10:8693/v4/doctor/getArticle";
        HashMap<String, String> params = new HashMap<>();
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sign", "YOUR_API_SIGN");
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("actor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("a_id", String.valueOf(actionId));


        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseContent) {
                // Dismissed first so the progress dialog closes whichever branch runs.
                dismissProgressDialog();
                LogUtils.d(TAG, responseContent);
                ResponseResult responseResult = new ResponseResult(responseContent);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    // Kept in the field so the share handlers can use it from now on.
                    dynamic = Dynamic.getEntity(data);
                    mTitle.setText(dynamic.getTitle());//设置标题
                    Glide.with(getApplicationContext()).load(dynamic.getImage() + "?imageView2/2/h/1280").into(mPic);//设置顶部大图片
                    mAddress.setText(dynamic.getAddress());
                    String startTime = dynamic.getStartTime();
                    String endTime = dynamic.getEndTime();
                    mType.setText(dynamic.getCategory());
                    // With a null base URL the WebView treats the HTML as coming from about:blank.
                    webContent.loadDataWithBaseURL(null, dynamic.getContent(), "text/html", "UTF-8", null);
                    Log.d("cccccaaaaazzzsssswwww", dynamic.getIs_star() + "-------");
                    // is_star 0 means not liked and any other value means liked. This seeds
                    // likeStatus, so the first tap sends the opposite request.
                    if (dynamic.getIs_star() == 0) {//未点赞
                        likeStatus = false;
                        mStatusLike.setImageResource(R.drawable.article_nopraise);
                        mLike.setTextColor(getResources().getColor(R.color.gery));
                    } else {
                        likeStatus = true;
                        mStatusLike.setImageResource(R.drawable.article_presspraise);
                        mLike.setTextColor(getResources().getColor(R.color.np_numberpicker_selection_divider));
                    }
                    mOrganizers.setText(dynamic.getSponsor());

                    // Each time is split on a space into a date part and a time part. The date
                    // part is then split on '-', and its second and third pieces become month and
                    // day, so a value shaped Y-M-D T becomes M月D日 T. Both times need a space and
                    // two '-' separators in the date.
                    String[] start = startTime.split(" ");
                    String[] end = endTime.split(" ");

                    // When DateUtils.compare_date returns 2 for the two date parts, the end shows
                    // only its time; any other result writes month and day on both ends.
                    if (DateUtils.compare_date(start[0], end[0]) == 2) {
                        String[] startDate = start[0].split("-");
                        startTime = startDate[1] + "月" + startDate[2] + "日" + " " + start[1];
                        endTime = end[1];
                        mDate.setText(startTime + " - " + endTime);
                    } else {
                        String[] startDate = start[0].split("-");
                        startTime = startDate[1] + "月" + startDate[2] + "日" + " " + start[1];
                        String[] endDate = end[0].split("-");
                        endTime = endDate[1] + "月" + endDate[2] + "日" + " " + end[1];
                        mDate.setText(startTime + " - " + endTime);
                    }
                    // The count comes straight from the response, e.g. star_num 12 is shown as
                    // 12赞.
                    mLike.setText(dynamic.getStar_num() + "赞");
                    mCommentCount.setText("评论" + dynamic.getComment_num());
                    LogUtils.d(TAG, dynamic.toString());

                } else {
                    // On a failed result the views keep their layout defaults and dynamic stays
                    // null, so the share options do nothing.
                    dismissProgressDialog();
                    showShortToast(getString(R.string.load_failed));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                // Same outcome as a failed result: dynamic stays null and only a toast is shown.
                showShortToast(getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }


    /**
     * 点赞请求
     */
    private void putLikeStatusInfo(int articleId, final int type) {
        // Its only caller is the tap handler, which passes actionId. type is final so that the
        // callbacks can read it to tell a like from an unlike.
        String url = "https://203.0.113.10:8693/v4/doctor/setStar";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("actor_id", MyApplication.getInstance().getDoctorId() + "");
        params.put("type", type + "");
        params.put("actor", MyApplication.getInstance().getLoginType() + "");
        params.put("a_id", articleId + "");
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseContent) {
                ResponseResult responseResult = new ResponseResult(responseContent);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    // The label takes the server's star_num rather than adding one locally, so it
                    // shows the count the server reports.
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
                    // The server refused, so likeStatus goes back to its value before the tap:
                    // false after a failed like (type 1) and true after a failed unlike (type 2).
                    // The icon was never changed, so nothing else needs undoing.
                    likeStatus = type == 2;//点赞状态未变
                    showShortToast(getString(R.string.load_failed));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The same rollback as above, applied when the request fails at the network level.
                likeStatus = type == 2;
                showShortToast(getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }

}
