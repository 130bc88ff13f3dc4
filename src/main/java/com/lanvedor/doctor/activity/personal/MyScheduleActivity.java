/*
 * Shows a doctor's weekly duty grid, lets the doctor toggle morning, noon and evening slots for
 * each weekday, and uploads the chosen slots. doMoreInOnCreate first builds every grid cell
 * locally and then asks the server for the saved slots. mList holds every cell the adapter draws,
 * and mIdList holds the numbers of the chosen slots. Grid taps, the load reply and the save button
 * all work through these two shared lists. isChange decides whether leaving asks for confirmation
 * first.
 */
package com.lanvedor.doctor.activity.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.adapter.ScheduleAdapter;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.ScheduleDay;
import com.lanvedor.doctor.network.ResponseResult;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.dialog.DialogCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyScheduleActivity extends BaseActivity {
	public static final String TAG = "MyScheduleActivity";

	private ScheduleAdapter mAdapter;
	private List<ScheduleDay> mList;
	/**
	 * Numbers of the chosen slots, kept in the order they were loaded or tapped; the save request
	 * sends them in this order.
	 */
	private ArrayList<Integer> mIdList;

	private GridView mGridView;

	private LinearLayout mAppBarBack;//头部标题左侧
	private TextView mAppBarTitle;//头部标题中间
	private TextView mAppBarBtn;//头右侧
	private Button mCancelBtn, mConfirmBtn;
	private Dialog mBackSelector;
	/**
	 * Set by any grid tap and cleared only after a successful upload; while true, the back arrow
	 * shows the confirm dialog instead of leaving.
	 */
	private boolean isChange = false;

	@Override
	protected boolean onRestoreState(Bundle savedState) {
		return false;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_schedule);
	}

	@Override
	protected void findViews() {
		mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
		mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
		mAppBarBtn = (TextView) findViewById(R.id.navigation_btn);
		mGridView = (GridView) findViewById(R.id.grid);

		// The confirm dialog is built once here and reused; its two buttons are bound in
		// bindEvent.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_back_confirm, null);
		mBackSelector = DialogCreator.createNormalDialog(this, view, DialogCreator.Position.CENTER);
		mCancelBtn = (Button) view.findViewById(R.id.cancel);
		mConfirmBtn = (Button) view.findViewById(R.id.confirm);
	}

	@Override
	protected void initialization() {
		mAppBarTitle.setText("我的排班");
		mAppBarBtn.setVisibility(View.VISIBLE);
		mAppBarBtn.setText("保存");

		mList = new ArrayList<ScheduleDay>();
		mIdList = new ArrayList<Integer>();
		mAdapter = new ScheduleAdapter(this, mList);
		mGridView.setAdapter(mAdapter);
	}

	@Override
	protected void bindEvent() {
		this.mAppBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isChange) {
					mBackSelector.show();
				} else {
					onBackPressed();
				}
			}
		});

		this.mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBackSelector.dismiss();
			}
		});

		this.mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBackSelector.dismiss();
				onBackPressed();
			}
		});

		this.mAppBarBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joins the chosen numbers with "-", so [3, 10, 17] becomes "3-10-17"; with no
				// slot chosen an empty string is sent.
				String dateChoose = "";
				for (int z = 0; z < mIdList.size(); z++) {
					if (z == mIdList.size() - 1) {
						dateChoose = dateChoose + mIdList.get(z);
					} else {
						dateChoose = dateChoose + mIdList.get(z) + "-";
					}
				}

				pushDoctorSchedule(dateChoose);
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Marked as changed before the cell check, so tapping a header or label cell also
				// triggers the leave confirmation.
				isChange = true;
				ScheduleDay day = mList.get(position);
				// Only slot cells carry a nonzero number, so header and row-label cells are not
				// toggled.
				if (day.getId() != 0) {
					// state 2 = chosen, state 0 = can be chosen
					switch (day.getState()) {
						case 2:
							mList.get(position).setState(0);
							// The list is searched for the slot's number to find where it sits,
							// and that position is then removed, which keeps mIdList in step with
							// the cell states.
							int index = mIdList.indexOf(day.getId());
							mIdList.remove(index);
							break;
						case 0:
							mList.get(position).setState(2);
							mIdList.add(day.getId());
							break;
					}
					mAdapter.setData(mList);
				}
				LogUtils.d(TAG, "选中出诊日期天数:" + mIdList.size());
			}
		});

	}

	@Override
	protected void doMoreInOnCreate() {
		initDate();
		getDoctorSchedule();
	}

	/**
	 * Builds a 4 × 8 grid of 32 cells row by row, which the GridView lays out in eight columns.
	 * Row 0 is a blank corner plus the seven weekday headers. Rows 1 to 3 each start with a period
	 * label followed by seven slot cells.
	 */
	private void initDate() {
		List<ScheduleDay> list = new ArrayList<ScheduleDay>();
		String[] top = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
		String[] left = {"", "早上", "中午", "晚上"};

		// Slot cells get running numbers 1 to 21 as the last constructor argument: morning covers
		// 1–7, noon 8–14 and evening 15–21. For example, Wednesday noon is 10. Header and label
		// cells get 0.
		int id = 1;
		for (int i = 0; i < left.length; i++) {
			list.add(new ScheduleDay(1, left[i], 0));//先把左边加进去
			for (int z = 0; z < top.length; z++) {
				if (i == 0) {
					list.add(new ScheduleDay(3, top[z], 0));
				} else {
					list.add(new ScheduleDay(0, "出诊", id));
					id++;
				}
			}
		}
		mList.addAll(list);
		mAdapter.setData(mList);
	}


	/**
	 * Fetches the saved slots and merges them into mIdList, then marks the matching cells through
	 * setSchedule. It runs after initDate, so the cells already exist when the reply arrives.
	 */
	private void getDoctorSchedule() {
		String url = "https://203.0.113.10:8693/v4/doctor/scheduling";

		Map<String, String> map = new HashMap<>();
		map.put("sign", "YOUR_API_SIGN");
		map.put("app_token", MyApplication.getInstance().getAppToken() + "");
		map.put("doctor_id", MyApplication.getInstance().getDoctorId() + "");
		map.put("sess_id", MyApplication.getInstance().getSessId());
		map.put("type", MyApplication.getInstance().getLoginType() + "");

		VolleyRequest request = new VolleyRequest(Request.Method.POST,
				url, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, response);
						ResponseResult result = new ResponseResult(response);
						if (result.isReqSuccess()) {
							// An empty "scheduling" value splits into one empty piece, so the
							// length check still passes. Integer.valueOf then throws on that
							// piece, and the exception is caught and logged, leaving mIdList
							// unchanged.
							String[] s = result.getData().optString("scheduling").split("-");
							if (s.length != 0) {
								for (String str : s) {
									try {
										mIdList.add(Integer.valueOf(str));
									} catch (Exception e) {
										LogUtils.d(TAG, "排班拆分有误");
									}
								}
							}
							setSchedule();
						} else {
							showShortToast("请求失败，请稍后再试");
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showShortToast(getString(R.string.network_error));
			}
		});
		VolleyController.getInstance(this).addToQueue(request);
	}

	/**
	 * Uploads the joined slot string. Only a success reply clears isChange and closes the screen;
	 * on failure the screen stays open with the edits kept.
	 */
	private void pushDoctorSchedule(String time) {
		String url = "https://203.0.113.10:8693/v4/doctor/setScheduling";

		Map<String, String> map = new HashMap<>();
		map.put("sign", "YOUR_API_SIGN");
		map.put("app_token", MyApplication.getInstance().getAppToken() + "");
		map.put("doctor_id", MyApplication.getInstance().getDoctorId() + "");
		map.put("sess_id", MyApplication.getInstance().getSessId());
		map.put("scheduling", time);
		map.put("type", MyApplication.getInstance().getLoginType() + "");

		VolleyRequest request = new VolleyRequest(Request.Method.POST,
				url, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, response);
						ResponseResult result = new ResponseResult(response);
						if (result.isReqSuccess()) {
							showShortToast("上传成功");
							isChange = false;
							finish();
						} else {
							showShortToast("请求失败，请稍后再试");
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showShortToast(getString(R.string.network_error));
			}
		});
		VolleyController.getInstance(this).addToQueue(request);
	}

	/**
	 * Compares every loaded number against every cell and marks each match with state 2, the
	 * chosen state that grid taps toggle.
	 */
	private void setSchedule() {
		for (int z = 0; z < mIdList.size(); z++) {
			for (int i = 0; i < mList.size(); i++) {
				if (mIdList.get(z) == mList.get(i).getId()) {
					mList.get(i).setState(2);
				}
			}
		}
		mAdapter.setData(mList);
	}
}
