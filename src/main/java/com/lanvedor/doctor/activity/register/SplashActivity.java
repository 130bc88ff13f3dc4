/*
 * Decides where the app goes at launch, after making sure an app token exists. With a token, or
 * once one is fetched, a first start opens the guideline screen. Otherwise the stored doctor id,
 * session and login type either send the user to login or are checked with the server, whose bind
 * flag picks the profile screen or the main screen; the main screen follows a chat-server login
 * attempt. Every navigation goes through openActivity, which first runs a compatibility task when
 * the installed version code differs from the stored one. Preference values are read once in
 * initialization and kept in fields for these steps.
 */
package com.lanvedor.doctor.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bridge.OnTaskFinishListener;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.task.CompabilityTask;
import com.lanvedor.doctor.tools.GetAppToken;
import com.lanvedor.doctor.tools.HuanXinRegister;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.lanvedor.doctor.utils.common.RegisterSharePreference;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.PackageUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    /**
     * Result codes passed to handleResult from the token callbacks and from a rejected login
     * check.
     */
    private static final int GET_TOKEN_SUCCESS = 1;
    private static final int GET_FAILED = 2;
    private ProgressBar mProgress;
    private ImageView mLogo;
    private AppSharePreference appSp;
    private String appToken;
    private int doctorId;
    private RegisterSharePreference registerSp;
    private String sessId;
    /**
     * Version code recorded after the last compatibility run that returned 1, compared with the
     * installed one in openActivity.
     */
    private int oldVer;
    private int loginType;
    /**
     * Created along with the activity on the UI thread, so the delayed navigation runnables run on
     * that thread.
     */
    private Handler handler = new Handler();

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void findViews() {
        mProgress = (ProgressBar) findViewById(R.id.splash_progress);
        mLogo = (ImageView) findViewById(R.id.logo);
    }

    @Override
    protected void initialization() {
        registerSp = new RegisterSharePreference(this);
        appSp = new AppSharePreference(this);
        appToken = appSp.getAppToken();
        doctorId = appSp.getDoctorId();
        sessId = appSp.getSessId();
        oldVer = appSp.getAppVersion();
        loginType = appSp.getLoginType();
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void doMoreInOnCreate() {
        getAppToken();
    }

    private void getAppToken() {
        // With a stored token the login path runs unless this is a first start. Without one, a
        // token is fetched and handleResult takes over from its callbacks.
        if (!TextUtils.isEmpty(appToken)  ) {
            if (!isFirstLaunch()) {
                handleLogin();
            }
        } else {
            new GetAppToken(SplashActivity.this) {
                @Override
                public void onSuccess(String response) {
                    handleResult(GET_TOKEN_SUCCESS);
                }
                @Override
                public void onError(String response) {
                    handleResult(GET_FAILED);
                }
            };
        }
    }

    /**
     * Opens the guideline screen as a side effect when the first-start flag is set, then returns
     * that flag, so callers skip login handling on a first start.
     */
    private boolean isFirstLaunch() {
        if (appSp.getFirstStart()) {
            openActivity(new Intent(),GuidelineActivity.class);
            Log.d("ccddd","aaaaa");
        }
        return appSp.getFirstStart();
    }

    /**
     * Sets the target on the given intent. When the stored version differs from the installed
     * version code, the compatibility task runs first; otherwise the screen opens after a 1000 ms
     * delay and the splash finishes. For example, stored 5 and installed 6 take the compatibility
     * branch.
     */
    private void openActivity(final Intent intent, final Class cls) {
        final int newVersion = PackageUtils.getVersionCode(this);
        intent.setClass(this, cls);
        if (oldVer != newVersion) {
            handleCompatibility(newVersion, intent, cls);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);
                    finish();
                }
            }, 1000);
        }
    }

    // 版本变化时先执行兼容任务，再打开目标页面
    private void handleCompatibility(final int newVersion, final Intent intent, final Class cls) {
        mProgress.setVisibility(View.VISIBLE);
        new CompabilityTask(this, mProgress, new OnTaskFinishListener() {
            @Override
            public void onFinish(int result) {
                // Only a result of 1 records the new version, so any other result keeps the old
                // stored value and the task runs again on the next launch.
                if (result == 1) {
                    appSp.putAppVersion(newVersion).apply();
                }
                mProgress.setVisibility(View.GONE);
                intent.setClass(SplashActivity.this, cls);
                // After the compatibility task the wait before opening the screen is 3000 ms
                // instead of 1000.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(intent);
                        finish();
                    }
                }, 3000);
            }
        }).execute();
    }

    private void handleLogin() {
        // A zero doctor id, an empty session or a zero login type clears the login state and opens
        // the login screen, with the TAG extra naming the splash as caller.
        if (doctorId == 0 || TextUtils.isEmpty(sessId)||loginType==0) {
            appSp.putLoginState(false).apply();
            Intent intent = new Intent();
            intent.putExtra("TAG", "SplashActivity");
            openActivity(intent, LoginActivity.class);
        } else {
            Log.d("ccddd","aaaaa");
           authLogin();
        }
    }

    /**
     * Asks the server whether the saved session is still valid. The type parameter comes from
     * MyApplication rather than from the loginType read from preferences.
     */
    private void authLogin() {
        String url = "https://203.0.113.1:8693/v4/doctor/checkIsLogin";
        Map<String, String> params = new HashMap<String, String>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", appToken);
        params.put("doctor_id", String.valueOf(doctorId));
        params.put("sess_id", sessId);
        params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));
        LogUtils.d(TAG, "http请求地址:" + url);
        VolleyRequest post = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, response);
                ResponseResult responseResult = new ResponseResult(response);
                try {
                    if (responseResult.isReqSuccess()) {
                        JSONObject data = responseResult.getData();
                        // A missing bind value throws JSONException, which the catch below only
                        // prints.
                        boolean flag = data.getBoolean("bind");


                        if (!flag) {

                            chooseGoto(2);
                        } else {
                            chooseGoto(3);

                        }
                    }else{
                        // A rejected session goes through the same path as a failed token fetch,
                        // ending on the login screen unless the first-start flag is set.
                        handleResult(GET_FAILED);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d(TAG, VolleyErrorHelper.getMessage(error));
                Intent intent = new Intent();
                // A network error opens the login screen without changing the stored login state.
                openActivity(intent, LoginActivity.class);

            }
        });
        VolleyController.getInstance(this).addToQueue(post);
    }

    /**
     * Type 2 marks the user logged out and opens UserInfoActivity; the inner switch has only a
     * default case, so every pages value leads there. Type 3 marks the user logged in, logs into
     * chat when MyApplication holds a nonzero doctor id, sets the base request parameters from
     * preferences and opens MainActivity. Any other value does nothing.
     */
    public void chooseGoto(int type) {
        switch (type) {

            case 2:
                appSp.putLoginState(false).apply();
                switch (registerSp.getPages()) {
                    default:
                        openActivity(new Intent(), UserInfoActivity.class);
                        break;
                }
                break;
            case 3:
                appSp.putLoginState(true).apply();
                //记录当前用户信息

                if (MyApplication.getInstance().getDoctorId() != 0) {
                    huanXinLogin(MyApplication.getInstance().getDoctorId(), MyApplication.getInstance().getLoginType());
                }
                MyApplication.getInstance().setBaseParams(appSp.getAppToken(),appSp.getDoctorId(),appSp.getSessId());
                //进入主界面
                openActivity(new Intent(), MainActivity.class);
                break;
        }
    }

    /**
     * Builds the chat user name from the doctor id with a rule chosen by login type 1 or 2; any
     * other type leaves the name null, and it is passed on as is. The outcome is only logged and
     * does not affect navigation.
     */
    private void huanXinLogin(int doctorId, int loginType) {
        String doctor=null;
        //1为普通医生，2为科室
        if (loginType == 1) {
            doctor = HuanXinRegister.registerRule(doctorId + "");
        } else if (loginType == 2) {
            doctor = HuanXinRegister.registerSectionRule(doctorId + "");
        }
        EMChatManager.getInstance().login(doctor, "YOUR_CHAT_PASSWORD", new EMCallBack() {//回调
            @Override
            public void onSuccess() {

                SplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("main", "登陆聊天服务器成功！");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", "登陆聊天服务器失败！");
            }
        });
    }
    /**
     * On token success, the same first-start check and login handling as with a stored token
     * follow. On failure, unless this is a first start, the login state is cleared and the login
     * screen opened.
     */
    private void handleResult(int result) {
        //处理获取app_token的结果
        switch (result) {
            case GET_TOKEN_SUCCESS:
                if (!isFirstLaunch()) {
                    handleLogin();
                }
                break;

            case GET_FAILED:
                if (!isFirstLaunch()) {
                    appSp.putLoginState(false).apply();
                    Intent intent = new Intent();
                    openActivity(intent, LoginActivity.class);
                }

                break;
        }
    }
}
