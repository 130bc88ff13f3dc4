/*
 * Parses sign-up members into name and phone pairs, read from the username and mobile keys. A null
 * array gives an empty list and elements that are not objects are skipped.
 */
package com.lanvedor.doctor.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动报名成员
 */
public class JoinMember {

    public static final String NAME = "username";
    public static final String PHONE = "mobile";

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public static ArrayList<JoinMember> getList(JSONArray jsonArray) {
        ArrayList<JoinMember> list = new ArrayList<JoinMember>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                JoinMember member = new JoinMember();
                // Missing keys become empty strings, so a member without a phone is still added to
                // the list.
                member.name = jsonObject.optString(NAME);
                member.phone = jsonObject.optString(PHONE);
                list.add(member);
            }
        }
        return list;
    }
}
