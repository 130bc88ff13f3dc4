/*
 * Shares a web page link to WeChat through its SDK. init() creates and registers the API client
 * once. share() builds a webpage message with a title, a description and an optional thumbnail,
 * then sends it to the chat or timeline scene. init() must run before share(), since share() calls
 * the client directly.
 */
package com.lanvedor.doctor.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享网页到微信：scene 0 好友会话，1 朋友圈
 */
public class WXShare {
	private Context context;
	private IWXAPI api;

	public WXShare(Context context) {
		this.context = context;
	}

	public void init() {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID, true);
			api.registerApp(Constants.WX_APP_ID);
		}
	}

	public void share(String description, int scene, String url, Bitmap thumb, String title) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		if (thumb != null) {
			// The thumbnail is scaled to 100x100 pixels before it is attached.
			msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 100, 100, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp gives each request its own transaction id.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Scene 1 selects the timeline; any other value, not only 0, selects the chat session.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// A false result means the request was not handed over, and the toast asks the user to
		// check that WeChat is installed.
		if (!api.sendReq(req)) {
			Toast.makeText(context, "分享失败，请确认已安装微信", Toast.LENGTH_SHORT).show();
		}
	}
}
