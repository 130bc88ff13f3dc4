/*
 * Shows and edits the signed-in doctor's profile: avatar, name, sex, birthday, specialties (擅长病种)
 * and honorary title. initialization() calls getPersonInfo(), which posts the session fields to
 * the getInfo endpoint and fills the views from the returned PersonInfo. Tapping a row opens a
 * dialog that was built once in findViews(), and each dialog writes its result back into the row's
 * TextView. A new avatar is uploaded as soon as it is chosen, and its URL is kept in uploadUrl.
 * The 保存 button then posts the current view texts, plus that URL if one arrived, to the editInfo
 * endpoint and closes the screen on success.
 */
package com.lanvedor.doctor.activity.personal;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.qiniu.android.utils.StringUtils;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.adapter.BeGoodAtAdapter;
import com.lanvedor.doctor.adapter.BeGoodAtAdapter.ViewHolder;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.base.BaseActivity;
import com.lanvedor.doctor.bean.PersonInfo;
import com.lanvedor.doctor.constants.StaticData;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.task.UploadPhotoTask;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.lanvedor.doctor.widget.ease.XCRoundRectImageView;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyImageLoader;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.BitmapUtils;
import com.studio.jframework.utils.FileUtils;
import com.studio.jframework.utils.IntentHelper;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.UriUtils;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.studio.jframework.widget.dialog.DialogCreator.Position;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *功能简介:修改个人资料
 */
