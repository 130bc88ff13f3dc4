/*
 * Reports usage to the server: app entry and exit times, crash logs and page views. Each report is
 * a Volley POST carrying the app token, doctor id and version details from the application
 * singleton. One shared instance comes from getInstance and keeps the preferences wrapper, the
 * context and the configured interval. saveExitTime keeps the last exit time in preferences;
 * saveLoginTime reads it back and, when enough time has passed, reports the earlier exit and the
 * new entry together.
 */
package com.lanvedor.doctor.tools;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.CrashHandler;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.NetworkUtils;
import com.studio.jframework.utils.PackageUtils;

import java.util.HashMap;
import java.util.Map;

public class StatisticsUtils {
	private static final String TAG = "StatisticsUtils";

	private AppSharePreference appSp;
	private Context context;

	/**
	 * Set only by saveLoginTime and read when an exit report queues the matching entry report; it
	 * stays 0 until then.
	 */
	private long timestampNow;

	/**
	 * The first context passed to getInstance is kept; later calls return the same object whatever
	 * context they pass.
	 */
	private static StatisticsUtils instance = null;

	private int interval = 15; // 统计时间间隔

	/**
	 * An instance built this way has no context or preferences wrapper.
	 */
	public StatisticsUtils() {

	}

	public StatisticsUtils(Context context) {
		this.context = context;
		appSp = new AppSharePreference(context);
	}

	public synchronized static StatisticsUtils getInstance(Context context) {
		if (instance == null)
			instance = new StatisticsUtils(context);
		return instance;
	}

	/**
	 * 获取统计时间间隔
	 * 
	 * @return 统计时间间隔（秒）
	 */
	public int getInterval() {
		return interval;
	}

	/**
	 * 设置统计时间间隔
	 * 
	 * @param interval 统计时间间隔（秒）
	 */
	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void saveLoginTime() {
		long timestamp = appSp.getPhoneTime();
		timestampNow = System.currentTimeMillis() / 1000;
		// Both values are in seconds. With an exit stored at T, a login at T+20 and an interval of
		// 15, the new time is stored and both the exit at T and the entry at T+20 are reported. A
		// login at T+10 reports nothing and leaves T stored.
		if (timestampNow - timestamp >= interval) {
			appSp.putPhoneTime(timestampNow).apply();
			// Passes the stored exit time as the exit stamp; the entry stamp comes from
			// timestampNow, so that field must be set before this call.
			uploadStartCount(2, timestamp);
		}
	}

	public void saveExitTime() {
		long timestamp = System.currentTimeMillis() / 1000;
		// Overwrites the stored time with the exit moment in seconds, which the next saveLoginTime
		// compares against.
		appSp.putPhoneTime(timestamp).apply();
	}

	/**
	 * 上传统计信息
	 * 
	 * @param status
	 *            统计状态 1：进入 2：退出
	 * 
	 * @param timestamp
	 *            退出/进入时的时间戳
	 */
	public void uploadStartCount(int status, final long timestamp) {
		String url = "https://203.0.113.10:8693/v4/application/doctor_app_status";

		Map<String, String> params = new HashMap<String, String>();
		// With no app token yet, nothing is queued and no entry or exit report is sent.
		if (!(MyApplication.getInstance().getAppToken().equals(""))) {
			params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
			params.put("sign", "YOUR_API_SIGN");
			params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));

			params.put("network", NetworkUtils.getNetworkType(context)); // 上网类型
			params.put("operators", NetworkUtils.getProvider(context)); // 运营商

			params.put("status", String.valueOf(status)); // 状态

			params.put("phone_time", String.valueOf(timestamp));

			float lat = appSp.getLat();
			float lng = appSp.getLng();

			params.put("lat", String.valueOf(lat));
			params.put("lng", String.valueOf(lng));

			params.put("tj_version", "1.0.0");
			params.put("version", String.valueOf(PackageUtils.getVersionCode(context)));

			// An exit report first queues an entry report stamped with timestampNow. That inner
			// call has status 1, so the recursion stops after one level, and the entry request is
			// queued before the exit request.
			if (status == 2) {
				uploadStartCount(1, timestampNow);
			}

			LogUtils.d(TAG, "http请求地址:" + url);
			VolleyRequest post = new VolleyRequest(Request.Method.POST, url, params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							LogUtils.d(TAG, response);

							ResponseResult responseResult = new ResponseResult(response);
							if (responseResult.isReqSuccess()) {
								LogUtils.d(TAG, "统计信息上传成功");
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
						}
					});

			VolleyController.getInstance(context).addToQueue(post);
		}
	}

	/**
	 * 上传错误日志
	 * 
	 * @param crashText 错误日志内容
	 */
	public void uploadCrashLog(String crashText) {
		String url = "https://203.0.113.10:8693/v4/application/doctor_app_crash_log";

		Map<String, String> params = new HashMap<String, String>();
		params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
		params.put("sign", "YOUR_API_SIGN");
		params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));

		params.put("tj_version", "1.0.0");
		params.put("version", String.valueOf(PackageUtils.getVersionCode(context)));

		params.put("phone_time", String.valueOf(System.currentTimeMillis() / 1000));
		params.put("crash_log", crashText);

		LogUtils.d(TAG, "http请求地址:" + url);
		VolleyRequest post = new VolleyRequest(Request.Method.POST, url, params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, response);

						ResponseResult responseResult = new ResponseResult(response);

						if (responseResult.isReqSuccess()) {
							LogUtils.d(TAG, "错误统计上传成功");
							// The local crash log file is removed only after the server accepts
							// the upload, so a failed upload leaves it in place.
							CrashHandler.deleteLogFile();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
					}
				});

		VolleyController.getInstance(context).addToQueue(post);
	}

	/**
	 * 上传页面统计信息
	 * 
	 * @param pageId
	 *            页面唯一ID
	 * @param pageStatus
	 *            页面状态
	 */
	public void uploadPageMessage(int pageId, int pageStatus) {
		String url = "https://203.0.113.10:8693/v4/application/app_page_commit";

		Map<String, String> params = new HashMap<String, String>();
		params.put("app_token", String.valueOf(MyApplication.getInstance().getAppToken()));
		params.put("sign", "YOUR_API_SIGN");
		params.put("doctor_id", String.valueOf(MyApplication.getInstance().getDoctorId()));

		params.put("tj_version", "1.0.0");
		params.put("version", String.valueOf(PackageUtils.getVersionCode(context)));

		params.put("page_id", String.valueOf(pageId));
		params.put("page_status", String.valueOf(pageStatus));
		// Seconds since the epoch, the same unit used for phone_time in the other reports.
		params.put("phone_time", String.valueOf(System.currentTimeMillis() / 1000));

		LogUtils.d(TAG, "http请求地址:" + url);
		VolleyRequest post = new VolleyRequest(Request.Method.POST, url, params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, response);

						ResponseResult responseResult = new ResponseResult(response);

						if (responseResult.isReqSuccess()) {
							LogUtils.d(TAG, "页面信息上传成功");
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
					}
				});

		VolleyController.getInstance(context).addToQueue(post);
	}
}
