/*
 * Reads and stages values in the private preferences store "AppSharePreference": app and push
 * tokens, doctor and session ids, login and auth flags, guide and share flags, times, location and
 * cached JSON strings. Each put method writes to one editor created in the constructor and returns
 * this for chaining, so values are saved only when apply() or loginOut() runs. Get methods read
 * the store, so a value that is staged but not yet applied is not visible to them. Missing keys
 * read as an empty string, 0 or false, except the first-start flag, which reads as true.
 */
package com.lanvedor.doctor.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharePreference {
	public String spName = "AppSharePreference";
	private SharedPreferences sp;
	/**
	 * One editor shared by every put method of this instance; pending changes collect here until
	 * apply.
	 */
	private SharedPreferences.Editor editor;

	public AppSharePreference(Context context) {
		sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		editor = sp.edit();// 获得编辑器
	}


	/**
	 * Stages the value only; call apply() afterwards, e.g. putAppToken(t).putDoctorId(5).apply().
	 */
	public AppSharePreference putAppToken(String appToken) {
		editor.putString("app_token", appToken);
		return this;
	}

	public String getAppToken() {
		return sp.getString("app_token", "");
	}

	public AppSharePreference putPushToken(String pushToken) {
		editor.putString("push_token", pushToken);
		return this;
	}

	public String getPushToken() {
		return sp.getString("push_token", "");
	}

	public AppSharePreference putDoctorId(int id) {
		editor.putInt("doctor_id", id);
		return this;
	}

	public int getDoctorId() {
		return sp.getInt("doctor_id", 0);
	}

	public AppSharePreference putAppVersion(int newVersion) {
		editor.putInt("app_version", newVersion);
		return this;
	}

	public int getAppVersion() {
		return sp.getInt("app_version", 0);
	}

	public AppSharePreference putSessId(String sessId) {
		editor.putString("sess_id", sessId);
		return this;
	}

	public String getSessId() {
		return sp.getString("sess_id", "");
	}

	public AppSharePreference putOpenId(String open_id) {
		editor.putString("open_id", open_id);
		return this;
	}

	public String getOpenId() {
		return sp.getString("open_id", "");
	}

	public AppSharePreference putServerTime(int time) {
		editor.putInt("server_time", time);
		return this;
	}

	public int getServerTime() {
		return sp.getInt("server_time", 0);
	}

	public AppSharePreference putLoginMode(int mode) {
		editor.putInt("login_mode", mode);
		return this;
	}

	public int getLoginMode() {
		return sp.getInt("login_mode", 0);
	}

	/**
	 * Stored under "is_first_login", the same key getFirstStart reads.
	 */
	public AppSharePreference putIsFirstStart(boolean isFirstStart) {
		editor.putBoolean("is_first_login", isFirstStart);
		return this;
	}

	public boolean getFirstStart() {
		// True until something writes the key; loginOut writes false.
		return sp.getBoolean("is_first_login", true);
	}

	public AppSharePreference putIsFirstAddGroup(boolean isFirstAddGroup) {
		editor.putBoolean("is_first_add_group", isFirstAddGroup);
		return this;
	}

	/**
	 * Defaults to false when the key has never been written: not yet joined.
	 */
	public boolean getFirstAddGroup() {
		return sp.getBoolean("is_first_add_group", false);
	}


	public AppSharePreference putLoginState(boolean isLogin) {
		editor.putBoolean("login_state", isLogin);
		return this;
	}

	public boolean getLoginState() {
		return sp.getBoolean("login_state", false);
	}

	public AppSharePreference putUpdateUrl(String url) {
		editor.putString("update_url", url);
		return this;
	}

	public String getUpdateUrl() {
		return sp.getString("update_url", "");
	}

	/**
	 * Held as a long, unlike putServerTime, which stores an int.
	 */
	public AppSharePreference putPhoneTime(long time) {
		editor.putLong("phone_time", time);
		return this;
	}

	public long getPhoneTime() {
		return sp.getLong("phone_time", 0);
	}

    /**
     * Coordinates are held as floats, so only about seven significant digits are kept.
     */
    public AppSharePreference putLat(float lat) {
       editor.putFloat("lat", lat);
       return this;
    }

    public float getLat() {
        return sp.getFloat("lat", 0);
    }

    public AppSharePreference putLng(float lng) {
       editor.putFloat("lng", lng);
       return this;
    }

    public float getLng() {
        return sp.getFloat("lng", 0);
    }

	//用户登出时
	public void loginOut() {
		//保留以下几项
		String appToken = getAppToken();
		// Keeps the app token, push token, app version and the three guide flags by reading them
		// before clear and putting them back. Every other key, such as doctor id, session id,
		// login state and the auth tokens, is removed when the editor applies. Android applies a
		// clear before the puts in the same editor, so the re-put values survive.
		String pushToken = getPushToken();
		boolean guideStatus = getGuideStatus();
		boolean meGuideStatus =getMeGuideStatus();
		boolean searchGuideStatus =getSearchGuideStatus();
		int version = getAppVersion();
		editor.clear();
		putAppToken(appToken);
		putPushToken(pushToken);
		putAppVersion(version);
		putGuideStatus(guideStatus);
		putSearchGuideStatus(searchGuideStatus);
		putMeGuideStatus(meGuideStatus);
		// Forces the first-start flag to false so getFirstStart does not report a first start
		// after logout.
		putIsFirstStart(false);
		// Writes asynchronously, but getters see the new values in memory as soon as apply
		// returns.
		editor.apply();
	}

	/**
	 * Push-token flags are not among the values loginOut keeps, so logout resets them to false.
	 */
	public boolean isPushTokenCommit() {
		return sp.getBoolean("is_push_token_commit", false);
	}

	public AppSharePreference setIsPushTokenCommit(boolean isCommit) {
		editor.putBoolean("is_push_token_commit", isCommit);
		return this;
	}

	public boolean isDefaultPushTokenCommit() {
		return sp.getBoolean("is_default_push_token_commit", false);
	}

	public AppSharePreference setIsDefaultPushTokenCommit(boolean isCommit) {
		editor.putBoolean("is_default_push_token_commit", isCommit);
		return this;
	}
	public AppSharePreference putCode(String code) {
		editor.putString("code", code);
		return this;
	}

	public String getCode() {
		return sp.getString("code", "");
	}

	public AppSharePreference putAccessToken(String access_token) {
		editor.putString("access_token", access_token);
		return this;
	}

	public String getAccessToken() {
		return sp.getString("access_token", "");
	}


	public AppSharePreference putRefreshToken(String refresh_token) {
		editor.putString("refresh_token", refresh_token);
		return this;
	}

	public String getRefreshToken() {
		return sp.getString("refresh_token", "");
	}

	/**
	 * Stored under "expires_in"; getTime reads the same key.
	 */
	public AppSharePreference putTime(int time) {
		editor.putInt("expires_in", time);
		return this;
	}

	public int getTime() {
		return sp.getInt("expires_in", 0);
	}


	/**
	 * The auth flag is also removed by loginOut.
	 */
	public boolean isAuthLogin() {
		return sp.getBoolean("is_auth_login", false);
	}

	public AppSharePreference setIsAuthLogin(boolean isAuth) {
		editor.putBoolean("is_auth_login", isAuth);
		return this;
	}

	/**
	 * This flag survives loginOut, as do getMeGuideStatus and getGuideStatus.
	 */
	public AppSharePreference putSearchGuideStatus(boolean state) {
		editor.putBoolean("search_guide_state", state);
		return this;
	}

	public boolean getSearchGuideStatus() {
		return sp.getBoolean("search_guide_state", false);
	}

	public AppSharePreference putMeGuideStatus(boolean state) {
		editor.putBoolean("me_guide_state", state);
		return this;
	}

	public boolean getMeGuideStatus() {
		return sp.getBoolean("me_guide_state", false);
	}

	public AppSharePreference putGuideStatus(boolean state) {
		editor.putBoolean("guide_state", state);
		return this;
	}

	public boolean getGuideStatus() {
		return sp.getBoolean("guide_state", false);
	}

    /**
     * Share flags are not kept by loginOut.
     */
    public AppSharePreference putShareState(boolean state) {
        editor.putBoolean("share_state", state);
        return this;
    }

    public boolean getShareState() {
        return sp.getBoolean("share_state", false);
    }

	public AppSharePreference putStatusShareState(boolean state) {
		editor.putBoolean("status_share_state", state);
		return this;
	}

	public boolean getStatusShareState() {
		return sp.getBoolean("status_share_state", false);
	}

	public AppSharePreference putModify(String modify) {
		editor.putString("modify", modify);
		return this;
	}

	public String getModify() {
		return sp.getString("modify", "");
	}


    /**
     * Cached JSON strings, each under its own short key such as "rfjson"; they read as an empty
     * string when absent, and loginOut drops all of them.
     */
    public String getRenalFunctionJson() {
        return sp.getString("rfjson", "");
    }

    public AppSharePreference putRenalFunctionJson(String renalFunctionJson) {
        editor.putString("rfjson", renalFunctionJson);
        return this;
    }

    public String getUrineJson() {
        return sp.getString("urinejson", "");
    }

    public AppSharePreference putUrineJson(String urineJson) {
        editor.putString("urinejson", urineJson);
        return this;
    }

	public String getEleJson() {
		return sp.getString("elejson", "");
	}

	public AppSharePreference putEleJson(String eleJson) {
		editor.putString("elejson", eleJson);
		return this;
	}

    public String getBloodJson() {
        return sp.getString("bloodjson", "");
    }

    public AppSharePreference putBloodJson(String bloodJson) {
        editor.putString("bloodjson", bloodJson);
        return this;
    }

    /**
     * The key is spelled "bloodsugerjson" and the getter reads that exact key, so both must change
     * together or stored data is no longer found.
     */
    public AppSharePreference putBloodSugarJson(String bloodSugarJson) {
        editor.putString("bloodsugerjson", bloodSugarJson);
        return this;
    }

    public String getBloodSugarJson() {
        return sp.getString("bloodsugerjson", "");
    }

    public AppSharePreference putLiverJson(String liverJson) {
        editor.putString("liverjson", liverJson);
        return this;
    }

    public String getLiverJson() {
        return sp.getString("liverjson", "");
    }


	public AppSharePreference putMEDICINESJson(String medicinesJson) {
		editor.putString("medicines", medicinesJson);
		return this;
	}

	public String getMEDICINESJson() {
		return sp.getString("medicines", "");
	}

	public AppSharePreference putLoginType(int type) {
		editor.putInt("login_type", type);
		return this;
	}

	public int getLoginType() {
		return sp.getInt("login_type", 0);
	}

	/**
	 * Besides loginOut, this is the only method that saves staged values; it does not block for
	 * disk.
	 */
	public void apply() {
		editor.apply();
	}

	@Override
	public String toString() {
		// Joins labels and values with no separator, so doctor id 5 and session "s1" give a string
		// that starts "AppSharePreference{doctor_id5sess_ids1".
		return "AppSharePreference{" +
				"doctor_id" + getDoctorId() +
				"sess_id" + getSessId()+
				"app_token" + getAppToken()+"}";
	}
}
