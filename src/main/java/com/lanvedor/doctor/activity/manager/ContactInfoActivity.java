/*
 * Shows a doctor one patient's profile and links from it to that patient's records and to a chat
 * with them. Initialization reads the patient id from the "uid" extra and posts it to the
 * patient-info endpoint. The response fills the name, sex, relationship, avatar and two status
 * icons, and it stores follow and gender, which the row click handlers later forward to the detail
 * screens. The send button asks the server for the conversation state and then either opens
 * ChatActivity directly or first starts a conversation and then opens it. A dialog lets the doctor
 * post a new remark name, and the label is updated when the server accepts it.
 */
package com.lanvedor.doctor.activity.manager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.activity.chat.ChatActivity;
import com.lanvedor.doctor.activity.personal.CheckedCurveActivity;
import com.lanvedor.doctor.activity.personal.ExaminationActivity;
import com.lanvedor.doctor.activity.personal.HealthCurveActivity;
import com.lanvedor.doctor.activity.personal.PhysiologicalActivity;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.tools.HuanXinRegister;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.lanvedor.doctor.widget.ease.XCRoundRectImageView;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.InnerGridView;
import com.studio.jframework.widget.dialog.DialogCreator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfoActivity extends BaseActivity {

    public static final String TAG = "ContactInfoActivity";
    LinearLayout navigationBack;
    TextView navigationTitle;
    InnerGridView gvTable;
    Button btnSend;
    XCRoundRectImageView ivAvatar;
    TextView tvPatient, tvSex;
    /**
     * Copied from "is_follow" in the patient-info response: 1 shows the remark-name row and 2
     * hides it. It stays 0 until the response arrives and is forwarded to all four record screens.
     */
    int follow;
    TextView tvRelationship;
    private LinearLayout llSettingRemarkName, llPatientFile, llHealthReport, llHealthCurve, llCheckReport, llCheckCurve;
    private Dialog mModifyRemarkNameDialog;
    private EditText mEditRemarkName;
    private TextView mCancel;
    private TextView mName;
    private TextView mConfirm;
    private ImageView mStatus, mSickStatus;
    private AppSharePreference appSp;
    /**
     * Patient id from the "uid" extra, or 0 when the extra is absent. It is sent as user_id in
     * every request here and forwarded to every sub-screen.
     */
    int userId = 0;
    /**
     * Starts as 1 and is overwritten by "gender" from the response. Only the values 1 and 2 change
     * the sex label; the value is also forwarded to ExaminationActivity.
     */
    private int gender = 1;
    /**
     * Request code for the health report and check report screens; onActivityResult reloads the
     * profile when either of them returns RESULT_OK.
     */
    private static final int RETURN_VALUE = 100;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {

        setContentView(R.layout.activity_contact_info);
        setSystemTintColor(R.color.theme_color);
    }

    @Override
    protected void findViews() {
        navigationBack = (LinearLayout) findViewById(R.id.navigation_back);
        navigationTitle = (TextView) findViewById(R.id.navigation_title);

        ivAvatar = (XCRoundRectImageView) findViewById(R.id.iv_avater);

        tvPatient = (TextView) findViewById(R.id.tv_patient);
        tvSex = (TextView) findViewById(R.id.tv_sex);

        btnSend = (Button) findViewById(R.id.btn_send);

        tvRelationship = (TextView) findViewById(R.id.tv_relationship);
        llPatientFile = (LinearLayout) findViewById(R.id.ll_patient_file);
        llHealthReport = (LinearLayout) findViewById(R.id.ll_health_report);
        llHealthCurve = (LinearLayout) findViewById(R.id.ll_health_curve);
        llCheckReport = (LinearLayout) findViewById(R.id.ll_check_report);
        llCheckCurve = (LinearLayout) findViewById(R.id.ll_check_curve);

        llSettingRemarkName = (LinearLayout) findViewById(R.id.ll_setting_remark_name);
        mStatus = (ImageView) findViewById(R.id.iv_status);
        mSickStatus = (ImageView) findViewById(R.id.iv_sick_status);


        // The dialog's child views are looked up through the dialog itself. They must exist before
        // the patient-info response arrives, because that handler writes into mName and
        // mEditRemarkName.
        View modifyRemarkNameView = getLayoutInflater().inflate(R.layout.modify_remark_name_dialog, null, false);
        mModifyRemarkNameDialog = DialogCreator.createNormalDialog(this, modifyRemarkNameView, DialogCreator.Position.CENTER);
        mEditRemarkName = (EditText) mModifyRemarkNameDialog.findViewById(R.id.et_remark_name);
        mCancel = (TextView) mModifyRemarkNameDialog.findViewById(R.id.tv_cancel);
        mName = (TextView) mModifyRemarkNameDialog.findViewById(R.id.name);
        mConfirm = (TextView) mModifyRemarkNameDialog.findViewById(R.id.tv_comfirm);

    }

    @Override
    protected void initialization() {

        // Must be created before getPatientsInfo, which reads the token, session and doctor id
        // from it when building the request.
        appSp = new AppSharePreference(this);
        userId = this.getIntent().getIntExtra("uid", 0);
        // The request is asynchronous, so follow and gender keep their defaults until it answers.
        // A row tapped before then forwards follow 0 and gender 1.
        getPatientsInfo();

        initAppBar();
    }

    private void initAppBar() {

        navigationTitle.setText("患者档案");

    }

    @Override
    protected void bindEvent() {
        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The chat screen is only opened from the conversation-status callbacks, never
                // from this click directly.
                httpCheckStatus();
            }
        });
        llPatientFile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The patient file screen receives only the id, under the key "uid".
                Intent intent = new Intent(ContactInfoActivity.this, PatientFileActivity.class);
                intent.putExtra("uid", userId);
                startActivity(intent);
            }
        });
        navigationBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        llHealthReport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This screen and HealthCurveActivity receive the id under the key "userId", while
                // the patient file and both check screens use "uid".
                Intent in = new Intent(ContactInfoActivity.this, PhysiologicalActivity.class);
                in.putExtra("userId", userId);
                in.putExtra("follow", follow);
                // Started for a result so that a RESULT_OK return refreshes the profile through
                // onActivityResult.
                startActivityForResult(in, RETURN_VALUE);
            }
        });
        llHealthCurve.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(ContactInfoActivity.this, HealthCurveActivity.class);
                in.putExtra("userId", userId);
                in.putExtra("follow", follow);
                startActivity(in);
            }
        });
        llCheckReport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(ContactInfoActivity.this, ExaminationActivity.class);
                in.putExtra("uid", userId);
                in.putExtra("follow", follow);
                in.putExtra("gender", gender);
                startActivityForResult(in, RETURN_VALUE);
            }
        });
        llCheckCurve.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(ContactInfoActivity.this, CheckedCurveActivity.class);
                in.putExtra("uid", userId);
                in.putExtra("follow", follow);
                startActivity(in);
            }
        });
        llSettingRemarkName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Prefills the dialog with the name currently on display (the remark name if set,
                // otherwise the username) and puts the cursor at the end of it.
                mEditRemarkName.setText(tvPatient.getText().toString());
                mEditRemarkName.setSelection(tvPatient.getText().toString().length());
                mModifyRemarkNameDialog.show();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mModifyRemarkNameDialog.dismiss();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a zero-length entry is rejected; text made up of spaces has a nonzero
                // length and is posted.
                if (mEditRemarkName.getText().toString().length() == 0) {
                    showShortToast("备注名不能为空");
                } else {
                    mModifyRemarkNameDialog.dismiss();
                    // The name is captured before the request is sent, but the success handler
                    // reads the EditText again when it updates the label.
                    httpPutRemarkName(mEditRemarkName.getText().toString());
                }
            }
        });

    }

    /**
     * Posts the remark name for userId, taking the token, session, doctor id and login type from
     * MyApplication. On a successful result the patient label shows the new name; any other result
     * only shows a failure toast.
     */
    private void httpPutRemarkName(final String name) {
        String url = "https://203.0.113.10:8693/v4/doctor/editUserRemarkName";
        Map<String, String> params = new HashMap<String, String>();
        params.put("sign", "API_SIGN_PLACEHOLDER");
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("actor_id", "" + MyApplication.getInstance().getDoctorId());
        params.put("user_id", "" + userId);
        params.put("remark_name", "" + name);
        params.put("actor", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("sess_id", MyApplication.getInstance().getSessId());

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw response is wrapped in ResponseResult, and isReqSuccess decides between
                // updating the label and showing the failure toast.
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    showShortToast("设置成功");
                    tvPatient.setText(mEditRemarkName.getText().toString());
                } else {
                    showShortToast("请求失败，请稍后再试");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                showShortToast(getString(R.string.network_error));
            }
        });

        VolleyController.getInstance(this).addToQueue(request);
    }

    /**
     * 查看会话状态
     */
    private void httpCheckStatus() {
        // Asks the server for the conversation state between the doctor (id from
        // AppSharePreference) and this patient. The callback then picks which chat path to take.
        String url = "https://203.0.113.10:8693/v4/doctor/checkConversation";
        Map<String, String> params = new HashMap<String, String>();
        params.put("sign", "API_SIGN_PLACEHOLDER");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("doctor_id", "" + appSp.getDoctorId());
        params.put("user_id", "" + userId);
        params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("sess_id", MyApplication.getInstance().getSessId());

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    // Stays 0 when "status" is missing or not an int, so a malformed reply falls
                    // through to starting a new conversation.
                    int status = 0;
                    try {
                        status = data.getInt("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Dispatch by status: 0 starts a conversation first; 1 opens chat with status
                    // 1; 3 opens chat with status 3. Any other value, for example 2, takes the
                    // same path as 0.
                    if (status == 0) {
                        LogUtils.d(TAG, "会话还没开始");
                        httpGetConversationId();
                    } else if (status == 1) {
                        LogUtils.d(TAG, "问题会话开始");
                        Intent intent = new Intent(ContactInfoActivity.this, ChatActivity.class);
                        Bundle bundle = new Bundle();
                        // The chat target is derived from the patient id by
                        // HuanXinRegister.registerUserRule, the same way in all three chat
                        // launches in this class.
                        bundle.putString("target", HuanXinRegister.registerUserRule("" + userId));
                        bundle.putInt("uid", userId);
                        bundle.putInt("status", 1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (status == 3) {
                        LogUtils.d(TAG, "医生访谈中");
                        Intent intent = new Intent(ContactInfoActivity.this, ChatActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("target", HuanXinRegister.registerUserRule("" + userId));
                        bundle.putInt("uid", userId);
                        bundle.putInt("status", 3);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        httpGetConversationId();
                    }
                } else {
                    showShortToast("请求失败，请稍后再试");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                showShortToast(getString(R.string.network_error));
            }
        });

        VolleyController.getInstance(this).addToQueue(request);
    }

    /**
     * 获取参与会话的id
     */
    private void httpGetConversationId() {
        // Starts a conversation for the doctor and patient. On success it always opens the chat
        // with status 3, whatever status the check returned.
        String url = "https://203.0.113.10:8693/v4/doctor/startConversation";
        Map<String, String> params = new HashMap<String, String>();
        params.put("sign", "API_SIGN_PLACEHOLDER");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("doctor_id", "" + appSp.getDoctorId());
        params.put("user_id", "" + userId);
        params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));
        params.put("sess_id", MyApplication.getInstance().getSessId());

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    Intent intent = new Intent(ContactInfoActivity.this, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("target", HuanXinRegister.registerUserRule("" + userId));
                    bundle.putInt("uid", userId);
                    bundle.putInt("status", 3);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    showShortToast("请求失败，请稍后再试");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                showShortToast(getString(R.string.network_error));
            }
        });

        VolleyController.getInstance(this).addToQueue(request);
    }

    @Override
    protected void doMoreInOnCreate() {

    }

    /**
     * Called from initialization and again whenever a report screen returns RESULT_OK, so it must
     * leave every view consistent when run repeatedly.
     */
    public void getPatientsInfo() {
        String url = "https://203.0.113.10:8693/v4/doctor/patientInfo";
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("sign", "API_SIGN_PLACEHOLDER");
        // This request takes the token, session and doctor id from AppSharePreference, while the
        // other requests take the token and session from MyApplication.
        params.put("app_token", String.valueOf(appSp.getAppToken()));
        params.put("sess_id", appSp.getSessId());
        params.put("doctor_id", String.valueOf(appSp.getDoctorId()));
        params.put("user_id", String.valueOf(userId));
        params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog is closed on every response, whether it succeeded or failed,
                // before the result is checked.
                fastDismissProgressDialog();
                ResponseResult responseResult = new ResponseResult(response);

                if (responseResult.isReqSuccess()) {
                    Log.d(TAG, response);

                    JSONObject data = responseResult.getData();
                    // A missing key or a wrong type throws JSONException and skips the rest of the
                    // block. For example, a missing "age" leaves relationship, follow, avatar,
                    // sex, name and status icons as they were.
                    try {

                        String name = data.getString("username");
                        mName.setText("昵称: " + name);
                        String avatar_thumb = data.getString("avatar_thumb");
                        // This value and the others read and discarded below are unused, but each
                        // key must still be present, since getString and getInt throw when a key
                        // is absent.
                        data.getString("treat_type");
                        gender = data.getInt("gender");
                        String remark_name = data.getString("remark_name");

                        // This prefill is replaced by the display-name branch further down, which
                        // is what decides the final dialog text.
                        mEditRemarkName.setText(remark_name);
                        mEditRemarkName.setSelection(remark_name.length());
                        data.getString("address");
                        data.getInt("age");
                        String relationship = data.getString("relationship");
                        follow = data.getInt("is_follow");
                        // Follow values other than 1 and 2 leave the row's visibility as it
                        // already was.
                        if (follow == 1) {
                            llSettingRemarkName.setVisibility(View.VISIBLE);
                        } else if (follow == 2) {
                            llSettingRemarkName.setVisibility(View.GONE);
                        }
                        // An empty relationship leaves the label's existing text unchanged.
                        if (!TextUtils.isEmpty(relationship))

                        {
                            tvRelationship.setText("与患者关系: " + relationship);
                        }

                        // Loads the thumbnail into the avatar view, with default_avatar as the
                        // fallback drawable and 300 by 300 as the size arguments.
                        VolleyImageLoader.getInstance(ContactInfoActivity.this).showImage(ivAvatar, avatar_thumb, R.drawable.default_avatar, 300, 300);

                        if (gender == 1) {
                            tvSex.setText("性别: 男");
                        } else if (gender == 2) {
                            tvSex.setText("性别: 女");
                        }

                        // Chooses the display name. For example, remark_name "" with username "Li"
                        // shows "Li" and clears the dialog field, while remark_name "Dr Li" shows
                        // "Dr Li" in both places.
                        if (TextUtils.isEmpty(remark_name)) {
                            tvPatient.setText(name);
                            mEditRemarkName.setText("");
                        } else {
                            tvPatient.setText(remark_name);
                            mEditRemarkName.setText(remark_name);
                        }

                        int is_e_sick = data.getInt("is_e_sick");
                        int is_p_sick = data.getInt("is_p_sick");
                        // Any nonzero flag shows the icon. Note that this icon takes the drawable
                        // as its background, while the one below takes it as its image.
                        if (is_e_sick == 0) {
                            mSickStatus.setVisibility(View.GONE);
                        } else {
                            mSickStatus.setVisibility(View.VISIBLE);
                            mSickStatus.setBackgroundResource(R.drawable.sick);
                        }

                        if (is_p_sick == 0) {
                            mStatus.setVisibility(View.GONE);
                        } else {
                            mStatus.setVisibility(View.VISIBLE);
                            mStatus.setImageResource(R.drawable.sick);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {

                    // On a failed result the server's error text is shown as the toast instead of
                    // a fixed message.
                    showShortToast(responseResult.getErrorData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showShortToast(getString(R.string.network_error));
                fastDismissProgressDialog();
            }
        });
        VolleyController.getInstance(this).addToQueue(request);

    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to whichever screen started this one for a result, before the activity
        // closes.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when a report screen returns RESULT_OK; any other result leaves the
        // displayed data as it is.
        if (requestCode == RETURN_VALUE && resultCode == RESULT_OK) {
            getPatientsInfo();

        } else if (requestCode == RETURN_VALUE && resultCode == RESULT_OK) {
            getPatientsInfo();
        }
    }
}
