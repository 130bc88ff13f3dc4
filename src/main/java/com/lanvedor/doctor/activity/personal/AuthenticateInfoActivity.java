/*
 * Shows and submits a doctor's certification form. On start, getDoctorInfo posts the session
 * values, fills each row's TextView from the reply and loads two images; when the reply's auth is
 * 1, the form becomes read-only. Each row opens its own dialog, built in findViews, and that
 * dialog's confirm button copies its input into the row. The two photo rows set `type` before
 * opening the photo-source dialog, and onActivityResult uses it to pick which view to preview and
 * which field receives the uploaded URL. Submit requires all seven rows to be non-empty, then
 * posts their text plus any uploaded photo URLs.
 */
package com.lanvedor.doctor.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.dao.AreaDao;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.task.UploadPhotoTask;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.lanvedor.doctor.utils.common.UserSharePreference;
import com.lanvedor.doctor.widget.ease.XCRoundRectImageView;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.BitmapUtils;
import com.studio.jframework.utils.FileUtils;
import com.studio.jframework.utils.IntentHelper;
import com.studio.jframework.utils.UriUtils;
import com.studio.jframework.widget.dialog.DialogCreator;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:认证信息界面
 */
public class AuthenticateInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     *  回调code
     * */
    public static final int AUTH_RESULT_CODE = 11;

    /**
     *  上传头像id
     * */
    private static final String USER_AVATAR = "user_avatar";

    /**
     *  获取头像标志
     * */
    private int type = 0;

    private LinearLayout navigationBack;

    private TextView navigationTitle;

    private TextView navigationBtn;

    private XCRoundRectImageView editHead;

    private RelativeLayout rlHead;

    private LinearLayout llName;

    private TextView editName;

    private LinearLayout llArea;

    private TextView editArea;

    private LinearLayout llHospital;

    private TextView editHospital;

    private LinearLayout llSections;

    private TextView editSections;

    private LinearLayout llJobTitle;

    private TextView editJobTitle;

    private XCRoundRectImageView editBadges;

    private RelativeLayout rlBadges;

    private LinearLayout llExecutionNumber;

    private TextView editExecutionNumber;

    /**
     * Set only when an avatar upload completes in onActivityResult; while it is null, the submit
     * request leaves out the avatar parameter.
     */
    private String headPic; // 头像

    /**
     * Set only when a chest-card upload completes; while it is null, the submit request leaves out
     * chest_tag_photos.
     */
    private String chestLicensePic; // 胸卡

    private NumberPicker mSections;

    private NumberPicker mJobTitle;

    /**
     * Holds the department most recently confirmed in the department picker, read from the
     * picker's displayed values.
     */
    String sectionsName;

    /**
     * Holds the job title most recently confirmed in the job-title picker.
     */
    String jobTitle;

    /**
     *  头像相机回调
     * */
    private static final int CAMERA_CODE = 1245;

    private EditText nickName;

    private EditText editNumber;

    private EditText mHospital;

    private EditText editIntroduction;

    private TextView mFromGallery;

    private TextView mFromCamera;

    private TextView editIntro;

    private LinearLayout llIntro;

    private Button nameCancel;

    private Button nameConfirm;

    private Button introductionCancel;

    private Button introductionConfirm;

    private Button editCancel;

    private Button editConfirm;

    private Button addressCancel;

    private Button addressConfirm;

    private Button hospitalCancel;

    private Button hospitalConfirm;

    private Button mSelSectionsCancel;

    private Button mSelSectionsConfirm;

    private Button mSelCancel;

    private Button mSelConfirm;

    /**
     * dialogs
     * 弹出窗集合
     * **/
    private Dialog mWarn; // 警告

    private Dialog mNameSelector;

    private Dialog mChoosePhoto; // 获取图片

    private Dialog mIntroductionSelector;

    private Dialog mNumberSelector;

    private Dialog mHospitalSelector;

    private Dialog mAreaSelector;

    private Dialog mSelSectionsView;

    private Dialog mSelJobTitleView;

    private UserSharePreference userSp;

    private AppSharePreference appSp;

    private Button btnConfirm;

    /**
     * 地区选择器
     * **/
    private String[] provinces = null;

    private String[] cities = null;

    private AppCompatSpinner mProvinceSpinner; // 选择省

    private AppCompatSpinner mCitySpinner; // 选择城市

    private ArrayAdapter<String> provinceAdapter;

    private ArrayAdapter<String> cityAdapter;

    private AreaDao mAreaDao;

    /**
     * File name generated in getPhotoFromCamera. onActivityResult rebuilds the same cache path
     * from it, so it has to keep its value until the camera result returns.
     */
    private String imageName; // 相机保存图片名

    /**
     * Starts at -1 so that the first selection event, whatever its position, differs from it and
     * reloads the city list.
     */
    private int provincePosition = -1;

    /**
     * Tracks the city spinner's current position; it is reset whenever the province changes and
     * the city adapter is replaced.
     */
    private int cityPosition = -1;

    /**
     * Thumbnail URL of the avatar, taken from the getInfo reply and used to load editHead.
     */
    String avatar_thumb;

    /**
     * Full-size chest-card URL from the getInfo reply; editBadges loads this one, not the
     * thumbnail.
     */
    String chest_tag_photos;

    /**
     * Returns false without reading savedState, so this method restores nothing.
     */
    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_authenticate_info);
        setSystemTintColor(R.color.theme_color);
        // Binding runs after the layout is set, because it looks up views in the inflated content.
        ButterKnife.bind(this);
    }

    /**
     * Creates every dialog from its own layout and keeps references to its input widgets and
     * buttons, then looks up the rows of the page. initialization and bindEvent use these fields,
     * so this must run before either of them.
     */
    @Override
    protected void findViews() {
        LayoutInflater inflater = LayoutInflater.from(this);

        View warnView = LayoutInflater.from(this).inflate(R.layout.dialog_abour_auth, null);
        // The success notice is centred, while every editing dialog below is anchored to the
        // bottom of the screen.
        mWarn= DialogCreator.createNormalDialog(this, warnView, DialogCreator.Position.CENTER);
        // The button is looked up through the dialog, which finds it in warnView, the dialog's
        // content.
        btnConfirm = (Button) mWarn.findViewById(R.id.btn_comfirm);

        View nameView = inflater.inflate(R.layout.dialog_edit_nickname, null);
        mNameSelector = DialogCreator.createNormalDialog(this, nameView, DialogCreator.Position.BOTTOM);
        nickName = (EditText) nameView.findViewById(R.id.edit_name);
        nameCancel = (Button) nameView.findViewById(R.id.name_cancel);
        nameConfirm = (Button) nameView.findViewById(R.id.name_save);

        navigationBtn = (TextView) findViewById(R.id.navigation_btn);

        //select photo
       View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_photo_source, null);
        mChoosePhoto = DialogCreator.createNormalDialog(this, dialogView, DialogCreator.Position.BOTTOM);
        mFromGallery = (TextView) dialogView.findViewById(R.id.get_from_gallery);
        mFromCamera = (TextView) dialogView.findViewById(R.id.get_from_camera);

        View areaView = inflater.inflate(R.layout.dialog_area_selector, null);
        mAreaSelector = DialogCreator.createNormalDialog(this, areaView, DialogCreator.Position.BOTTOM);
        mProvinceSpinner = (AppCompatSpinner) areaView.findViewById(R.id.area_province);
        mCitySpinner = (AppCompatSpinner) areaView.findViewById(R.id.area_city);
        addressCancel = (Button) areaView.findViewById(R.id.address_cancel);
        addressConfirm = (Button) areaView.findViewById(R.id.address_confirm);

        View hospitalView = inflater.inflate(R.layout.dialog_edit_hospital, null);
        mHospitalSelector = DialogCreator.createNormalDialog(this, hospitalView, DialogCreator.Position.BOTTOM);
        mHospital = (EditText) hospitalView.findViewById(R.id.edit_hospital);
        hospitalCancel = (Button) hospitalView.findViewById(R.id.sel_cancel);
        hospitalConfirm = (Button) hospitalView.findViewById(R.id.sel_save);

        View sectionsView = inflater.inflate(R.layout.dialog_edit_sections_view, null);
        mSelSectionsView = DialogCreator.createNormalDialog(this, sectionsView, DialogCreator.Position.BOTTOM);
        mSections = (NumberPicker) sectionsView.findViewById(R.id.sections_name);
        mSelSectionsCancel = (Button) sectionsView.findViewById(R.id.sel_sections_cancel);
        mSelSectionsConfirm = (Button) sectionsView.findViewById(R.id.sel_sections_save);

        View jobTitleView = inflater.inflate(R.layout.dialog_job_title_view, null);
        mSelJobTitleView = DialogCreator.createNormalDialog(this, jobTitleView, DialogCreator.Position.BOTTOM);
        mJobTitle = (NumberPicker) jobTitleView.findViewById(R.id.job_title_name);
        mSelCancel = (Button) jobTitleView.findViewById(R.id.sel_job_title_cancel);
        mSelConfirm = (Button) jobTitleView.findViewById(R.id.sel_job_title_save);

        View numberView = inflater.inflate(R.layout.dialog_edit_number, null);
        mNumberSelector = DialogCreator.createNormalDialog(this, numberView, DialogCreator.Position.BOTTOM);
        editNumber = (EditText) numberView.findViewById(R.id.edit_number);
        editCancel = (Button) numberView.findViewById(R.id.edit_cancle);
        editConfirm = (Button) numberView.findViewById(R.id.edit_save);


        // Reassigns mChoosePhoto, mFromGallery and mFromCamera, so the listeners attached in
        // bindEvent and the show call in onClick use this later instance.
        View photoView = LayoutInflater.from(this).inflate(R.layout.dialog_photo_source, null);
        mChoosePhoto = DialogCreator.createNormalDialog(this , photoView , DialogCreator.Position.BOTTOM);
        mFromGallery = (TextView) photoView.findViewById(R.id.get_from_gallery);
        mFromCamera = (TextView) photoView.findViewById(R.id.get_from_camera);

        View introductionView = inflater.inflate(R.layout.dialog_edit_introduction, null);
        mIntroductionSelector = DialogCreator.createNormalDialog(this, introductionView, DialogCreator.Position.BOTTOM);
        editIntroduction = (EditText) introductionView.findViewById(R.id.edit_intro);
        introductionCancel = (Button) introductionView.findViewById(R.id.intro_cancel);
        introductionConfirm = (Button) introductionView.findViewById(R.id.intro_save);



        navigationBtn = (TextView) findViewById(R.id.navigation_btn);
        llIntro = (LinearLayout) findViewById(R.id.ll_doctor_intro);
        editIntro = (TextView) findViewById(R.id.edit_doctor_intro);




        //init app bar
        navigationBack= (LinearLayout) findViewById(R.id.navigation_back);
        navigationTitle = (TextView) findViewById(R.id.navigation_title);
        navigationBtn = (TextView) findViewById(R.id.navigation_btn);

        editHead = (XCRoundRectImageView) findViewById(R.id.edit_head);
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);

        editName = (TextView) findViewById(R.id.edit_name);
        llName = (LinearLayout) findViewById(R.id.ll_name);

        editArea = (TextView) findViewById(R.id.edit_area);
        llArea = (LinearLayout) findViewById(R.id.ll_area);

        editHospital = (TextView) findViewById(R.id.edit_hospital);
        llHospital = (LinearLayout) findViewById(R.id.ll_hospital);

        editSections = (TextView) findViewById(R.id.edit_sections);
        llSections = (LinearLayout) findViewById(R.id.ll_sections);

        editJobTitle = (TextView) findViewById(R.id.edit_job_title);
        llJobTitle = (LinearLayout) findViewById(R.id.ll_job_title);

        editBadges = (XCRoundRectImageView) findViewById(R.id.edit_badges);
        rlBadges = (RelativeLayout) findViewById(R.id.rl_badges);

        llExecutionNumber = (LinearLayout) findViewById(R.id.ll_execution_number);
        editExecutionNumber = (TextView) findViewById(R.id.edit_execution_number);
    }

    @Override
    protected void initialization() {

        userSp = new UserSharePreference(this);
        appSp = new AppSharePreference(this);

        //init appbar
        initAppBar();

        // The request is asynchronous. The rows are filled later by its listener, which overwrites
        // whatever the rows show when the reply arrives.
        getDoctorInfo();
        //responds for the click events
        rlHead.setOnClickListener(this);
        llName.setOnClickListener(this);
        llArea.setOnClickListener(this);
        llHospital.setOnClickListener(this);
        llSections.setOnClickListener(this);
        llJobTitle.setOnClickListener(this);
        llExecutionNumber.setOnClickListener(this);
        rlBadges.setOnClickListener(this);

        // Picker index i shows element i of these arrays, and the confirm handlers map the index
        // back through getDisplayedValues.
        String[] sections = {"肾内科","泌尿外科","儿科","内分泌科","心血管科","消化内科","呼吸内科","风湿免疫科","普外科","其他"};
        String[] job = {"住院医师","主治医师","副主任医师","主任医师"};

        mJobTitle.setDisplayedValues(job);
        mJobTitle.setMinValue(0);
        mJobTitle.setMaxValue(job.length - 1);
        // The job-title picker starts on index 2, "副主任医师"; the department picker starts on index
        // 0, "肾内科".
        mJobTitle.setValue(2);

        mSections.setDisplayedValues(sections);
        mSections.setMinValue(0);
        mSections.setMaxValue(sections.length - 1);
        mSections.setValue(0);

        // Touching outside the success dialog does not dismiss it, so leaving after a successful
        // submit goes through btnConfirm.
        mWarn.setCanceledOnTouchOutside(false);

        // 地区
        mAreaDao = new AreaDao(getApplicationContext());
        // Once the adapter is set, a non-empty spinner selects position 0, so the city spinner
        // starts with the cities of the first province.
        initProvinceSpinner();
        String province = provinces[mProvinceSpinner.getSelectedItemPosition()];
        initCitySpinners(province);

    }

    /**
     * 初始化顶部按钮
     * */
    private void initAppBar() {
        navigationTitle.setText("医生认证");
        navigationBtn.setVisibility(View.VISIBLE);
        navigationBtn.setText("提交");

    }

    /**
     * Wires the submit and back buttons, plus the cancel and confirm buttons of every dialog. Each
     * cancel only dismisses its dialog; each confirm writes the dialog's input into the page row,
     * which is what submit reads.
     */
    @Override
    protected void bindEvent() {

        navigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation reads the row TextViews, not the dialog inputs, so values loaded by
                // getDoctorInfo count as filled.
                String name = editName.getText().toString();
                String area = editArea.getText().toString();
                String hospital = editHospital.getText().toString();
                String sections = editSections.getText().toString();
                String title = editJobTitle.getText().toString();
                String number = editExecutionNumber.getText().toString();
                String intro = editIntro.getText().toString();

                // The checks run in form order and stop at the first empty row. For example, if
                // the name is set but the area is empty, only "地区不能为空" is shown and nothing is
                // uploaded.
                if (TextUtils.isEmpty(name)) {
                    showShortToast("姓名不能为空");
                }else if (TextUtils.isEmpty(area)) {
                    showShortToast("地区不能为空");
                }else if (TextUtils.isEmpty(hospital)) {
                    showShortToast("医院不能为空");
                }else if (TextUtils.isEmpty(sections)) {
                    showShortToast("科室不能为空");
                }else if (TextUtils.isEmpty(title)) {
                    showShortToast("职称不能为空");
                }else if (TextUtils.isEmpty(number)) {
                    showShortToast("执业证号不能为空");
                }else if (TextUtils.isEmpty(intro)) {
                    showShortToast("个人简介不能为空");
                }else {
                    // 上传所有信息
                    httpUploadDoctorAuthInfo();
                }
            }
        });

        navigationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        /**
         * 姓名dialog
         * **/
        nameCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNameSelector.dismiss();
            }
        });

        nameConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text without checking it, so confirming an empty name clears the row,
                // and submit then rejects it.
                editName.setText(nickName.getText().toString());
                mNameSelector.dismiss();
            }
        });

        /**
         * 医院dialog
         * **/
        hospitalCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHospitalSelector.dismiss();
            }
        });

        hospitalConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editHospital.setText(mHospital.getText().toString());
                mHospitalSelector.dismiss();
            }
        });

        /**
         * 科室dialog
         * **/
        mSelSectionsCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelSectionsView.dismiss();
            }
        });

        mSelSectionsConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getValue is an index into the displayed values. For example, value 3 picks
                // "内分泌科".
                String[] names = mSections.getDisplayedValues();
                sectionsName = names[mSections.getValue()];
                editSections.setText(sectionsName);
                mSelSectionsView.dismiss();
            }
        });

        /**
         * 职称dialog 点击事件
         * **/
        mSelCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelJobTitleView.dismiss();
            }
        });

        mSelConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same index lookup as the department picker. Value 0 gives "住院医师".
                String[] names = mJobTitle.getDisplayedValues();
                jobTitle = names[mJobTitle.getValue()];
                editJobTitle.setText(jobTitle);
                mSelJobTitleView.dismiss();
            }
        });

        /**
         * 执业证明dialog 点击事件
         * **/
        editCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumberSelector.dismiss();
            }
        });

        editConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editExecutionNumber.setText(editNumber.getText().toString());
                mNumberSelector.dismiss();
            }
        });

        /** 图库*/
        mFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is launched first and the dialog is dismissed afterwards; the chosen
                // image arrives later in onActivityResult.
                getPhotoFromGallery();
                mChoosePhoto.dismiss();
            }
        });

        /** 相机*/
        mFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPhotoFromCamera records imageName before launching the camera, and
                // onActivityResult needs that name to find the saved file.
                getPhotoFromCamera();
                mChoosePhoto.dismiss();
            }
        });

        /**
         * 简介点击事件
         * **/
        llIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntroductionSelector.show();
            }
        });

        introductionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntroductionSelector.dismiss();
            }
        });

        introductionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the other confirms, an empty introduction clears the row and makes submit
                // fail its last check.
                editIntro.setText(editIntroduction.getText().toString());
                mIntroductionSelector.dismiss();
            }
        });

        /**
         *提交dialog
         * *
         */
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog before leaving; onBackPressed then sets AUTH_RESULT_CODE
                // and finishes the activity.
                mWarn.dismiss();
                onBackPressed();
            }
        });


        //address
        addressCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAreaSelector.dismiss();
            }
        });

        addressConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area is stored as province and city joined by one space, for example "A B"
                // for province A and city B, and submitted as the address.
                String address = mProvinceSpinner.getSelectedItem().toString()+ " " +mCitySpinner.getSelectedItem().toString();
                mAreaSelector.dismiss();
                editArea.setText(address);

            }
        });

        //spinner
        mProvinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the city list only when the province really changes. Setting a new city
                // adapter moves the city selection to its first item, which is why cityPosition is
                // read again right after.
                if (position != provincePosition) {
                    provincePosition = position;
                    String province = provinces[provincePosition];
                    initCitySpinners(province);
                    cityPosition = mCitySpinner.getSelectedItemPosition();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Records the position only; the submitted area comes from getSelectedItem when
                // the address dialog is confirmed.
                cityPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
}

    // 上传资料
    private void httpUploadDoctorAuthInfo() {
        String url = "https://203.0.113.10:8693/v4/doctor/editInfo";

        HashMap<String, String> params = new HashMap<>();

        params.put("sign", "YOUR_API_SIGN");
        params.put("app_token", String.valueOf(appSp.getAppToken()));
        params.put("sess_id", appSp.getSessId());
        params.put("doctor_id", String.valueOf(appSp.getDoctorId()));
        params.put("username",editName.getText().toString());
        // Only a photo uploaded in this session is sent, so an avatar loaded from getInfo is not
        // resubmitted.
        if (headPic!=null) {
            params.put("avatar",headPic);
        }
        if (chestLicensePic!=null) {
            params.put("chest_tag_photos",chestLicensePic );
        }
        params.put("address",editArea.getText().toString());
        params.put("hospital",editHospital.getText().toString());
        params.put("job_title",editJobTitle.getText().toString());
        params.put("license_number",editExecutionNumber.getText().toString());
        params.put("section_office",editSections.getText().toString());
        // auth is always sent as the fixed string "2".
        params.put("auth","2");
        params.put("introduction",""+editIntro.getText().toString());
        params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));

        Log.d("ccaaazzz",url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url,
                params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                fastDismissProgressDialog();

                ResponseResult responseResult = new ResponseResult(response);

                // On success, the blocking notice dialog is shown; on failure, the error text from
                // the reply is shown as a toast.
                if (responseResult.isReqSuccess()) {
                    mWarn.show();
                } else {
                    showShortToast(responseResult.getErrorData());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout or an HTTP error, shows the same generic
                // network-error message.
                showShortToast(getString(R.string.network_error));
                fastDismissProgressDialog();
            }
        });

        // The call returns at once; both outcomes are handled in the listeners above.
        VolleyController.getInstance(this).addToQueue(request);
    }



    @Override
    protected void doMoreInOnCreate() {

    }

    /**
     * Opens the dialog for the tapped row. The two photo rows also set type, which stays in place
     * until another photo row is tapped and tells onActivityResult where the picked image goes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head:
                // type 1 sends the result to the avatar: it is previewed in editHead and its URL
                // is stored in headPic.
                type = 1;
                //头像照片
                mChoosePhoto.show();
                break;
            case R.id.ll_name:
                //姓名
                mNameSelector.show();
                break;
            case R.id.ll_area:
                //地区
                mAreaSelector.show();
                break;
            case R.id.ll_hospital:
                //医院
                mHospitalSelector.show();
                break;
            case R.id.ll_sections:
                //科室
                mSelSectionsView.show();
                break;
            case R.id.ll_job_title:
                //职称
                mSelJobTitleView.show();
                break;
            case R.id.ll_execution_number:
                //执业证号
                mNumberSelector.show();
                break;
            case R.id.rl_badges:
                // type 2 sends the result to the chest card: it is previewed in editBadges and its
                // URL is stored in chestLicensePic.
                type = 2;
                //胸卡照片
                mChoosePhoto.show();
                break;
        }
    }

   /**
    * Loads the saved profile into the form. Its session values come from MyApplication rather than
    * appSp. The reply is read only when isReqSuccess is true, and a failed request is silently
    * ignored.
    */
   public void getDoctorInfo(){
       String url = "https://203.0.113.10:8693/v4/doctor/getInfo";

       HashMap<String, String> params = new HashMap<>();

       params.put("sign", "YOUR_API_SIGN");
       params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
       params.put("sess_id", MyApplication.getInstance().getSessId());
       params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
       params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));

       VolleyRequest request = new VolleyRequest(Request.Method.POST, url,
               params, new Response.Listener<String>() {
           @Override
           public void onResponse(String response) {

               ResponseResult responseResult = new ResponseResult(response);
               if (responseResult.isReqSuccess()) {
                   JSONObject data = responseResult.getData();
                   Log.d("cccdddd",""+data);
                   // getString and getInt throw JSONException if a key is missing, even for the
                   // values that are thrown away. All reads come before the first setText, so one
                   // missing key leaves every row untouched.
                   try {
                       // fields read but unused still have to be present in the response
                       data.getString("mobile");
                       String username = data.getString("username");
                       data.getInt("gender");
                       data.getString("birthday");
                       data.getInt("age");
                       String job_title = data.getString("job_title");
                       String section_office = data.getString("section_office");
                       String hospital = data.getString("hospital");
                       String address = data.getString("address");
                       data.getString("avatar");
                       avatar_thumb = data.getString("avatar_thumb");
                       chest_tag_photos = data.getString("chest_tag_photos");
                       String chest_tag_photos_thumb = data.getString("chest_tag_photos_thumb");
                       String license_number = data.getString("license_number");
                       int auth = data.getInt("auth");
                       String introduction = data.getString("introduction");
                       data.getString("ctime");
                       data.getString("mtime");
                       data.getJSONArray("good_field");
                       data.getJSONArray("remarks");

                       editName.setText(username);
                       editArea.setText(address);
                       editHospital.setText(hospital);
                       editSections.setText(section_office);
                       editJobTitle.setText(job_title);
                       editExecutionNumber.setText(license_number);
                       editIntro.setText(introduction);
                       // The badge loads only when the chest-card thumbnail string is non-empty,
                       // but it loads the full-size chest_tag_photos URL.
                       if (chest_tag_photos_thumb.length()!=0 && chest_tag_photos_thumb!=null) {
                           // Shows default_avatar until the image arrives, and requests the image
                           // at 300 by 300.
                           VolleyImageLoader.getInstance(AuthenticateInfoActivity.this).showImage(editBadges,chest_tag_photos,
                                   R.drawable.default_avatar,300,300);
                       }

                       if (avatar_thumb.length()!=0 && avatar_thumb!=null) {
                           VolleyImageLoader.getInstance(AuthenticateInfoActivity.this).showImage(editHead,avatar_thumb,
                                   R.drawable.default_avatar,300,300);
                       }
                       //根据认证状态策略动态展示认证页面
                       if (auth==1) {
                           rlHead.setClickable(false);
                           llName.setClickable(false);
                           llArea.setClickable(false);
                           llHospital.setClickable(false);
                           llSections.setClickable(false);
                           llJobTitle.setClickable(false);
                           llExecutionNumber.setClickable(false);
                           rlBadges.setClickable(false);
                           llIntro.setClickable(false);
                           navigationBtn.setVisibility(View.INVISIBLE);
                       }
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }

               }
           }
       }, new Response.ErrorListener() {
           @Override
           public void onErrorResponse(VolleyError error) {

           }
       });

       VolleyController.getInstance(this).addToQueue(request);

   }
    /**
     * Turns a picked or captured image into a Uri. It then previews the image in the view chosen
     * by type, uploads it, and stores the returned URL. If the result is not OK or the request
     * code is none of the three handled, uri stays null and nothing happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri = null;
        // Request codes 0 and 1 both take the Uri from the result Intent; only code 1 checks for a
        // missing Intent or missing data first.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            uri = data.getData();

        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                uri = data.getData();
            }
        }
        if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {
            String filePath = null;

            // This must make the same storage choice as getPhotoFromCamera, or the rebuilt path
            // will not point at the file the camera wrote.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                filePath = FileUtils.getExternalCacheDir(this) + File.separator + imageName;
            } else {
                filePath = FileUtils.getInternalCacheDir(this) + File.separator + imageName;
            }
            File file = new File(filePath);
            uri = Uri.fromFile(file);
        }
        if (uri != null) {

            // Decodes a downsampled bitmap, roughly 100 by 100, just for the preview; the upload
            // works from the Uri, not from this bitmap.
            final Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromPath(UriUtils.getRealPathFromURI(this, uri), 100, 100);
            if (type == 1) {
                editHead.setImageBitmap(bitmap);
            } else if (type == 2) {
                editBadges.setImageBitmap(bitmap);
            }
            // The user can cancel the progress dialog; the upload task is started anyway.
            showProgressDialog("上传中，请稍候...");
            mProgressDialog.setCancelable(true);

            Log.d("cccc",""+uri);
            UploadPhotoTask task = new UploadPhotoTask(this, 100, uri,
                    USER_AVATAR, new UploadPhotoTask.OnPicUploadedListener() {
                @Override
                public void onComplete(int id, String url, String key) {

                    dismissProgressDialog();
                    if (type == 1) {
                        headPic = url;
                        userSp.setUserAvatarThumb(headPic);

                    } else if (type == 2) {
                        chestLicensePic = url;
                    }

                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onCancel() {

                }
            });
            // The upload starts only after every listener is attached; the result arrives through
            // onComplete.
            task.upload();
        }
    }

    /**
     * 从图库中取图片
     * **/
    private void getPhotoFromGallery() {
        try {
            IntentHelper.pickPhotoFromGallery(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 拍照取图片
     * **/
    private void getPhotoFromCamera() {
        imageName = System.currentTimeMillis() + ".jpg";
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = FileUtils.getExternalCacheDir(this) + File.separator;
        } else {
            path = FileUtils.getInternalCacheDir(this) + File.separator;
        }
        IntentHelper.takePhoto(this, path, imageName, CAMERA_CODE);
    }

    /**
     * 初始化省spinner
     **/
    private void initProvinceSpinner() {
        provinces = mAreaDao.getAreasProvince();
        if (provinces != null) {
            provinceAdapter = new ArrayAdapter<>(this, android.R.layout.
                    simple_spinner_item, provinces);
            provinceAdapter.setDropDownViewResource(android.R.layout.
                    simple_spinner_dropdown_item);
            mProvinceSpinner.setAdapter(provinceAdapter);
        }
    }

    /**
     * 初始化市spinner
     **/
    private void initCitySpinners(String province) {
        cities = mAreaDao.getAreasCity(province);
        if (cities != null) {
            cityAdapter = new ArrayAdapter<>(this, android.R.layout.
                    simple_spinner_item, cities);
            cityAdapter.setDropDownViewResource(android.R.layout.
                    simple_spinner_dropdown_item);
            mCitySpinner.setAdapter(cityAdapter);
        }
    }

    /**
     * Sets AUTH_RESULT_CODE before finishing, so the calling screen receives it on every exit
     * through back, the app-bar back button or the success dialog.
     */
    @Override
    public void onBackPressed() {
        setResult(AUTH_RESULT_CODE);
        finish();
        super.onBackPressed();
    }
}
