/*
 * Shows one patient's basic profile. On create it posts the doctor's saved session values and the
 * patient id from the "uid" extra. It then turns the reply into labelled rows for name, gender,
 * age, height and weight, feeds them to a PatienFileAdapter and loads the avatar thumbnail.
 * Session values come from AppSharePreference, while the login type comes from MyApplication.
 */
package com.lanvedor.doctor.activity.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.adapter.PatienFileAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.network.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 患者的基本资料（doctor/patientFile）
 */
public class PatientFileActivity extends BaseActivity {

    private LinearLayout navigationBack;
    private TextView navigationTitle;
    private ImageView ivAvatar;
    private ListView lvFile;
    /**
     * Each row is a map with the keys "key" for the label and "value" for the display text, the
     * shape that addRow builds. The adapter receives this same list at creation and again on each
     * setData.
     */
    private List<HashMap<String, Object>> mFileList = new ArrayList<>();
    private PatienFileAdapter fileAdapter;
    private AppSharePreference appSp;
    /**
     * 0 when the launch Intent has no "uid" extra. It is sent as user_id unchanged.
     */
    private int userId;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_patient_file);
        setSystemTintColor(R.color.theme_color);
    }

    @Override
    protected void findViews() {
        navigationBack = (LinearLayout) findViewById(R.id.navigation_back);
        navigationTitle = (TextView) findViewById(R.id.navigation_title);
        ivAvatar = (ImageView) findViewById(R.id.iv_avater);
        lvFile = (ListView) findViewById(R.id.lv_file);
    }

    @Override
    protected void initialization() {
        appSp = new AppSharePreference(this);
        userId = getIntent().getIntExtra("uid", 0);
        navigationTitle.setText("基本资料");
        fileAdapter = new PatienFileAdapter(this, mFileList);
        lvFile.setAdapter(fileAdapter);
    }

    @Override
    protected void bindEvent() {
        navigationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        getPatientFile();
    }

    /**
     * Appends one labelled row in display order. It does not refresh the adapter, so callers call
     * setData after adding rows.
     */
    private void addRow(String key, String value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("key", key);
        map.put("value", value);
        mFileList.add(map);
    }

    private void getPatientFile() {
        String url = "https://203.0.113.10:8693/v4/doctor/patientFile";
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", "API_SIGN_PLACEHOLDER");
        params.put("app_token", String.valueOf(appSp.getAppToken()));
        params.put("sess_id", appSp.getSessId());
        params.put("doctor_id", String.valueOf(appSp.getDoctorId()));
        params.put("user_id", String.valueOf(userId));
        params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    try {
                        // Read before the list is cleared, so a reply without gender throws and
                        // leaves the earlier rows in place.
                        int gender = data.getInt("gender");
                        // Clearing first keeps a repeated load from duplicating rows.
                        mFileList.clear();
                        addRow("姓名", data.getString("patient_name"));
                        // Gender codes: 1 shows as male, 2 as female, and any other value as an
                        // empty string.
                        addRow("性别", gender == 1 ? "男" : gender == 2 ? "女" : "");
                        // Numbers are joined to unit suffixes. Because getDouble is used, a height
                        // of 170 shows as "170.0cm".
                        addRow("年龄", data.getInt("age") + "岁");
                        addRow("身高", data.getDouble("height") + "cm");
                        addRow("体重", data.getDouble("weight") + "kg");
                        // Reached only if every field parsed. A later missing key throws and skips
                        // both this refresh and the avatar load, and the cleared list keeps the
                        // rows added up to that point.
                        fileAdapter.setData(mFileList);
                        // The avatar is requested at 300 by 300, with default_avatar passed as its
                        // default image.
                        VolleyImageLoader.getInstance(PatientFileActivity.this).showImage(ivAvatar,
                                data.getString("avatar_thumb"), R.drawable.default_avatar, 300, 300);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A server-side rejection shows the server's error text and leaves the rows as
                    // they were.
                    showShortToast(responseResult.getErrorData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure shows the generic network message, and nothing is retried.
                showShortToast(getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }
}
