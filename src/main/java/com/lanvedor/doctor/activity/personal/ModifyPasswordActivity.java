/*
 * Lets a logged-in doctor change the account password, then sends them back to login.
 * setContentView inflates the layout and binds the views, initialization titles the app bar and
 * creates the preference store, and bindEvent wires the back, cancel and save buttons. On save,
 * MD5Password hashes the three entries into oldPasswordNumber, newPasswords and againPasswords.
 * httpModifyPassword then reads those fields to build its POST, so it must run after them or stale
 * values are sent. The server reply decides between restarting at LoginActivity and showing a
 * toast with the error.
 */
package com.lanvedor.doctor.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.activity.register.LoginActivity;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.MD5Utils;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordActivity extends BaseActivity {
    @Bind(R.id.navigation_back)
    LinearLayout navigationBack;
    @Bind(R.id.navigation_title)
    TextView navigationTitle;
    @Bind(R.id.navigation_btn)
    TextView navigationBtn;
    @Bind(R.id.old_password)
    EditText oldPassword;
    @Bind(R.id.new_password)
    EditText newPassword;
    @Bind(R.id.again_password)
    EditText againPassword;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_save)
    Button btnSave;
    /**
     * These three hold hashed text, not what the user typed, and each save click overwrites them.
     */
    String oldPasswordNumber;
    String newPasswords;
    String againPasswords;
    private AppSharePreference appSp;

    @Override
    protected boolean onRestoreState(Bundle savedState) { return false; }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_modify_password);
        setSystemTintColor(R.color.theme_color);
        // Fills every @Bind field; initAppBar and bindEvent dereference those fields, so binding
        // has to happen before either runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initialization() {
        initAppBar();
        // appSp supplies the token, session id and doctor id for the change request, so it must
        // exist before save is tapped.
        appSp = new AppSharePreference(this);
    }

    private void initAppBar() {
        navigationTitle.setText("修改密码");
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

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oldPasswordNumber = oldPassword.getText().toString();
                oldPasswordNumber = MD5Password(oldPasswordNumber);
                newPasswords = newPassword.getText().toString();
                newPasswords = MD5Password(newPasswords);
                againPasswords = againPassword.getText().toString();
                againPasswords = MD5Password(againPasswords);
                // Only the hashes are compared. Identical entries give identical hashes, so two
                // equal new passwords pass, and empty fields are hashed and compared like any
                // other text.
                if (!newPasswords.equals(againPasswords)) {
                    showShortToast("两次输入的新密码不一致,请重新检查");
                    return;
                }
                    httpModifyPassword();
            }
        });
    }

    /**
     * Sends all three hashes, with the repeated new one as compare_password, plus session data
     * from appSp and the login type; the reply arrives later on one of the Volley listeners.
     */
    private void httpModifyPassword() {
        String url = "https://203.0.113.10:8693/v4/doctor/changePassword";
        Map<String, String> params = new HashMap<>();
        params.put("app_token", appSp.getAppToken());
        params.put("sess_id", appSp.getSessId());
        params.put("sign", "YOUR_API_SIGN");
        params.put("doctor_id", appSp.getDoctorId() + "");
        params.put("password", oldPasswordNumber);
        params.put("new_password", newPasswords);
        params.put("type",String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("compare_password",againPasswords);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    showShortToast("修改成功,请重新登录");
                        Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the current task before
                        // LoginActivity starts, so Back cannot return to screens from the old
                        // session.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                } else {
                    // The server's error text is shown as is and the screen stays open with the
                    // entries kept, so the user can correct them and retry.
                    showShortToast(responseResult.getErrorData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showShortToast(getString(R.string.network_error));

            }
        });

        VolleyController.getInstance(this).addToQueue(request);
    }

    @Override
    protected void doMoreInOnCreate() {}

    // Double uppercase MD5 with salt, then drops the last two and first two characters
    private String MD5Password(String mobilePassword){
        // For a 32-character digest, substring keeps characters 0 to 29, and truncateHeadString
        // then drops two more from the front, leaving 28 characters to send.
        String password = MD5Utils.get32bitsMD5(mobilePassword, 1);
        password = MD5Utils.get32bitsMD5(password + "YOUR_PASSWORD_SALT", 1);
        return truncateHeadString(password.substring(0, password.length() - 2), 2);
    }

    /**
     * Copies originalStr without its first cutNum characters, so ("ABCDEF", 2) gives "CDEF". A
     * null input, or one shorter than cutNum, yields null; a length equal to cutNum yields an
     * empty string.
     */
    public static String truncateHeadString(String originalStr, int cutNum) {
        String newStr = null;
        if (originalStr != null && originalStr.length() >= cutNum) {
            char[] charNature = originalStr.toCharArray();
            char[] newNature = new char[charNature.length - cutNum];

            for (int i = 0; i < newNature.length; i++) {
                newNature[i] = charNature[i + cutNum];
            }

            newStr = String.copyValueOf(newNature);
        }
        return newStr;
    }

}
