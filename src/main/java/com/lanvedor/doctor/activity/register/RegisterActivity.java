/*
 * Drives phone-number sign-up for a doctor account: the user requests an SMS code, then submits
 * mobile number, code and a hashed password to the register endpoint. The get-code click validates
 * the number, starts the countdown on the code button and saves the number to register
 * preferences. When no app token is stored yet, it fetches one before calling httpGetCode.
 * httpGetCode keeps the session id from its response in mobileSessId, and httpMobileRegister sends
 * that value along. On a successful registration the session, doctor id and login type go into app
 * preferences, and the screen moves on to UserInfoActivity.
 */
package com.lanvedor.doctor.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.tools.GetAppToken;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.lanvedor.doctor.utils.common.RegisterSharePreference;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.MD5Utils;
import com.studio.jframework.utils.RegularExpUtils;
import com.studio.jframework.widget.TimerTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    private static final String TAG = "REGISTERACTIVITY";

    @Bind(R.id.btn_next)
    TextView btnNext;
    @Bind(R.id.navigation_back)
    LinearLayout navigationBack;
    @Bind(R.id.navigation_title)
    TextView navigationTitle;
    @Bind(R.id.navigation_btn)
    TextView navigationRegister;
    @Bind(R.id.et_mobile)
    EditText etMobile;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.et_code)
    EditText etCode;

    @Bind(R.id.get_code)
    TimerTextView getCode;
    /**
     * mobileSessId is set only by a successful code request and stays null before that, yet
     * httpMobileRegister always puts it into the register parameters.
     */
    private RegisterSharePreference registerSp;
    private AppSharePreference appSp;
    private String mobileNumber;
    private String mobileCode;
    private String mobilePassword;
    private String mobileSessId;
    /**
     * The agreement link and consent box are looked up by hand in findViews rather than bound, and
     * both bindEvent and the next-button check use them.
     */
    private TextView mAgreement;
    private CheckBox mAgree;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_register);
        setSystemTintColor(R.color.theme_color);
        // ButterKnife.bind has to follow setContentView, since it searches the inflated layout for
        // the bound ids.
        ButterKnife.bind(this);
    }

    @Override
    protected void findViews() {
        mAgreement = (TextView) findViewById(R.id.tv_agreement);
        mAgree = (CheckBox) findViewById(R.id.cb_agree);
    }

    @Override
    protected void initialization() {
        registerSp = new RegisterSharePreference(this);
        appSp = new AppSharePreference(this);
        initAppBar();
        // Prefills the mobile field with the number saved by an earlier code request, so a
        // returning user need not retype it.
        if (!TextUtils.isEmpty(registerSp.getMobileNumber())) {
            etMobile.setText(registerSp.getMobileNumber());
        }
    }

    private void initAppBar() {
        navigationTitle.setText("注册");
        // INVISIBLE hides the unused right-hand navigation button while still keeping its space in
        // the title bar layout.
        navigationRegister.setVisibility(View.INVISIBLE);
    }
    @Override
    protected void bindEvent() {
        mAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RegisterActivity.this,WebAgreementActivity.class);
                intent.putExtra("flag",1);
                startActivity(intent);
            }
        });
        navigationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw, untrimmed text is what the length and pattern checks below see.
                mobileNumber = etMobile.getText().toString();
                // A length under 11 is rejected before the pattern check. For example, "1380013"
                // gets the 11-digit hint, while a 12-character value falls through to checkMobile.
                if (mobileNumber.length() < 11) {
                    showShortToast("请输入11位手机号");
                } else if (!RegularExpUtils.checkMobile(mobileNumber)) {
                    showShortToast("请输入正确手机号码");
                } else {
                    // The countdown starts and the number is saved before any network call, so
                    // both happen even if the token or code request then fails.
                    getCode.startTimer();
                    registerSp.setMobileNumber(mobileNumber);

                    // An empty stored token means none has been obtained yet. The GetAppToken
                    // subclass runs httpGetCode from its success callback, so the code request is
                    // sent only after a token arrives.
                    if (appSp.getAppToken().equals("")) {
                        new GetAppToken(RegisterActivity.this) {
                            @Override
                            public void onSuccess(String response) {
                                httpGetCode();
                            }

                            @Override
                            public void onError(String response) {
                                showShortToast(getString(R.string.network_error));
                            }
                        };
                    } else {
                        httpGetCode();
                    }
                }
            }

        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These values are trimmed. The checks run in order (consent, number, password
                // length, code), and the first failure shows its toast and stops.
                mobileNumber = etMobile.getText().toString().trim();
                mobileCode = etCode.getText().toString().trim();
                mobilePassword = etPassword.getText().toString().trim();
                if (!mAgree.isChecked()) {
                    showShortToast("请同意注册协议");
                } else if (!RegularExpUtils.checkMobile(mobileNumber)) {
                    showShortToast("请输入正确手机号码");
                } else if (mobilePassword.length() < 6) {
                    showShortToast("请输入6位数密码");
                } else if (TextUtils.isEmpty(mobileCode)) {
                    showShortToast("验证码不能为空");
                } else {

                    // 两次MD5加盐，再去掉末尾两位和开头两位
                    mobilePassword = MD5Utils.get32bitsMD5(mobilePassword, 1);
                    mobilePassword = mobilePassword + "YOUR_PASSWORD_SALT";
                    mobilePassword = MD5Utils.get32bitsMD5(mobilePassword, 1);
                    // With a 32-character digest, dropping the last two characters leaves 30, and
                    // truncateHeadString then drops the first two, so 28 characters are sent as
                    // the password.
                    mobilePassword =   mobilePassword.substring(0,mobilePassword.length() - 2);
                    mobilePassword = truncateHeadString(mobilePassword, 2);
                    // The dialog is dismissed in both response callbacks of httpMobileRegister.
                    showProgressDialog("注册验证中，请稍候...");
                    httpMobileRegister();
                }
            }

        });
    }

    /**
     * Sends the registration as a POST through the shared Volley queue. It reads mobileNumber, the
     * already hashed mobilePassword, mobileCode and mobileSessId, so it must run after the
     * next-button handler has set them.
     */
    private void httpMobileRegister() {

        String url = "https://203.0.113.1:8693/v4/doctor/register";
        Map<String, String> params = new HashMap<>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", appSp.getAppToken());
        params.put("mobile", mobileNumber);
        params.put("password", mobilePassword);
        params.put("mobile_code", mobileCode);
        params.put("sess_id", mobileSessId);
        LogUtils.d(TAG, "http请求地址:" + url);
        Log.d("cccaaa",url);

        VolleyRequest post = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                fastDismissProgressDialog();
                LogUtils.d(TAG, "http请求成功:" + response);
                ResponseResult responseResult = new ResponseResult(response);
                try {
                    if (responseResult.isReqSuccess()) {
                        fastDismissProgressDialog();
                        JSONObject data = responseResult.getData();
                        // getString and getInt throw JSONException if sess_id or doctor_id is
                        // missing, which skips the rest of this block. login_type uses optInt and
                        // falls back to 0 when absent.
                        appSp.putSessId(data.getString("sess_id"));
                        appSp.putDoctorId(data.getInt("doctor_id")).putLoginType(data.optInt("login_type")).apply();
                        showShortToast("手机注册成功！");
                        Intent intent = new Intent(RegisterActivity.this, UserInfoActivity.class);
                        startActivity(intent);
                        // finish removes the register screen, so going back from UserInfoActivity
                        // does not return here.
                        finish();

                    } else {
                        // A rejected request keeps the user on this screen with the server's error
                        // text shown.
                        LogUtils.e(TAG, responseResult.getErrorCode() + "");
                        showShortToast(responseResult.getErrorData());
                    }

                } catch (JSONException e) {
                    // The progress dialog was already dismissed at the top of onResponse, so a
                    // parse failure leaves the screen usable without any message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures show the generic error and close the dialog, leaving the form
                // ready for another attempt.
                showShortToast(getString(R.string.network_error));
                fastDismissProgressDialog();
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));

            }
        });
        VolleyController.getInstance(this).addToQueue(post);
    }

    /**
     * Returns sourceString without its first headnum characters by copying the rest into a new
     * array. For example, "abcdef" with 2 gives "cdef", a string exactly headnum long gives "",
     * and null or a shorter string gives null.
     */
    public static String truncateHeadString(String sourceString, int headnum) {

        String result = null;
        if (sourceString != null && sourceString.length() >= headnum) {
            char[] arr = sourceString.toCharArray(); //创建字符数组
            char[] ret = new char[arr.length - headnum]; //创建字符数组的子集
            for (int i = 0; i < ret.length; i++) {
                ret[i] = arr[i + headnum];
            }
            result = String.copyValueOf(ret);
        }
        return result;
    }

    @Override
    protected void doMoreInOnCreate() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getCode.clearTimer();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch reaching the activity while the keyboard is up only hides the keyboard and is
        // consumed; otherwise the base handling applies.
        if (isKeyboardShown()) {
            hideKeyboard(btnNext);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Requests an SMS code for mobileNumber. On success it stores the returned mobile_code in
     * mobileCode and session_id in mobileSessId, the latter being what httpMobileRegister sends as
     * sess_id. mobileCode is overwritten again from the code field when the next button is
     * pressed.
     */
    private void httpGetCode() {
        String url = "https://203.0.113.1:8693/v4/user/sendUserMobileCode";
        Map<String, String> params = new HashMap<>();
        params.put("app_token", appSp.getAppToken());
        params.put("sign", "YOUR_API_SIGN");
        params.put("mobile", mobileNumber);
        VolleyRequest post = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ResponseResult responseResult = new ResponseResult(response);
                    if (responseResult.isReqSuccess()) {
                        JSONObject data = responseResult.getData();
                        mobileCode = data.getInt("mobile_code")+"";
                        mobileSessId = data.getString("session_id");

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
                // A failed request leaves the countdown running and mobileSessId unchanged.
                showShortToast(getString(R.string.network_error));

            }
        });
        VolleyController.getInstance(this).addToQueue(post);
    }
}
