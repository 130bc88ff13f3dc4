/*
 * Parses the doctor's own post list, where each entry is news or an activity with its review
 * status, rejection reason, post time and comment and like counts. The key constants name the JSON
 * fields so other code can reuse them. getList accepts a null array and skips elements that are
 * not objects. getEntity falls back to 0 or an empty string for any missing field.
 */
package com.lanvedor.doctor.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的动态列表的一条（资讯或活动）
 */
public class DepartmentDynamic {

    /**
     * Key of the post id, which is read into actionId.
     */
    public static final String A_ID = "a_id";
    // 审核状态 0审核中 1通过 2未通过
    public static final String STATUS = "status";
    // 类型 1资讯 2活动
    public static final String TYPE = "type";
    public static final String IMAGE = "image";
    public static final String TITLE = "title";
    // 未通过原因
    public static final String REASON = "reason";
    // 发布时间 yyyy-MM-dd HH:mm:ss
    public static final String TIME = "ctime";
    public static final String COMMENT_COUNT = "comment_num";
    public static final String STAR_COUNT = "star_num";

    private int actionId;
    /**
     * A missing key gives 0, which the status codes above read as under review.
     */
    private int status;
    private int type;
    private String image;
    private String title;
    /**
     * Read whatever the status is, so check that status is 2 before showing it.
     */
    private String reason;
    /**
     * Kept as the raw string; parse it with the yyyy-MM-dd HH:mm:ss pattern noted on TIME.
     */
    private String cTime;
    private int commentCount;
    private int starCount;

    public int getActionId() {
        return actionId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getReason() {
        return reason;
    }

    public String getcTime() {
        return cTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getStarCount() {
        return starCount;
    }

    public static DepartmentDynamic getEntity(JSONObject jsonObject) {
        DepartmentDynamic dynamic = new DepartmentDynamic();
        dynamic.actionId = jsonObject.optInt(A_ID);
        dynamic.status = jsonObject.optInt(STATUS);
        dynamic.type = jsonObject.optInt(TYPE);
        dynamic.image = jsonObject.optString(IMAGE);
        dynamic.title = jsonObject.optString(TITLE);
        dynamic.reason = jsonObject.optString(REASON);
        dynamic.cTime = jsonObject.optString(TIME);
        dynamic.commentCount = jsonObject.optInt(COMMENT_COUNT);
        dynamic.starCount = jsonObject.optInt(STAR_COUNT);
        return dynamic;
    }

    public static ArrayList<DepartmentDynamic> getList(JSONArray jsonArray) {
        ArrayList<DepartmentDynamic> list = new ArrayList<DepartmentDynamic>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                list.add(getEntity(jsonObject));
            }
        }
        return list;
    }
}
