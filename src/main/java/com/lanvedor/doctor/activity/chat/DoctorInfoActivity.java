/*
 * Shows one doctor's public profile. It reads the doctor id from the launching Intent, builds
 * empty adapters for the expertise labels, a latest-articles list and a fixed weekly schedule
 * grid, then sends three POST requests through the Volley queue. Each response callback fills its
 * own part of the screen: the profile text and avatar, at most two articles with a total count in
 * the list header, and the marked schedule cells. The honor and introduction texts are clipped to
 * maxLine lines after layout, and an expand/collapse listener animates their height; the grid must
 * exist before the schedule response marks it.
 */
package com.lanvedor.doctor.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.activity.personal.DynamicDetailActivity;
import com.lanvedor.doctor.activity.personal.edit.DynamicArticleActivity;
import com.lanvedor.doctor.adapter.DoctorArticleAdapter;
import com.lanvedor.doctor.adapter.GoodFieldAdapter;
import com.lanvedor.doctor.adapter.ScheduleAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.DoctorArticle;
import com.lanvedor.doctor.bean.ScheduleDay;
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
 * Handles its own back button through onClick; the collapsible texts, the list header and the list
 * rows use separate listeners set in bindEvent.
 */
public class DoctorInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "DoctorInfoActivity";
    public static final int FOLLOW_CONFIRM = 10;
    public static final int FOLLOW_CANCEL = 20;
    // 设置最大行数
    private int maxLine = 4;

    private LinearLayout mAppBarBack;

    private TextView mAppBarTitle;

    /**
     * Holds at most two articles from the first page; the article adapter is given this same list
     * object.
     */
    private List<DoctorArticle> mArticleList;
    private DoctorArticleAdapter mArticleAdapter;

    /**
     * Header row of the article list; its text shows the total count, and tapping its layout opens
     * the full article list.
     */
    private View mArticleHead;
    private TextView mArticleHeadText;
    private LinearLayout mArticleHeadLayout;

    /**
     * Footer row, hidden until an article request ends with no items or with a failure, when its
     * text gives the reason.
     */
    private View mArticleFoot;
    private TextView mArticleFootText;
    private LinearLayout mArticleFootLayout;

    private InnerListView mDoctorDynamicListView;

    private XCRoundRectImageView mAvatarView;

    private TextView mNameView;

    private TextView mAddressView;

    private TextView mPostView;

    private TextView mFansCountView;

    private TextView mServiceView;

    private LinearLayout mHonorLayout;

    private TextView mHonorView;

    private LinearLayout mHonorOpenLayout;

    private TextView mHonorOpenText;

    private ImageButton mHonorOpenView;

    private TextView mSynopsisView;

    private LinearLayout mSynopsisOpenLayout;

    private TextView mSynopsisOpenText;

    private ImageButton mSynopsisOpenView;

    private InnerGridView mSynopsisListView;

    private GridView mScheduleView;

    private List<String> labelList;

    private GoodFieldAdapter mLabelAdapter;

    /**
     * Flat 4 by 8 grid of cells stored row by row, built once by onScheduleDraw; the schedule
     * response then changes the state of matching cells in place.
     */
    private List<ScheduleDay> mScheduleList;

    private ScheduleAdapter mScheduleAdapter;

    /**
     * The doctor being viewed, taken from the "id" Intent extra and sent as other_id by all three
     * requests.
     */
    private String doctorId;

    /**
     * Filled from answer_gold in the profile response; it is 0 when the key is missing, as optInt
     * returns.
     */
    private int answerGold;

    private int askState;

    private int follow;

    private int other_id = -1;


    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_doctor_info);
        setSystemTintColor(R.color.theme_color);
    }

    @Override
    protected void findViews() {
        // Looks up every view that initialization, bindEvent and the response callbacks
        // dereference, so it has to run before them.
        mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
        mAvatarView = (XCRoundRectImageView) findViewById(R.id.doctor_avatar);
        mNameView = (TextView) findViewById(R.id.doctor_name);
        mAddressView = (TextView) findViewById(R.id.doctor_address);
        mPostView = (TextView) findViewById(R.id.doctor_post);
        mFansCountView = (TextView) findViewById(R.id.fans_count);
        mServiceView = (TextView) findViewById(R.id.service_count);
        mHonorLayout = (LinearLayout) findViewById(R.id.ll_doctor_honer);
        mHonorView = (TextView) findViewById(R.id.doctor_honor);
        mHonorOpenLayout = (LinearLayout) findViewById(R.id.ll_honor_open);
        mHonorOpenText = (TextView) findViewById(R.id.honor_text);
        mHonorOpenView = (ImageButton) findViewById(R.id.honor_open);
        mSynopsisView = (TextView) findViewById(R.id.doctor_synopsis);
        mSynopsisListView = (InnerGridView) findViewById(R.id.synopsis_list);
        mSynopsisOpenLayout = (LinearLayout) findViewById(R.id.ll_synopsis);
        mSynopsisOpenText = (TextView) findViewById(R.id.synopsis_text);
        mSynopsisOpenView = (ImageButton) findViewById(R.id.synopsis_open);
        mScheduleView = (GridView) findViewById(R.id.doctor_schedule);

        mDoctorDynamicListView = (InnerListView) findViewById(R.id.doctor_dynamic_list);

        // 创建列表的头部和底部视图
        LayoutInflater inflater = LayoutInflater.from(this);
        // The null checks stop header and footer from being inflated again if findViews runs
        // twice; they are inflated without a parent because addHeaderView and addFooterView attach
        // them later.
        if (mArticleHead == null) {
            mArticleHead = inflater.inflate(R.layout.view_head_department, null);
            mArticleHeadLayout = (LinearLayout) mArticleHead.findViewById(R.id.ll_head_layout);
            mArticleHeadText = (TextView) mArticleHead.findViewById(R.id.new_text);
        }
        if (mArticleFoot == null) {
            mArticleFoot = inflater.inflate(R.layout.view_foot_department, null);
            mArticleFootLayout = (LinearLayout) mArticleFoot.findViewById(R.id.ll_empty);
            mArticleFootText = (TextView) mArticleFoot.findViewById(R.id.empty_text);
        }
    }

    @Override
    protected void initialization() {
        mAppBarTitle.setText("医生详情");
        // This id is what all three requests send as other_id; a missing or empty value shows a
        // toast and goes back.
        doctorId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(doctorId)) {
            showShortToast("参数有误！");
            onBackPressed();
        }

        // 填充擅长数据
        labelList = new ArrayList<>();
        // The adapter gets labelList itself, which the profile response later appends to before
        // calling setData.
        mLabelAdapter = new GoodFieldAdapter(this, labelList);
        mSynopsisListView.setAdapter(mLabelAdapter);

        // 添加头部和底部视图并设置适配器
        if (mDoctorDynamicListView.getHeaderViewsCount() == 0) {
            // Header and footer are added only when none exist, so a repeated call does not stack
            // extra rows; both are added before setAdapter, which older Android versions require.
            mDoctorDynamicListView.addHeaderView(mArticleHead);
        }
        if (mDoctorDynamicListView.getFooterViewsCount() == 0) {
            mDoctorDynamicListView.addFooterView(mArticleFoot);
            // The footer stays hidden until the article request decides whether to show an empty
            // or a failure message.
            mArticleFootLayout.setVisibility(View.GONE);
        }

        mArticleList = new ArrayList<>();
        mArticleAdapter = new DoctorArticleAdapter(this, mArticleList);
        mDoctorDynamicListView.setAdapter(mArticleAdapter);

        // 设置 GridView
        mScheduleList = new ArrayList<>();
        mScheduleAdapter = new ScheduleAdapter(this, mScheduleList);
        mScheduleView.setAdapter(mScheduleAdapter);
        // The grid is filled here, before doMoreInOnCreate sends the schedule request, because
        // that response only marks cells already in mScheduleList.
        onScheduleDraw();
    }

    @Override
    protected void bindEvent() {
        mAppBarBack.setOnClickListener(this);
        // Each collapsible text gets its own listener instance, so the honor and introduction
        // sections keep separate expanded flags.
        mHonorOpenLayout.setOnClickListener(new MyTurnListener(mHonorView, mHonorOpenText, mHonorOpenView));
        mSynopsisOpenLayout.setOnClickListener(new MyTurnListener(mSynopsisView, mSynopsisOpenText, mSynopsisOpenView));

        mArticleHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full article list for this doctor; other_type 1 matches the value the
                // requests send for a doctor.
                Intent article = new Intent(DoctorInfoActivity.this, DynamicActivity.class);
                article.putExtra("id", doctorId);
                article.putExtra("other_type", 1);
                startActivity(article);
            }
        });

        mDoctorDynamicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header row. ListView wraps the adapter when headers or
                // footers exist, and getItem returns null for those rows, so taps on them return
                // early.
                DoctorArticle doctorArticle = (DoctorArticle) (parent.getAdapter().getItem(position));
                if (doctorArticle == null)
                    return;
                if (doctorArticle != null) {
                    // Type 1 opens DynamicArticleActivity and type 2 opens DynamicDetailActivity,
                    // both given the item's a_id; any other type does nothing.
                    if (doctorArticle.getType() == 1) {
                        Intent intent = new Intent(DoctorInfoActivity.this, DynamicArticleActivity.class);
                        intent.putExtra("id", doctorArticle.getA_id());
                        startActivity(intent);
                    } else if (doctorArticle.getType() == 2) {
                        Intent intent = new Intent(DoctorInfoActivity.this, DynamicDetailActivity.class);
                        intent.putExtra("id", doctorArticle.getA_id());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void doMoreInOnCreate() {
        // The three requests run at the same time and their callbacks can arrive in any order.
        // Only httpDoctorInfo's success and error callbacks dismiss the progress dialog, so it
        // stays up until the profile request ends.
        showProgressDialogCancelable("正在加载...请稍后...", true);
        httpDoctorInfo();
        httpGetArticles();
        httpGetSchedule();
    }

    /**
     * Builds the grid row by row. Row 0 is an empty corner plus seven weekday headings; rows 1 to
     * 3 are morning, midday and evening, each led by its label. The third constructor argument
     * numbers working cells 1 to 21 in reading order, so Monday morning is 1, Monday midday is 8
     * and Sunday evening is 21; label cells get 0.
     */
    private void onScheduleDraw() {
        ArrayList<ScheduleDay> list = new ArrayList<>();
        String[] top = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        String[] left = {"", "早上", "中午", "晚上"};
        int id = 1;
        for (int i = 0; i < left.length; i++) {
            // Every row-0 cell uses 3 as its first argument; rows 1 to 3 use 1 for their label and
            // 0 for each working cell.
            if (i == 0) {
                list.add(new ScheduleDay(3, left[i], 0));
            } else {
                list.add(new ScheduleDay(1, left[i], 0));
            }

            for (int z = 0; z < top.length; z++) {
                if (i == 0) {
                    list.add(new ScheduleDay(3, top[z], 0));
                } else {
                    list.add(new ScheduleDay(0, "出诊", id));
                    // id advances only on working cells, so numbering runs on across rows: row 1
                    // ends at 7 and row 2 starts at 8.
                    id++;
                }
            }
        }
        // setData receives mScheduleList itself, the same list the schedule response changes.
        mScheduleList.addAll(list);
        mScheduleAdapter.setData(mScheduleList);
    }

    /**
     * Each request carries the caller's session, token and identity from MyApplication, plus the
     * viewed doctor as other_type 1 and other_id.
     */
    private void httpDoctorInfo() {
        String url = "https://203.0.113.10:8693/v4/doctor/lookOtherInfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("actor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        // 1.医生 2.患者
        params.put("other_type", String.valueOf(1));
        // 用户id
        params.put("other_id", doctorId);
        LogUtils.d(TAG, "other_id=" + doctorId);

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, response);
                dismissProgressDialog();
                ResponseResult responseResult = new ResponseResult(response);
                // Missing keys do not throw here: optString yields an empty string and optInt
                // yields 0, so absent text fields show blank and absent counts show 0.
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();

                    // 填充头像
                    String avatarUrl = data.optString("avatar_thumb");
                    VolleyImageLoader.getInstance(DoctorInfoActivity.this)
                            .showImage(mAvatarView, avatarUrl, R.drawable.default_avatar, 150, 150);
                    mNameView.setText(data.optString("doctor_name"));
                    mAddressView.setText(data.optString("hospital"));
                    mPostView.setText(data.optString("job_title"));

                    int fans = data.optInt("fans");
                    mFansCountView.setText(String.valueOf(fans));

                    int service = data.optInt("patients");
                    mServiceView.setText(String.valueOf(service));

                    String honor = data.optString("honorary_title");
                    // An empty or missing honorary_title hides the whole honor section, and the
                    // clipping below is skipped.
                    if (TextUtils.isEmpty(honor)) {
                        mHonorLayout.setVisibility(View.GONE);
                    } else {
                        mHonorLayout.setVisibility(View.VISIBLE);
                        mHonorView.setText(honor);

                        // 使用post（）方法来获得一些View或View组件的大小，因为View的measure是在onCreat（）方法下面
                        final int padding = mHonorView.getPaddingTop() + mHonorView.getPaddingBottom();
                        // Line count is only known after layout, so clipping runs in post.
                        // Example: with lineHeight 40, padding 10 and 6 lines, 6 exceeds maxLine
                        // 4, so the height is 40*4+10 = 170 and the expand control shows; 3 lines
                        // give 130 and hide it.
                        mHonorView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mHonorView.getLineCount() > maxLine) {
                                    mHonorView.setHeight((mHonorView.getLineHeight() * maxLine) + padding);
                                    mHonorOpenLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mHonorView.setHeight((mHonorView.getLineHeight() * mHonorView.getLineCount()) + padding);
                                    mHonorOpenLayout.setVisibility(View.GONE);
                                }
                                // Clearing the animation stops any running height animation, so
                                // its frames cannot overwrite the height just set.
                                mHonorView.clearAnimation();
                            }
                        });
                    }

                    String synopsis = data.optString("introduction");
                    // good_field is optional; without it the label list keeps its contents and
                    // setData still runs.
                    JSONArray label = data.optJSONArray("good_field");
                    if (label != null) {
                        for (int i = 0; i < label.length(); i++) {
                            labelList.add(label.optString(i));
                        }
                    }
                    mLabelAdapter.setData(labelList);

                    mSynopsisView.setText(synopsis);
                    // Same clipping as the honor text, but the introduction section is never
                    // hidden, even when its text is empty.
                    final int padding = mSynopsisView.getPaddingTop() + mSynopsisView.getPaddingBottom();
                    mSynopsisView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mSynopsisView.getLineCount() > maxLine) {
                                mSynopsisView.setHeight((mSynopsisView.getLineHeight() * maxLine) + padding);
                                mSynopsisOpenLayout.setVisibility(View.VISIBLE);
                            } else {
                                mSynopsisView.setHeight((mSynopsisView.getLineHeight() * mSynopsisView.getLineCount()) + padding);
                                mSynopsisOpenLayout.setVisibility(View.GONE);
                            }
                            mSynopsisView.clearAnimation();
                        }
                    });

                    answerGold = data.optInt("answer_gold");

                } else {
                    // On a failed result the views stay empty; the dialog was already dismissed
                    // above.
                    showShortToast(getString(R.string.load_failed));
                    return;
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
     * The response's scheduling value is a dash-separated list of cell numbers, and each number
     * sets state 2 on the first cell whose getId equals it. Example: with onScheduleDraw's
     * numbering, "1-10-21" marks Monday morning, Wednesday midday and Sunday evening.
     */
    private void httpGetSchedule() {
        String requestUrl = "https://203.0.113.10:8693/v4/doctor/lookOtherScheduling";
        Map<String, String> params = new HashMap<>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", String.valueOf(MyApplication.getInstance().getSessId()));
        params.put("actor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("other_type", String.valueOf(1));
        params.put("other_id", doctorId);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, requestUrl, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "医生排班日期:" + response);
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    String schedule = data.optString("scheduling");
                    // An empty or missing scheduling value leaves every cell unchanged and skips
                    // setData.
                    if (TextUtils.isEmpty(schedule))
                        return;
                    String[] s = schedule.split("-");

                    for (int i = 0; i < s.length; i++) {
                        for (int z = 0; z < mScheduleList.size(); z++) {
                            // Empty pieces, as from a leading or doubled dash, are skipped, and
                            // the rest must parse as integers for Integer.valueOf. The break stops
                            // at the first match, so each number changes one cell.
                            if (!TextUtils.isEmpty(s[i]) && mScheduleList.get(z).getId() == Integer.valueOf(s[i])) {
                                mScheduleList.get(z).setState(2);
                                break;
                            }
                        }
                    }

                    mScheduleAdapter.setData(mScheduleList);
                } else {
                    // A failure here is logged and toasted but leaves the progress dialog alone,
                    // since only the profile request closes it.
                    LogUtils.w(TAG, responseResult.getErrorCode() + "     " + responseResult.getErrorData());
                    showShortToast("获取医生排班失败");
                    return;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showShortToast(getResources().getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }

    /**
     * Asks for page 1 with up to 10 articles and keeps at most two for the preview; the header
     * shows the server's total from the "all" key, not the page size.
     */
    private void httpGetArticles() {
        String requestUrl = "https://203.0.113.10:8693/v4/doctor/lookOtherArticles";
        Map<String, String> params = new HashMap<>();
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("actor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        // 1.医生 2.患者
        params.put("other_type", String.valueOf(1));
        // 用户id
        params.put("other_id", String.valueOf(doctorId));
        params.put("page", "1");
        params.put("nums", "10");

        VolleyRequest request = new VolleyRequest(Request.Method.POST, requestUrl, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, response);
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    JSONArray array = data.optJSONArray("list");
                    ArrayList<DoctorArticle> list = DoctorArticle.getList(array);
                    // Example: 5 items returned with all=12 shows the first two, and the header
                    // reads 最新动态(12条). 0 items show the empty-footer text instead.
                    if (list.size() == 0) {
                        // FootView 设置
                        mArticleFootText.setText("暂无动态信息");
                        mArticleFootLayout.setVisibility(View.VISIBLE);
                    } else if (list.size() <= 2) {
                        mArticleList.addAll(list);
                        mArticleFootLayout.setVisibility(View.GONE);
                    } else {// 列表内容大于2，只显示前两条
                        mArticleList.add(list.get(0));
                        mArticleList.add(list.get(1));
                        mArticleFootLayout.setVisibility(View.GONE);
                    }
                    int count = data.optInt("all");
                    String head = "最新动态(" + count + "条)";
                    mArticleHeadText.setText(head);

                    // Items are appended to mArticleList rather than replacing it, then the same
                    // list goes to the adapter.
                    mArticleAdapter.setData(mArticleList);
                } else {
                    LogUtils.w(TAG, responseResult.getErrorCode() + "     " + responseResult.getErrorData());
                    // Both failure paths show the footer with a reason and reset the header count
                    // to 0, leaving any earlier articles in the list.
                    mArticleFootText.setText("加载失败");
                    mArticleFootLayout.setVisibility(View.VISIBLE);
                    mArticleHeadText.setText("最新动态(0条)");
                    showShortToast(getResources().getString(R.string.load_failed));
                    return;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mArticleFootText.setText("网络请求失败");
                mArticleFootLayout.setVisibility(View.VISIBLE);
                mArticleHeadText.setText("最新动态(0条)");
                showShortToast(getResources().getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }

    // 展开、收起 点击事件
    private class MyTurnListener implements View.OnClickListener {
        /**
         * Holds the clipped text, the label that switches between 展开 and 收起, and the arrow that
         * rotates with it.
         */
        private TextView mTextView;
        private TextView mOpenText;
        private ImageButton mImageView;
        /**
         * Starts false because both texts begin clipped, so the first tap expands; it is toggled
         * before anything else in onClick.
         */
        boolean isExpand;

        public MyTurnListener(TextView textView, TextView openText, ImageButton imageButton) {
            mTextView = textView;
            mOpenText = openText;
            mImageView = imageButton;
        }

        @Override
        public void onClick(View v) {
            isExpand = !isExpand;
            // Stopping a running height animation first means startH is the height it last set, so
            // a tap mid-animation starts from there.
            mTextView.clearAnimation();
            final int startH = mTextView.getHeight();    // 起始高度
            final int padding = mTextView.getPaddingBottom() + mTextView.getPaddingTop();
            int i;                // 高度变化量
            int durationMillis = 200;
            if (isExpand) {// 在收起状态下
                // 展开
                mOpenText.setText("收起");
                // Delta to full height. Example: collapsed at 170 (4 lines of 40 plus padding 10)
                // with 6 lines gives 240 - 170 + 10 = 80, ending at 250.
                i = (mTextView.getLineHeight() * mTextView.getLineCount()) - startH + padding;

                RotateAnimation animation = new RotateAnimation(0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(durationMillis);
                // setFillAfter keeps the arrow at its end angle after the animation, so it stays
                // flipped while the text is expanded.
                animation.setFillAfter(true);
                mImageView.startAnimation(animation);
            } else {
                // 收起
                mOpenText.setText("展开");
                // Delta back to maxLine lines. Example: from 250 with lineHeight 40 and padding
                // 10, 160 - 250 + 10 = -80, ending at 170.
                i = (mTextView.getLineHeight() * maxLine) - startH + padding;

                RotateAnimation animation = new RotateAnimation(180, 0,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(durationMillis);
                animation.setFillAfter(true);
                mImageView.startAnimation(animation);
            }

            // 开始动画 设置动画时间-->设置动画变化参数-->开启动画
            Animation animation = new Animation() {
                // Each frame sets the height to startH plus the delta scaled by interpolatedTime,
                // which runs from 0 to 1 through the default interpolator. It uses the same 200 ms
                // as the arrow rotation, so both finish together.
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    mTextView.setHeight((int) (startH + i * interpolatedTime));
                }
            };
            animation.setDuration(durationMillis);
            mTextView.startAnimation(animation);
        }
    }
}
