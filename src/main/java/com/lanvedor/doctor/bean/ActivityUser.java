/*
 * Parses a JSON array of sign-up entries into avatar-only objects. A null array gives an empty
 * list, and elements that are not objects are skipped, so the list can be shorter than the array.
 */
package com.lanvedor.doctor.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动报名人的头像（与JoinMember同一列表）
 */
public class ActivityUser {

    public static final String IMAGE = "avatar";

    private String image;

    public String getImage() {
        return image;
    }

    public static List<ActivityUser> getList(JSONArray jsonArray) {
        List<ActivityUser> list = new ArrayList<ActivityUser>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                ActivityUser user = new ActivityUser();
                // optString yields an empty string when the avatar key is absent.
                user.image = jsonObject.optString(IMAGE);
                list.add(user);
            }
        }
        return list;
    }
}
