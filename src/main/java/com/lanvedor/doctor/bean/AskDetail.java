/*
 * Holds one asker entry (user name, last answer time, gold, closed flag) and builds it from JSON:
 * getEntity reads the four keys named by the static constants, and getList applies getEntity to
 * each element of an array.
 */
package com.lanvedor.doctor.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问人的信息
 *
 */
public class AskDetail {

    private String username;
    private String last_answer_time;
    private int gold;
    private int closed;

    public AskDetail(String username, String last_answer_time, int gold, int closed) {
        this.username = username;
        this.last_answer_time = last_answer_time;
        this.gold = gold;
        this.closed = closed;
    }

    public AskDetail() {
        super();
    }

    public static String USERNAME = "username";
    public static String LAST_ANSWER_TIME = "last_answer_time";
    public static String GOLD = "gold";
    public static String CLOSED = "closed";

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLast_answer_time() {
        return last_answer_time;
    }

    public void setLast_answer_time(String last_answer_time) {
        this.last_answer_time = last_answer_time;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getClosed() {
        return closed;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }

    // 获得对象
    public static AskDetail getEntity(JSONObject jsonObject) {
        // optString and optInt never throw: a missing key yields an empty string or 0, so closed
        // and gold default to 0.
        AskDetail detail = new AskDetail();

        detail.setUsername(jsonObject.optString(USERNAME));

        detail.setLast_answer_time(jsonObject.optString(LAST_ANSWER_TIME));

        detail.setClosed(jsonObject.optInt(CLOSED));

        detail.setGold(jsonObject.optInt(GOLD));

        return detail;
    }

    // 获得对象数组
    public static ArrayList<AskDetail> getList(JSONArray jsonArray) {
        ArrayList<AskDetail> list = new ArrayList<AskDetail>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // An element that is not a JSON object is logged and skipped, so the list can be
            // shorter than the array; an empty array gives an empty list.
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AskDetail detail = AskDetail.getEntity(jsonObject);

                list.add(detail);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
