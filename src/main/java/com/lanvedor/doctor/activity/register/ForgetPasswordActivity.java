/*
 * Runs the forgot-password screen: the user enters a phone number, requests an SMS code, types a
 * new password and the code, then submits. Tapping the code button validates the number, starts
 * the countdown and calls httpGetCode, first fetching an app token when the stored one is empty.
 * httpGetCode keeps the session id the server returns. httpChangePassword later posts that id with
 * the number, the code and a doubly hashed, trimmed password. Both requests go through the shared
 * Volley queue and report failures as short toasts; a successful reset closes the activity.
 */
package com.lanvedor.doctor.activity.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class ForgetPasswordActivity extends BaseActivity {

    private static final String TAG = "ForgetPasswordActivity";

    @Bind(R.id.navigation_back)
    LinearLayout navigationBack;
    @Bind(R.id.navigation_title)
    TextView navigationTitle;
    @Bind(R.id.navigation_btn)
    TextView navigationBtn;

    @Bind(R.id.et_mobile)
    EditText etMobile;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.get_code)
    TimerTextView mGetCode;
    @Bind(R.id.btn_next)
    TextView btnNext;

    //手机号
    private String mobileNumber;
    //密码
    private String newPassword;
    //服务器返回的手机验证码sessionId
    private String mobileSessionId;
    //手机验证码
    private String mobileCode;
    /**
     * Created in initialization and read by both click handlers and both requests for the app
     * token, so it must be set before any click arrives.
     */
    private AppSharePreference appSp;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        super.setContentView(R.layout.activity_forget_password);
        super.setSystemTintColor(R.color.theme_color);
        // Binding has to follow setContentView, because every binding is required and lookups fail
        // while the layout is not yet set.
        ButterKnife.bind(this);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initialization() {
        initAppBar();
        appSp = new AppSharePreference(this);
    }

    private void initAppBar() {
        navigationTitle.setText(getString(R.string.forget_password_title));
    }

    @Override
    protected void bindEvent() {

        //返回
        navigationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //获取验证码
        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumber = etMobile.getText().toString();
                // The length test only rejects numbers shorter than 11 characters; anything longer
                // goes on to RegularExpUtils.checkMobile, which decides the format. A 10-digit
                // entry, for example, gets the first toast and never reaches the pattern check.
                if (mobileNumber.length() < 11) {
                    showShortToast("请输入11位手机号");
                } else if (!RegularExpUtils.checkMobile(mobileNumber)) {
                    showShortToast("请输入正确手机号码");
                } else {
                    // The countdown starts as soon as validation passes, before any token or code
                    // request is sent, so it runs whatever those requests later return.
                    mGetCode.startTimer();
                    // An empty stored token means none is held yet. The anonymous GetAppToken
                    // subclass reports back through onSuccess, which sends the code request, or
                    // through onError, which only shows a network toast.
                    if (appSp.getAppToken().equals("")) {
                        new GetAppToken(ForgetPasswordActivity.this) {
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
                // All three inputs are read again on every tap, so any mobileCode stored by
                // httpGetCode is replaced by the typed code before the change request goes out.
                mobileNumber = etMobile.getText().toString();
                newPassword = etPassword.getText().toString();
                mobileCode = etCode.getText().toString();
                // Checks run in order and stop at the first failure: number length, number format,
                // a password of at least 6 characters, then a non-empty code.
                if (mobileNumber.length() < 11) {
                    showShortToast("请输入11位手机号");
                } else if (!RegularExpUtils.checkMobile(mobileNumber)) {
                    showShortToast("请输入正确手机号码");
                } else if (newPassword.length() < 6) {
                    showShortToast("请输入6位数密码");
                } else if (TextUtils.isEmpty(mobileCode)) {
                    showShortToast("验证码不能为空");
                } else {
                    // The password sent is MD5 of (MD5 of the password plus the salt constant),
                    // with two characters then cut from each end. If the digest is 32 characters,
                    // dropping the last two leaves 30 and dropping the first two leaves 28.
                    // newPassword is overwritten along the way, so afterwards it holds the derived
                    // value, not the typed one.
                    newPassword = MD5Utils.get32bitsMD5(newPassword, 1);
                    newPassword = newPassword + "YOUR_PASSWORD_SALT";
                    newPassword = MD5Utils.get32bitsMD5(newPassword, 1);
                    newPassword = newPassword.substring(0, newPassword.length() - 2);
                    newPassword = truncateHeadString(newPassword, 2);
                    httpChangePassword();
                }
            }
        });
    }

    /**
     * 修改密码，忘记密码用的
     */
    private void httpChangePassword() {
        String url = "https://203.0.113.1:8693/v4/doctor/forgetPassword";
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null token into the text "null" instead of throwing.
        params.put("app_token", String.valueOf(appSp.getAppToken()));
        params.put("sign", "YOUR_API_SIGN");
        params.put("mobile", mobileNumber);
        params.put("password", newPassword);
        params.put("mobile_code", mobileCode);
        // mobileSessionId stays null until httpGetCode succeeds in this activity; each later
        // success replaces it with the newest id.
        params.put("sess_id", mobileSessionId);
        LogUtils.d(TAG, "http请求地址:" + url);
        VolleyRequest post =
                new VolleyRequest(
                        Request.Method.POST, url, params,

                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.d(TAG, "http请求成功:" + response);
                                ResponseResult responseResult = new ResponseResult(response);
                                // Success is whatever ResponseResult.isReqSuccess reports, and
                                // then the activity closes. Otherwise the server's error code is
                                // logged and its error text shown, and the inputs stay filled for
                                // another try.
                                if (responseResult.isReqSuccess()) {
                                    showShortToast("密码修改成功了哦！");
                                    finish();
                                } else {
                                    LogUtils.e(TAG, "" + responseResult.getErrorCode());
                                    showShortToast(responseResult.getErrorData());
                                }

                            }
                        },

                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Volley calls this for transport failures such as timeouts or
                                // HTTP errors. The user sees only the generic network message, and
                                // VolleyErrorHelper supplies the detail for the log.
                                showShortToast(getString(R.string.network_error));
                                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                            }
                        }
                );
        // The request is queued on the shared VolleyController and the method returns at once; the
        // listeners run later on the main thread with the result.
        VolleyController.getInstance(this).addToQueue(post);
    }

    /**
     * 去掉字符串开头的count个字符
     */
    public static String truncateHeadString(String origin, int count) {
        String truncated = null;
        if (origin != null && origin.length() >= count) {
            char[] originArray = origin.toCharArray();
            char[] truncatedArray = new char[originArray.length - count];
            for (int i = 0; i < truncatedArray.length; i++) {
                truncatedArray[i] = originArray[i + count];
            }
            truncated = String.copyValueOf(truncatedArray);
        }
        return truncated;
    }


    /**
     * 获取手机验证码
     */
    private void httpGetCode() {
        String url = "https://203.0.113.1:8693/v4/user/sendUserMobileCode";
        Map<String, String> params = new HashMap<>();
        params.put("app_token", String.valueOf(appSp.getAppToken()));
        params.put("sign", "YOUR_API_SIGN");
        params.put("mobile", mobileNumber);
        LogUtils.d(TAG, "http请求地址:" + url + "\nhttp请求数据:" + params.toString());
        VolleyRequest post =
                new VolleyRequest(
                        Request.Method.POST, url, params,

                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.d(TAG, "http请求成功:" + response);
                                try {
                                    ResponseResult responseResult = new ResponseResult(response);
                                    if (responseResult.isReqSuccess()) {
                                        // The data object must hold an integer mobile_code and a
                                        // string session_id. A missing or mistyped entry makes
                                        // getInt or getString throw JSONException, which is only
                                        // printed, with no toast. If only session_id fails,
                                        // mobileCode has already been set.
                                        JSONObject data = responseResult.getData();
                                        mobileCode = String.valueOf(data.getInt("mobile_code"));
                                        mobileSessionId = data.getString("session_id");
                                    } else {
                                        LogUtils.e(TAG, "" + responseResult.getErrorCode());
                                        showShortToast(responseResult.getErrorData());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },

                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showShortToast(getString(R.string.network_error));
                                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                            }
                        }
                );
        // Queued like the change request; the countdown started by the click is not stopped by any
        // outcome here.
        VolleyController.getInstance(this).addToQueue(post);
    }

    @Override
    protected void doMoreInOnCreate() {

    }
}
