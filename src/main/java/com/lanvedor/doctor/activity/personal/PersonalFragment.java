/*
 * Shows the signed-in doctor's profile page and keeps it in step with the server. The BaseFragment
 * hooks look up the views, build the two option lists and wire the taps that open other screens;
 * initialization and bindEvent rely on the fields that findViews assigns. Each onResume posts a
 * profile request using the session values held by MyApplication. Its reply fills the name, title,
 * hospital and avatar, caches them in UserSharePreference, and uses the auth value to pick the
 * status badge, trim the option list and decide whether to fetch the wallet, patient and
 * consultation counts. All requests go through Volley's queue, so replies arrive later and in no
 * fixed order.
 */
package com.lanvedor.doctor.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.adapter.PersonOptionAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.bean.PersonInfo;
import com.lanvedor.doctor.constants.StaticData;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.lanvedor.doctor.utils.common.UserSharePreference;
import com.lanvedor.doctor.utils.common.highlight.HighLight;
import com.lanvedor.doctor.widget.ease.XCRoundRectImageView;
import com.studio.jframework.base.BaseFragment;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：我的页面
 */
public class PersonalFragment extends BaseFragment {

    private RelativeLayout mDoctorEdit;
    private XCRoundRectImageView mAvatarView;
    private TextView mNameText, mLevelText, mHospitalText;
    private AppSharePreference appSp;
    /**
     * Both adapters are the same type: mPersonAdapter backs mPersonOpt over itemList, and
     * mSettingAdapter backs mSettingOpt over the settings list from StaticData.
     */
    private PersonOptionAdapter mPersonAdapter, mSettingAdapter;
    private ListView mPersonOpt, mSettingOpt;
    /**
     * Holds the profile parsed from the latest successful getDoctorInfo reply, and stays null
     * until the first one arrives.
     */
    private PersonInfo personInfo;
    private UserSharePreference userSp;
    private HighLight mHighLight;  //高亮蒙板
    private LinearLayout llAuth;
    private LinearLayout root;
    private RelativeLayout rlAuth;
    /**
     * The list that mPersonAdapter displays, so removing rows here changes the visible list once
     * the adapter is notified; getDoctorInfo reassigns it when auth is 1.
     */
    List<HashMap<String, Object>> itemList;
    private TextView mGoldText, mPatientText, mConsultText, mSignText;  //签名
    private ImageView ivImperialCrown;    //皇冠等级
    private View v1;

    @Override
    protected int setLayout() {
        return R.layout.fragment_person;
    }

    /**
     * Only looks up views; the other methods use these fields without null checks, so each id has
     * to exist in fragment_person.
     */
    @Override
    protected void findViews(View v) {

        mDoctorEdit = (RelativeLayout) v.findViewById(R.id.rl_edit); //编辑信息
        mAvatarView = (XCRoundRectImageView) v.findViewById(R.id.fragment_personal_avatar);  //头像
        mNameText = (TextView) v.findViewById(R.id.fragment_personal_name);  //姓名
        mLevelText = (TextView) v.findViewById(R.id.fragment_personal_level);  //级别
        ivImperialCrown = (ImageView) v.findViewById(R.id.iv_imperial_crown);
        mSignText = (TextView) v.findViewById(R.id.fragment_personal_sign);   //签名
        mHospitalText = (TextView) v.findViewById(R.id.fragment_personal_hosptail);  //医院
        mGoldText = (TextView) v.findViewById(R.id.tv_gold_count);   //金币数量
        mPatientText = (TextView) v.findViewById(R.id.tv_my_patient);  //我的患者数量
        mConsultText = (TextView) v.findViewById(R.id.tv_receive_counseling_count);   //接受图文咨询数量
        mPersonOpt = (ListView) v.findViewById(R.id.mt_list);
        mSettingOpt = (ListView) v.findViewById(R.id.my_setting_list);
        llAuth = (LinearLayout) v.findViewById(R.id.ll_auth);
        root = (LinearLayout) v.findViewById(R.id.root);
        rlAuth = (RelativeLayout) v.findViewById(R.id.rl_auth);
        v1 = v.findViewById(R.id.v1);

    }

