/*
 * Settings screen with rows for changing the password, an about dialog that shows the app version,
 * a disclaimer page and log out. Logging out takes two steps: the row opens a confirm dialog, and
 * its confirm button calls userLogOut. userLogOut posts to the server and, only when the answer
 * carries result true, clears stored login data and resets the session values held by
 * MyApplication. It then signs out of the chat service and restarts at the login screen. The
 * annotated view fields are filled by ButterKnife.bind right after the layout is set.
 */
package com.lanvedor.doctor.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.activity.register.LoginActivity;
import com.lanvedor.doctor.activity.register.WebAgreementActivity;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.lanvedor.doctor.utils.common.PushSharePreference;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.PackageUtils;
import com.studio.jframework.widget.dialog.DialogCreator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.navigation_back)
    LinearLayout navigationBack;
    @Bind(R.id.navigation_title)
    TextView navigationTitle;
    @Bind(R.id.ll_modify_password)
    LinearLayout llModifyPassword;
    @Bind(R.id.ll_about_me)
    LinearLayout llAboutMe;
    @Bind(R.id.ll_exit_login)
    LinearLayout llExitLogin;

    /** App SharePreference */
    private AppSharePreference appSp;
    /** Push SharePreference */
    private PushSharePreference pushSp;

    /**
     * Confirm dialog for log out, built once in findViews and shown from the exit row.
     */
    private Dialog mLogOutDialog;
    private Button mCancel;
    private Button mConfirm;

    private LinearLayout llDisclaimer;
    private TextView navigationBtn;

    /**
     * About dialog; its version text is filled once in initialization.
     */
    private Dialog mAboutDialog;
    private TextView mVersionName;
    private TextView mContactEmail;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_setting);

        setSystemTintColor(R.color.theme_color);
        // Must follow setContentView, because binding looks the ids up in the layout just set; the
        // annotated fields stay null until it runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void findViews() {
        View logOutView = LayoutInflater.from(this).inflate(R.layout.dialog_log_out_confirm, null);
        // These buttons belong to the inflated dialog view, so they are looked up there rather
        // than in the activity layout.
        mCancel  = (Button) logOutView.findViewById(R.id.cancel);
        mConfirm = (Button) logOutView.findViewById(R.id.confirm);
        mLogOutDialog = DialogCreator.createNormalDialog(this, logOutView, DialogCreator.Position.CENTER);

        llDisclaimer = (LinearLayout) findViewById(R.id.ll_disclaimer);
        navigationBtn = (TextView) findViewById(R.id.navigation_btn);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_about_us, null);
        mVersionName = (TextView) dialogView.findViewById(R.id.version_name);
        mContactEmail = (TextView) dialogView.findViewById(R.id.contact_email);

        mAboutDialog = DialogCreator.createNormalDialog(this, dialogView, DialogCreator.Position.CENTER);
    }

    @Override
    protected void initialization() {
        initAppBar();
        // Shows the installed package's version name in the about dialog.
        mVersionName.setText(PackageUtils.getVersionName(this));
        appSp = new AppSharePreference(this);
        pushSp = new PushSharePreference(this);
    }

    private void initAppBar() {
        navigationTitle.setText("设置");
        // INVISIBLE rather than GONE keeps the button's space in the app bar.
        navigationBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void bindEvent() {
        navigationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        llModifyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, ModifyPasswordActivity.class));
            }
        });

        llAboutMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAboutDialog.show();
            }
        });

        llExitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogOutDialog.show();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogOutDialog.dismiss();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userLogOut();
            }
        });

        llDisclaimer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(SettingActivity.this, WebAgreementActivity.class);
                // flag 2: show the disclaimer page
                in.putExtra("flag", 2);
                startActivity(in);
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {

    }

    /**
     * Posts the session parameters to the logout endpoint. Nothing local is cleared unless the
     * server answers success with result true. A network error, a failed answer or result false
     * therefore leaves the user logged in and the confirm dialog open.
     */
    private void userLogOut() {
        String url = "https://203.0.113.10:8693/v4/doctor/logout";

        Map<String, String> params = new HashMap<String, String>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ResponseResult responseResult = new ResponseResult(s);
                // The progress dialog is dismissed on every answer, as it is in the error
                // callback.
                fastDismissProgressDialog();
                if (responseResult.isReqSuccess()) {
                    JSONObject result = responseResult.getData();
                    if (result.optBoolean("result")) {
                        appSp.loginOut();
                        pushSp.loginOut();
                        // Passes the app token as appSp returns it after loginOut, with doctor id
                        // 0 and an empty session id, replacing the values later requests read from
                        // MyApplication.
                        MyApplication.getInstance().setBaseParams(appSp.getAppToken(), 0, "");
                        MyApplication.getInstance().setLoginType(0);
                        // Its callbacks are empty, so the outcome of the chat sign-out has no
                        // effect on the steps below.
                        loginOutHuanXin();
                        Intent loginOut = new Intent(SettingActivity.this, LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the task, so pressing back on
                        // the login screen cannot return to screens of the ended session.
                        loginOut.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        loginOut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(loginOut);
                        finish();
                    }
                } else {
                    showShortToast("请求失败，请稍后再试");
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

    /**
     * Signs out of the chat service; all three callbacks are empty, so success, progress and error
     * are all ignored.
     */
    private void loginOutHuanXin() {
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

}
