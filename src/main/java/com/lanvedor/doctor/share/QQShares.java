/*
 * Wraps the Tencent SDK to share a titled link with a summary and an image to QQ. init must run
 * before share, because share uses the Tencent instance that init creates. share packs its
 * arguments into a Bundle and hands it to the SDK with a listener that toasts on error or cancel
 * and does nothing on success.
 */
package com.lanvedor.doctor.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.studio.jframework.utils.PackageUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShares {
	private Context context;
	private String APPID;
	private Tencent mTencent;

	public QQShares(Context context) {
		this.context = context;
	}

	public void init() {
		// The app id is read as an int from the manifest meta-data and turned into a string for
		// the SDK.
		APPID = String.valueOf(PackageUtils.getMetaData(context).getInt("tencent_appid")); 
		// A second call to init rereads the id but keeps the first instance.
		if (mTencent == null) {   
	        mTencent = Tencent.createInstance(APPID, context.getApplicationContext());   
	     }  
	}

	public void share(String message, String title, String url, String imgUrl) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		// A given image is sent as a local path; without one, a fixed remote icon is sent instead.
		if(imgUrl != null) {
			params.putString("imageLocalUrl", imgUrl);
		} else {
			params.putString("imageUrl", "http://admin.example/public/yisheng-icon.jpg");
		}
		params.putString("targetUrl", url);
		params.putString("summary", message);
		// The context must be an Activity, or this cast throws.
		mTencent.shareToQQ((Activity)context, params, new BaseUiListener());
	}
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
		}
		
		@Override
		public void onError(UiError e) {
			Toast.makeText(context, "onError:" + "code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(context, "onCancel", Toast.LENGTH_SHORT).show();
			}
		}
}
