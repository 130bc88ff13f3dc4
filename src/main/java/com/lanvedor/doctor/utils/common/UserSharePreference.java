/*
 * Keeps the logged-in doctor's profile in a private SharedPreferences file and rebuilds a
 * PersonInfo from it. setUserInfo writes the scalar fields and resets the two list fields to empty
 * strings. setArrayString then stores those lists as JSON array text, which getPersonInfo parses
 * back into lists. Calling setUserInfo again after setArrayString therefore wipes the lists. All
 * setters share one editor and save with a synchronous commit.
 */
package com.lanvedor.doctor.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvedor.doctor.bean.PersonInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用户共享文件
 */
public class UserSharePreference {
	/**
	 * Created once in the constructor and reused by every setter, so puts from different methods
	 * go into the same pending edit until the next commit.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	/**
	 * Only read in the constructor, so changing it afterwards does not switch the file used.
	 */
	public String spName = "UserSharePreference";

	public UserSharePreference(Context context) {
		sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	// ///////////////////以下用于登录////////////////////////
	public UserSharePreference setUserInfo(PersonInfo user) {
		editor.putInt("doctor_id", user.getId());
		editor.putString("mobile", user.getMobile());
		editor.putString("username", user.getName());
		editor.putInt("gender", user.getGender());
		editor.putString("birthday", user.getBirthday());
		editor.putString("job_title", user.getJobTitle());
		editor.putString("section_office", user.getSectionOffice());
		editor.putString("hospital", user.getHospital());
		editor.putString("address", user.getAddress());
		editor.putString("avatar", user.getAvatar());
		editor.putString("avatar_thumb", user.getAvatarThumb());
		editor.putString("chest_tag_photos", user.getChestPhotos());
		editor.putString("chest_tag_photos_thumb", user.getChestPhotosThumb());
		editor.putString("license_number", user.getLicenseNumber());
		editor.putInt("auth", user.getAuth());
		editor.putString("ctime", user.getcTime());
		editor.putString("mtime", user.getmTime());
		editor.putString("introduction", user.getIntroduction());
		editor.putInt("age", user.getAge());
		// Both list keys are cleared here, so setArrayString must run after this method for the
		// lists to survive.
		editor.putString("good_field", "");
		editor.putString("remarks", "");
		editor.putString("conversation_times", user.getConversationTime());
		editor.putString("phone", user.getPhone());
		// This key must match the one read in getPersonInfo and written in setUserSickAvatarThumb.
		editor.putString("person_sick_user_avatat_thumb",
				user.getSickUserAvatarThumb());
		editor.commit();
		// Returns this so further calls can be chained on the same instance.
		return this;
	}

	public PersonInfo getPersonInfo() {
		PersonInfo p = new PersonInfo();
		p.setId(sp.getInt("doctor_id", 0));
		p.setMobile(sp.getString("mobile", ""));
		p.setName(sp.getString("username", ""));
		// A missing gender reads back as 1 and a missing id as 0.
		p.setGender(sp.getInt("gender", 1));
		p.setBirthday(sp.getString("birthday", ""));
		p.setJobTitle(sp.getString("job_title", ""));
		p.setSectionOffice(sp.getString("section_office", ""));
		p.setHospital(sp.getString("hospital", ""));
		p.setAddress(sp.getString("address", ""));
		p.setAvatar(sp.getString("avatar", ""));
		p.setAvatarThumb(sp.getString("avatar_thumb", ""));
		p.setChestPhotos(sp.getString("chest_tag_photos", ""));
		p.setChestPhotosThumb(sp.getString("chest_tag_photos_thumb", ""));
		p.setLicenseNumber(sp.getString("license_number", ""));
		p.setAuth(sp.getInt("auth", 0));
		p.setcTime(sp.getString("ctime", ""));
		p.setmTime(sp.getString("mtime", ""));
		p.setIntroduction(sp.getString("introduction", ""));
		p.setAge(sp.getInt("age", 0));
		p.setSickUserAvatarThumb(sp.getString("person_sick_user_avatat_thumb",
				""));

		try {
			// Parsing the empty string stored by setUserInfo throws JSONException. The catch then
			// leaves both list fields unset, and if only remarks fails, goodField is still set.
			JSONArray good = new JSONArray(sp.getString("good_field", ""));
			ArrayList<String> goodField = new ArrayList<>();
			for (int i = 0; i < good.length(); i++) {
				// optString gives "" instead of throwing for an element that cannot be read.
				goodField.add(good.optString(i));
			}
			p.setGoodField(goodField);
			JSONArray remark = new JSONArray(sp.getString("remarks", ""));
			ArrayList<String> remarks = new ArrayList<>();
			for (int i = 0; i < remark.length(); i++) {
				remarks.add(remark.optString(i));
			}
			p.setRemarks(remarks);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Read after the try block, so these two fields are filled even when the list parsing
		// fails.
		p.setConversationTime(sp.getString("conversation_times", ""));
		p.setPhone(sp.getString("phone", ""));
		return p;
	}

	/**
	 * Both arguments are expected to be JSON array text such as ["a","b"], so that getPersonInfo
	 * can parse them.
	 */
	public void setArrayString(String good, String remark) {
		editor.putString("good_field", good);
		editor.putString("remarks", remark);
		editor.commit();
	}

	public void setUserAvatarThumb(String avatarThumb) {
		editor.putString("avatar_thumb", avatarThumb);
		apply();
	}
	public void setUserSickAvatarThumb(String avatarThumb){
		editor.putString("person_sick_user_avatat_thumb", avatarThumb);
		apply();
	}
	public void setUserName(String name) {
		editor.putString("username", name);
		apply();
	}

	/**
	 * Uses commit, which writes synchronously on the calling thread before returning.
	 */
	public void apply() {
		editor.commit();
	}
}
