/*
 * Runs the screen where a doctor writes a new department post or edits an existing one; a post is
 * either news (type 1) or an activity (type 2), and activities carry extra fields for times,
 * address, category and a join flag. The int extra "id" picks the mode: -1 starts a blank news
 * post, any other nonzero value loads that article from the server into the form, and 0 or a
 * missing extra shows an error and closes the screen. The cover image comes from the gallery or
 * camera, is shown as a small preview and uploaded at once, and the returned URL is kept in
 * mImageUrl. Address, summary and content are edited in separate screens whose results come back
 * through onActivityResult. The publish button runs checkData, which copies the form into the m*
 * fields and then calls httpPushCompose for new posts or httpUpdateCompose for edits; both read
 * those fields, so checkData must run first.
 */
package com.lanvedor.doctor.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.activity.personal.edit.ActionAboutActivity;
import com.lanvedor.doctor.activity.personal.edit.ActionAddressActivity;
import com.lanvedor.doctor.activity.personal.edit.InteractionActivity;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.Dynamic;
import com.lanvedor.doctor.bridge.OnTimePickerListener;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.task.UploadPhotoTask;
import com.lanvedor.doctor.tools.TimePickerDialog;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.BitmapUtils;
import com.studio.jframework.utils.FileUtils;
import com.studio.jframework.utils.IntentHelper;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.UriUtils;
import com.studio.jframework.widget.dialog.DialogCreator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 科室动态发帖界面
 */
