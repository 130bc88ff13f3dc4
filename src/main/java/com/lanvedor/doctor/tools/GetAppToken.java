/*
 * Fetches an app token from the server as soon as an instance is built and hands the outcome to
 * the subclass. The constructor stores the context, opens the preferences wrapper and queues a
 * Volley POST carrying device details. On a successful reply the token is written to preferences
 * before onSuccess runs, while a server-side failure or a network error goes to onError.
 */
package com.lanvedor.doctor.tools;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.R;
import com.lanvedor.doctor.network.ResponseResult;
import com.lanvedor.doctor.utils.common.AppSharePreference;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyErrorHelper;
import com.studio.jframework.network.volley.VolleyRequest;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.utils.PackageUtils;
import com.studio.jframework.utils.SizeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public abstract class GetAppToken {
	public static final String TAG = "GetAppToken";

	private Context mContext;

	private AppSharePreference appSp;

	public GetAppToken(Context context) {
		this.mContext = context;
		appSp = new AppSharePreference(context);
		// The request is queued, not awaited, so the callbacks fire later when Volley delivers the
		// reply.
		httpGetAppToken();
	}

	private void httpGetAppToken() {
		String url = "https://203.0.113.10:8693/v4/application/getDoctorAppToken";
		// Sent as width*height, for example 1080*1920.
		String dpi = SizeUtils.getScreenWidth(mContext) + "*"
				+ SizeUtils.getScreenHeight(mContext);
		Bundle metaData = PackageUtils.getMetaData(mContext);

		Map<String, String> params = new HashMap<>();
		params.put("sign", "YOUR_API_SIGN");
		params.put("phone_type", "2");
		params.put("dpi", dpi);
		if (metaData != null)
			params.put("platform_name", String.valueOf(metaData.getString("platform")));
		else
			params.put("platform", "");
		params.put("os", Build.VERSION.RELEASE);
		params.put("brand", Build.BRAND);

		VolleyRequest post = new VolleyRequest(Request.Method.POST, url,
				params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ResponseResult responseResult = new ResponseResult(
								response);
						try {
							if (responseResult.isReqSuccess()) {
								String appToken = responseResult.getData()
										.getString("app_token");
								// Saved first so that code in onSuccess can already read the new
								// token from preferences.
								appSp.putAppToken(appToken).apply();
								onSuccess(response);
							} else {
								onError(responseResult.getErrorData());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The caller gets a localized network message while the detailed Volley
						// error only goes to the log.
						onError(mContext.getString(R.string.network_error));
						LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
					}
				});

		VolleyController.getInstance(mContext).addToQueue(post);
	}

	public abstract void onSuccess(String response);

	public abstract void onError(String errorMsg);
}
