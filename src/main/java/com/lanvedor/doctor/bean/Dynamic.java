/*
 * Parses the detail of one post, news or activity, into typed fields, with public key constants
 * naming each JSON field. getEntity returns null for a null object. Otherwise it fills every
 * field, using 0 or an empty string for absent keys, so activity-only fields such as start_time,
 * address or sponsor are simply empty when missing. toString prints only a subset of the fields.
 */
package com.lanvedor.doctor.bean;

import org.json.JSONObject;

/**
 * 动态详情（资讯或活动），键名与发布接口的参数一致
 */
public class Dynamic {

    // 类型 1资讯 2活动
    public static final String TYPE = "type";
    public static final String TITLE = "title";
    public static final String IMAGE = "image";
    // 简介
    public static final String SYNOPSIS = "synopsis";
    // 内容 html
    public static final String CONTENT = "content";
    // 活动时间 yyyy-MM-dd HH:mm
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String ADDRESS = "address";
    // 类别
    public static final String CATEGORY = "category";
    // 是否需要报名 1是 0否
    public static final String JOIN_TYPE = "activities_type";
    // 自己是否已点赞 0否
    public static final String IS_STAR = "is_star";
    public static final String STAR_NUM = "star_num";
    public static final String COMMENT_NUM = "comment_num";
    // 主办方
    public static final String SPONSOR = "sponsor";
    public static final String AUTHOR = "author";
    public static final String SHARE_URL = "share_url";

    private int type;
    private String title;
    private String image;
    private String synopsis;
    private String content;
    /**
     * Start and end stay as yyyy-MM-dd HH:mm strings; because that form is zero-padded and
     * fixed-length, comparing the text also compares the times.
     */
    private String startTime;
    private String endTime;
    private String address;
    private String category;
    /**
     * 1 means sign-up is required; a missing key reads as 0, no sign-up.
     */
    private int joinType;
    /**
     * 0 means the viewer has not liked the post, which is also the value when the key is absent.
     */
    private int is_star;
    private int star_num;
    private int comment_num;
    private String sponsor;
    private String author;
    private String share_url;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getContent() {
        return content;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAddress() {
        return address;
    }

    public String getCategory() {
        return category;
    }

    public int getJoinType() {
        return joinType;
    }

    public int getIs_star() {
        return is_star;
    }

    public int getStar_num() {
        return star_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getAuthor() {
        return author;
    }

    public String getShare_url() {
        return share_url;
    }

    public static Dynamic getEntity(JSONObject jsonObject) {
        // Null input gives null, so callers must check the result before reading any field.
        if (jsonObject == null) {
            return null;
        }
        Dynamic dynamic = new Dynamic();
        dynamic.type = jsonObject.optInt(TYPE);
        dynamic.title = jsonObject.optString(TITLE);
        dynamic.image = jsonObject.optString(IMAGE);
        dynamic.synopsis = jsonObject.optString(SYNOPSIS);
        dynamic.content = jsonObject.optString(CONTENT);
        dynamic.startTime = jsonObject.optString(START_TIME);
        dynamic.endTime = jsonObject.optString(END_TIME);
        dynamic.address = jsonObject.optString(ADDRESS);
        dynamic.category = jsonObject.optString(CATEGORY);
        dynamic.joinType = jsonObject.optInt(JOIN_TYPE);
        dynamic.is_star = jsonObject.optInt(IS_STAR);
        dynamic.star_num = jsonObject.optInt(STAR_NUM);
        dynamic.comment_num = jsonObject.optInt(COMMENT_NUM);
        dynamic.sponsor = jsonObject.optString(SPONSOR);
        dynamic.author = jsonObject.optString(AUTHOR);
        dynamic.share_url = jsonObject.optString(SHARE_URL);
        return dynamic;
    }

    @Override
    public String toString() {
        // Leaves out synopsis, content, sponsor, author and share_url, so the HTML body never
        // appears in the string.
        return "Dynamic{type=" + type + ", title=" + title + ", image=" + image + ", startTime=" + startTime
                + ", endTime=" + endTime + ", address=" + address + ", category=" + category + ", joinType="
                + joinType + ", is_star=" + is_star + ", star_num=" + star_num + ", comment_num=" + comment_num + "}";
    }
}