public class EditInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Passed to UploadPhotoTask as the key argument for every avatar upload from this screen.
	 */
	private static final String USER_AVATAR = "user_avatar";
	private LinearLayout navigationBack;
	private TextView navigationTitle;
	private XCRoundRectImageView editHead;
	private RelativeLayout rlHead;
	private TextView editName;
	private TextView edit_sex;
	private LinearLayout llName;
	private TextView editSex;
	private LinearLayout llSex;
	private TextView editBirthday;
	private LinearLayout llBirthday;
	private TextView editBeGoodAt;
	private LinearLayout llBeGoodAt;
	private EditText editRemark;
	private TextView mFromGallery;
	private TextView mFromCamera;
	private Dialog mChoosePhoto;
	/**
	 * Request code for the camera intent; onActivityResult matches it to rebuild the captured
	 * file's path.
	 */
	private static final int CAMERA_CODE = 1245;
	private AppSharePreference appSp;
	private PersonInfo personInfo;
	private RadioButton male;
	private RadioButton female;
	private Button nameCancel;
	private Button nameConfirm;
	private EditText nickName;
	private Dialog mNameSelector;
	private Dialog mSexSelector;
	private Dialog mSickSelector;
	private BeGoodAtAdapter mAdapter;
	/**
	 * Holds the picked date as "year-month-day" for the request, while editBirthday shows the
	 * Chinese form; it stays null until the user picks a date.
	 */
	String birthday;
	private long birthdayTime;
	private Button btnSave;
	/**
	 * Set just before the camera is launched and read again in onActivityResult, so both places
	 * resolve the same file.
	 */
	private String imageName;
	private TextView navigationBtn;
	/**
	 * Filled only by the upload task's onComplete; while it is null, upLoadDoctorInfo sends no
	 * avatar parameter.
	 */
	private String uploadUrl;

	GridView mBeGoodAt;

	/**
	 * Replaced in initialization() by StaticData.getBeGoodAtData(); grid positions stored in the
	 * adapter's selection map index into this list.
	 */
	List<String> beGoodAtData = new ArrayList<String>();

	private int checkNum;

	private String value;

	/**
	 * Scratch list for building the specialties text; it is emptied after each save so earlier
	 * selections are not appended again.
	 */
	List<String> mData = new ArrayList<String>();
	DatePickerDialog dialog;

	@Override
	protected boolean onRestoreState(Bundle savedState) {
		return false;
	}

	@Override
	protected void setContentView() {
		// Keeps the soft keyboard hidden when the screen opens, even though editRemark is an
		// EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		setContentView(R.layout.activity_edit_info);
		setSystemTintColor(R.color.white);
	}

	@Override
	protected void findViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		navigationBtn = (TextView) findViewById(R.id.navigation_btn);
		// All bottom dialogs (photo source, nickname, sex, specialties) are inflated here once and
		// only shown or dismissed later, so their field references stay valid for the activity's
		// lifetime.
		View inflatePhotoSource = LayoutInflater.from(this).inflate(R.layout.dialog_photo_source, null);
		mChoosePhoto = DialogCreator.createNormalDialog(this, inflatePhotoSource, Position.BOTTOM);
		mFromGallery = (TextView) inflatePhotoSource.findViewById(R.id.get_from_gallery);
		mFromCamera = (TextView) inflatePhotoSource.findViewById(R.id.get_from_camera);

		View inflateNickName = inflater.inflate(R.layout.dialog_edit_nickname, null);
		mNameSelector = DialogCreator.createNormalDialog(this, inflateNickName, Position.BOTTOM);
		nickName = (EditText) inflateNickName.findViewById(R.id.edit_name);
		nameCancel = (Button) inflateNickName.findViewById(R.id.name_cancel);
		nameConfirm = (Button) inflateNickName.findViewById(R.id.name_save);

		View inflateSexSelector = inflater.inflate(R.layout.view_sex_selector, null);
		mSexSelector = DialogCreator.createNormalDialog(this, inflateSexSelector, Position.BOTTOM);
		// The radio buttons are looked up through the dialog, which contains the inflated
		// sex-selector view.
		male = (RadioButton) mSexSelector.findViewById(R.id.male);
		female = (RadioButton) mSexSelector.findViewById(R.id.female);

		View inflateSickSelector = inflater.inflate(R.layout.dialog_edit_be_good_at_sick, null);
		mSickSelector = DialogCreator.createNormalDialog(this, inflateSickSelector, Position.BOTTOM);
		mBeGoodAt = (GridView) inflateSickSelector.findViewById(R.id.gv_be_good_at);
		btnSave = (Button) inflateSickSelector.findViewById(R.id.cure_save);

		navigationBack = (LinearLayout) findViewById(R.id.navigation_back);
		navigationTitle = (TextView) findViewById(R.id.navigation_title);
		editHead = (XCRoundRectImageView) findViewById(R.id.edit_head);
		rlHead = (RelativeLayout) findViewById(R.id.rl_head);
		editName = (TextView) findViewById(R.id.edit_name);
		llName = (LinearLayout) findViewById(R.id.ll_name);
		editSex = (TextView) findViewById(R.id.edit_sex);
		llSex = (LinearLayout) findViewById(R.id.ll_sex);
		editBirthday = (TextView) findViewById(R.id.edit_birthday);

		llBirthday = (LinearLayout) findViewById(R.id.ll_birthday);
		editBeGoodAt = (TextView) findViewById(R.id.edit_be_good_at);
		llBeGoodAt = (LinearLayout) findViewById(R.id.ll_be_good_at);
		editRemark = (EditText) findViewById(R.id.edit_remark);
	}

	@Override
	protected void initialization() {
		// The listener's monthOfYear is zero-based, hence the +1. Picking 5 March 1990 gives
		// monthOfYear 2, so birthday becomes "1990-3-5" (no zero padding) and the row shows
		// "1990年3月5日".
		dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
				editBirthday.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
			}
		}, 1980, 1, 1);
		// Caps the picker at the current time, so a future birthday cannot be chosen.
		dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

		initAppBar();
		appSp = new AppSharePreference(this);
		// Asynchronous: the form fields stay empty until the getInfo response arrives.
		getPersonInfo();

		beGoodAtData = StaticData.getBeGoodAtData();

		// The grid and the save handler share selection state through BeGoodAtAdapter's static
		// getIsSelected() map, keyed by grid position.
		mAdapter = new BeGoodAtAdapter(this, beGoodAtData);
		mBeGoodAt.setAdapter(mAdapter);

	}

	private void initAppBar() {
		navigationTitle.setText("个人中心");
		navigationBtn.setText("保存");
		navigationBtn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void bindEvent() {
		navigationBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				upLoadDoctorInfo();
			}
		});

		navigationBack.setOnClickListener(new OnClickListener() {// 返回
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		llName.setOnClickListener(this);
		llSex.setOnClickListener(this);
		llBirthday.setOnClickListener(this);
		llBeGoodAt.setOnClickListener(this);
		rlHead.setOnClickListener(this);

		// 保存所选的擅长病种
		btnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 将选中的结果 存到这个集合里面所选的病种
				HashMap<Integer, Boolean> isSelected = BeGoodAtAdapter.getIsSelected();
				// 遍历map中的键
				for (Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
					// Only entries whose value is true count. Unchecked items remain in the map
					// with false, so toggling an item off excludes it without removing its key.
					if (entry.getValue()) {
						int position = entry.getKey();
						String beGoodAtResult = beGoodAtData.get(position);
						mData.add(beGoodAtResult);
					}
				}
				// Joins the chosen names with commas, e.g. positions 0 and 3 become "name0,name3".
				// The order follows HashMap iteration of the map, not necessarily the grid order.
				String beGoodAtResult = StringUtils.join(mData.toArray(new String[mData.size()]), ",");

				editBeGoodAt.setText(beGoodAtResult);

				mData.clear();
				mSickSelector.dismiss();
			}
		});

		male.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mSexSelector.dismiss();
				editSex.setText("男");
			}
		});

		female.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mSexSelector.dismiss();
				editSex.setText("女");
			}
		});

		nameCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNameSelector.dismiss();
			}
		});

		nameConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editName.setText(nickName.getText().toString());
				mNameSelector.dismiss();
			}
		});

		navigationBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mFromGallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getPhotoFromGallery();
				mChoosePhoto.dismiss();
			}
		});

		mFromCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getPhotoFromCamera();
				mChoosePhoto.dismiss();
			}
		});

		mBeGoodAt.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The grid cell's tag is the adapter's ViewHolder, which gives direct access to
				// that cell's CheckBox.
				ViewHolder holder = (ViewHolder) view.getTag();
				// 改变CheckBox的状态
				holder.cb.toggle();
				// 将CheckBox的选中状况记录下来
				BeGoodAtAdapter.getIsSelected().put(position, holder.cb.isChecked());
				// 调整选定条目
				if (holder.cb.isChecked() == true) {
					// checkNum tracks how many items are checked; it is changed only here.
					checkNum++;
				} else {
					checkNum--;
				}
			}
		});

	}

	/**
	 * Builds the save request from what the views show now, not from personInfo, so any row the
	 * user did not touch resends the value loaded by getPersonInfo.
	 */
	private void upLoadDoctorInfo() {

		String url = "https://203.0.113.10:8693/v4/doctor/editInfo";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sign", "YOUR_API_SIGN");
		// These identifying fields are the same set getPersonInfo sends, all read from the
		// MyApplication singleton.
		params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
		params.put("sess_id", MyApplication.getInstance().getSessId());
		params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
		params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));
		params.put("username", editName.getText().toString());
		params.put("good_field", editBeGoodAt.getText().toString());

		params.put("honorary_title", editRemark.getText().toString());

		// Sex and birthday are sent only for login type 1, matching getPersonInfo, which shows
		// those two rows only for that type.
		if (MyApplication.getInstance().getLoginType() == 1) {

			// Only the text "男" maps to 1; any other text, including an empty row, sends 2.
			if (editSex.getText().toString().equals("男")) {
				params.put("gender", String.valueOf(1));
			} else {
				params.put("gender", String.valueOf(2));
			}
			// Uses the picker's dash-formatted date if one was picked; otherwise it resends the
			// birthday text exactly as getInfo returned it.
			params.put("birthday", birthday != null ? birthday : editBirthday.getText().toString());
		}

		// If the avatar upload has not completed when 保存 is tapped, the request is sent without an
		// avatar.
		if (uploadUrl != null) {
			params.put("avatar", uploadUrl);
		}

		VolleyRequest rq = new VolleyRequest(Method.POST, url, params, new Listener<String>() {

			@Override
			public void onResponse(String response) {

				fastDismissProgressDialog();
				ResponseResult rs = new ResponseResult(response);
				// Only a successful ResponseResult closes the screen; a failure leaves the edits
				// in place so the user can try again.
				if (rs.isReqSuccess()) {

					showShortToast("资料编辑成功！");
					finish();

				} else {

					showShortToast("编辑资料失败");
				}

			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				fastDismissProgressDialog();
				showShortToast(getString(R.string.network_error));
			}
		});
		VolleyController.getInstance(this).addToQueue(rq);

	}

	@Override
	protected void doMoreInOnCreate() {

	}

	/**
	 * 点击相应的回调方法
	 */
	@Override
	public void onClick(View v) {
		// Routes taps from the rows registered in bindEvent to their dialogs; ll_birthday opens
		// the DatePickerDialog built in initialization().
		switch (v.getId()) {
		case R.id.rl_head:
			mChoosePhoto.show();
			break;
		case R.id.ll_name:
			mNameSelector.show();
			break;
		case R.id.ll_sex:
			mSexSelector.show();
			break;
		case R.id.ll_birthday:
			dialog.show();
			break;
		case R.id.ll_be_good_at:
			mSickSelector.show();
			break;
		default:
			break;
		}
	}

	private void getPhotoFromGallery() {
		try {
			IntentHelper.pickPhotoFromGallery(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getPhotoFromCamera() {

		// A millisecond timestamp name, e.g. "1500000000000.jpg", so each capture writes a fresh
		// file.
		imageName = System.currentTimeMillis() + ".jpg";
		String path;

		// Uses external cache when storage is mounted, otherwise internal cache; onActivityResult
		// repeats this same test to locate the file.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			path = FileUtils.getExternalCacheDir(this) + File.separator;
		} else {
			path = FileUtils.getInternalCacheDir(this) + File.separator;
		}

		IntentHelper.takePhoto(this, path, imageName, CAMERA_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri uri = null;

		// Request codes 0 and 1 take the image URI from the returned intent. Code 1 also checks
		// that the intent and its data are non-null before reading them.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				uri = data.getData();
			}
		}

		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (data != null && data.getData() != null) {
					uri = data.getData();
				}
			}
		}

		// The camera result carries no URI here, so the file path is rebuilt from imageName.
		if (requestCode == CAMERA_CODE) {

			if (resultCode == RESULT_OK) {
				String path;
				// This must choose the same directory as getPhotoFromCamera; if storage state
				// changed in between, the path points at a different directory.
				if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
					path = FileUtils.getExternalCacheDir(this) + File.separator + imageName;
				} else {
					path = FileUtils.getInternalCacheDir(this) + File.separator + imageName;
				}

				File cameraFile = new File(path);
				uri = Uri.fromFile(cameraFile);
			}
		}

		if (uri != null) {

			// Converts the content or file URI to a filesystem path, which the bitmap decoder
			// needs.
			String filePath = UriUtils.getRealPathFromURI(this, uri);

			// Decodes a subsampled bitmap sized for roughly 100×100, so the preview does not load
			// the full-resolution photo.
			Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromPath(filePath, 100, 100);
			// add to imageview
			editHead.setImageBitmap(bitmap);

			showProgressDialog("上传中，请稍候...");
			// The progress dialog can be cancelled with the back key. The upload itself keeps
			// running, and onComplete still sets uploadUrl.
			mProgressDialog.setCancelable(true);

			UploadPhotoTask task = new UploadPhotoTask(this, 100, uri, USER_AVATAR,
					new UploadPhotoTask.OnPicUploadedListener() {

				@Override
				public void onProgress(int progress) {
				}

				@Override
				public void onComplete(int id, String url, String key) {
					dismissProgressDialog();

					// The URL returned by the upload becomes the avatar parameter on the next
					// save.
					uploadUrl = url;
				}

				@Override
				public void onCancel() {
				}

			});
			task.upload();
		}
	}

	/**
	 * Loads the profile and fills every editable view. The nickname dialog's field is prefilled
	 * too, so opening it shows the current name.
	 */
	public void getPersonInfo() {
		String url = "https://203.0.113.10:8693/v4/doctor/getInfo";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sign", "YOUR_API_SIGN");
		params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
		params.put("sess_id", MyApplication.getInstance().getSessId());
		params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));
		params.put("type", String.valueOf(MyApplication.getInstance().getLoginType()));

		VolleyRequest rq = new VolleyRequest(Method.POST, url, params, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.d("tag", response);
				ResponseResult rs = new ResponseResult(response);
				if (rs.isReqSuccess()) {
					JSONObject data = rs.getData();
					personInfo = PersonInfo.getPersonInfo(data);

					// For login types other than 1, the sex and birthday rows are hidden, and
					// upLoadDoctorInfo also omits those fields.
					if (MyApplication.getInstance().getLoginType() == 1) {
						llSex.setVisibility(View.VISIBLE);
						llBirthday.setVisibility(View.VISIBLE);
						// Gender 1 selects 男 and 2 selects 女. Any other value leaves the sex row
						// blank and neither radio button checked.
						if (personInfo.getGender() == 1) {
							editSex.setText("男");
							male.setChecked(true);
						} else {
							if (personInfo.getGender() == 2) {
								editSex.setText("女");
								female.setChecked(true);
							}
						}
						editBirthday.setText(personInfo.getBirthday());
					} else {
						llSex.setVisibility(View.GONE);
						llBirthday.setVisibility(View.GONE);
					}

					// With no thumbnail URL, the default avatar is set as the background rather
					// than through the image loader.
					if (!TextUtils.isEmpty(personInfo.getAvatarThumb())) {
						VolleyImageLoader.getInstance(EditInfoActivity.this).showImage(editHead,
								personInfo.getAvatarThumb(), R.drawable.default_avatar, 300, 300);
					} else {
						editHead.setBackgroundResource(R.drawable.default_avatar);
					}
					// The server's specialty list is shown comma-joined, the same format the save
					// handler writes and upLoadDoctorInfo sends as good_field.
					String goodField = StringUtils.join(personInfo.getGoodField().toArray(
							new String[personInfo.getGoodField().size()]), ",");
					editBeGoodAt.setText(goodField);
					if (personInfo.getHonorary_title() != null) {
						editRemark.setText(personInfo.getHonorary_title());
					}

					// Both the row and the nickname dialog's input get the name, so cancelling the
					// dialog leaves the displayed name unchanged.
					editName.setText(personInfo.getName());
					nickName.setText(personInfo.getName());

				}

			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error closes the screen, so the form is not shown without the loaded
				// profile.
				showShortToast(getString(R.string.network_error));
				finish();
			}
		});
		VolleyController.getInstance(this).addToQueue(rq);

	}
}