    @Override
    protected void initialization() {
        appSp = new AppSharePreference(mContext);
        userSp = new UserSharePreference(mContext);
        // The authentication row and v1 are shown only when the login type is 1; any other value
        // sets GONE, so they take no space in the layout.
        if (MyApplication.getInstance().getLoginType() == 1) {
            rlAuth.setVisibility(View.VISIBLE);
            v1.setVisibility(View.VISIBLE);

        } else {
            rlAuth.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
        }
        // The same list object is kept in itemList and handed to the adapter, so getDoctorInfo can
        // drop rows that the adapter is already showing.
        itemList = StaticData.getDoctorAboutList();
        mPersonAdapter = new PersonOptionAdapter(mContext, itemList);
        mSettingAdapter = new PersonOptionAdapter(mContext, StaticData.getSettingList());
        mPersonOpt.setAdapter(mPersonAdapter);
        mSettingOpt.setAdapter(mSettingAdapter);
    }

    @Override
    protected void bindEvent() {
        mPersonOpt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Branches on the adapter-supplied row id rather than on the position; ids other
                // than 1, 2 and 3 fall through and do nothing.
                switch (String.valueOf(id)) {
                    case "1":
                        startActivity(new Intent(getActivity(), MyMoneyBallActivity.class));
                        break;
                    case "2":
                        startActivity(new Intent(getActivity(), MyScheduleActivity.class));
                        break;
                    case "3":
                        startActivity(new Intent(getActivity(), DepartmentActivity.class));
                        break;
                }
            }
        });
        // Every row of the settings list opens SettingActivity, whichever row is tapped.
        mSettingOpt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });

        mDoctorEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EditInfoActivity.class));
            }
        });
        rlAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AuthenticateInfoActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume so the page shows the server's current profile each time it
        // comes back into view, for example after returning from the screens opened in bindEvent.
        getDoctorInfo();
    }


    /**
     * Posts the profile request and does all of its work in the reply callbacks: a successful
     * reply updates the views, the cache, the badge and the option list, and may start the three
     * counter requests.
     */
    public void getDoctorInfo() {
        String url = "https://203.0.113.10:8693/v4/doctor/getInfo";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sign", "YOUR_SIGN_KEY");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        // Here the login type goes under "type", while the patient and consultation requests send
        // it as "login_type" and put the literal "number" under "type".
        params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG", response);
                // ResponseResult wraps the raw reply text; isReqSuccess decides between updating
                // the page and the generic failure toast.
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    personInfo = PersonInfo.getPersonInfo(data);
                    // Caches the parsed profile, then stores the good_field and remarks arrays as
                    // JSON text alongside it.
                    userSp.setUserInfo(personInfo);//把个人信息保存到本地，
                    userSp.setArrayString(data.optJSONArray("good_field").toString(), data.optJSONArray("remarks").toString());
                    LogUtils.d("tag", data.optJSONArray("good_field").toString() + "     " +
                            data.optJSONArray("remarks").toString());
                    // The avatar is loaded and its URL cached only when the thumb is non-null and
                    // non-empty; an empty string skips both, so the view and the stored thumb keep
                    // their earlier values.
                    if (personInfo.getAvatarThumb() != null && personInfo.getAvatarThumb().length() != 0) {
                        VolleyImageLoader.getInstance(getContext()).showImage(mAvatarView, personInfo.getAvatarThumb(),R.drawable.default_avatar,150,150);
                        userSp.setUserAvatarThumb(personInfo.getAvatarThumb());
                    }
                    mNameText.setText(personInfo.getName());
                    userSp.setUserName(personInfo.getName());  //userSp 的用户名
                    // A null or empty job title shows "- -" instead, and the hospital below
                    // follows the same rule.
                    if (!TextUtils.isEmpty(personInfo.getJobTitle())) {
                        mLevelText.setText(personInfo.getJobTitle());
                    } else {
                        mLevelText.setText("- -");
                    }

                    // Auth values 0, 1 and 2 each set the status text, the badge background and
                    // the crown image; any other value changes none of them and sends no counter
                    // requests.
                    switch (personInfo.getAuth()) {
                        case 0:
                            mSignText.setText("未认证");
                            mSignText.setBackgroundResource(R.drawable.btn_background_shape_gery);
                            ivImperialCrown.setBackgroundResource(R.drawable.gery_imperial_crown);
                            // Removes every row whose id is 2 or 3. The i-- after remove re-checks
                            // the index that the next row slid into: with ids [1,2,3], i=1 removes
                            // 2 and gives [1,3]; i goes back to 1, finds 3 there and removes it,
                            // leaving [1].
                            for (int i = 0; i < itemList.size(); i++) {
                                if ((Integer) itemList.get(i).get("id") == 2 || (Integer) itemList.get(i).get("id") == 3) {
                                    itemList.remove(i);
                                    i--;
                                    mPersonAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        // Only the verified case fetches the counters and rebuilds the option
                        // list; auth 0 leaves the gold, patient and consultation views untouched.
                        case 1:
                            getGoldInfo();
                            getReceiveConsult();
                            getMyPatientInfo();
                            mSignText.setText("已认证");
                            mSignText.setBackgroundResource(R.drawable.btn_background_rectangle_blue);
                            ivImperialCrown.setBackgroundResource(R.drawable.blue_imperial_crown);
                            //清空list
                            itemList.clear();
                            itemList = StaticData.getDoctorAboutList();
                            mPersonOpt.setAdapter(mPersonAdapter = new PersonOptionAdapter(mContext, itemList));
                            break;
                        // The pending case fetches the same three counters as the verified case
                        // but trims rows 2 and 3 the same way as the unverified case.
                        case 2:
                            getGoldInfo();
                            getReceiveConsult();
                            getMyPatientInfo();
                            mSignText.setText("认证中");
                            mSignText.setBackgroundResource(R.drawable.btn_background_shape_gery);
                            ivImperialCrown.setBackgroundResource(R.drawable.gery_imperial_crown);
                            for (int i = 0; i < itemList.size(); i++) {
                                if ((Integer) itemList.get(i).get("id") == 2 || (Integer) itemList.get(i).get("id") == 3) {
                                    itemList.remove(i);
                                    i--;
                                    mPersonAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                    }
                    // The hospital is set after the auth switch, so a reply with an unexpected
                    // auth value still fills it.
                    if (!TextUtils.isEmpty(personInfo.getHospital())) {
                        mHospitalText.setText(personInfo.getHospital());
                    } else {
                        mHospitalText.setText("- -");
                    }
                } else {
                    // When the server reports failure, only a toast is shown and every view keeps
                    // its previous content.
                    Toast.makeText(mContext, "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport or HTTP errors show the network error string; nothing on the page is
                // cleared.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
        // Only enqueues the request, so getDoctorInfo returns before any callback runs.
        VolleyController.getInstance(getActivity()).addToQueue(request);

    }

    /*金币钱包信息*/
    public void getGoldInfo() {
        // Fetches the wallet and shows the gold amount; it is called only from getDoctorInfo when
        // auth is 1 or 2.
        String url = "https://203.0.113.10:8693/v4/doctor/wallet";
        Map<String, String> params = new HashMap<>();
        params.put("sign", "YOUR_SIGN_KEY");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    // optDouble returns NaN when "gold" is missing, and String.valueOf then shows
                    // "NaN"; a value of 30 shows as "30.0" and 12.5 as "12.5".
                    double gold = data.optDouble("gold");
                    mGoldText.setText(String.valueOf(gold));
                } else {
                    // A failed wallet reply shows the same toast as a failed profile reply, so
                    // several toasts can appear together when the counter requests fail.
                    Toast.makeText(mContext, "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();

            }
        });
        VolleyController.getInstance(getContext()).addToQueue(request);
    }


    /*
    * 我的患者信息接口*/
    public void getMyPatientInfo() {

        // Asks only for the patient count: "type" is the literal "number", and the login type
        // moves to "login_type".
        String url = "https://203.0.113.10:8693/v4/doctor/patients";
        Map<String, String> params = new HashMap<>();
        params.put("sign", "YOUR_SIGN_KEY");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("type", "number");
        params.put("login_type", String.valueOf(MyApplication.getInstance().getLoginType()));

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    // optInt returns 0 when "number" is missing or not numeric, so the counter
                    // then shows "0".
                    mPatientText.setText(String.valueOf(data.optInt("number")));
                } else {
                    Toast.makeText(mContext, "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
        VolleyController.getInstance(getContext()).addToQueue(request);
    }

    /*接收咨询数量的接口*/
    public void getReceiveConsult() {
        // Uses the same parameter layout as getMyPatientInfo, but against the questions endpoint,
        // to get the consultation count.
        String url = "https://203.0.113.10:8693/v4/doctor/questions";
        Map<String, String> params = new HashMap<>();
        params.put("sign", "YOUR_SIGN_KEY");
        params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
        params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
        params.put("sess_id", MyApplication.getInstance().getSessId());
        params.put("type", "number");
        params.put("login_type", String.valueOf(MyApplication.getInstance().getLoginType()));

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                ResponseResult responseResult = new ResponseResult(response);
                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    // Reads the "all" field; like the patient count, a missing value shows as "0".
                    mConsultText.setText(String.valueOf(data.optInt("all")));
                } else {
                    Toast.makeText(mContext, "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();

            }
        });
        // Like the other counters, this enqueues and returns, and the reply fills mConsultText
        // whenever it arrives.
        VolleyController.getInstance(getContext()).addToQueue(request);
    }
}
