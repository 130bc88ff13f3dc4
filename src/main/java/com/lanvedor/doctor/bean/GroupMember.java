/*
 * Maps group-member JSON objects to GroupMember beans. getEntity reads each field by its key
 * constant with optString and optInt, so a missing key yields an empty string or 0 instead of an
 * error. getList applies getEntity to each element of a JSON array.
 */
package com.lanvedor.doctor.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMember {
	/**
	 * Each public constant is the JSON key read into the private field declared below it.
	 */
	public static final String TYPE="type";
	private int type;
	public static final String ACTOR_ID="actor_id";
	private int actor_id; 
	public static final String USERNAME="username";
	private String username;
	public static final String AVATAR="avatar";
	private String avatar;
	public static final String AVATAR_THUMB="avatar_thumb";
	private String avatar_thumb;

	public int getActor_id() {
		return actor_id;
	}

	public void setActor_id(int actor_id) {
		this.actor_id = actor_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar_thumb() {
		return avatar_thumb;
	}

	public void setAvatar_thumb(String avatar_thumb) {
		this.avatar_thumb = avatar_thumb;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public static GroupMember getEntity(JSONObject mjob) {
		GroupMember groupMember = new GroupMember();
		groupMember.setAvatar_thumb(mjob.optString(AVATAR_THUMB));
		groupMember.setUsername(mjob.optString(USERNAME));
		groupMember.setAvatar(mjob.optString(AVATAR));
		groupMember.setType(mjob.optInt(TYPE));
		groupMember.setActor_id(mjob.optInt(ACTOR_ID));
		return groupMember;
	}

	public static ArrayList<GroupMember> getList(JSONArray array) {
		ArrayList<GroupMember> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			try {
				// An element that is not a JSON object throws here and is logged and skipped. The
				// returned list can then be shorter than the array, and its indexes need not match
				// the array's.
				JSONObject mjob = array.getJSONObject(i);
				list.add(getEntity(mjob));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
