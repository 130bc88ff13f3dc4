/*
 * Shows the doctor's wallet: a gold balance, today's date as the cut-off, and counts of pending
 * and total questions. initialization fills the app bar, fires two independent POST requests and
 * writes the date at once. The wallet reply fills money, and the questions reply fills askNum and
 * answerNum. The replies can arrive in either order and each touches only its own views, so
 * neither depends on the other. Both requests build their parameters from the MyApplication
 * singleton, so its session data must already be set.
 */
package com.lanvedor.doctor.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.network.ResponseResult;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMoneyBallActivity extends BaseActivity {
    @Bind(R.id.navigation_back)
    LinearLayout navigationBack;
    @Bind(R.id.navigation_title)
    TextView navigationTitle;
    @Bind(R.id.navigation_btn)
    TextView navigationBtn;
    @Bind(R.id.money)
    TextView money;
    @Bind(R.id.end_date)
    TextView endDate;
    @Bind(R.id.ask_num)
    TextView askNum;
    @Bind(R.id.answer_num)
    TextView answerNum;

    @Override
    protected boolean onRestoreState(Bundle savedState) { return false; }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_my_money_ball);
        setSystemTintColor(R.color.theme_color);
        ButterKnife.bind(this);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initialization() {
        initAppBar();
        httpGetMyMoneyBall();
        httpGetAskCount();
        // The date comes from the device clock in its default time zone, not from the server; it
        // is formatted as year-month-day and prefixed with a cut-off label.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String sd = sdf.format(new Date(System.currentTimeMillis()));
        endDate.setText("截止:" + sd);
    }

    private void httpGetMyMoneyBall() {
        String url = "https://203.0.113.10:8693/v4/doctor/wallet";
        Map<String, String> params = new HashMap<>();
        params.put("sign", "YOUR_API_SIGN");
        // Here the login type goes in "type"; the questions request below uses "type" for "number"
        // and sends the login type as "login_type" instead.
        params.put("type",String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                    ResponseResult responseResult = new ResponseResult(response);
                    fastDismissProgressDialog();
                    // On a failed request nothing is shown, so money keeps whatever text the
                    // layout gives it.
                    if (responseResult.isReqSuccess()) {
                        JSONObject data = responseResult.getData();
                        try {
                            double gold = data.getDouble("gold");
                            // The double is turned into text by Java's default formatting, so a
                            // balance of 12 shows as "12.0".
                            money.setText(gold+"");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissProgressDialog();
                showShortToast(getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }

    private void httpGetAskCount(){
        String url = "https://203.0.113.10:8693/v4/doctor/questions";
        Map<String, String> params = new HashMap<>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("type","number");
        params.put("login_type",String.valueOf(MyApplication.getInstance().getLoginType()));
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseResult responseResult = new ResponseResult(response);
                fastDismissProgressDialog();
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    try {
                        int asking = data.getInt("asking");
                        int all = data.getInt("all");
                        // Each count is shown with the 条 unit suffix, so asking 3 and all 10 show
                        // as "3条" and "10条".
                        askNum.setText(asking+"条");
                        answerNum.setText(all+"条");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures only show a toast; the date set in initialization stays, and
                // the counts keep their layout text.
                dismissProgressDialog();
                showShortToast(getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }
    private void initAppBar() {
        navigationTitle.setText("我的钱包");
        navigationBtn.setVisibility(View.INVISIBLE);
        // The label and the size of 10 (in scaled pixels, the unit the one-argument setTextSize
        // uses) are applied even though the button was hidden just above.
        navigationBtn.setText("展开具体回答情况");
        navigationBtn.setTextSize(10);
    }

    @Override
    protected void bindEvent() {
        // While navigationBtn stays INVISIBLE from initAppBar, this route to GoldExchangeActivity
        // only comes into use if the button is made visible.
        navigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyMoneyBallActivity.this,GoldExchangeActivity.class));
            }
        });
        navigationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {}
}
