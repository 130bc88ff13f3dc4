/*
 * Shows one department's detail screen, with its profile, a preview of its recent posts, its
 * reviews and its doctors. The base activity's hooks find the views, attach adapters and fixed
 * header and footer rows, and wire click handlers. doMoreInOnCreate then opens a loading dialog
 * and queues four independent POST requests through the shared Volley queue. Each request fills
 * its own section when its callback runs. All four send the same session fields taken from
 * MyApplication, plus the department id read from the launching intent's "id" extra.
 */
package com.lanvedor.doctor.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.activity.personal.DynamicDetailActivity;
import com.lanvedor.doctor.activity.personal.edit.DynamicArticleActivity;
import com.lanvedor.doctor.adapter.DepartmentCommentAdapter;
import com.lanvedor.doctor.adapter.DepartmentExpertAdapter;
import com.lanvedor.doctor.adapter.DoctorArticleAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.DepartmentComment;
import com.lanvedor.doctor.bean.DepartmentExpert;
import com.lanvedor.doctor.bean.DoctorArticle;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.widget.ease.XCRoundRectImageView;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.InnerGridView;
import com.studio.jframework.widget.InnerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 科室详情
 */
public class DepartmentInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag passed to LogUtils when each response body or error code is logged.
     */
    public static final String TAG = "DepartmentActivity";

    public static final int FOLLOW_CONFIRM = 10;
    public static final int FOLLOW_CANCEL = 20;

    private LinearLayout mAppBarBack;                      // 导航栏返回按钮
    private TextView mAppBarTitle;                         // 导航栏标题

    private XCRoundRectImageView mDepartmentAvatar;        // 科室照片
    private TextView mDepartmentName;                      // 科室名称
    private TextView mDepartmentAddress;                   // 科室地址
    private TextView mDepartmentPhone;                     // 科室电话
    private TextView mCheckRoute;                          // 查看路线
    private TextView mFansCount;                           // 科室粉丝
    private TextView mServiceCount;                        // 服务人次

    /**
     * Backs the article adapter and holds only the preview shown on this screen, which is at most
     * two items from the first page.
     */
    private List<DoctorArticle> mArticleList;              // 文章列表
    private DoctorArticleAdapter mArticleAdapter;          // 文章适配器

    private InnerListView mDynamicListView;                // 动态列表

    /**
     * Inflated without a parent and added to mDynamicListView as a header row. Its ll_head_layout
     * child also opens the full post list when tapped.
     */
    private View mArticleHead;                              // 动态列表头部
    private LinearLayout mArticleHeadLayout;               // 头部布局
    private TextView mArticleHeadText;                     // 头部布局文字

    private View mArticleFoot;                              // 动态列表底部
    private LinearLayout mArticleFootLayout;               // 底部布局
    private TextView mArticleFootText;                     // 底部布局文字

    /**
     * Backs the comment adapter and holds at most two reviews from the first page.
     */
    private List<DepartmentComment> mCommentList;           // 评论列表
    private DepartmentCommentAdapter mCommentAdapter;      // 评论适配器

    private InnerListView mCommentListView;                // 点评列表

    private View mCommentHead;                              // 点评列表头部
    private LinearLayout mCommentHeadLayout;               // 头部布局
    private TextView mCommentHeadText;                     // 头部布局文字

    private View mCommentFoot;                              // 点评列表底部
    private LinearLayout mCommentFootLayout;               // 底部布局
    private TextView mCommentFootText;                     // 底部布局文字

    /**
     * Backs the expert grid and holds at most three doctors from the first page.
     */
    private List<DepartmentExpert> mExpertList;              // 专家列表
    private DepartmentExpertAdapter mExpertAdapter;        // 专家适配器

    private InnerGridView mExpertGridView;                   // 专家列表控件

    private TextView mDepartmentIntroduce;                 // 科室简介

    /**
     * Unlike the article and comment head and foot views, these four are found in the activity's
     * own layout rather than in a separately inflated view.
     */
    private LinearLayout mExpertHeadLayout;                // 专家头部布局
    private TextView mExpertHeadText;                      // 头部布局文字
    private LinearLayout mExpertFootLayout;                // 专家底部布局
    private TextView mExpertFootText;                      // 底部布局文字

    /**
     * Taken from the "id" intent extra. It is sent as other_id in every request and forwarded as
     * "id" to the post, review and doctor list screens.
     */
    private String sectionId;                              // 科室ID
    /**
     * Filled only by the department-info response. Until that arrives, this and lat keep Java's
     * default of 0.0. A key missing from the response gives NaN, because optDouble returns NaN for
     * absent keys.
     */
    private double lng;                                    // 经度
    private double lat;                                    // 纬度

    private int follow;                                    // 是否关注
    private int answerGold;                                // 回复需使用友币
    private int askState;                                  // 是否可以发起咨询


    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    /**
     * Inflates the detail layout and tints the system bar with the theme color. Every findViewById
     * in findViews depends on this layout already being set.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_department_info);
        setSystemTintColor(R.color.theme_color);
    }

    /**
     * Looks up the fixed views and inflates the separate head and foot rows for the article and
     * comment lists. Both head rows come from view_head_department and both foot rows from
     * view_foot_department. Each row therefore has its own ll_head_layout, new_text, ll_empty and
     * empty_text children, and those children are looked up on the inflated view, not on the
     * activity.
     */
    @Override
    protected void findViews() {
        mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);

        mDepartmentAvatar = (XCRoundRectImageView) findViewById(R.id.department_avatar);
        mDepartmentName = (TextView) findViewById(R.id.department_name);
        mDepartmentAddress = (TextView) findViewById(R.id.department_address);
        mDepartmentPhone = (TextView) findViewById(R.id.department_phone);
        mCheckRoute = (TextView) findViewById(R.id.check_route);
        mFansCount = (TextView) findViewById(R.id.fans_count);
        mServiceCount = (TextView) findViewById(R.id.service_count);

        mDynamicListView = (InnerListView) findViewById(R.id.dynamic_list);
        mCommentListView = (InnerListView) findViewById(R.id.comment_list);

        mExpertGridView = (InnerGridView) findViewById(R.id.experts_list);
        mDepartmentIntroduce = (TextView) findViewById(R.id.department_introduce);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Each inflation is guarded by a null check, so calling findViews again reuses the rows
        // already built instead of creating a second copy.
        if (mArticleHead == null) {
            //头部布局
            mArticleHead = inflater.inflate(R.layout.view_head_department, null);
            mArticleHeadLayout = (LinearLayout) mArticleHead.findViewById(R.id.ll_head_layout);
            mArticleHeadText = (TextView) mArticleHead.findViewById(R.id.new_text);
        }

        if (mArticleFoot == null) {
            mArticleFoot = inflater.inflate(R.layout.view_foot_department, null);
            mArticleFootLayout = (LinearLayout) mArticleFoot.findViewById(R.id.ll_empty);
            mArticleFootText = (TextView) mArticleFoot.findViewById(R.id.empty_text);
        }

        if (mCommentHead == null) {
            //头部布局
            mCommentHead = inflater.inflate(R.layout.view_head_department, null);
            mCommentHeadLayout = (LinearLayout) mCommentHead.findViewById(R.id.ll_head_layout);
            mCommentHeadText = (TextView) mCommentHead.findViewById(R.id.new_text);
        }

        if (mCommentFoot == null) {
            mCommentFoot = inflater.inflate(R.layout.view_foot_department, null);
            mCommentFootLayout = (LinearLayout) mCommentFoot.findViewById(R.id.ll_empty);
            mCommentFootText = (TextView) mCommentFoot.findViewById(R.id.empty_text);
        }

        // These ids are the same ones used inside the inflated rows. Searched from the activity,
        // they resolve to whichever matching views the activity layout itself holds, which here
        // are the rows serving the expert grid.
        mExpertHeadLayout = (LinearLayout) findViewById(R.id.ll_head_layout);
        mExpertHeadText = (TextView) findViewById(R.id.new_text);
        mExpertFootLayout = (LinearLayout) findViewById(R.id.ll_empty);
        mExpertFootText = (TextView) findViewById(R.id.empty_text);

    }

    /**
     * Uses the views found in findViews, so it must run after that. It sets the title, reads the
     * department id, and gives each list its header, footer and an empty backing list with an
     * adapter.
     */
    @Override
    protected void initialization() {
        // 设置导航栏标题
        mAppBarTitle.setText("科室详情");

        //获取科室ID
        sectionId = getIntent().getStringExtra("id");
        Log.d("ccccaaaaaazzzzzccccc", sectionId);

        //动态列表
        if (mDynamicListView.getHeaderViewsCount() == 0) {
            // Adding a header or footer only when the list has none keeps a repeated call from
            // stacking duplicate rows.
            mDynamicListView.addHeaderView(mArticleHead);
        }

        if (mDynamicListView.getFooterViewsCount() == 0) {
            // The footer stays attached but hidden. The article callbacks show it only to display
            // the empty, load-failed or network-failed message.
            mDynamicListView.addFooterView(mArticleFoot);
            // 隐藏底部布局
            mArticleFootLayout.setVisibility(View.GONE);
        }

        //评论列表
        mCommentList = new ArrayList<>();
        // The comment list gets its adapter before its header and footer are added, whereas the
        // article list below gets its header and footer first.
        mCommentAdapter = new DepartmentCommentAdapter(this, mCommentList, 0);
        mCommentListView.setAdapter(mCommentAdapter);

        //点评列表
        if (mCommentListView.getHeaderViewsCount() == 0) {
            mCommentListView.addHeaderView(mCommentHead);
        }

        if (mCommentListView.getFooterViewsCount() == 0) {
            mCommentListView.addFooterView(mCommentFoot);
            // 隐藏底部布局
            mCommentFootLayout.setVisibility(View.GONE);
        }

        //文章列表
        mArticleList = new ArrayList<>();
        mArticleAdapter = new DoctorArticleAdapter(this, mArticleList);
        mDynamicListView.setAdapter(mArticleAdapter);

        //专家列表
        mExpertList = new ArrayList<>();
        mExpertAdapter = new DepartmentExpertAdapter(this, mExpertList);
        mExpertGridView.setAdapter(mExpertAdapter);

        // The expert header title is set once here. Unlike the article and comment headers, no
        // response callback rewrites it with a count.
        mExpertHeadText.setText("医生团队");
        // 隐藏底部布局
        mExpertFootLayout.setVisibility(View.GONE);
    }

    /**
     * Attaches the click handlers. The back button and the route link go through this activity's
     * onClick switch, and the head rows and the article list use anonymous listeners.
     */
    @Override
    protected void bindEvent() {
        // 初始化相关事件
        mAppBarBack.setOnClickListener(this);
        mCheckRoute.setOnClickListener(this);

        mArticleHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent article = new Intent(DepartmentInfoActivity.this, DynamicActivity.class);
                article.putExtra("id", sectionId);
                // other_type 2 is the same value sent in the info, article and comment requests,
                // so the full post list is asked for department posts.
                article.putExtra("other_type", 2);
                startActivity(article);
            }
        });

        //科室动态监听
        mDynamicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the header/footer wrapper that ListView builds. For the
                // header or footer rows it returns the data given to addHeaderView or
                // addFooterView, which is null here, so the null check below ignores taps on those
                // rows.
                DoctorArticle doctorArticle = (DoctorArticle) parent.getAdapter().getItem(position);

                if (doctorArticle != null) {
                    // Type 1 opens the article screen and type 2 opens the dynamic-detail screen,
                    // both with the item's id. Any other type does nothing.
                    if (doctorArticle.getType() == 1) {
                        Intent intent = new Intent(DepartmentInfoActivity.this, DynamicArticleActivity.class);
                        intent.putExtra("id", doctorArticle.getA_id());
                        startActivity(intent);


                    } else if (doctorArticle.getType() == 2) {
                        Intent intent = new Intent(DepartmentInfoActivity.this, DynamicDetailActivity.class);
                        intent.putExtra("id", doctorArticle.getA_id());
                        startActivity(intent);

                    }
                }
            }
        });

        //科室点评监听
        mCommentHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent comment = new Intent(DepartmentInfoActivity.this, DepartmentCommentActivity.class);
                comment.putExtra("id", sectionId);
                startActivity(comment);
            }
        });

        //科室专家监听
        mExpertHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent expert = new Intent(DepartmentInfoActivity.this, DepartmentExpertActivity.class);
                expert.putExtra("id", sectionId);
                startActivity(expert);
            }
        });

    }

    /**
     * Opens a cancelable loading dialog and fires the four requests at once, without waiting for
     * any of them. Only the department-info callbacks dismiss the dialog. The dialog therefore
     * follows that single request and ignores whether the articles, comments or experts are still
     * loading.
     */
    @Override
    protected void doMoreInOnCreate() {
        // 显示加载对话框
        showProgressDialogCancelable("正在加载...请稍后...", true);
        // 加载科室数据
        httpGetDepartmentInfo();
        // 加载科室动态信息列表
        httpGetArticles();
        //加载科室评论列表
        httpGetComment();
        //加载专家列表
        httpGetExpert();
    }

    /**
     * Handles the two views registered with this. Any other id falls through to the default branch
     * and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_back:
                onBackPressed();
                break;

            case R.id.check_route:
                Intent toMap = new Intent();
                toMap.setClass(DepartmentInfoActivity.this, MapWebViewActivity.class);
                // Sends whatever lat and lng hold at tap time, together with the address text
                // currently shown. A tap before the info response arrives passes 0.0, 0.0 and an
                // empty address.
                toMap.putExtra("Lat", lat);
                toMap.putExtra("Lng", lng);
                toMap.putExtra("address", mDepartmentAddress.getText().toString());
                startActivity(toMap);
                break;

            default:
                break;
        }
    }

    /**
     * http
     * 加载科室信息
     */
    private void httpGetDepartmentInfo() {
        String url = "https://203.0.113.10:8693/v4/doctor/lookOtherInfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("actor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        // other_type 2 selects the department kind of target, and other_id carries sectionId. If
        // sectionId is null, String.valueOf turns it into the text "null".
        params.put("other_type", String.valueOf(2));            // 类型
        params.put("other_id", String.valueOf(sectionId));    // 科室ID

        // The success listener receives the raw response string. The error listener covers
        // transport failures, while server-side failures arrive on the success path and are told
        // apart by ResponseResult.isReqSuccess.
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, response);
                        // Dismissed before parsing, so the dialog closes whether the server
                        // reports success or failure.
                        dismissProgressDialog();

                        ResponseResult responseResult = new ResponseResult(response);

                        // Fills the profile fields with optString and optInt, so a missing key
                        // shows an empty string or 0 rather than throwing. The same response also
                        // supplies lng and lat for the route button.
                        if (responseResult.isReqSuccess()) {
                            JSONObject data = responseResult.getData();

                            /** 科室头像 */
                            String imageUrl = data.optString("avatar");
                            // Stored in answerGold, whose comment marks it as the coins needed to
                            // reply. Nothing else in this activity reads it.
                            answerGold = data.optInt("answer_gold");
                            if (!TextUtils.isEmpty(imageUrl)) {
                                // Appends a fixed query suffix to a non-empty avatar URL and loads
                                // the result at 200 by 200, showing default_avatar as the
                                // placeholder. For example, an avatar value of "a.jpg" is
                                // requested as "a.jpg?imageView2/1/w/200/h/200".
                                imageUrl += "?imageView2/1/w/200/h/200";
                                VolleyImageLoader.getInstance(DepartmentInfoActivity.this)
                                        .showImage(mDepartmentAvatar, imageUrl, R.drawable.default_avatar, 200, 200);
                            } else {
                                // An empty or missing avatar shows the bundled default image
                                // directly and skips the network load.
                                mDepartmentAvatar.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar));
                            }

                            /** 科室名称 */
                            mDepartmentName.setText(data.optString("name"));
                            /** 科室地址 */
                            mDepartmentAddress.setText(data.optString("address"));
                            /** 科室电话 */
                            mDepartmentPhone.setText(data.optString("phone"));
                            /** 科室简介 */
                            mDepartmentIntroduce.setText(data.optString("introduction"));

                            /** 粉丝 */
                            mFansCount.setText(String.valueOf(data.optInt("fans")));
                            /** 服务人次 */
                            mServiceCount.setText(String.valueOf(data.optInt("patients")));
                            /** 经度 */
                            lng = data.optDouble("lng");
                            /** 纬度 */
                            lat = data.optDouble("lat");

                        } else {
                            LogUtils.w(TAG, responseResult.getErrorCode() + "     " + responseResult.getErrorData());
                            // On a server-side failure, the error code and data go to the log and
                            // the user sees the generic load-failed toast. The profile fields keep
                            // their layout defaults.
                            showShortToast(getResources().getString(R.string.load_failed));
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The transport-error path also closes the dialog, so a failed info request does
                // not leave the screen blocked.
                dismissProgressDialog();
                showShortToast(getResources().getString(R.string.network_error));
            }
        });

        VolleyController.getInstance(this).addToQueue(request);
    }

    /**
     * http
     * 加载科室动态信息列表
     */
    private void httpGetArticles() {
        String requestUrl = "https://203.0.113.10:8693/v4/doctor/lookOtherArticles";
        Map<String, String> params = new HashMap<>();
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("actor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("other_type", String.valueOf(2));  //类型
        params.put("other_id", String.valueOf(sectionId));
        // Asks for page 1 with up to 10 items. Only the first two are displayed, and the header
        // count comes from the server's "all" field.
        params.put("page", "1");        // 分页
        params.put("nums", "10");

        VolleyRequest request = new VolleyRequest(Request.Method.POST, requestUrl, params,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, response);

                        // On the success path, the branch below is chosen by the size of the
                        // parsed list. Zero items shows the "no posts" footer. One or two items
                        // are all added. Three or more keep only items 0 and 1.
                        ResponseResult responseResult = new ResponseResult(response);
                        if (responseResult.isReqSuccess()) {
                            JSONObject data = responseResult.getData();
                            // 加载文章列表信息
                            JSONArray array = data.optJSONArray("list");
                            // The page's "list" array is converted to beans by
                            // DoctorArticle.getList. If the key is missing, optJSONArray passes
                            // null to it.
                            ArrayList<DoctorArticle> list = DoctorArticle.getList(array);

                            if (list.size() == 0) {
                                mArticleFootText.setText("暂无动态信息");
                                mArticleFootLayout.setVisibility(View.VISIBLE);
                            } else if (list.size() <= 2) {
                                // The items are appended to mArticleList, which starts empty
                                // because this request runs once per creation.
                                mArticleList.addAll(list);
                                mArticleFootLayout.setVisibility(View.GONE);
                            } else {
                                // Preview trimming: with 7 items returned, only list.get(0) and
                                // list.get(1) are kept, and the rest are reached through the
                                // header link.
                                mArticleList.add(list.get(0));
                                mArticleList.add(list.get(1));
                                mArticleFootLayout.setVisibility(View.GONE);
                            }

                            // The header shows the server's total, not the preview size. For
                            // example, all=12 with 2 items shown gives a header count of 12. A
                            // missing "all" key shows 0.
                            int count = data.optInt("all");
                            String head = "最新动态(" + count + "条)";
                            mArticleHeadText.setText(head);

                            // Hands the same list instance back to the adapter so it redraws with
                            // the appended items.
                            mArticleAdapter.setData(mArticleList);

                        } else {
                            // On a server-side failure the footer reads "load failed", the header
                            // count is reset to 0 and a toast is shown. The list keeps whatever it
                            // already holds.
                            LogUtils.w(TAG, responseResult.getErrorCode() + "     " + responseResult.getErrorData());
                            mArticleFootText.setText("加载失败");
                            mArticleFootLayout.setVisibility(View.VISIBLE);
                            mArticleHeadText.setText("最新动态(0条)");
                            showShortToast(getResources().getString(R.string.load_failed));
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure produces the same state as a server failure, with the footer
                // reading "network request failed" instead.
                mArticleFootText.setText("网络请求失败");
                mArticleFootLayout.setVisibility(View.VISIBLE);
                mArticleHeadText.setText("最新动态(0条)");
                showShortToast(getResources().getString(R.string.network_error));
            }
        });

        // Queued on the app-wide Volley queue. Its callbacks run independently of the other three
        // requests.
        VolleyController.getInstance(this).addToQueue(request);
    }

    /**
     * http
     * 加载科室评论列表
     */
    private void httpGetComment() {
        // This mirrors httpGetArticles but targets reviews: page 1 with 10 items, a two-item
        // preview, and a header count taken from "all".
        String requestUrl = "https://203.0.113.10:8693/v4/doctor/lookOtherReviews";
        Map<String, String> params = new HashMap<>();
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("actor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("other_type", String.valueOf(2));    //类型
        params.put("other_id", String.valueOf(sectionId));
        params.put("page", "1");        // 分页
        params.put("nums", "10");

        VolleyRequest request = new VolleyRequest(Request.Method.POST, requestUrl, params,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, response);

                        ResponseResult responseResult = new ResponseResult(response);
                        if (responseResult.isReqSuccess()) {
                            JSONObject data = responseResult.getData();
                            // 加载评论列表信息
                            JSONArray array = data.optJSONArray("list");
                            // The branch below is chosen by size. An empty list shows the "no
                            // reviews" footer. One or two items are all added. With three or more,
                            // only the first two are kept.
                            ArrayList<DepartmentComment> list = DepartmentComment.getList(array);

                            if (list.size() == 0) {
                                mCommentFootText.setText("暂无评论");
                                mCommentFootLayout.setVisibility(View.VISIBLE);
                            } else if (list.size() <= 2) {
                                mCommentList.addAll(list);
                                mCommentFootLayout.setVisibility(View.GONE);
                            } else {
                                mCommentList.add(list.get(0));
                                mCommentList.add(list.get(1));
                                mCommentFootLayout.setVisibility(View.GONE);
                            }

                            // As with posts, the header shows the server total. For example, all=5
                            // shows 5 even though at most two reviews appear.
                            int count = data.optInt("all");
                            String head = "科室点评(" + count + "条)";
                            mCommentHeadText.setText(head);

                            mCommentAdapter.setData(mCommentList);

                        } else {
                            // On either failure path, the footer shows a failure message and the
                            // header count falls back to 0.
                            LogUtils.w(TAG, responseResult.getErrorCode() + "     " + responseResult.getErrorData());
                            mCommentFootText.setText("加载失败");
                            mCommentFootLayout.setVisibility(View.VISIBLE);
                            mCommentHeadText.setText("科室点评(0条)");
                            showShortToast(getResources().getString(R.string.load_failed));
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mCommentFootText.setText("网络请求失败");
                mCommentFootLayout.setVisibility(View.VISIBLE);
                mCommentHeadText.setText("科室点评(0条)");
                showShortToast(getResources().getString(R.string.network_error));
            }
        });

        VolleyController.getInstance(this).addToQueue(request);
    }

    /**
     * http
     * 加载科室专家列表
     */
    private void httpGetExpert() {
        // The doctor-list request sends no other_type, unlike the other three. It still pages with
        // page 1 and 10 items.
        String requestUrl = "https://203.0.113.10:8693/v4/doctor/lookOtherSectionDoctors";
        Map<String, String> params = new HashMap<>();
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("actor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("other_id", String.valueOf(sectionId));
        params.put("page", "1");        // 分页
        params.put("nums", "10");

        VolleyRequest request = new VolleyRequest(Request.Method.POST, requestUrl, params,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, response);

                        ResponseResult responseResult = new ResponseResult(response);
                        if (responseResult.isReqSuccess()) {
                            JSONObject data = responseResult.getData();
                            // 加载专家列表信息
                            JSONArray array = data.optJSONArray("list");
                            ArrayList<DepartmentExpert> list = DepartmentExpert.getList(array);

                            // Experts use a preview limit of three instead of two. For example, 4
                            // returned doctors keep indexes 0 to 2, and 3 or fewer are all added.
                            if (list.size() == 0) {
                                mExpertFootText.setText("暂无专家信息");
                                mExpertFootLayout.setVisibility(View.VISIBLE);
                            } else if (list.size() <= 3) {
                                mExpertList.addAll(list);
                                mExpertFootLayout.setVisibility(View.GONE);
                            } else {
                                mExpertList.add(list.get(0));
                                mExpertList.add(list.get(1));
                                mExpertList.add(list.get(2));
                                mExpertFootLayout.setVisibility(View.GONE);
                            }

                            // There is no count in this header, so a successful load only
                            // refreshes the grid and hides the footer.
                            mExpertAdapter.setData(mExpertList);

                        } else {
                            LogUtils.w(TAG, responseResult.getErrorCode() + "     " + responseResult.getErrorData());
                            mExpertFootText.setText("加载失败");
                            mExpertFootLayout.setVisibility(View.VISIBLE);
                            showShortToast(getResources().getString(R.string.load_failed));
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {

            // A transport error shows the same "load failed" footer text as a server-side failure,
            // unlike the article and comment lists, which show a network-specific message.
            @Override
            public void onErrorResponse(VolleyError error) {
                showShortToast(getResources().getString(R.string.network_error));
                mExpertFootText.setText("加载失败");
                mExpertFootLayout.setVisibility(View.VISIBLE);
            }
        });

        VolleyController.getInstance(this).addToQueue(request);
    }
}
