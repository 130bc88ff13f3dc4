/*
 * Stores a contact name, phone, province and city codes, address and usable score in the private
 * preferences store "ExchangeInfoSharePreference". Put methods stage changes in one shared editor
 * and return this for chaining, and nothing is saved until apply() runs. Getters read only saved
 * values and return "" or 0 for missing keys.
 */
package com.lanvedor.doctor.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

public class ExchangeInfoSharePreference {
	public String spName = "ExchangeInfoSharePreference";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public ExchangeInfoSharePreference(Context context) {
		sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		editor = sp.edit();// 获得编辑器
	}

	public ExchangeInfoSharePreference putLinkName(String name) {
		editor.putString("link_name", name);
		return this;
	}

	public ExchangeInfoSharePreference putLinkPhone(String phone) {
		editor.putString("link_phone", phone);
		return this;
	}

	public ExchangeInfoSharePreference putLinkProvince(int code) {
		editor.putInt("link_province", code);
		return this;
	}

	public ExchangeInfoSharePreference putLinkCity(int code) {
		editor.putInt("link_city", code);
		return this;
	}

	public ExchangeInfoSharePreference putLinkAddress(String address) {
		editor.putString("link_address", address);
		return this;
	}

	public ExchangeInfoSharePreference putUsableScore(int score) {
		editor.putInt("usable_score", score);
		return this;
	}

	public String getLinkName() {
		return sp.getString("link_name", "");
	}

	public String getLinkPhone() {
		return sp.getString("link_phone", "");
	}

	/**
	 * Reads "link_province", written by putLinkProvince; getCityCode and getAddress likewise read
	 * "link_city" and "link_address", so getter names differ from the keys.
	 */
	public int getProvinceCode() {
		return sp.getInt("link_province", 0);
	}

	public int getCityCode() {
		return sp.getInt("link_city", 0);
	}

	public String getAddress() {
		return sp.getString("link_address", "");
	}

	public int getUsableScore() {
		return sp.getInt("usable_score", 0);
	}

	public void apply() {
		editor.apply();
	}

}
