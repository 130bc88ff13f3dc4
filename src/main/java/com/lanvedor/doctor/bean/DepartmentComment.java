/*
 * Parses department reviews into avatar URL, reviewer name, satisfaction score and text. The
 * public key constants name the JSON fields, so other code can use the same names.
 */
package com.lanvedor.doctor.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科室点评: 点评人头像、名字、满意度(1..5)和内容
 */
public class DepartmentComment {
    public static final String AVATAR = "avatar";
    public static final String USERNAME = "username";
    public static final String SATISFY = "satisfy";
    public static final String CONTENT = "content";

    private String imageUrl;
    private String userName;
    private int satisfy;
    private String content;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public int getSatisfy() {
        return satisfy;
    }

    public String getContent() {
        return content;
    }

    public static DepartmentComment getEntity(JSONObject jsonObject) {
        DepartmentComment comment = new DepartmentComment();
        comment.imageUrl = jsonObject.optString(AVATAR);
        comment.userName = jsonObject.optString(USERNAME);
        // optInt gives 0 when satisfy is absent, which lies outside the 1..5 range and must be
        // handled wherever the score is shown.
        comment.satisfy = jsonObject.optInt(SATISFY);
        comment.content = jsonObject.optString(CONTENT);
        return comment;
    }

    public static ArrayList<DepartmentComment> getList(JSONArray jsonArray) {
        ArrayList<DepartmentComment> list = new ArrayList<DepartmentComment>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // The array must be non-null. getJSONObject throws for an element that is not an
            // object, and that element is then printed and skipped, so the list can be shorter
            // than the array.
            try {
                list.add(getEntity(jsonArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
