/*
 * Shows a followed user's examination values as up to four line charts, one for each curve
 * category. Unless follow is 2, the screen first fetches the element list and splits it into
 * categories and their indicators. It then fetches the user's records for a month range and draws
 * the selected indicator of each category. startDate is the later month shown in the title bar,
 * and getYearDate derives endDate from it and typeDate; both must be set before getCheckedList
 * reads them. Tapping an indicator name opens a list dialog, and a choice there redraws only that
 * chart from the cached records in mList.
 */
package com.lanvedor.doctor.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.adapter.ChartNameAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.CaseCurveCategories;
import com.lanvedor.doctor.bean.CaseCurveClass;
import com.lanvedor.doctor.bean.CaseStandard;
import com.lanvedor.doctor.network.ResponseResult;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.SizeUtils;
import com.studio.jframework.widget.dialog.DialogCreator;

import java.util.ArrayList;
import java.util.Calendar;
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

public class CheckedCurveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of typeDate: getYearDate goes back six months for HALF_YEAR and twelve months for
     * anything else.
     */
    public static final int HALF_YEAR = 1;
    public static final int ONE_YEAR = 2;
    public final static String TAG = "CheckedCurveActivity";
    private LinearLayout mAppBarBack;   // 标题栏返回按钮
    private TextView mAppBarTitle;  // 标题栏标题
    private TextView mAppBarMore;   // 标题栏右边的按钮
    private TextView mAppBarSpite;  // 标题栏时间选择按钮

    // ScrollView
    private ScrollView mScrollView; // 外层scrollView
    private TextView mEmptyView;    // 无数据视图
    private RadioButton leftBtn;        // 半年
    private RadioButton rightBtn;       // 一年

    // 第一
    private LineChartView mLineOne; // 第一折线图
    private TextView mTextNameOne;  // name
    private TextView mTextOne;  // 具体项Name
    private LinearLayout linearOne; // 当前折线图的布局
    // 第二
    private LineChartView mLineTwo; // 第二折线图
    private TextView mTextNameTwo;  // name
    private TextView mTextTwo;  // 具体項Name
    private LinearLayout linearTwo; // 当前折线图的布局
    // 第三
    private LineChartView mLineThree;   // 第三折线图
    private TextView mTextNameThree;  // name
    private TextView mTextThree; // 具体項Name
    private LinearLayout linearThree; // 当前折线图的布局
    // 第四
    private LineChartView mLineFour;    // 第四折线图
    private TextView mTextNameFour;  // name
    private TextView mTextFour; // 具体項Name
    private LinearLayout linearFour; // 当前折线图的布局


    /**
     * Read only by getYearDate and changed only by the two radio buttons, so it persists across
     * date picker changes.
     */
    private int typeDate = HALF_YEAR;  // 1半年，2一年

    // 日期选择器
    private Dialog mDateSelector;
    private DatePicker birthDatePicker;
    private Button birthCancel;
    private Button birthConfirm;

    /**
     * Index into curveList and currentMarker, and also the chart slot 0 to 3. It is set on each
     * name tap before the dialog opens, so the list's item click knows which chart to redraw.
     */
    private int currentClass;   // 当前第几个曲线分类，按顺序
    /**
     * Holds one entry for each of the four chart slots, and each entry starts at 0, so every chart
     * first shows its category's first indicator. The entries survive reloads, so changing the
     * date range redraws the same indicators.
     */
    private int[] currentMarker = new int[4];   // 每个曲线分类当前选中的指标
    /**
     * Each chart reuses its data object; generateData replaces its lines and axes on every redraw.
     */
    private LineChartData dataOne, dataTwo, dataThree, dataFour;

    /**
     * Created in getCurveClass once the categories exist, and re-pointed at the tapped category's
     * indicators on each name tap.
     */
    private ChartNameAdapter markerAdapter;
    private Dialog markerSelector;   // 指标选择器
    private ListView markerListView;

    /**
     * Read from the "uid" extra, defaulting to -1, and sent as user_id.
     */
    private int userId;
    /**
     * Read from the "follow" extra, defaulting to 2. The value 2 shows the empty view and sends no
     * request.
     */
    private int follow;
    /**
     * Both hold "year-month" strings: startDate is the later month and endDate the earlier one.
     * They are sent swapped, with start_date taking endDate and end_date taking startDate.
     */
    private String startDate,endDate;

    /**
     * Categories built by getCurveClass, each carrying its indicators. The index of a category
     * here is the index of its chart slot.
     */
    private List<CaseCurveClass> curveList;
    /**
     * Replaced on each successful record fetch, and filtered by generateData for each chart.
     */
    private List<CaseCurveCategories> mList;    // 半年或者一年内所有数据总和
    /**
     * Records of chart one's current indicator; generateData clears and refills this list on each
     * redraw, as it does the other three.
     */
    private List<CaseCurveCategories> mListOne;
    private List<CaseCurveCategories> mListTwo;
    private List<CaseCurveCategories> mListThree;
    private List<CaseCurveCategories> mListFour;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_checked_curve);
    }

    @Override
    protected void findViews() {
        mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
        mAppBarMore = (TextView) findViewById(R.id.navigation_btn);
        mAppBarSpite = (TextView) findViewById(R.id.navigation_spite);

        leftBtn = (RadioButton) findViewById(R.id.left_btn);
        rightBtn = (RadioButton) findViewById(R.id.right_btn);

        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mEmptyView = (TextView) findViewById(R.id.empty_text);

        linearOne = (LinearLayout) findViewById(R.id.linear_one);
        linearTwo = (LinearLayout) findViewById(R.id.linear_two);
        linearThree = (LinearLayout) findViewById(R.id.linear_three);
        linearFour = (LinearLayout) findViewById(R.id.linear_four);

        mTextNameOne = (TextView) findViewById(R.id.text_name_one);
        mTextNameTwo = (TextView) findViewById(R.id.text_name_two);
        mTextNameThree = (TextView) findViewById(R.id.text_name_three);
        mTextNameFour = (TextView) findViewById(R.id.text_name_four);

        mTextOne = (TextView) findViewById(R.id.text_one);
        mTextTwo = (TextView) findViewById(R.id.text_two);
        mTextThree = (TextView) findViewById(R.id.text_three);
        mTextFour = (TextView) findViewById(R.id.text_four);

        mLineOne = (LineChartView) findViewById(R.id.line_chart_one);
        mLineTwo = (LineChartView) findViewById(R.id.line_chart_two);
        mLineThree = (LineChartView) findViewById(R.id.line_chart_three);
        mLineFour = (LineChartView)findViewById(R.id.line_chart_four);

        // 日期选择器
        View birthView = LayoutInflater.from(this).inflate(R.layout.dialog_birthday_selector, null);
        mDateSelector = DialogCreator.createNormalDialog(this, birthView, DialogCreator.Position.BOTTOM);
        birthDatePicker = (DatePicker) birthView.findViewById(R.id.date_picker);
        birthCancel = (Button) birthView.findViewById(R.id.birth_cancel);
        birthConfirm = (Button) birthView.findViewById(R.id.birth_confirm);

        // The list dialog gets its adapter in getCurveClass; onClick swaps that adapter's data
        // before each show.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.common_list, null);
        markerSelector = DialogCreator.createNormalDialog(this, dialogView, DialogCreator.Position.BOTTOM);
        markerListView = (ListView) dialogView.findViewById(R.id.lv_list);


    }

    @Override
    protected void initialization() {
        mAppBarTitle.setText("健康曲线图");
        mAppBarMore.setVisibility(View.GONE);
        mAppBarSpite.setVisibility(View.VISIBLE);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence +1. Months below 10 are zero-padded, so month 3
        // becomes "03".
        int month = calendar.get(Calendar.MONTH) + 1;
        startDate = year + "-" + (month < 10 ? ("0" + month) : month);
        // Must run after startDate is set, because it splits startDate on "-".
        getYearDate();
        mAppBarSpite.setText(startDate);

        Intent intent = getIntent();
        userId = intent.getIntExtra("uid", -1);
        follow = intent.getIntExtra("follow", 2);

        // Empty line lists so each data object exists before the first generateData call.
        dataOne = new LineChartData(new ArrayList<Line>());
        dataTwo = new LineChartData(new ArrayList<Line>());
        dataThree = new LineChartData(new ArrayList<Line>());
        dataFour = new LineChartData(new ArrayList<Line>());

        curveList = new ArrayList<>();
        mList = new ArrayList<>();
        mListOne = new ArrayList<>();
        mListTwo = new ArrayList<>();
        mListThree = new ArrayList<>();
        mListFour = new ArrayList<>();

    }

    @Override
    protected void bindEvent() {
        mAppBarBack.setOnClickListener(this);
        mAppBarSpite.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        // The four indicator labels open the marker list; bindings repeated below only replace the
        // same listener.
        mTextOne.setOnClickListener(this);
        mTextTwo.setOnClickListener(this);
        mTextThree.setOnClickListener(this);
        mTextFour.setOnClickListener(this);

        mTextOne.setOnClickListener(this);
        mTextTwo.setOnClickListener(this);
        mTextThree.setOnClickListener(this);
        mTextFour.setOnClickListener(this);

        birthCancel.setOnClickListener(this);
        birthConfirm.setOnClickListener(this);

        // Each chart gets its own listener, which decides whether the outer ScrollView may steal
        // the gesture.
        mLineOne.setOnTouchListener(new OnChartTouchListener());
        mLineTwo.setOnTouchListener(new OnChartTouchListener());
        mLineThree.setOnTouchListener(new OnChartTouchListener());
        mLineFour.setOnTouchListener(new OnChartTouchListener());

        markerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes the indicators of category currentClass, which are the data the
            // adapter was given when the dialog opened. The handler stores the choice, redraws
            // that single chart from the cached mList without a new request, and updates its
            // label.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentMarker[currentClass] = position;
                switch (currentClass){
                    case 0:
                        generateData(currentClass,position,mLineOne,dataOne,mListOne);
                        mTextOne.setText(curveList.get(currentClass).getList().get(position).getName());
                        break;
                    case 1:
                        generateData(currentClass,position,mLineTwo,dataTwo,mListTwo);
                        mTextTwo.setText(curveList.get(currentClass).getList().get(position).getName());
                        break;
                    case 2:
                        generateData(currentClass,position,mLineThree,dataThree,mListThree);
                        mTextThree.setText(curveList.get(currentClass).getList().get(position).getName());
                        break;
                    case 3:
                        generateData(currentClass,position,mLineFour,dataFour,mListFour);
                        mTextFour.setText(curveList.get(currentClass).getList().get(position).getName());
                        break;
                }
                markerSelector.dismiss();
            }
        });

    }

    @Override
    protected void doMoreInOnCreate() {
        // With follow equal to 2 nothing is loaded. Otherwise getStandardList runs, and on success
        // it goes on to getCheckedList.
        if(follow == 2){
            mScrollView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mScrollView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            showProgressDialogCancelable("正在加载...请稍后...", true);
            getStandardList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Switching the range keeps startDate, recomputes endDate and reloads. The text
            // colours mark which button is active.
            case R.id.left_btn: // 半年
                typeDate = HALF_YEAR;
                rightBtn.setTextColor(getResources().getColor(R.color.dark_gery));
                leftBtn.setTextColor(getResources().getColor(R.color.white));
                getYearDate();
                showProgressDialogCancelable("正在加载...请稍后...", true);
                getCheckedList();
                break;
            case R.id.right_btn:    // 一年
                typeDate = ONE_YEAR;
                rightBtn.setTextColor(getResources().getColor(R.color.white));
                leftBtn.setTextColor(getResources().getColor(R.color.dark_gery));
                getYearDate();
                showProgressDialogCancelable("正在加载...请稍后...", true);
                getCheckedList();
                break;
            // currentClass is set before show so the item click handler targets this chart; the
            // other three labels repeat this for their own slot.
            case R.id.text_one:
                markerAdapter.setData(curveList.get(0).getList());
                currentClass = 0;
                markerListView.setAdapter(markerAdapter);
                markerSelector.show();
                break;
            case R.id.text_two:
                markerAdapter.setData(curveList.get(1).getList());
                currentClass = 1;
                markerListView.setAdapter(markerAdapter);
                markerSelector.show();
                break;
            case R.id.text_three:
                markerAdapter.setData(curveList.get(2).getList());
                currentClass = 2;
                markerListView.setAdapter(markerAdapter);
                markerSelector.show();
                break;
            case R.id.text_four:
                markerAdapter.setData(curveList.get(3).getList());
                currentClass = 3;
                markerListView.setAdapter(markerAdapter);
                markerSelector.show();
                break;
            case R.id.navigation_back:
                onBackPressed();
                break;
            case R.id.birth_cancel:
                mDateSelector.dismiss();
                break;
            case R.id.birth_confirm:
                // DatePicker months are zero-based, hence +1. The result is not padded, so picker
                // month 2 gives "-3"; getYearDate parses the month with Integer.valueOf, so both
                // forms work. The picked day is ignored.
                startDate = birthDatePicker.getYear() + "-" + (birthDatePicker.getMonth() + 1);
                mAppBarSpite.setText(startDate);
                getYearDate();
                showProgressDialogCancelable("正在加载...请稍后...", true);
                getCheckedList();
                mDateSelector.dismiss();
                break;
            case R.id.navigation_spite:
                mDateSelector.show();
                break;
        }
    }

    // 根据所有的数据建立四个曲线图
    private void initChartView(){
        LogUtils.d(TAG, "" + curveList.size());
        for(int i = 0; i < curveList.size(); i++){
            switch (i){
                case 0:
                    LogUtils.d(TAG,""+curveList.get(0).getList().size());
                    if(curveList.get(0).getList().size() != 0){
                        generateData(0,currentMarker[0],mLineOne,dataOne,mListOne);
                    }
                    break;
                case 1:
                    LogUtils.d(TAG,""+curveList.get(1).getList().size());
                    if(curveList.get(1).getList().size() != 0){
                        generateData(1,currentMarker[1],mLineTwo,dataTwo,mListTwo);
                    }
                    break;
                case 2:
                    LogUtils.d(TAG,""+curveList.get(2).getList().size());
                    if(curveList.get(2).getList().size() != 0){
                        generateData(2,currentMarker[2],mLineThree,dataThree,mListThree);
                    }
                    break;
                case 3:
                    LogUtils.d(TAG,""+curveList.get(3).getList().size());
                    if(curveList.get(3).getList().size() != 0){
                        generateData(3,currentMarker[3],mLineFour,dataFour,mListFour);
                    }
                    break;
            }
        }
    }

    /**
     * Selects the records in mList whose classId matches category cPosition and whose typeId
     * matches that category's indicator tPosition, keeping mList order. It plots them as one cubic
     * green line with x equal to the record's index. The chart window is taken from the
     * indicator's min and max values.
     */
    private void generateData(int cPosition, int tPosition, LineChartView chartView, LineChartData data,List<CaseCurveCategories> list) {
        // 遍历所有数据选择出当前表的某一项
        list.clear();
        for(CaseCurveCategories item : mList){
            if(curveList.get(cPosition).getClassId().equals(item.getClassId())){
                if(curveList.get(cPosition).getList().get(tPosition).getcId().equals(item.getTypeId())){
                    // 表数相等，选项相等
                    list.add(item);
                }
            }
        }

        LogUtils.d(TAG, "当前曲线图List的数量 = " + list.size());

        List<Line> lines = new ArrayList<>();

        List<AxisValue> axisValues = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();

        for(int i = 0; i < list.size(); i++){
            // Records become evenly spaced points whatever their dates, and their x labels are
            // left blank. typeValue must parse as a float, or Float.valueOf throws inside the
            // response callback.
            values.add(new PointValue(i, Float.valueOf(list.get(i).getTypeValue())));
            axisValues.add(new AxisValue(i).setLabel(""));
        }

        Line line = new Line(values);
        line.setColor(getResources().getColor(R.color.green_color));
        line.setCubic(true);
        line.setHasLabelsOnlyForSelected(true);//点击才显示value
        line.setPointColor(getResources().getColor(R.color.green_color));
        lines.add(line);
        data.setLines(lines);

        Axis axisX = new Axis(axisValues).setHasLines(false);
        axisX.setInside(true);
        // The x axis title is the queried range, the earlier month first, for example "Y-3至Y-9".
        axisX.setName(endDate + "至" + startDate);

        Axis axisY = new Axis().setHasLines(false);
        axisY.setInside(false);
        // The y axis title is the selected indicator's unit.
        axisY.setName(curveList.get(cPosition).getList().get(tPosition).getUnit());

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);

        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(data);
        chartView.setValueSelectionEnabled(true);//点击的时候是否显示数值
        Viewport port = new Viewport(chartView.getMaximumViewport());
        // The vertical range is fixed to the indicator's own min and max, so values outside it
        // fall outside the visible window.
        port.bottom = Float.valueOf(curveList.get(cPosition).getList().get(tPosition).getMinValue());
        port.top = Float.valueOf(curveList.get(cPosition).getList().get(tPosition).getMaxValue());
        port.left = 0;
        // One unit of space is left after the last point: three records sit at x 0, 1 and 2 with
        // the right edge at 4.
        port.right = (list.size() + 1);
        chartView.setMaximumViewport(port);
        chartView.setCurrentViewport(port);
        chartView.setCurrentViewportWithAnimation(port);
    }

    /**
     * 根据startDate和typeDate计算查询起始日期endDate
     */
    private void getYearDate() {
        String[] date = startDate.split("-");
        if (typeDate == HALF_YEAR) {
            if (Integer.valueOf(date[1]) > 6) {
                endDate = date[0] + "-" + (Integer.valueOf(date[1]) - 6);
            } else {
                endDate = (Integer.valueOf(date[0]) - 1) + "-" + (Integer.valueOf(date[1]) + 6);
            }
        } else {
            endDate = (Integer.valueOf(date[0]) -1 ) + "-" + date[1];
        }
    }

    private void getCheckedList(){
        String url = "https://203.0.113.10:8693/v4/doctor/getUserExaminationList";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sign", "YOUR_API_SIGN");
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("user_id", String.valueOf(userId));
        // The earlier month, endDate, goes out as start_date and the later month, startDate, as
        // end_date.
        params.put("start_date",endDate);
        params.put("end_date",startDate);
        params.put("type","list");
        params.put("login_type", String.valueOf(MyApplication.getInstance().getLoginType()));
        LogUtils.d(TAG, params.toString());
        VolleyRequest request = new VolleyRequest(Request.Method.POST
                , url
                , params
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, response);
                ResponseResult responseResult = new ResponseResult(response);
                if(responseResult.isReqSuccess()){

                    JSONObject data = responseResult.getData();
                    // The record cache is replaced, then every chart is redrawn with its current
                    // indicator.
                    mList = CaseCurveCategories.getList(data.optJSONArray("list"));
                    LogUtils.d(TAG, "" + mList.size());
                    initChartView();

                    dismissProgressDialog();
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 网络请求异常
                showShortToast(getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }

    private void getStandardList(){
        String url = "https://203.0.113.10:8693/v4/doctor/getExaminationElement";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sign", "YOUR_API_SIGN");
        // The element list is requested by login type, sent here under the key "type".
        params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        VolleyRequest request = new VolleyRequest(Request.Method.POST
                , url
                , params
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, response);
                ResponseResult responseResult = new ResponseResult(response);
                if(responseResult.isReqSuccess()){
                    List<CaseStandard> sList = CaseStandard.getList(responseResult.getData().optJSONArray("list"));
                    // An empty element list leaves no categories to chart, so the screen shows a
                    // toast and closes.
                    if(sList.size() == 0){
                        showShortToast("数据异常");
                        onBackPressed();
                    } else {
                        // Categories must exist before getCheckedList, since its response handler
                        // builds charts from curveList.
                        getCurveClass(sList);
                        getCheckedList();
                    }
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 网络请求异常
                showShortToast(getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }

    /**
     * 整合item项到类
     */
    private void getCurveClass(List<CaseStandard> list){
        // i advances only when nothing was removed, so the element that shifts into slot i is
        // still checked.
        for(int i = 0; i < list.size(); ){
            if(Integer.valueOf(list.get(i).getType()) == 0){
                CaseCurveClass c = new CaseCurveClass(list.get(i).getcId(), list.get(i).getName());
                curveList.add(c);
                list.remove(i);
            } else {
                i++;
            }
        }
        // 剩下的则为item项，按所属类归并
        if(curveList.size() != 0
                && curveList != null){
            mScrollView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

            for(int i = 0; i < curveList.size(); i++){
                for(int j = 0; j < list.size(); ){
                    if(curveList.get(i).getClassId().equals(list.get(j).getpId())){
                        if(Integer.valueOf(list.get(j).getType()) != 2){
                            curveList.get(i).getList().add(list.get(j));
                            list.remove(j);
                        } else {
                            j++;
                        }
                    } else {
                        j++;
                    }
                }
            }
            // The adapter starts on category 0, matching the currentClass of 0.
            markerAdapter = new ChartNameAdapter(CheckedCurveActivity.this, curveList.get(0).getList());
            currentClass = 0;
            markerListView.setAdapter(markerAdapter);   // 初始化列表

            // A slot is shown only if its category exists and has indicators. Its label shows the
            // first indicator, matching currentMarker's initial 0.
            if(curveList.get(0).getList().size() != 0){
                mTextNameOne.setText(curveList.get(0).getClassName());
                mTextOne.setText(curveList.get(0).getList().get(0).getName());
                linearOne.setVisibility(View.VISIBLE);
            } else {
                linearOne.setVisibility(View.GONE);
            }

            if(curveList.size() > 1 && curveList.get(1).getList().size() != 0){
                mTextNameTwo.setText(curveList.get(1).getClassName());
                mTextTwo.setText(curveList.get(1).getList().get(0).getName());
                linearTwo.setVisibility(View.VISIBLE);
            } else {
                linearTwo.setVisibility(View.GONE);
            }

            if(curveList.size() > 2 && curveList.get(2).getList().size() != 0){
                mTextNameThree.setText(curveList.get(2).getClassName());
                mTextThree.setText(curveList.get(2).getList().get(0).getName());
                linearThree.setVisibility(View.VISIBLE);
            } else {
                linearThree.setVisibility(View.GONE);
            }

            if(curveList.size() > 3 && curveList.get(3).getList().size() != 0){
                mTextNameFour.setText(curveList.get(3).getClassName());
                mTextFour.setText(curveList.get(3).getList().get(0).getName());
                linearFour.setVisibility(View.VISIBLE);
            } else {
                linearFour.setVisibility(View.GONE);
            }
        } else {
            mScrollView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    // 在图表中部滑动时阻止外层ScrollView拦截触摸事件
    private class OnChartTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Lifting the finger hands interception back to the ScrollView for the next gesture.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mScrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                float x = event.getX();
                // Touches within 100 of the left edge, or within 100 of the screen width on the
                // right, let the ScrollView scroll. Touches between them block it, so the chart
                // can take horizontal drags and point taps.
                if (x < 100 || x > SizeUtils.getScreenWidth(CheckedCurveActivity.this) - 100) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
            }
            // Returning false leaves the event to the chart view's own touch handling.
            return false;
        }
    }

}
