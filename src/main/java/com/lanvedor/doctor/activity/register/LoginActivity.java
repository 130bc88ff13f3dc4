/*
 * Signs a doctor in by phone number and password, then sends the app to the next screen the
 * server's answer calls for. When the login button is pressed, the input is checked and the
 * password is hashed. If no app token is stored yet, one is fetched first and the login continues
 * from its success callback. A successful login stores the session fields in AppSharePreference,
 * starts the EMChatManager chat login and, once only, a join-group request, then routes to
 * UserInfoActivity or MainActivity. The fields user and password carry the form values from the
 * click handler to the asynchronous requests.
 */
package com.lanvedor.doctor.activity.register;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.tools.HuanXinRegister;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.lanvedor.doctor.utils.common.RegisterSharePreference;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.MD5Utils;
import com.studio.jframework.utils.PackageUtils;
import com.studio.jframework.utils.RegularExpUtils;
import com.studio.jframework.utils.SizeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    public static final String TAG = "LoginActivity";
    TextView navigationTitle;
    EditText etMobile;
    LinearLayout navigationBack;
    TextView btnLogin;
    EditText etPassword;
    TextView navigationRegister;
    private TextView mForgetPassword;

    /**
     * Time of the last back tap, in epoch milliseconds; 0 makes the first tap always count as a
     * first tap.
     */
    private long mLastClickBack = 0;
    String user;
    /**
     * Once the login button passes validation, this holds the derived hash rather than the typed
     * text, and that hash is what httpMobileLogin sends.
     */
    String password;
    private AppSharePreference appSp;
    private RegisterSharePreference registerSp;


    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login);
        setSystemTintColor(R.color.white);
    }

    @Override
    protected void findViews() {
        navigationTitle = (TextView) findViewById(R.id.navigation_title);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        navigationBack = (LinearLayout) findViewById(R.id.navigation_back);
        btnLogin = (TextView) findViewById(R.id.btn_login);
        etPassword = (EditText) findViewById(R.id.et_password);
        navigationRegister = (TextView) findViewById(R.id.navigation_register);
        mForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
    }

    @Override
    protected void initialization() {
        initAppBar();
        appSp = new AppSharePreference(this);
        registerSp = new RegisterSharePreference(this);
    }

    private void initAppBar() {
        // The register entry is hidden by default in the shared navigation bar, so it is made
        // visible here.
        navigationRegister.setVisibility(View.VISIBLE);
        navigationRegister.setText("注册");
        navigationTitle.setText("登录");
    }

    @Override
    protected void doMoreInOnCreate() {

    }

    @Override
    protected void bindEvent() {
        mForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(in);
            }
        });
        navigationRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        // 返回
        navigationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two taps within 3000 ms leave the screen: a tap at 10000 ms with the stored
                // value 0 gives a gap of 10000, so it only shows the toast and stores 10000; a
                // second tap at 11500 ms gives a gap of 1500 and calls onBackPressed.
                long current = System.currentTimeMillis();
                if (current - mLastClickBack > 3000) {
                    mLastClickBack = System.currentTimeMillis();
                    showShortToast("再按一次返回键退出程序");
                } else {
                    onBackPressed();
                }
            }
        });
        // 登录
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mobile number is not trimmed, so spaces must pass checkMobile, while the
                // password is trimmed before the empty check.
                user = etMobile.getText().toString();
                password = etPassword.getText().toString().trim();
                if (!RegularExpUtils.checkMobile(user)) {
                    showShortToast("请输入正确手机号码");
                } else if (TextUtils.isEmpty(password)) {
                    showShortToast("密码不能为空");
                } else {
                    // 加盐后二次MD5，去掉末尾两位和开头两位
                    password = MD5Utils.get32bitsMD5(password, 1);
                    password += "YOUR_PASSWORD_SALT";
                    password = MD5Utils.get32bitsMD5(password, 1);
                    password = password.substring(0, password.length() - 2);
                    password = truncateHeadString(password, 2);
                    // Without a token the login cannot be signed, so httpGetAppToken stores one
                    // and then calls loginMethod itself; returning here stops the login from
                    // running twice.
                    if (appSp.getAppToken().equals("")) {// 尚未获取apptoken
                        httpGetAppToken(1);
                        return;
                    }
                    loginMethod(1);
                }
            }
        });
    }

    /**
     * The mode is saved for every type, but only type 1 starts a request; any other value shows no
     * dialog and sends nothing.
     */
    private void loginMethod(int type) {
        appSp.putLoginMode(type).apply();
        switch (type) {
            case 1:
                showProgressDialog("正在登录，请稍候...");
                httpMobileLogin();
                break;
        }
    }

    private void httpMobileLogin() {
        final String url = "https://203.0.113.1:8693/v4/doctor/login";
        Map<String, String> params = new HashMap<>();
        params.put("sign", "<API_SIGN>");
        params.put("app_token", String.valueOf(appSp.getAppToken()));
        params.put("mobile", user);
        params.put("password", password);

        VolleyRequest post = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it is gone even when a JSON error
                // stops this handler.
                fastDismissProgressDialog();
                try {
                    ResponseResult responseResult = new ResponseResult(response);
                    if (responseResult.isReqSuccess()) {// 登陆成功
                        JSONObject data = responseResult.getData();
                        LogUtils.d(TAG, data.optInt("login_type") + "");
                        // The whole chain ends in a single apply(), so if a required key such as
                        // server_time is missing, getInt throws before apply() is reached, and the
                        // exception is only printed, leaving the user on this screen with no
                        // message.
                        appSp.putSessId(data.getString("sess_id")).putServerTime(data.getInt("server_time")).
                                putLoginType(data.optInt("login_type")).putDoctorId(data.getInt("doctor_id")).apply();

                        // 环信登录
                        huanXinLogin(data.getInt("doctor_id"), data.optInt("login_type"));

                        // 加入群组
                        if (!appSp.getFirstAddGroup()) {// 尚未加入群组
                            // The group request goes out in parallel with the routing below; its
                            // result only sets the once-only flag or shows a toast.
                            httpAddGroup(data.getInt("doctor_id"), data.getString("sess_id"));
                        }

                        // bind must be present: getBoolean throws on a missing key, and that case
                        // ends in the catch without any navigation.
                        if (!data.getBoolean("bind")) {// 尚未完成信息填写
                            chooseGoto(2);
                        } else {// 已完成信息填写
                            chooseGoto(3);
                        }
                    } else {
                        showShortToast(responseResult.getErrorData());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                showShortToast(getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(this).addToQueue(post);
    }


    /**
     * 加入群组
     */
    private void httpAddGroup(final int doctorId, final String sessId) {
        String url = "https://203.0.113.1:8693/v4/activities/addToGroup";
        Map<String, String> params = new HashMap<>();
        params.put("sign", "<API_SIGN>");
        params.put("sess_id", sessId);
        params.put("actor_id", "" + doctorId);
        params.put("app_token", String.valueOf(appSp.getAppToken()));

        VolleyRequest post = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // This callback can run after chooseGoto(3) has finished the activity, so the
                // toast and dialog calls here may target a finished screen.
                LogUtils.d(TAG, response);
                fastDismissProgressDialog();
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {// 加入成功
                    responseResult.getData();
                    // Only a successful join sets the flag, so after a failed or network-error
                    // join the request is tried again on the next login.
                    appSp.putIsFirstAddGroup(true).apply();
                } else {
                    showShortToast(responseResult.getErrorData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                showShortToast(getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(this).addToQueue(post);

    }

    private void huanXinLogin(final int doctor_id, int login_type) {
        String doctor = null;
        // Only types 1 and 2 give a chat account name; any other value leaves doctor null, and
        // that null is passed to the chat login.
        if (login_type == 1) {
            doctor = HuanXinRegister.registerRule(doctor_id + "");
        } else if (login_type == 2) {
            doctor = HuanXinRegister.registerSectionRule(doctor_id + "");
        }
        LogUtils.d(TAG, doctor);

        // Each callback is empty, so a chat login failure does not change the app login result or
        // the navigation.
        EMChatManager.getInstance().login(doctor, "<HUANXIN_PASSWORD>", new EMCallBack() {//回调
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
        });
    }

    private void chooseGoto(int state) {
        // The dialog is dismissed again here because this method also ends the flow that
        // loginMethod started.
        fastDismissProgressDialog();
        switch (state) {
            case 2://未完成信息填写
                appSp.putLoginState(false).apply();
                // With only a default branch, every value of getPages() opens UserInfoActivity;
                // the extra tells that screen it was opened from login.
                switch (registerSp.getPages()) {
                    default:
                        Intent userInfo = new Intent(LoginActivity.this, UserInfoActivity.class);
                        userInfo.putExtra("tag", "LoginActivity");
                        startActivity(userInfo);
                        break;
                }
                break;
            case 3:
                // The doctor id was just applied in httpMobileLogin, so 0 here means the server
                // returned 0, and the user is kept here without the logged-in flag being set.
                if (appSp.getDoctorId() == 0) {
                    showShortToast("获取用户信息失败");
                    return;
                }
                appSp.putLoginState(true).apply();
                // The global request parameters are set before MainActivity starts, so screens
                // opened from it can build requests with the current token, id and session.
                MyApplication.getInstance().setBaseParams(appSp.getAppToken(), appSp.getDoctorId(), appSp.getSessId());
                Intent main = new Intent(LoginActivity.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK makes MainActivity the only activity in the
                // task, so back from it does not return to login or the register flow.
                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(main);
                finish();
                break;
        }
    }

    private void httpGetAppToken(final int type) {
        final String url = "https://203.0.113.1:8693/v4/application/getDoctorAppToken";
        // Built as width*height, for example "1080*1920".
        String dpi = SizeUtils.getScreenWidth(this) + "*" + SizeUtils.getScreenHeight(this);
        Bundle metaData = PackageUtils.getMetaData(this);
        Map<String, String> params = new HashMap<>();
        params.put("sign", "<API_SIGN>");
        params.put("phone_type", "2");
        params.put("dpi", dpi);
        // When the manifest has no metadata, platform is sent as an empty string rather than left
        // out.
        if (metaData != null)
            params.put("platform", String.valueOf(metaData.getInt("platform")));
        else
            params.put("platform", "");
        params.put("os", android.os.Build.VERSION.RELEASE);
        params.put("brand", android.os.Build.BRAND);

        VolleyRequest post = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseResult responseResult = new ResponseResult(response);
                try {
                    if (responseResult.isReqSuccess()) {// 获取成功
                        JSONObject data = responseResult.getData();
                        // The token is stored before login continues, so the next press skips this
                        // request.
                        appSp.putAppToken(data.getString("app_token")).apply();
                        loginMethod(type);
                    } else {
                        showShortToast(responseResult.getErrorData());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No progress dialog is open at this point, because loginMethod shows it only
                // after a token exists, so nothing needs dismissing on failure.
                showShortToast(getString(R.string.network_error));
            }
        });
        VolleyController.getInstance(this).addToQueue(post);
    }

    /**
     * Returns origin without its first count characters: "abcdef" with count 2 gives "cdef". A
     * string exactly count long gives "", and a null origin or one shorter than count gives null.
     */
    public static String truncateHeadString(String origin, int count) {
        String ret = null;
        if (origin != null && origin.length() >= count) {
            char[] arr = origin.toCharArray();
            char[] retArr = new char[arr.length - count];
            for (int i = 0; i < retArr.length; i++) {
                retArr[i] = arr[i + count];
            }
            ret = String.copyValueOf(retArr);
        }
        return ret;
    }

}
