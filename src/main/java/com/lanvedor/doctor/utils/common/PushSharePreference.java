/*
 * Keeps notification and reply flags and reply counts in the private preferences store
 * "PushSharePreference". Put methods stage values in one editor and return this, and apply() saves
 * them. Getters see only saved values and return false or 0 for missing keys.
 */
package com.lanvedor.doctor.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PushSharePreference {
	public String spName = "PushSharePreference";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public PushSharePreference(Context context) {
		sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	//通知状态
	public PushSharePreference putNoticeStatus(boolean status) {
		editor.putBoolean("notice_status", status);
		return this;
	}

	public boolean getNoticeStatus() {
		return sp.getBoolean("notice_status", false);
	}

	//是否有评论回复
	public PushSharePreference putMyReplyStatus(boolean status) {
		editor.putBoolean("reply_status", status);
		return this;
	}

	public boolean getMyReplyStatus() {
		return sp.getBoolean("reply_status", false);
	}

	//是否有文章评论回复
	public PushSharePreference putArticleMyReplyStatus(boolean status) {
		editor.putBoolean("article_reply_status", status);
		return this;
	}

	public boolean getArticleMyReplyStatus() {
		return sp.getBoolean("article_reply_status", false);
	}


	public PushSharePreference putMyReplyNum(int count) {
		editor.putInt("reply_num", count);
		return this;
	}

	public int getMyReplyNum() {
		return sp.getInt("reply_num", 0);
	}

	public PushSharePreference putArticleMyReplyNum(int count) {
		editor.putInt("article_reply_num", count);
		return this;
	}

	public int getArticleMyReplyNum() {
		return sp.getInt("article_reply_num", 0);
	}

	public void apply() {
		editor.apply();
	}

	public void loginOut() {
		// Unlike AppSharePreference.loginOut, this keeps nothing: clear removes every key in this
		// store, and apply saves the result.
		editor.clear();
		editor.apply();
	}
}
