/*
 * Shows one patient's vital signs for a seven-day window as four line charts: heart rate, blood
 * pressure, weight and temperature. Setup finds the views, builds a bottom date-picker dialog,
 * sets the default window to today and the day seven days earlier, and reads userId and follow
 * from the intent. doMoreInOnCreate reads follow, so it depends on initialization having set it,
 * and unless follow is 2 it sends the request. Each successful response replaces and sorts mList.
 * Each generate method then keeps the entries with a positive reading and rebuilds its chart from
 * drawLine and getAxisValue. Confirming a new date recomputes the window and sends the request
 * again.
 */
package com.lanvedor.doctor.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.Journal;
import com.lanvedor.doctor.network.ResponseResult;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.SizeUtils;
import com.studio.jframework.widget.dialog.DialogCreator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONObject;

public class HealthCurveActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "HealthCurveActivity";

    private LinearLayout mAppBarBack;
    private TextView mAppBarTitle;
    private TextView mAppBarMore;
    private TextView mAppBarSpite;
    private ScrollView mScrollView;
    private TextView mEmptyText;
    private LineChartView mHeartRate;
    private LineChartView mBloodPressure;
    private LineChartView mWeight;
    private LineChartView mTemperature;

    /**
     * Each chart data object is created once in initialization and reused, and every successful
     * response replaces its lines and axes in place.
     */
    private LineChartData dataHeartRate;
    private LineChartData dataBloodPressure;
    private LineChartData dataWeight;
    private LineChartData dataTemperature;

    private Dialog mDateSelector;
    private DatePicker birthDatePicker;
    /**
     * Shared calendar: initialization first reads today's date from it, then getEndDate overwrites
     * its time with the date seven days back, so after that it no longer holds today.
     */
    private Calendar calendar;
    private Button birthCancel;
    private Button birthConfirm;

    /**
     * When the intent lacks these extras, userId is -1 and follow is 2, and a follow of 2 hides
     * the charts and skips the request.
     */
    private int userId;
    private int follow;
    /**
     * startDate is the chosen, later day and endDate the day seven days before it, so the request
     * sends endDate as start_date and startDate as end_date, and the axis names show endDate
     * first.
     */
    private String startDate;
    private String endDate;
    /**
     * mList holds the latest successful response, sorted, and the four lists below are per-chart
     * subsets rebuilt from it on each response.
     */
    private List<Journal> mList;
    private List<Journal> mHeartRateList;
    private List<Journal> mBloodPressureList;
    private List<Journal> mWeightList;
    private List<Journal> mTemperatureList;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_healty_curve);
    }

    @Override
    protected void findViews() {
        mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
        mAppBarMore = (TextView) findViewById(R.id.navigation_btn);
        mAppBarSpite = (TextView) findViewById(R.id.navigation_spite);
        mScrollView = (ScrollView) findViewById(R.id.curve_scroll);
        mEmptyText = (TextView) findViewById(R.id.empty_text);
        mHeartRate = (LineChartView) findViewById(R.id.chart_heart_rate);
        mBloodPressure = (LineChartView) findViewById(R.id.chart_blood_pressure);
        mWeight = (LineChartView) findViewById(R.id.chart_weight);
        mTemperature = (LineChartView) findViewById(R.id.chart_temperature);
        // 日期选择器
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
        // Calendar.MONTH is zero-based, hence the +1, and neither month nor day is zero-padded, so
        // a single-digit day stays one digit, which getEndDate's parser still accepts.
        startDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        // 计算七天前的日期
        getEndDate();
        // The toolbar text shows the chosen day, and tapping it opens the date dialog.
        mAppBarSpite.setText(startDate);
        Intent intent = getIntent();
        userId = intent.getIntExtra("userId", -1);
        follow = intent.getIntExtra("follow", 2);
        // 图表
        dataHeartRate = new LineChartData(new ArrayList<Line>());
        dataBloodPressure = new LineChartData(new ArrayList<Line>());
        dataWeight = new LineChartData(new ArrayList<Line>());
        dataTemperature = new LineChartData(new ArrayList<Line>());
        mList = new ArrayList<Journal>();
        mHeartRateList = new ArrayList<Journal>();
        mBloodPressureList = new ArrayList<Journal>();
        mWeightList = new ArrayList<Journal>();
        mTemperatureList = new ArrayList<Journal>();
    }

    @Override
    protected void bindEvent() {
        mAppBarBack.setOnClickListener(this);
        mAppBarSpite.setOnClickListener(this);
        birthCancel.setOnClickListener(this);
        birthConfirm.setOnClickListener(this);
        // 图表禁止ScrollView的滑动
        mHeartRate.setOnTouchListener(new OnChartTouchListener());
        mBloodPressure.setOnTouchListener(new OnChartTouchListener());
        mWeight.setOnTouchListener(new OnChartTouchListener());
        mTemperature.setOnTouchListener(new OnChartTouchListener());
    }

    @Override
    protected void doMoreInOnCreate() {
        // Only the exact value 2 shows the empty text; any other value shows the charts and starts
        // loading.
        if (follow == 2) {
            mScrollView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
        } else {
            mScrollView.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
            // 请求体征数据
            httpGetJournalDate();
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
                // DatePicker months are also zero-based, so the +1 keeps the same unpadded
                // year-month-day form that initialization builds.
                startDate = birthDatePicker.getYear() + "-" + (birthDatePicker.getMonth() + 1) + "-" + birthDatePicker.getDayOfMonth();
                // 计算七天前的日期
                getEndDate();
                mAppBarSpite.setText(startDate);
                // 根据日期请求数据
                httpGetJournalDate();
                mDateSelector.dismiss();
                break;
            case R.id.navigation_spite:
                mDateSelector.show();
                break;
        }
    }

    /**
     * 心率数据
     */
    private void generateHeartRateData() {
        // The list is cleared because it is reused on every response, and only entries with a
        // heart rate above zero are kept, so x positions are indexes in this filtered list, not
        // days.
        mHeartRateList.clear();
        for (Journal journal : mList) {
            if (journal.getHeartRate() > 0) {
                mHeartRateList.add(journal);
            }
        }
        List<Line> lines = new ArrayList<Line>();
        lines.add(drawLine(mHeartRateList, 0));
        dataHeartRate.setLines(lines);

        // 图表标示
        Axis axisX = new Axis(getAxisValue(mHeartRateList)).setHasLines(false);
        axisX.setName(endDate + "至" + startDate + "(7天)");
        axisX.setInside(true);
        Axis axisY = new Axis().setHasLines(false);
        axisY.setName("次/分");
        dataHeartRate.setAxisXBottom(axisX);
        dataHeartRate.setAxisYLeft(axisY);
        dataHeartRate.setBaseValue(Float.NEGATIVE_INFINITY);
        mHeartRate.setLineChartData(dataHeartRate);
        mHeartRate.setValueSelectionEnabled(true);
        mHeartRate.setBackgroundColor(getResources().getColor(R.color.white));

        // X,Y轴的范围
        final Viewport port = new Viewport(mHeartRate.getMaximumViewport());
        port.bottom = 0;
        port.top = 250;
        port.left = 0;
        port.right = mHeartRateList.size();
        mHeartRate.setMaximumViewport(port);
        // 只有一个点及以下时不压缩
        if (mHeartRateList.size() <= 1) {
            mHeartRate.setCurrentViewport(port);
        }
    }

    /**
     * 血压数据
     */
    private void generateBloodPressureData() {
        mBloodPressureList.clear();
        for (Journal journal : mList) {
            // Entries are kept only when getHypertension is above zero, and the getHypotension
            // line is drawn from the same entries, so both lines share length and x positions.
            if (journal.getHypertension() > 0) {
                mBloodPressureList.add(journal);
            }
        }
        // 图表
        List<Line> lines = new ArrayList<Line>();
        // Type 1 plots getHypotension in green and type 2 plots getHypertension in low_color, so
        // the two readings differ by color.
        lines.add(drawLine(mBloodPressureList, 1));
        lines.add(drawLine(mBloodPressureList, 2));
        dataBloodPressure.setLines(lines);

        // 图表标示
        Axis axisX = new Axis(getAxisValue(mBloodPressureList)).setHasLines(false);
        axisX.setName(endDate + "至" + startDate + "(7天)");
        axisX.setInside(true);
        Axis axisY = new Axis().setHasLines(false);
        axisY.setName("mm/Hg");
        dataBloodPressure.setAxisXBottom(axisX);
        dataBloodPressure.setAxisYLeft(axisY);
        dataBloodPressure.setBaseValue(Float.NEGATIVE_INFINITY);
        mBloodPressure.setLineChartData(dataBloodPressure);
        mBloodPressure.setValueSelectionEnabled(true);
        mBloodPressure.setBackgroundColor(getResources().getColor(R.color.white));

        // X,Y轴的范围
        final Viewport port = new Viewport(mBloodPressure.getMaximumViewport());
        port.bottom = 0;
        // The blood pressure y range is fixed at 0–350.
        port.top = 350;
        port.left = 0;
        port.right = mBloodPressureList.size();
        mBloodPressure.setMaximumViewport(port);
        // 只有一个点及以下时不压缩
        if (mBloodPressureList.size() <= 1) {
            mBloodPressure.setCurrentViewport(port);
        }
    }

    /**
     * 体重
     */
    private void generateWeightData() {
        mWeightList.clear();
        for (Journal journal : mList) {
            if (journal.getWeight() > 0) {
                mWeightList.add(journal);
            }
        }
        List<Line> lines = new ArrayList<Line>();
        lines.add(drawLine(mWeightList, 3));
        dataWeight.setLines(lines);

        // 图表标示
        Axis axisX = new Axis(getAxisValue(mWeightList)).setHasLines(false);
        axisX.setName(endDate + "至" + startDate + "(7天)");
        axisX.setInside(true);
        Axis axisY = new Axis().setHasLines(false);
        axisY.setName("kg");
        dataWeight.setAxisXBottom(axisX);
        dataWeight.setAxisYLeft(axisY);
        dataWeight.setBaseValue(Float.NEGATIVE_INFINITY);
        mWeight.setLineChartData(dataWeight);
        mWeight.setValueSelectionEnabled(true);
        mWeight.setBackgroundColor(getResources().getColor(R.color.white));

        // X,Y轴的范围
        final Viewport port = new Viewport(mWeight.getMaximumViewport());
        port.bottom = 0;
        // The weight y range is fixed at 0–150, so any higher reading lies above the maximum
        // viewport.
        port.top = 150;
        port.left = 0;
        port.right = mWeightList.size();
        mWeight.setMaximumViewport(port);
        // 只有一个点及以下时不压缩
        if (mWeightList.size() <= 1) {
            mWeight.setCurrentViewport(port);
        }
    }

    /**
     * 体温
     */
    private void generateTemperatureData() {
        mTemperatureList.clear();
        for (Journal journal : mList) {
            if (journal.getTemperature() > 0) {
                mTemperatureList.add(journal);
            }
        }
        List<Line> lines = new ArrayList<Line>();
        lines.add(drawLine(mTemperatureList, 4));
        dataTemperature.setLines(lines);

        // 图表标示
        Axis axisX = new Axis(getAxisValue(mTemperatureList)).setHasLines(false);
        axisX.setName(endDate + "至" + startDate + "(7天)");
        axisX.setInside(true);
        Axis axisY = new Axis().setHasLines(false);
        axisY.setName("℃");
        dataTemperature.setAxisXBottom(axisX);
        dataTemperature.setAxisYLeft(axisY);
        dataTemperature.setBaseValue(Float.NEGATIVE_INFINITY);
        mTemperature.setLineChartData(dataTemperature);
        mTemperature.setValueSelectionEnabled(true);
        mTemperature.setBackgroundColor(getResources().getColor(R.color.white));

        // X,Y轴的范围
        final Viewport port = new Viewport(mTemperature.getMaximumViewport());
        port.bottom = 0;
        // The temperature y range is fixed at 0–60.
        port.top = 60;
        port.left = 0;
        port.right = mTemperatureList.size();
        mTemperature.setMaximumViewport(port);
        // 只有一个点及以下时不压缩
        if (mTemperatureList.size() <= 1) {
            mTemperature.setCurrentViewport(port);
        }
    }

    /*
     * 线条
     */
    private Line drawLine(List<Journal> list, int type) {
        // Each point's x is its index i in the given list, and type picks the reading: types 0–2
        // pass intValue, dropping any fraction, while weight and temperature keep it through
        // floatValue. Any type outside 0–4 yields a line with no points.
        List<PointValue> values = new ArrayList<PointValue>();
        for (int i = 0; i < list.size(); i++) {
            switch (type) {
                case 0:// 心率
                    values.add(new PointValue(i, list.get(i).getHeartRate().intValue()));
                    break;
                case 1:// 低压
                    values.add(new PointValue(i, list.get(i).getHypotension().intValue()));
                    break;
                case 2:// 高压
                    values.add(new PointValue(i, list.get(i).getHypertension().intValue()));
                    break;
                case 3:// 体重
                    values.add(new PointValue(i, list.get(i).getWeight().floatValue()));
                    break;
                case 4:// 体温
                    values.add(new PointValue(i, list.get(i).getTemperature().floatValue()));
                    break;
                default:
                    break;
            }
        }
        Line line = new Line(values);
        // Only type 2 gets low_color, and every other type is drawn in green.
        if (type == 2) {
            line.setColor(getResources().getColor(R.color.low_color));
            line.setPointColor(getResources().getColor(R.color.low_color));
        } else {
            line.setColor(getResources().getColor(R.color.green_color));
            line.setPointColor(getResources().getColor(R.color.green_color));
        }
        // Points are joined with straight segments, not smoothed curves.
        line.setCubic(false);
        // 仅选中时显示数据
        line.setHasLabelsOnlyForSelected(true);
        return line;
    }

    /**
     * x轴刻度
     */
    private ArrayList<AxisValue> getAxisValue(List<Journal> list) {
        // Makes one AxisValue per index with an empty label, so ticks line up with drawLine's x
        // positions but show no text, and an empty list gives an axis with no ticks.
        ArrayList<AxisValue> axisValues = new ArrayList<AxisValue>();
        for (int i = 0; i < list.size(); i++) {
            axisValues.add(new AxisValue(i).setLabel(""));
        }
        return axisValues;
    }

    /**
     * 计算前7天的日期
     */
    private void getEndDate() {
        try {
            // The default lenient Calendar lets day 3 minus 7 become -4, which rolls back into the
            // previous month. The result is formatted as zero-padded yyyy-MM-dd, unlike startDate.
            // On a ParseException, endDate and the calendar stay as they were, and endDate is null
            // if no parse has succeeded yet.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(startDate);
            calendar.setTime(date);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 7);
            date = calendar.getTime();
            endDate = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取体征数据
     */
    private void httpGetJournalDate() {
        // The progress dialog can be cancelled, and both the success and the error callback
        // dismiss it.
        showProgressDialogCancelable("正在加载...请稍后...", true);

        String url = "https://203.0.113.10:8693/v4/doctor/getUserPhysiological";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("doctor_id", MyApplication.getInstance().getDoctorId() + "");
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("user_id", String.valueOf(userId));
        params.put("start_date", endDate);
        params.put("end_date", startDate);
        // type carries the login type from MyApplication, and the identity values come from the
        // same singleton.
        params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, response);
                dismissProgressDialog();
                // On success, mList is replaced rather than merged, sorted by Journal's own
                // ordering, and then all four charts are rebuilt. On failure or a network error
                // only a toast is shown, and the charts keep their earlier data.
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    mList = Journal.getList(data.optJSONArray("list"));
                    // 排序
                    Collections.sort(mList);
                    // 生成心率图表数据
                    generateHeartRateData();
                    // 生成血压图表数据
                    generateBloodPressureData();
                    // 生成体重图表数据
                    generateWeightData();
                    // 生成体温图表数据
                    generateTemperatureData();
                } else {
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

        // The request goes on the shared Volley queue, and Volley delivers both callbacks on the
        // main thread, so they can update views directly.
        VolleyController.getInstance(this).addToQueue(request);
    }

    /**
     * Decides on each touch event whether the surrounding ScrollView may take over the gesture.
     */
    private class OnChartTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 手势放开后恢复ScrollView的滑动
                mScrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                // 图表禁止ScrollView的滑动
                float eventX = event.getX();
                // getX is relative to the chart while the bound uses the screen width. On a 1080
                // px wide screen, x from 100 to 980 keeps the gesture in the chart, and touches
                // nearer either edge let the page scroll.
                if (eventX < 100 || eventX > SizeUtils.getScreenWidth(HealthCurveActivity.this) - 100) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
            }
            // Returning false leaves the event to the chart view, so it can still select values
            // and scroll.
            return false;
        }
    }
}
