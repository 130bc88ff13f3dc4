/*
 * Lets the user edit an activity address made of a region and a free-text detail. The two parts
 * arrive joined as "region-detail" in the "address" extra and go back in the same form. The region
 * is picked in a bottom dialog that steps through three lists from AreaDao, tracked by
 * currentType. A province loads its cities, and a city loads its towns. The confirm label appears
 * once a town is picked, or at once if the city has no towns. Dismissing the dialog resets the
 * picker to the province list, so each opening starts over. A centered dialog asks before leaving
 * with unsaved changes.
 */
package com.lanvedor.doctor.activity.personal.edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.adapter.AreaAdapter;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.dao.AreaDao;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.dialog.DialogCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActionAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result code passed to setResult on save, with the joined address in the "address" extra.
     */
    public static final int RESULT_CODE = 0x25B;
    /**
     * PROVINCE, CITY and AREA are the values of currentType; each tells which list the picker is
     * showing and what a row tap selects.
     */
    public static final int PROVINCE = 0x0;
    public static final int CITY = 0x1;
    public static final int AREA = 0x2;
    public static final String TAG = ActionAddressActivity.class.getSimpleName();

    private LinearLayout mAppBarBack;
    private TextView mAppBarTitle;
    private TextView mAppBarBtn;

    private Dialog mAreaSelector;
    private LinearLayout mAreaLayout;
    private TextView mAreaText;
    private EditText mDetailView;

    private TextView mProvinceView;
    private TextView mCityView;
    private TextView mAreaView;
    private TextView mConfirmView;
    private ListView mAreaListView;

    private AreaDao mAreaDao;
    private AreaAdapter mAreaAdapter;

    /**
     * Rows for the list the picker shows; each is replaced with a fixed-size list wrapping an
     * AreaDao array whenever its level is loaded.
     */
    private List<String> mProvinceList;
    private List<String> mCityList;
    private List<String> mAreaList;

    /**
     * Picks of the current pass through the dialog; they are joined into the region text only when
     * the confirm label is tapped.
     */
    private String province;
    private String city;
    private String area;

    /**
     * Region and detail as they stood on opening; the back arrow compares the views against them.
     * The region picker writes to a local variable, so this field keeps its opening value.
     */
    private String address;
    private String detailAddress;

    private Dialog mBackSelector;
    private Button mConfirmBtn;
    private Button mCancelBtn;

    private int currentType;

    {
        // Starts both parts empty, so an extra with no "-" opens blank fields instead of null ones
        // that the back-arrow equals() would fail on.
        address = "";
        detailAddress = "";
    }

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_edit_address);
    }

    @Override
    protected void findViews() {
        mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
        mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
        mAppBarBtn = (TextView) findViewById(R.id.navigation_btn);

        mAreaLayout = (LinearLayout) findViewById(R.id.ll_address);
        mAreaText = (TextView) findViewById(R.id.address);
        mDetailView = (EditText) findViewById(R.id.address_detail);

        View areaView = LayoutInflater.from(this).inflate(R.layout.dialog_address_list_selector, null);
        mAreaSelector = DialogCreator.createNormalDialog(this, areaView, DialogCreator.Position.BOTTOM);
        mProvinceView = (TextView) areaView.findViewById(R.id.province);
        mCityView = (TextView) areaView.findViewById(R.id.city);
        mAreaView = (TextView) areaView.findViewById(R.id.area);
        mConfirmView = (TextView) areaView.findViewById(R.id.address_confirm);
        mAreaListView = (ListView) areaView.findViewById(R.id.area_list);

        View backView = LayoutInflater.from(this).inflate(R.layout.dialog_back_confirm, null);
        mBackSelector = DialogCreator.createNormalDialog(this, backView, DialogCreator.Position.CENTER);
        mCancelBtn = (Button) backView.findViewById(R.id.cancel);
        mConfirmBtn = (Button) backView.findViewById(R.id.confirm);

    }

    @Override
    protected void initialization() {
        mAppBarTitle.setText("活动地址");
        mAppBarBtn.setVisibility(View.VISIBLE);
        mAppBarBtn.setText("确定");

        // The "address" extra must be non-null. The region and detail are split at the first "-",
        // so a detail that itself holds "-" (e.g. "No. 3-501") is kept whole, and an empty detail
        // still gives the region.
        String[] parts = getIntent().getStringExtra("address").split("-", 2);

        // With no "-", such as "Region", split gives one part, and both fields keep the empty
        // values from the instance initializer.
        if (parts.length >= 2) {
            this.address = parts[0];
            this.detailAddress = parts[1];
        }

        mAreaText.setText(address);
        mDetailView.setText(detailAddress);

        mProvinceList = new ArrayList<>();
        mCityList = new ArrayList<>();
        mAreaList = new ArrayList<>();

        // DAO over the region data; the province list is read once here and reused on every reset.
        mAreaDao = new AreaDao(getApplicationContext());
        currentType = PROVINCE;

        mProvinceList = Arrays.asList(mAreaDao.getAreasProvince());
        // The city header stays inert until a province is picked, because there is no city list to
        // go back to before that.
        mCityView.setClickable(false);
        mConfirmView.setVisibility(View.INVISIBLE);

        mAreaAdapter = new AreaAdapter(this, mProvinceList);
        mAreaListView.setAdapter(mAreaAdapter);

    }

    @Override
    protected void bindEvent() {
        mAppBarBack.setOnClickListener(this);
        mAppBarBtn.setOnClickListener(this);
        mAreaLayout.setOnClickListener(this);
        mConfirmView.setOnClickListener(this);
        mProvinceView.setOnClickListener(this);
        mCityView.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        mAreaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap moves one level deeper. A province loads its cities, and a city loads
                // its towns. In the AREA state a further tap only replaces the chosen town.
                switch (currentType) {
                    case PROVINCE:
                        currentType = CITY;
                        province = mProvinceList.get(position);
                        mProvinceView.setText(province);
                        mCityList = Arrays.asList(mAreaDao.getAreasCity(province));
                        mCityView.setClickable(true);
                        mAreaAdapter.setData(mCityList);
                        break;
                    case CITY:
                        currentType = AREA;
                        city = mCityList.get(position);
                        // a city without towns is confirmed without an area part
                        area = "";
                        mCityView.setText(city);
                        mAreaList = Arrays.asList(mAreaDao.getAreasTown(city));
                        if (mAreaList.size() == 0) {
                            mConfirmView.setVisibility(View.VISIBLE);
                        }
                        mAreaAdapter.setData(mAreaList);
                        break;
                    case AREA:
                        area = mAreaList.get(position);
                        mAreaView.setText(area);
                        mConfirmView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Runs however the dialog closes, whether by confirm, outside tap or back key. It puts the
        // picker back at the province list with blank headers, so a half-finished pick is not
        // kept.
        mAreaSelector.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtils.d(TAG, "检测到Dialog隐藏了");
                currentType = PROVINCE;
                mConfirmView.setVisibility(View.INVISIBLE);
                mProvinceView.setText("");
                mCityView.setText("");
                mAreaView.setText("");
                mCityView.setClickable(false);
                mAreaAdapter.setData(mProvinceList);
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
    }

    @Override
    public void onClick(View v) {
        // Hides the detail editor's keyboard before any action, so it is not left up behind a
        // dialog or the previous screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mDetailView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        switch (v.getId()) {
            case R.id.navigation_back:
                // Leaves at once only when both the region and the detail match their opening text
                // exactly; otherwise it asks first.
                if (address.equals(mAreaText.getText().toString())
                        && detailAddress.equals(mDetailView.getText().toString())) {
                    onBackPressed();
                } else {
                    mBackSelector.show();
                }
                break;

            case R.id.navigation_btn:
                // The region is taken from the displayed text, so an address that came in the
                // extra and was never re-picked is saved as it arrived.
                String region = mAreaText.getText().toString();
                String detail = mDetailView.getText().toString();
                if (TextUtils.isEmpty(region.trim())) {
                    showShortToast("地址不能为空");
                } else if (TextUtils.isEmpty(detail.trim())) {
                    showShortToast("详细地址不能为空");
                } else {
                    Intent intent = new Intent();
                    // Joined with "-" so that initialization's split at the first "-" can take it
                    // apart again when this screen reopens.
                    intent.putExtra("address", region + "-" + detail);
                    setResult(RESULT_CODE, intent);
                    finish();
                }
                break;

            case R.id.ll_address:
                mAreaSelector.show();
                break;

            // Goes back to the province list and clears all three headers. The last picks stay in
            // the fields until they are chosen again.
            case R.id.province:
                currentType = PROVINCE;
                mConfirmView.setVisibility(View.INVISIBLE);
                mProvinceView.setText("");
                mCityView.setText("");
                mAreaView.setText("");
                mCityView.setClickable(false);
                mAreaAdapter.setData(mProvinceList);
                break;

            // Goes back to the city list of the province already chosen and keeps that province's
            // header.
            case R.id.city:
                currentType = CITY;
                mConfirmView.setVisibility(View.INVISIBLE);
                mCityView.setText("");
                mAreaView.setText("");
                mAreaAdapter.setData(mCityList);
                break;

            case R.id.address_confirm:
                // Joins the names with no separator; a city without towns adds nothing, since area
                // was set to "". This local hides the address field, which is left unchanged.
                String address = province + city + area;
                mAreaText.setText(address);
                // Closing fires the dismiss listener, which resets the picker for the next
                // opening.
                mAreaSelector.dismiss();
                break;

            case R.id.cancel:
                mBackSelector.dismiss();
                break;

            case R.id.confirm:
                // Discards the edit: the activity leaves without calling setResult.
                mBackSelector.dismiss();
                onBackPressed();
                break;
        }
    }
}
