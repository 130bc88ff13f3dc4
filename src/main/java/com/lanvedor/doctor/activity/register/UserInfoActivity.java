/*
 * Collects a doctor's name, sex, birth date, fields of expertise and remark, then posts them to
 * the server and opens the main screen on success. Tapping a row opens a bottom dialog or the date
 * picker through onClick, and each picker writes its choice into a label on the screen. The next
 * button reads those labels into fields, and httpCommitUserInfo builds the POST from them.
 * Expertise choices pass through BeGoodAtAdapter's static selection map: the grid click handler
 * writes it and the save button reads it. findViews must run before initialization and bindEvent,
 * because both use views it creates.
 */
package com.lanvedor.doctor.activity.register;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qiniu.android.utils.StringUtils;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.adapter.BeGoodAtAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.constants.StaticData;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.lanvedor.doctor.utils.common.UserSharePreference;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.widget.dialog.DialogCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 完善资料界面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.navigation_back)
    LinearLayout navigationBack;
    @Bind(R.id.navigation_title)
    TextView navigationTitle;
    @Bind(R.id.edit_name)
    TextView editName;
    @Bind(R.id.ll_name)
    LinearLayout llName;
    @Bind(R.id.edit_sex)
    TextView editSex;
    @Bind(R.id.ll_sex)
    LinearLayout llSex;
    @Bind(R.id.edit_remark)
    EditText editRemark;
    @Bind(R.id.ll_remark)
    LinearLayout llRemark;
    @Bind(R.id.edit_birthday)
    TextView editBirthday;
    @Bind(R.id.ll_year)
    LinearLayout llYear;
    @Bind(R.id.edit_be_good_at)
    TextView editBeGoodAt;
    @Bind(R.id.ll_be_good_at)
    LinearLayout llBeGoodAt;
    private TextView btnNext;
    private AppSharePreference appSp;
    private UserSharePreference userSp;
    private String tempText;
    private String value;
    /**
     * 出生日期
     */
    private long birthdayTime;
    /**
     * 用户性别
     */
    private TextView edit_sex;
    /**
     * 日期时间选择
     */
    DatePickerDialog dialog;
    /**
     * 姓名
     */
    String name;
    /**
     * 性别
     */
    String sex;
    /**
     * 擅长的项目
     */
    String beGoodAt;
    /**
     * 出生日期
     */
    String birthday;
    /**
     * 备注
     */
    String remark;
    /**
     * 用户姓名输入框
     */
    private EditText nickName;
    /**
     * 取消按钮
     */
    private Button nameCancel;

    /**
     * 保存按钮
     */
    private Button nameConfirm;
    /**
     * 男（单选按钮）
     */
    private RadioButton male;
    /**
     * 女（单选按钮）
     */
    private RadioButton female;
    /**
     * 性别选择弹出框
     */
    private Dialog mSexSelector;
    /**
     * 姓名编辑弹出框
     */
    private Dialog mNameSelector;
    /**
     * 擅长疾病选择框
     */
    private Dialog mSickSelector;

    /**
     * 弹出保存框
     */
    private Button btnSave;

    /**
     * 注册
     */
    private TextView navigationRegister;
    /**
     * 擅长疾病选择框GridView
     */
    GridView mBeGoodAt;
    /**
     * 擅长疾病数据源
     */
    List<String> beGoodAtData = new ArrayList<>();
    /**
     * 记录选中的数量
     */
    private int checkNum;

    /**
     * Adapter for the expertise grid; it is built over beGoodAtData, so grid positions index that
     * list.
     */
    private BeGoodAtAdapter mAdapter;

    /**
     * 选择最终的值
     */
    List<String> mData = new ArrayList<>();
    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//锁定键盘
        setContentView(R.layout.activity_user_info);
        setSystemTintColor(R.color.theme_color);
        // Fills the @Bind fields through the generated binder. It has to follow setContentView,
        // because the ids are looked up in that layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void findViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View nameView = inflater.inflate(R.layout.dialog_edit_nickname, null);
        // Each dialog is built once here and reused with show and dismiss, so the name field keeps
        // its last text between openings.
        mNameSelector = DialogCreator.createNormalDialog(this, nameView, DialogCreator.Position.BOTTOM);
        nickName = (EditText)nameView.findViewById(R.id.edit_name);
        nameCancel = (Button)nameView.findViewById(R.id.name_cancel);
        nameConfirm = (Button)nameView.findViewById(R.id.name_save);

        View sexView = inflater.inflate(R.layout.view_sex_selector, null);
        mSexSelector = DialogCreator.createNormalDialog(this, sexView, DialogCreator.Position.BOTTOM);
        male = (RadioButton) mSexSelector.findViewById(R.id.male);
        female = (RadioButton) mSexSelector.findViewById(R.id.female);

        View goodAtView = inflater.inflate(R.layout.dialog_edit_be_good_at_sick, null);
        mSickSelector = DialogCreator.createNormalDialog(this, goodAtView, DialogCreator.Position.BOTTOM);
        mBeGoodAt = (GridView)goodAtView.findViewById(R.id.gv_be_good_at);
        btnSave = (Button) goodAtView.findViewById(R.id.cure_save);

        // These two views are not bound by ButterKnife, so they are looked up by id here.
        navigationRegister = (TextView) findViewById(R.id.navigation_btn);
        btnNext = (TextView) findViewById(R.id.btn_next);
    }

    @Override
    protected void initialization() {
        appSp = new AppSharePreference(this);
        userSp = new UserSharePreference(this);
        // The picker first shows 1 January 1980, because the month is zero-based and 0 is January.
        dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so picking 5 March 1990 gives monthOfYear 2. That
                // stores "1990-3-5" for the request and shows 1990年3月5日 on screen.
                birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                editBirthday.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
            }
        }, 1980, 0, 1);
        // Stops the user from picking a date later than now.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        initAppBar();
        // The same list is given to the adapter and used for position lookups when saving, so a
        // selected position maps back to its name.
        beGoodAtData = StaticData.getBeGoodAtData();
        mAdapter = new BeGoodAtAdapter(this,beGoodAtData);
        mBeGoodAt.setAdapter(mAdapter);
    }

    private void initAppBar() {
        navigationRegister.setVisibility(View.INVISIBLE);
        navigationTitle.setText("注册");
    }

    @Override
    protected void bindEvent() {
        llName.setOnClickListener(this);
        llSex.setOnClickListener(this);
        llYear.setOnClickListener(this);
        llBeGoodAt.setOnClickListener(this);
        //保存擅长疾病
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the adapter's selection map and collects the names whose flag is true, in
                // the map's iteration order. They are joined with commas: if positions 0 and 2 of
                // items A, B, C are checked, the label shows "A,C".
                HashMap<Integer, Boolean> map = BeGoodAtAdapter.getIsSelected();
                Iterator<Map.Entry<Integer, Boolean>> iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, Boolean> entry = iter.next();
                    boolean selected = entry.getValue();
                    if (selected) {
                        int position = entry.getKey();
                        String beGoodAtResult = beGoodAtData.get(position);
                        mData.add(beGoodAtResult);
                    }
                }
               String beGoodAtResult = StringUtils.join(mData.toArray(new String[mData.size()]), ",");
                editBeGoodAt.setText(beGoodAtResult);
                // Clears mData so the next save does not append to names from the previous one.
                mData.clear();
                mSickSelector.dismiss();
            }
        });
        //性别选择-男
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSexSelector.dismiss();
                editSex.setText("男");
            }
        });
        //性别选择-女
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSexSelector.dismiss();
                editSex.setText("女");
            }
        });
        //用户名取消按钮
        nameCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNameSelector.dismiss();
            }
        });
        //用户名保存按钮
        nameConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is written to the user preferences at once, before the profile is
                // submitted.
                editName.setText(nickName.getText().toString());
                userSp.setUserName(nickName.getText().toString());
                mNameSelector.dismiss();
            }
        });
        //返回
        navigationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //提交个人信息
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read from the labels at tap time. The birthday is not read here; it
                // comes only from the date picker callback.
                name = editName.getText().toString();
                sex = editSex.getText().toString();
                beGoodAt = editBeGoodAt.getText().toString();
                remark = editRemark.getText().toString();
                httpCommitUserInfo();
            }
        });
        /**切换条目的选中状态并记录选中数量*/
        mBeGoodAt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter stores a ViewHolder as each cell's tag. Its checkbox is toggled by
                // hand and then recorded.
                BeGoodAtAdapter.ViewHolder holder = (BeGoodAtAdapter.ViewHolder) view.getTag();
                holder.cb.toggle();
                // Records the new state under the grid position; the save button later reads this
                // same static map.
                BeGoodAtAdapter.getIsSelected().put(position, holder.cb.isChecked());
                // checkNum goes up on each check and down on each uncheck, so it tracks the number
                // of checked items.
                if (holder.cb.isChecked() == true) {
                    checkNum++;
                } else {
                    checkNum--;
                }
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
    }

    @Override
    public void onClick(View v) {
        // Handles only the four profile rows registered in bindEvent; each one opens its own
        // dialog.
        switch (v.getId()) {
            case R.id.ll_name:
                //用户名编辑
                mNameSelector.show();
                break;
            case R.id.ll_sex:
                //性别选择
                mSexSelector.show();
                break;
            case R.id.ll_be_good_at:
                //擅长疾病选择
                mSickSelector.show();
                break;
            case R.id.ll_year:
                //出生日期选择
                dialog.show();
                break;
        }
    }

    /**
     * 提交注册信息
     */
    private void httpCommitUserInfo() {
        String url = "https://203.0.113.10:8693/v4/doctor/editInfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(appSp.getAppToken()));
        params.put("sess_id", appSp.getSessId());
        params.put("doctor_id", String.valueOf(appSp.getDoctorId()));
        //用户信息
        params.put("username", name);
        // Any sex label other than "男", including an empty label when nothing was chosen, is sent
        // as gender 2.
        if (sex.equals("男")) {
            params.put("gender", String.valueOf(1));
        } else {
            params.put("gender", String.valueOf(2));
        }
        params.put("birthday", name);
        params.put("good_field", beGoodAt);
        params.put("birthday", birthday);
        params.put("remarks", remark);
        // Sends the login type held by the application object.
        params.put("type", String.valueOf(MyApplication.getInstance().getLoginType() ));
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed on every reply, whether the server reports success or failure.
                fastDismissProgressDialog();
                ResponseResult responseResult = new ResponseResult(response);
                // On success the application's register flag is cleared and its session parameters
                // are set from the saved preferences. The login state is persisted before moving
                // on.
                if (responseResult.isReqSuccess()) {
                    MyApplication.getInstance().setRegister(false);
                    MyApplication.getInstance().setBaseParams(appSp.getAppToken(), appSp.getDoctorId(), appSp.getSessId());
                    showShortToast("资料编辑成功！");
                    //保存登陆状态
                    appSp.putLoginState(true).apply();
                    Intent intent = new Intent(UserInfoActivity.this, MainActivity.class);
                    //清除之前的Activity堆栈
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // The server's error text is shown, and the user stays on this screen to try
                    // again.
                    showShortToast(responseResult.getErrorData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures show a generic network message instead of any server text.
                showShortToast(getString(R.string.network_error));
                fastDismissProgressDialog();
            }
        });
        VolleyController.getInstance(this).addToQueue(request);
    }
}