public class DepartmentComposeActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String TAG = "DepartmentComposeActivity";
	/**
	 * 最新资讯和活动日志Type
	 */
	public static final int MEDICAL_NEWS = 1;
	public static final int DIARY_DYNAMIC = 2;
	/**
	 * Request code for the camera intent; onActivityResult uses it to rebuild the photo file path
	 * from mImageName instead of reading a URI from the result.
	 */
	private static final int CAMERA_CODE = 1245;

	/**
	 * File name of the photo being taken, set in getPhotoFromCamera and read back in
	 * onActivityResult to find the saved file.
	 */
	private String mImageName;
	private Dialog mChoosePhoto;
	private TextView mFromGallery;
	private TextView mFromCamera;

	private Dialog mDynamicType;
	private TextView mNewType;
	private TextView mDiaryType;

	/**
	 * Millisecond values from the time picker; 0 means no time is chosen yet, so the first start
	 * pick always exceeds endTime.
	 */
	private long startTime = 0, endTime = 0;
	/**
	 * Article id from the launching intent: -1 means create, any other nonzero value is the
	 * article being edited and is sent as "a_id".
	 */
	private int actionId;

	/**
	 * 顶部导航栏 按钮 Back,Title,Btn
	 */
	private LinearLayout mAppBarBack;
	private TextView mAppBarTitle;
	private TextView mAppBarBtn;

	/**
	 * Article loaded from the server in edit mode; stays null for new posts.
	 */
	private Dynamic dynamic;

	/**
	 * 获取View实例对象
	 */
	private LinearLayout mWholeLayout;
	private LinearLayout mCoverLayout;
	private LinearLayout mTitleLayout;
	private LinearLayout mStartLayout;
	private LinearLayout mEndLayout;
	private LinearLayout mAddressLayout;
	private LinearLayout mClassLayout;
	private LinearLayout mAboutLayout;
	private LinearLayout mInteractionLayout;
	private LinearLayout mJoinLayout;
	private LinearLayout mDiaryLayout;
	private LinearLayout mRadioLayout;

	private TextView mImageDesc;
	private TextView mTypeView;
	private ImageView mCoverView;
	private EditText mTitleView;
	private TextView mStartView;
	private TextView mEndView;
	private TextView mAddressView;
	private EditText mClassView;
	private TextView mAboutView;
	private TextView mInteractionView;
	private RadioGroup mJoinRadio;

	/**
	 * 动态信息
	 */
	private String mImageUrl;
	private String mTitle;
	private String mStartTime;
	private String mEndTime;
	private String mAddress;
	private String mClass;
	private String mAbout;
	private String mInteraction;
	/**
	 * Current post type, MEDICAL_NEWS or DIARY_DYNAMIC; it drives initView, the checks in
	 * checkData and the "type" request value.
	 */
	private int mDepartmentType;
	/**
	 * 1 when the post can be joined, 0 when not; sent as "activities_type" for activity posts
	 * only.
	 */
	private int mJoinType;

	/**
	 * One request code is shared by the address, summary and content screens; onActivityResult
	 * tells them apart by their result codes.
	 */
	public static final int REQUEST_CODE = 600;

	@Override
	protected boolean onRestoreState(Bundle bundle) {
		return false;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_department_compose);
	}

	@Override
	protected void findViews() {
		/**
		 * 获取顶部导航View实例对象
		 */
		mAppBarBack = (LinearLayout) findViewById(R.id.navigation_back);
		mAppBarTitle = (TextView) findViewById(R.id.navigation_title);
		mAppBarBtn = (TextView) findViewById(R.id.navigation_btn);

		mWholeLayout = (LinearLayout) findViewById(R.id.whole);
		mCoverLayout = (LinearLayout) findViewById(R.id.ll_action_img);
		mTitleLayout = (LinearLayout) findViewById(R.id.ll_action_title);
		mStartLayout = (LinearLayout) findViewById(R.id.ll_action_start);
		mEndLayout = (LinearLayout) findViewById(R.id.ll_action_end);
		mAddressLayout = (LinearLayout) findViewById(R.id.ll_action_address);
		mClassLayout = (LinearLayout) findViewById(R.id.ll_action_class);
		mAboutLayout = (LinearLayout) findViewById(R.id.ll_action_about);
		mInteractionLayout = (LinearLayout) findViewById(R.id.ll_action_interaction);
		mJoinLayout = (LinearLayout) findViewById(R.id.ll_action_join);
		mDiaryLayout = (LinearLayout) findViewById(R.id.ll_diary);
		mRadioLayout = (LinearLayout) findViewById(R.id.ll_radio_group);

		mImageDesc = (TextView) findViewById(R.id.action_img);
		mTypeView = (TextView) findViewById(R.id.dynamic_type);
		mCoverView = (ImageView) findViewById(R.id.upload_image);
		mTitleView = (EditText) findViewById(R.id.action_title);
		mStartView = (TextView) findViewById(R.id.action_start);
		mEndView = (TextView) findViewById(R.id.action_end);
		mAddressView = (TextView) findViewById(R.id.action_address);
		mClassView = (EditText) findViewById(R.id.action_class);
		mAboutView = (TextView) findViewById(R.id.action_about);
		mInteractionView = (TextView) findViewById(R.id.action_interaction);
		mJoinRadio = (RadioGroup) findViewById(R.id.radio_group_join);

		// Both bottom dialogs are inflated once here and reused on each click. Their option views
		// are looked up in the inflated views, not through the activity's findViewById, because
		// they are not part of the content layout.
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_photo_source, null);
		mChoosePhoto = DialogCreator.createNormalDialog(this, view,
				DialogCreator.Position.BOTTOM);
		mFromGallery = (TextView) view.findViewById(R.id.get_from_gallery);
		mFromCamera = (TextView) view.findViewById(R.id.get_from_camera);

		View typeView = LayoutInflater.from(this).inflate(
				R.layout.dialog_department_type, null);
		mDynamicType = DialogCreator.createNormalDialog(this, typeView,
				DialogCreator.Position.BOTTOM);
		mNewType = (TextView) typeView.findViewById(R.id.type_new);
		mDiaryType = (TextView) typeView.findViewById(R.id.type_diary);

	}

	@Override
	protected void initialization() {
		// Keeps the soft keyboard closed when the screen opens, so the first input field does not
		// pop it up.
		hideKeyboard(mWholeLayout);

		/**
		 * 设置顶部导航的单位文字
		 *
		 */
		mAppBarTitle.setText("发布动态");
		mAppBarBtn.setText("发布");
		mAppBarBtn.setVisibility(View.VISIBLE);

		/**
		 * 初始化时间管理器
		 */
		TimePickerDialog.getInstance().createTimePickerDialog(this);
		// Passes the current time as the earliest date the picker offers.
		TimePickerDialog.getInstance().setDateMin(System.currentTimeMillis());

		// getIntExtra falls back to 0, so a missing "id" extra takes the error branch below.
		actionId = getIntent().getIntExtra("id", 0);
		if (actionId == -1) {
			mDepartmentType = MEDICAL_NEWS;
			mTypeView.setText("资讯");
			initView();
		} else if (actionId != 0) {
			showProgressDialog("数据加载中,请稍候......");
			httpGetDynamicDetail();
		} else {
			showShortToast("数据有误");
			onBackPressed();
		}

	}

	@Override
	protected void bindEvent() {

		// Tracks the radio choice as it changes. checkData reads the checked button again before
		// sending, so the final value does not depend on this listener alone.
		mJoinRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
					case R.id.radio_yes:
						mJoinType = 1;
						break;
					case R.id.radio_no:
						mJoinType = 0;
						break;
				}
			}
		});

		// Hides the keyboard when the user drags across the form. Returning false leaves the event
		// unconsumed, so scrolling and child clicks still work.
		mWholeLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE)
					hideKeyboard(mWholeLayout);
				return false;
			}
		});
		TimePickerDialog.getInstance().setOnTimePickerListener(new OnTimePickerListener() {
			@Override
			public void onCallBack(int type, String text, long date) {

				switch (type) {

					/** 开始时间选择回调 **/
					case TimePickerDialog.START_TIME:
						mStartView.setText(text);
						startTime = date;

						// A new start time later than the chosen end clears the end. For example,
						// with the end at 9:00, picking a 10:00 start resets endTime to 0 and
						// empties the end field, so the user has to pick the end again.
						if (startTime > endTime) {
							endTime = 0;
							mEndView.setText("");
						}

						break;

					/** 结束时间选择回调 **/
					case TimePickerDialog.FROM_TIME:
						endTime = date;
						mEndView.setText(text);
						break;

					default:
						break;
				}
			}

			@Override
			public void onFail(String startTime) {
				showShortToast("结束时间必须大于开始时间:" + startTime);
			}
		});

		mAppBarBack.setOnClickListener(this);
		mAppBarBtn.setOnClickListener(this);
		mTypeView.setOnClickListener(this);
		mNewType.setOnClickListener(this);
		mDiaryType.setOnClickListener(this);

		mCoverLayout.setOnClickListener(this);
		mStartLayout.setOnClickListener(this);
		mEndLayout.setOnClickListener(this);
		mAddressLayout.setOnClickListener(this);
		mAboutLayout.setOnClickListener(this);
		mInteractionLayout.setOnClickListener(this);

		mFromGallery.setOnClickListener(this);
		mFromCamera.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.dynamic_type:
				mDynamicType.show();
				break;
			case R.id.ll_action_img:
				mChoosePhoto.show();
				break;
			case R.id.ll_action_start:
				// The start picker opens at the current time; the end picker below opens at the
				// chosen start time.
				TimePickerDialog.getInstance().showTimePicker(System.currentTimeMillis(), TimePickerDialog.START_TIME);

				break;
			case R.id.ll_action_end:
				TimePickerDialog.getInstance().showTimePicker(startTime, TimePickerDialog.FROM_TIME);
				break;
			case R.id.ll_action_address:
				Intent address = new Intent(this, ActionAddressActivity.class);
				// Passes the current text so the child screen can show the existing value; the
				// edited value comes back in onActivityResult.
				address.putExtra("address", mAddressView.getText());
				startActivityForResult(address, REQUEST_CODE);
				break;
			case R.id.ll_action_about:
				Intent about = new Intent(this, ActionAboutActivity.class);
				about.putExtra("about", mAboutView.getText());
				startActivityForResult(about, REQUEST_CODE);
				break;
			case R.id.ll_action_interaction:
				Intent interaction = new Intent(this, InteractionActivity.class);
				interaction.putExtra("interaction", mInteractionView.getText());
				startActivityForResult(interaction, REQUEST_CODE);
				break;
			case R.id.navigation_back:
				onBackPressed();
				break;
			case R.id.navigation_btn:
				checkData();
				break;

			// Switching type calls initView to swap the hints and to show or hide the
			// activity-only sections. Text already typed in shared fields stays.
			case R.id.type_new:
				mDepartmentType = MEDICAL_NEWS;
				mTypeView.setText("资讯");
				initView();
				mDynamicType.dismiss();
				break;

			case R.id.type_diary:
				mDepartmentType = DIARY_DYNAMIC;
				mTypeView.setText("活动");
				initView();
				mDynamicType.dismiss();
				break;

			case R.id.get_from_gallery:
				getPhotoFromGallery();
				mChoosePhoto.dismiss();
				break;

			case R.id.get_from_camera:
				getPhotoFromCamera();
				mChoosePhoto.dismiss();
				break;

			default:
				break;

		}

	}

	@Override
	protected void doMoreInOnCreate() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TimePickerDialog.getInstance().unBind();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Results from the three child screens are routed by their result codes; every other
		// request code is handled as a photo pick.
		if (requestCode == REQUEST_CODE) {

			switch (resultCode) {
				case ActionAboutActivity.RESULT_CODE:
					mAbout = result.getStringExtra("about");
					mAboutView.setText(mAbout);
					break;
				case InteractionActivity.RESULT_CODE:
					mInteraction = result.getStringExtra("interaction");
					mInteractionView.setText(mInteraction);
					break;
				// Stores the address returned by the address screen; this case continues into the
				// default break.
				case ActionAddressActivity.RESULT_CODE:
					mAddress = result.getStringExtra("address");
					mAddressView.setText(mAddress);
				default:
					break;
			}

		} else {

			Uri uri = null;
			// A cancelled pick or photo returns early and leaves any earlier cover in place.
			if (resultCode != RESULT_OK) return;
			switch (requestCode) {
				case 0:
					uri = result.getData();
					break;
				case 1:
					if (result != null && result.getData() != null) {
						uri = result.getData();
					}
					break;
				// The camera result gives no URI, so the path is rebuilt with the same storage
				// check and name used in getPhotoFromCamera. The two must agree, or the file will
				// not be found.
				case CAMERA_CODE:
					String path;
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						path = FileUtils.getExternalCacheDir(DepartmentComposeActivity.this) + File.separator + mImageName;
					} else {
						path = FileUtils.getInternalCacheDir(DepartmentComposeActivity.this) + File.separator + mImageName;
					}

					File file = new File(path);
					uri = Uri.fromFile(file);

					break;
				default:
					break;
			}

			// pushImage ignores a null URI, which covers the case of a gallery result with no
			// data.
			pushImage(uri);
		}
	}

	/**
	 * 初始化View View类型
	 */
	private void initView() {

		// Types other than MEDICAL_NEWS and DIARY_DYNAMIC fall to default, which leaves hints and
		// visibility as they are.
		switch (mDepartmentType) {
			case MEDICAL_NEWS:
				mImageDesc.setHint("请上传一张资讯封面");
				mTitleView.setHint("请设置资讯标题(20以内)");
				mClassView.setHint("请设置资讯类别（100字以内）");
				mAboutView.setHint("请设置资讯简介");
				mInteractionView.setHint("请设置资讯内容");
				mDiaryLayout.setVisibility(View.GONE);
				mRadioLayout.setVisibility(View.GONE);
				break;
			case DIARY_DYNAMIC:
				mImageDesc.setHint("请上传一张活动封面");
				mTitleView.setHint("请设置活动标题(20以内)");
				mClassView.setHint("请设置活动类别（100字以内）");
				mAboutView.setHint("请设置活动简介");
				mInteractionView.setHint("请设置活动内容");
				mDiaryLayout.setVisibility(View.VISIBLE);
				mRadioLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * 显示键盘
	 */
	@Override
	protected void showKeyboard(View view) {
		// Any soft input on the view's window is hidden before the keyboard is asked to show for
		// this view.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		inputMethodManager.showSoftInput(view, 0);
	}

	/**
	 * 隐藏键盘
	 */
	@Override
	protected void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 从图库取图片
	 */
	private void getPhotoFromGallery() {
		// Exceptions from starting the gallery intent are only printed, so a failed launch just
		// leaves the dialog closed.
		try {
			IntentHelper.pickPhotoFromGallery(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getPhotoFromCamera() {

		// Uses the current millisecond time as a fresh file name, so each photo gets its own file
		// in the cache directory.
		mImageName = System.currentTimeMillis() + ".jpg";
		String path;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			path = FileUtils.getExternalCacheDir(this) + File.separator;
		else
			path = FileUtils.getInternalCacheDir(this) + File.separator;

		IntentHelper.takePhoto(this, path, mImageName, CAMERA_CODE);
	}

	private void pushImage(Uri uri) {

		if (uri == null) return;
		// Resolves the URI to a file path and decodes a bitmap sampled to about 100x100. That
		// small preview is shown while the full image goes to the upload task.
		String path = UriUtils.getRealPathFromURI(this, uri);
		Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromPath(path, 100, 100);

		mCoverView.setImageBitmap(bitmap);

		showProgressDialog("上传中，请稍候...");
		// Lets the user dismiss the upload dialog; the upload keeps going, and mImageUrl stays as
		// it was until onComplete runs.
		mProgressDialog.setCancelable(true);

		UploadPhotoTask uploadPhotoTask = new UploadPhotoTask(this, 100, uri, "department", new UploadPhotoTask.OnPicUploadedListener() {

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onComplete(int state, String url, String key) {

				dismissProgressDialog();

				// The uploaded URL becomes the cover that checkData requires and the requests
				// send. Clearing the hint removes the "upload a cover" prompt.
				mImageUrl = url;
				mImageDesc.setHint("");
				LogUtils.d(TAG, "上传图片的地址:" + mImageUrl);
			}

			@Override
			public void onCancel() {
			}
		});

		uploadPhotoTask.upload();
	}

	private void checkData() {

		// Checks run in a fixed order, and the first failure shows its toast and stops. Checks on
		// the shared fields run for both types; start, end and category are required only for
		// activities.
		if (TextUtils.isEmpty(mImageUrl)) {
			showShortToast("请上传一张封面图片");
			return;
		}

		mTitle = mTitleView.getText().toString();
		if (TextUtils.isEmpty(mTitle)) {
			showShortToast("标题不能为空");
			return;
		}

		/**
		 * 判断发布活动
		 */
		if (mDepartmentType == DIARY_DYNAMIC) {
			mStartTime = mStartView.getText().toString();
			if (TextUtils.isEmpty(mStartTime)) {
				showShortToast("请选择活动开始时间");
				return;
			}
			mEndTime = mEndView.getText().toString();
			if (TextUtils.isEmpty(mEndTime)) {
				showShortToast("请选择活动结束时间");
				return;
			}
			// Address is read but not required, so an empty address is sent as an empty string.
			mAddress = mAddressView.getText().toString();
			mClass = mClassView.getText().toString();
			if (TextUtils.isEmpty(mClass)) {
				showShortToast("类别不能为空");
				return;
			}
			// Reads the checked radio button directly; any state other than "yes", including no
			// selection, gives 0.
			if (mJoinRadio.getCheckedRadioButtonId() == R.id.radio_yes) {
				mJoinType = 1;
			} else {
				mJoinType = 0;
			}

		}

		mAbout = mAboutView.getText().toString();
		if (TextUtils.isEmpty(mAbout)) {
			showShortToast("活动简介不能为空");
			return;
		}

		mInteraction = mInteractionView.getText().toString();
		if (TextUtils.isEmpty(mInteraction)) {
			showShortToast("活动内容不能为空");
		} else {
			// actionId -1 means a new post; any other value reaches this point only after a
			// successful load, so the article is updated in place.
			if (actionId == -1) {
				showProgressDialog("提交中,请稍候....");
				httpPushCompose();
			} else {
				showProgressDialog("提交中,请稍候....");
				httpUpdateCompose();
			}
		}
	}

	/**
	 * 发布活动动态,提交到网络
	 */
	private void httpPushCompose() {

		String url = "https://203.0.113.10:8693/v4/doctor/postArticle";
		Map<String, String> map = new HashMap<String, String>();

		// Every request sends the same session values from MyApplication (token, session id,
		// doctor id and login type) along with the fixed sign value.
		map.put("sign", "API_SIGN_PLACEHOLDER");
		map.put("app_token", String.valueOf(MyApplication
				.getInstance().getAppToken()));
		map.put("sess_id", MyApplication.getInstance().getSessId());
		map.put("actor_id", String.valueOf(MyApplication
				.getInstance().getDoctorId()));
		map.put("actor", String.valueOf(MyApplication
				.getInstance().getLoginType()));
		// The activity-only keys are added just for DIARY_DYNAMIC. A news post sends only the
		// shared fields, even if activity fields were filled before the type was switched.
		map.put("type", String.valueOf(mDepartmentType));
		map.put("title", mTitle);
		map.put("image", mImageUrl);
		map.put("synopsis", mAbout);
		map.put("content", mInteraction);

		if (mDepartmentType == DIARY_DYNAMIC) {
			// The times are sent as the text shown in the fields, not as the startTime and endTime
			// millisecond values.
			map.put("start_time", mStartTime);
			map.put("end_time", mEndTime);
			map.put("address", mAddress);
			map.put("category", mClass);
			map.put("activities_type", String.valueOf(mJoinType));
		}

		VolleyRequest request = new VolleyRequest(Request.Method.POST,
				url, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				dismissProgressDialog();

				LogUtils.d(TAG, s);
				ResponseResult res = new ResponseResult(s);
				if (res.isReqSuccess()) {
					showShortToast("发布成功");
					// After a successful post the screen closes through onBackPressed; a failed
					// post keeps the form so it can be sent again.
					onBackPressed();
				} else {
					dismissProgressDialog();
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

	private void httpGetDynamicDetail() {
		String url = "https://203.0.113.10:8693/v4/doctor/getArticle";
		HashMap<String, String> map = new HashMap<>();

		map.put("app_token", String.valueOf(MyApplication
				.getInstance().getAppToken()));
		map.put("sign", "API_SIGN_PLACEHOLDER");
		map.put("sess_id", MyApplication.getInstance().getSessId());
		map.put("actor_id", String.valueOf(MyApplication
				.getInstance().getDoctorId()));
		map.put("actor", String.valueOf(MyApplication
				.getInstance().getLoginType()));
		// Identifies the article to load; the response fills the form and sets the post type.
		map.put("a_id", String.valueOf(actionId));
		VolleyRequest request = new VolleyRequest(Request.Method.POST
				, url, map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				dismissProgressDialog();

				LogUtils.d(TAG, response);
				ResponseResult res = new ResponseResult(response);
				if (res.isReqSuccess()) {
					JSONObject obj = res.getData();
					dynamic = Dynamic.getEntity(obj);

					if (dynamic != null) {

						/**
						 * 初始化布局
						 */
						mDepartmentType = dynamic.getType();
						initView();

						if (mDepartmentType == MEDICAL_NEWS) {
							mDepartmentType = MEDICAL_NEWS;
							mTypeView.setText("资讯");
						} else {
							mDepartmentType = DIARY_DYNAMIC;
							mTypeView.setText("活动");
							mStartView.setText(dynamic.getStartTime());
							mEndView.setText(dynamic.getEndTime());
							mAddressView.setText(dynamic.getAddress());
							mClassView.setText(dynamic.getCategory());
						}

						// mImageUrl takes the server's value, so an article without an image needs
						// a new upload before checkData lets it be saved.
						mImageUrl = dynamic.getImage();

						if (!TextUtils.isEmpty(dynamic.getImage())) {
							VolleyImageLoader.getInstance(DepartmentComposeActivity.this).showImage(mCoverView, mImageUrl, R.drawable.ease_default_image, 100, 100);
							mImageDesc.setHint("");
						} else {
							mImageDesc.setHint("");
							mCoverView.setBackgroundResource(R.drawable.ease_default_image);
						}
						mTitleView.setText(dynamic.getTitle());
						mAboutView.setText(dynamic.getSynopsis());
						mInteractionView.setText(dynamic.getContent());
						// Restores the join choice: 1 checks "yes" and any other value checks
						// "no", which also fires the radio listener to update mJoinType.
						mJoinType = dynamic.getJoinType();

						if (mJoinType == 1) {
							mJoinRadio.check(R.id.radio_yes);
						} else {
							mJoinRadio.check(R.id.radio_no);
						}
					}

				} else {
					dismissProgressDialog();
					showShortToast(getString(R.string.load_failed));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				dismissProgressDialog();
				showShortToast(getString(R.string.network_error));
			}

		}

		);

		VolleyController.getInstance(this).addToQueue(request);

	}

	/**
	 * 修改资讯和活动动态,提交到网络
	 */
	private void httpUpdateCompose() {

		String url = "https://203.0.113.10:8693/v4/doctor/editArticle";
		Map<String, String> map = new HashMap<String, String>();

		map.put("sign", "API_SIGN_PLACEHOLDER");
		map.put("app_token", String.valueOf(MyApplication
				.getInstance().getAppToken()));
		map.put("sess_id", MyApplication.getInstance().getSessId());
		map.put("actor_id", String.valueOf(MyApplication
				.getInstance().getDoctorId()));
		map.put("actor", String.valueOf(MyApplication
				.getInstance().getLoginType()));
		// Unlike httpPushCompose, this sends "a_id" so the server edits the existing article; the
		// other keys and type-dependent extras match the create request.
		map.put("a_id", String.valueOf(actionId));
		map.put("type", String.valueOf(mDepartmentType));
		map.put("title", mTitle);
		map.put("image", mImageUrl);
		map.put("synopsis", mAbout);
		map.put("content", mInteraction);

		if (mDepartmentType == DIARY_DYNAMIC) {
			map.put("start_time", mStartTime);
			map.put("end_time", mEndTime);
			map.put("address", mAddress);
			map.put("category", mClass);
			map.put("activities_type", String.valueOf(mJoinType));
		}
		VolleyRequest request = new VolleyRequest(Request.Method.POST,
				url, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				dismissProgressDialog();

				LogUtils.d(TAG, s);
				ResponseResult res = new ResponseResult(s);
				if (res.isReqSuccess()) {
					// On success the screen closes; on failure the form and its values stay so the
					// update can be sent again.
					showShortToast("发布成功");
					onBackPressed();
				} else {
					dismissProgressDialog();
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

}
