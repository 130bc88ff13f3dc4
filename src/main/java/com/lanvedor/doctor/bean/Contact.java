/*
 * Maps the patient list response to Contact objects holding the id, remark and user names,
 * address, thumbnail URL and two integer flags.
 */
package com.lanvedor.doctor.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的患者（doctor/patients 列表项）
 */
public class Contact {
	private int user_id;
	private String remark_name;
	private String username;
	private String address;
	private String avatar_thumb;
	private int is_e_sick;
	private int is_p_sick;

	public int getUser_id() {
		return user_id;
	}

	public String getRemark_name() {
		return remark_name;
	}

	public String getUsername() {
		return username;
	}

	public String getAddress() {
		return address;
	}

	public String getAvatar_thumb() {
		return avatar_thumb;
	}

	public int getIs_e_sick() {
		return is_e_sick;
	}

	public int getIs_p_sick() {
		return is_p_sick;
	}

	public static Contact getEntity(JSONObject mjob) {
		Contact contact = new Contact();
		// optInt gives 0 when the key is missing or not numeric, so a user_id of 0 cannot be told
		// apart from an absent one.
		contact.user_id = mjob.optInt("user_id");
		contact.remark_name = mjob.optString("remark_name");
		contact.username = mjob.optString("username");
		contact.address = mjob.optString("address");
		contact.avatar_thumb = mjob.optString("avatar_thumb");
		contact.is_e_sick = mjob.optInt("is_e_sick");
		contact.is_p_sick = mjob.optInt("is_p_sick");
		return contact;
	}

	public static ArrayList<Contact> getList(JSONArray array) {
		ArrayList<Contact> list = new ArrayList<>();
		// The array must be non-null; elements that are not JSON objects are skipped.
		for (int i = 0; i < array.length(); i++) {
			JSONObject mjob = array.optJSONObject(i);
			if (mjob != null) {
				list.add(getEntity(mjob));
			}
		}
		return list;
	}
}
