/*
 * Represents one article entry with title, image, time, two ids, comment and like counts, a module
 * name, a type and a reason. getEntity fills every field from a JSON object through the key
 * constants, and getList does so for each object in an array.
 */
package com.lanvedor.doctor.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorArticle {

    // 标题
    private String title;

    // 图片
    private String imageUrl;

    // 发布或者点赞时间
    private String time;

    // 文章id  q_id /a_id
    private int articleId;

    // 类型,必须得对应模块
    private int type;

    // 模块
    private String module;

    // 评论数目
    private int comment;

    // 喜欢的人数
    private int star;

    // 简介
    private String introduction;

    /**
     * Read from its own "a_id" key, separate from articleId, which comes from "article_id"; either
     * is 0 when its key is absent.
     */
    private int a_id;

    /**
     * Filled from the "reason" key; an empty string when the key is absent.
     */
    private String reason;


    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * 获得问题的编号
     *
     * @return
     */
    public int getA_id() {
        return a_id;
    }

    public void setA_id(int a_id) {
        this.a_id = a_id;
    }

    // 模块名
    public static final String MODULE = "module";

    // 图片
    public static final String IMAGE = "image";

    // 发布时间,点赞时间
    public static final String TIME = "ctime";

    // 文章ID
    public static final String ARTICLE = "article_id";

    // 评论的个数
    public static final String COMMENT_COUNT = "comment_num";

    // 点赞的个数
    public static final String STAR_COUNT = "star_num";

    // 简介
    public static final String INTRODUCTION = "synopsis";

    // 标题
    public static final String TITLE = "title";

    // 类型
    public static final String TYPE = "type";

    // 问题问题ID
    public static final String A_ID = "a_id";

    public static final String REASON = "reason";


    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    // 获取对象
    public static DoctorArticle getEntity(JSONObject jsonObject) {

        // Key names differ from field names in places: ctime fills time, synopsis fills
        // introduction, and comment_num and star_num fill the two counts. The opt accessors turn
        // absent keys into empty strings or 0, never exceptions.
        DoctorArticle article = new DoctorArticle();

        article.setTitle(jsonObject.optString(TITLE));

        article.setImageUrl(jsonObject.optString(IMAGE));

        article.setTime(jsonObject.optString(TIME));

        article.setArticleId(jsonObject.optInt(ARTICLE));

        article.setType(jsonObject.optInt(TYPE));

        article.setModule(jsonObject.optString(MODULE));

        article.setComment(jsonObject.optInt(COMMENT_COUNT));

        article.setStar(jsonObject.optInt(STAR_COUNT));

        article.setIntroduction(jsonObject.optString(INTRODUCTION));

        article.setA_id(jsonObject.optInt(A_ID));

        article.setReason(jsonObject.optString(REASON));
        return article;
    }

    // 获取数组
    public static ArrayList<DoctorArticle> getList(JSONArray jsonArray) {
        ArrayList<DoctorArticle> list = new ArrayList<DoctorArticle>();
        for (int i = 0; i < jsonArray.length(); i++) {

            // An element that is not a JSON object is logged and dropped, so list positions may
            // not match array indexes.
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DoctorArticle article = DoctorArticle.getEntity(jsonObject);
                list.add(article);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return list;
    }
}
