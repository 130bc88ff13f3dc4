/*
 * Shows a user's health journal entries as a list that pages backward in time from a chosen end
 * date. Every load goes through httpGetJournalDate, which posts the current startDate as end_date.
 * On answer it either replaces (REFRESH) or extends (LOAD_MORE) mList and hands the list to the
 * adapter. startDate, isLoading and isAllLoaded are shared state: pull-to-refresh and the date
 * dialog reset startDate and clear isAllLoaded, while loading more steps startDate back a day for
 * one request. isLoading keeps a single request in flight, and isAllLoaded stops further requests
 * once the server reports day 0.
 */
package com.lanvedor.doctor.activity.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.adapter.PhysiologicalAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.Journal;
import com.lanvedor.doctor.network.ResponseResult;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.LoadMoreListView;
import com.studio.jframework.widget.dialog.DialogCreator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PhysiologicalActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PhysiologicalActivity";

    /** 表示刷新操作的参数 */
    public static final int REFRESH   = 0;

    /** 表示加载更多操作的参数 */
    public static final int LOAD_MORE = 1;

    /**
     * Id of the user whose data is loaded, read from the "userId" extra; it is -1 when the extra
     * is absent and is sent as user_id unchanged.
     */
    private int userId;
    /**
     * Relation value from the "follow" extra, defaulting to 2; only the value 2 is tested, in
     * doMoreInOnCreate.
     */
    private int follow;

    private LinearLayout mAppBarBack;
    private TextView mAppBarTitle;
    private TextView mAppBarMore;
    private TextView mAppBarSpite;

    private Dialog mDateSelector;
    private Button birthCancel;
    private Button birthConfirm;
    private DatePicker birthDatePicker;
    /**
     * Holds today in initialization, then is reused by loadMore to step dates back, so after
     * paging it no longer holds today.
     */
    private Calendar calendar;

    private SwipeRefreshLayout mSwipeRefresh;
    private LoadMoreListView mListView;

    private View mFooterView;
    private TextView mFooterNotice;

    private PhysiologicalAdapter mAdapter;

    private TextView mEmptyView;

    /**
     * End date of the next request, as text. It starts as today in unpadded year-month-day form
     * and is replaced by the server's start_date after each successful answer that carries one.
     */
    private String startDate;

    private List<Journal> mList;

    /**
     * True while a request is in flight; both response callbacks clear it, and httpGetJournalDate
     * returns at once while it is set.
     */
    private boolean isLoading = false;
    /**
     * Set when an answer with entries reports day 0; it blocks every request until refresh or a
     * new date choice clears it.
     */
    private boolean isAllLoaded = false;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_physiological);
    }

    @Override
    protected void findViews() {
        mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
        mAppBarMore = (TextView) findViewById(R.id.navigation_btn);
        mAppBarSpite = (TextView) findViewById(R.id.navigation_spite);

        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mListView = (LoadMoreListView) findViewById(R.id.lv_more_date);
        mEmptyView = (TextView) findViewById(R.id.tv_empty);

        // The footer is inflated only once, so a repeated findViews call does not replace the
        // footer already attached to the list.
        if (null == mFooterView) {
            mFooterView = LayoutInflater.from(this).inflate(R.layout.view_list_footer, null);
            mFooterNotice = (TextView) mFooterView.findViewById(R.id.footer_notice);
        }

        View birthView = LayoutInflater.from(this).inflate(R.layout.dialog_birthday_selector, null);
        mDateSelector = DialogCreator.createNormalDialog(this, birthView, DialogCreator.Position.BOTTOM);
        birthDatePicker = (DatePicker) birthView.findViewById(R.id.date_picker);
        birthCancel = (Button) birthView.findViewById(R.id.birth_cancel);
        birthConfirm = (Button) birthView.findViewById(R.id.birth_confirm);
    }

    @Override
    protected void initialization() {
        mAppBarTitle.setText("健康数据");
        mAppBarMore.setVisibility(View.GONE);
        mAppBarSpite.setVisibility(View.VISIBLE);

        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; the fields are not zero padded, so a March
        // date shows 3 rather than 03.
        startDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1)+ "-" + calendar.get(Calendar.DAY_OF_MONTH);
        mAppBarSpite.setText(startDate);

        // The footer is added only when the list has none, so it is never attached twice; it stays
        // hidden until the server reports the end.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(mFooterView);
            mFooterNotice.setText("已经到底部了");
            mFooterView.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        userId = intent.getIntExtra("userId", -1);
        follow = intent.getIntExtra("follow", 2);

        mSwipeRefresh.setColorSchemeResources(R.color.yellow, R.color.dark_red, R.color.blue);

        mList = new ArrayList<Journal>();
        mAdapter = new PhysiologicalAdapter(this, mList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        mAppBarBack.setOnClickListener(this);
        mAppBarSpite.setOnClickListener(this);

        birthCancel.setOnClickListener(this);
        birthConfirm.setOnClickListener(this);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Restarts from the date shown in the title, dropping any day that loadMore or the
                // server moved startDate to. Clearing isAllLoaded lets the guard in
                // httpGetJournalDate pass.
                startDate = mAppBarSpite.getText().toString();
                isAllLoaded = false;
                httpGetJournalDate(REFRESH);
            }
        });

        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                try {
                    // The pattern also parses the unpadded title form, since SimpleDateFormat
                    // accepts fewer digits in numeric fields; its output is zero padded.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date start = sdf.parse(startDate);
                    calendar.setTime(start);
                    // Calendar is lenient by default, so day 0 rolls back: on the first of a month
                    // this gives the last day of the previous month, and of the previous year in
                    // January.
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                    Date end = calendar.getTime();
                    String loaded = startDate;
                    startDate = sdf.format(end);
                    // httpGetJournalDate puts startDate into its parameters before it returns, so
                    // restoring the field right after does not change the request that was sent.
                    httpGetJournalDate(LOAD_MORE);
                    // only the answer moves the day loaded last: a skipped or failed request leaves it
                    startDate = loaded;
                } catch (ParseException e) {
                    // An unparsable startDate makes loading more do nothing; the error is only
                    // printed.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        // follow == 2: no relation with the user, nothing to show
        if (2 == follow) {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

            // Posting makes the first load run later from the view's message queue rather than
            // during onCreate.
            mSwipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    httpGetJournalDate(REFRESH);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_back:
                onBackPressed();
                break;
            case R.id.birth_cancel:
                mDateSelector.dismiss();
                break;
            case R.id.birth_confirm:
                // DatePicker months are zero-based as well; the result has the same unpadded form
                // as the initial title.
                startDate = birthDatePicker.getYear() + "-" + (birthDatePicker.getMonth() + 1) + "-" + birthDatePicker.getDayOfMonth();
                mAppBarSpite.setText(startDate);
                isAllLoaded = false;
                httpGetJournalDate(REFRESH);
                mDateSelector.dismiss();
                break;
            case R.id.navigation_spite:
                mDateSelector.show();
                break;
        }
    }

    /**
     * Sends one POST for entries up to startDate, with start_date fixed at "0", unless a request
     * is running or all data is loaded. action decides whether the answer replaces mList or is
     * appended to it.
     */
    private void httpGetJournalDate(final int action) {
        if (isLoading || isAllLoaded) {
            return ;
        }
        mSwipeRefresh.setRefreshing(true);
        isLoading = true;
        String url = "https://203.0.113.10:8693/v4/doctor/getUserPhysiological";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("doctor_id", MyApplication.getInstance().getDoctorId() + "");
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("user_id", String.valueOf(userId));
        params.put("start_date", "0");
        params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("end_date", startDate);

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                LogUtils.d(TAG, response);
                mSwipeRefresh.setRefreshing(false);
                isLoading = false;
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    // The server's start_date becomes the next end date, so the following load
                    // more steps back one day from it; an empty or missing value keeps the current
                    // startDate.
                    String time = data.optString("start_date");
                    if (!TextUtils.isEmpty(time)) {
                        startDate = time;
                    }
                    int day = data.optInt("day");
                    List<Journal> list = Journal.getList(data.optJSONArray("list"));
                    // Entries are sorted by Journal's natural order within this answer only;
                    // earlier pages already in mList are not re-sorted.
                    Collections.sort(list);

                    if (action == REFRESH) {
                        // Refresh swaps in the new list object, so later appends go to this list,
                        // which is also the one handed to the adapter below.
                        mList = list;
                    } else {
                        mList.addAll(list);
                    }

                    // With no entries at all, the empty view shows and the footer and isAllLoaded
                    // are left as they were.
                    if (mList.size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);

                        // day 0 ends paging: the footer shows and isAllLoaded blocks further
                        // loads; any other value keeps paging open.
                        if (day == 0) {
                            mFooterView.setVisibility(View.VISIBLE);
                            isAllLoaded = true;
                        } else {
                            mFooterView.setVisibility(View.GONE);
                            isAllLoaded = false;
                        }
                    }
                    mAdapter.setData(mList);
                } else {
                    // A failed answer leaves mList, the adapter and isAllLoaded unchanged.
                    showShortToast(getString(R.string.load_failed));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showShortToast(getString(R.string.network_error));
                mSwipeRefresh.setRefreshing(false);
                isLoading = false;
            }
        });

        VolleyController.getInstance(this).addToQueue(request);
    }

    @Override
    public void onBackPressed() {
        // Returns the starting intent with RESULT_OK, so the calling screen receives a result on
        // back.
        Intent intent = getIntent();
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
