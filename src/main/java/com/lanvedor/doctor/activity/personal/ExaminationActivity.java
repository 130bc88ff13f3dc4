/*
 * Shows a patient's examination reports month by month, grouped into report cards, and lets the
 * doctor pick the month to start from. The month held in date is sent as end_date, and each
 * successful answer replaces date with the server's start_date, so the next load-more asks for the
 * month before that. httpGetReportDate sends the request. integrationList turns the flat item list
 * into one CaseClass per date, class id and report id. The result either replaces or extends
 * mList, which the adapter shows. isLoading keeps one request in flight at a time, and isLoadMore
 * turns paging off once the server answers day 0.
 */
package com.lanvedor.doctor.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.lanvedor.doctor.adapter.HealthyReportAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.CaseCategories;
import com.lanvedor.doctor.bean.CaseClass;
import com.lanvedor.doctor.bean.HealthyReportItem;
import com.lanvedor.doctor.network.ResponseResult;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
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

public class ExaminationActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ExaminationActivity.class.getSimpleName();

    /**
     * Passed to httpGetReportDate: REFRESH replaces the shown list with the answer, and LOAD_MORE
     * appends the answer to it.
     */
    public static final int REFRESH = 0;
    public static final int LOAD_MORE = 1;
    private TextView mEmptyText;

    private LinearLayout mAppBarBack;
    private TextView mAppBarTitle;
    private TextView mAppBarMore, mAppBarSpite;
    private SwipeRefreshLayout mSwipeRefresh;
    private LoadMoreListView mListView;

    private View mFooterView;
    private TextView mFooterNotice;
    /**
     * True from the moment a request is queued until its answer or error arrives;
     * httpGetReportDate returns early while it is set.
     */
    private boolean isLoading = false;
    /**
     * Set false when an answer with day 0 and a non-empty list arrives; refresh and month
     * selection set it back to true before loading.
     */
    private boolean isLoadMore = true;
    private HealthyReportAdapter adapter;
    /**
     * mList is what the adapter shows; mCasualList holds only the groups built from the latest
     * answer and is cleared before each one.
     */
    private List<CaseClass> mList, mCasualList;

    /**
     * Year and month joined by a dash and sent as end_date; the answer overwrites it with
     * start_date, and loadMore steps back one month from that.
     */
    private String date;
    /**
     * Read from the launching intent in initialization; missing extras give uid -1, follow 2 and
     * gender 1.
     */
    private int userId;
    private int gender;
    /**
     * A value of 2 makes httpGetReportDate show the empty text and send nothing.
     */
    private int follow;

    private Dialog mDateSelector;
    private DatePicker birthDatePicker;
    private Button birthCancel, birthConfirm;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_examination_ativity);
        setSystemTintColor(R.color.theme_color);
    }

    @Override
    protected void findViews() {
        mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
        mAppBarMore = (TextView) findViewById(R.id.navigation_btn);
        mAppBarSpite = (TextView) findViewById(R.id.navigation_spite);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mListView = (LoadMoreListView) findViewById(R.id.lv_more_date);
        mEmptyText = (TextView) findViewById(R.id.empty_text);
        // The footer is inflated only once even if findViews runs again, while the date dialog
        // below is rebuilt on each call.
        if (mFooterView == null) {
            mFooterView = LayoutInflater.from(this).inflate(R.layout.view_list_footer, null);
            mFooterNotice = (TextView) mFooterView.findViewById(R.id.footer_notice);
        }

        View birthView = LayoutInflater.from(this).inflate(R.layout.dialog_birthday_selector, null);
        // The picker sits in a dialog anchored to the bottom of the screen and is opened by
        // tapping the month in the app bar.
        mDateSelector = DialogCreator.createNormalDialog(this, birthView, DialogCreator.Position.BOTTOM);
        birthDatePicker = (DatePicker) birthView.findViewById(R.id.date_picker);
        birthCancel = (Button) birthView.findViewById(R.id.birth_cancel);
        birthConfirm = (Button) birthView.findViewById(R.id.birth_confirm);
    }

    @Override
    protected void initialization() {
        mAppBarTitle.setText("健康指标");
        mAppBarMore.setVisibility(View.INVISIBLE);
        mAppBarSpite.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // Zero-pads the month, so month 3 becomes "03" after the year. This text is also shown in
        // the app bar and read back on refresh.
        date = year + "-" + (month < 10 ? "0" + month : month);
        mAppBarSpite.setText(date);
        Intent in = getIntent();
        userId = in.getIntExtra("uid", -1);
        follow = in.getIntExtra("follow", 2);
        gender = in.getIntExtra("gender", 1);
        // Adds the footer once and hides it until an answer reports day 0.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(mFooterView);
            mFooterNotice.setText("已经到底部了");
            mFooterView.setVisibility(View.GONE);
        }

        mList = new ArrayList<>();
        mCasualList = new ArrayList<>();
        // The adapter starts on this list, but a refresh later swaps mList for a new list and
        // hands it over through setData.
        adapter = new HealthyReportAdapter(this, mList);
        mListView.setAdapter(adapter);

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
                // Restarts from the month shown in the app bar rather than from the start_date
                // left by the last answer. It also re-enables paging so the guard in
                // httpGetReportDate lets the request through.
                date = mAppBarSpite.getText().toString();
                isLoadMore = true;
                httpGetReportDate(REFRESH);
            }
        });
        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Steps back one month from date: month 1 becomes 12 of the year before, and any
                // other month drops by one. For example "05" gives "4", because the result is not
                // zero-padded; Integer.valueOf reads both forms.
                String[] time = date.split("-");
                if (Integer.valueOf(time[1]) == 1) {
                    time[0] = String.valueOf(Integer.valueOf(time[0]) - 1);
                    time[1] = "12";
                } else {
                    time[1] = String.valueOf(Integer.valueOf(time[1]) - 1);
                }
                String loaded = date;
                date = time[0] + "-" + time[1];
                httpGetReportDate(LOAD_MORE);
                // only the answer moves the month loaded last: a skipped or failed request leaves it
                date = loaded;
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        // Posting runs the first load from the view's message queue after setup returns, starting
        // from the month shown in the app bar.
        mSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                date = mAppBarSpite.getText().toString();
                httpGetReportDate(REFRESH);
            }
        });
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
                // The DatePicker month is 0-based, hence the +1, and it is written without zero
                // padding: picker month 2 gives the year followed by "-3".
                date = birthDatePicker.getYear() + "-" + (birthDatePicker.getMonth() + 1);
                isLoadMore = true;
                mAppBarSpite.setText(date);
                httpGetReportDate(REFRESH);
                mDateSelector.dismiss();
                break;
            case R.id.navigation_spite:
                mDateSelector.show();
                break;
        }
    }

    // 获取数据
    private void httpGetReportDate(final int action) {
        // Skipped while a request is in flight or after the server reported no earlier data; the
        // spinner is still stopped so a pull gesture does not leave it running.
        if (isLoading || !isLoadMore) {
            mSwipeRefresh.setRefreshing(false);
            return;
        }

        // A follow value of 2, which is also the default when the extra is missing, shows the
        // empty text and sends no request.
        if (follow == 2) {
            mEmptyText.setVisibility(View.VISIBLE);
            mSwipeRefresh.setRefreshing(false);
            return;
        }

        isLoading = true;
        mSwipeRefresh.setRefreshing(true);
        String url = "https://203.0.113.10:8693/v4/doctor/getExaminationList";
        HashMap<String, String> params = new HashMap<>();
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sign", "YOUR_API_SIGN");
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("user_id", String.valueOf(userId));
        params.put("end_date", date);
        params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mSwipeRefresh.setRefreshing(false);
                isLoading = false;
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    // start_date becomes the base for the next load-more step.
                    date = data.optString("start_date");
                    int day = data.optInt("day");
                    List<HealthyReportItem> list = HealthyReportItem.getList(data.optJSONArray("list"));
                    mCasualList.clear();
                    integrationList(list);
                    // Sorts only the new groups by CaseClass's natural ordering. On load-more they
                    // are appended after the groups already shown, not merged among them.
                    Collections.sort(mCasualList);
                    if (action == REFRESH) {
                        // copy so that clearing mCasualList later does not empty the shown list
                        mList = new ArrayList<>(mCasualList);
                    } else {
                        mList.addAll(mCasualList);
                    }
                    // An empty result leaves the footer and isLoadMore as they were.
                    if (mList.size() == 0) {
                        mEmptyText.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyText.setVisibility(View.GONE);
                        // day 0 marks that no earlier data remains: the footer shows, and
                        // load-more stops until a refresh or a newly picked month.
                        if (day == 0) {
                            mFooterView.setVisibility(View.VISIBLE);
                            isLoadMore = false;
                        } else {
                            mFooterView.setVisibility(View.GONE);
                            isLoadMore = true;
                        }
                    }
                    adapter.setData(mList);
                } else {
                    // A non-success answer keeps the current list and paging state.
                    showShortToast(getString(R.string.load_failed));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mSwipeRefresh.setRefreshing(false);
                isLoading = false;
                showShortToast(getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }

    // 整合数据
    private void integrationList(List<HealthyReportItem> list) {
        // Groups the flat items recursively. Each call takes the first item's date, class id and
        // report id as the key, moves every item with that key into one CaseClass and removes it
        // from list, then recurses on what is left, so the list passed in ends up emptied. For
        // example, [A(d1,c1,r1), B(d1,c2,r2), C(d1,c1,r1)] gives a group of A and C, and the
        // second call groups B.
        if (list.size() == 0) {
            return;
        }

        try {
            CaseClass caseClass = new CaseClass();
            caseClass.setClassId(list.get(0).getClassId());
            caseClass.setClassName(list.get(0).getClassName());
            caseClass.setReportId(list.get(0).getlId());
            // This local shadows the field date, so grouping never changes the month used for
            // requests.
            String date = list.get(0).getDate();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            // If this date cannot be parsed as yyyy-MM, the ParseException skips the rest of the
            // call, leaving out this item and every item still in list.
            Date time = sdf.parse(date);
            caseClass.setDate(date);
            caseClass.setTimeStamp(time.getTime());

            CaseCategories c;
            List<CaseCategories> cList = new ArrayList<>();

            // i advances only when item i does not match; after a removal the next item has moved
            // into slot i and is checked in place. The first item always matches its own key, so
            // each call removes at least one item and the recursion ends.
            for (int i = 0; i < list.size(); ) {
                if (caseClass.getDate().equals(list.get(i).getDate())) {
                    if (caseClass.getClassId().equals(list.get(i).getClassId())) {
                        if (caseClass.getReportId().equals(list.get(i).getlId())) {

                            c = new CaseCategories();
                            c.setTypeId(list.get(i).getTypeId());
                            c.setTypeName(list.get(i).getTypeName());
                            c.setTypeValue(list.get(i).getTypeValue());
                            c.setType(list.get(i).getType());
                            c.setGenderType(gender);
                            c.setTypeUnit(list.get(i).getTypeUnit());
                            if (c.getType() == 1) {
                                // split takes a regex, so the pipe is escaped; type 1 intervals
                                // are separated by pipes, and other types by #.
                                c.setTypeIntervalValue(list.get(i).getTypeIntervalValue().split("\\|"));
                            } else {
                                c.setTypeIntervalValue(list.get(i).getTypeIntervalValue().split("#"));
                            }

                            cList.add(c);
                            list.remove(i);
                            continue;
                        }
                    }
                }
                i++;
            }

            caseClass.setList(cList);
            mCasualList.add(caseClass);


            if (list.size() > 0) {
                // Recursion depth equals the number of distinct groups in the answer.
                integrationList(list);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Hands the launching intent back with RESULT_OK before closing.
        Intent intent = getIntent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
