/*
 * Represents one comment on a doctor's dynamic post. It is built from JSON through getEntity and
 * getList, and it passes between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel handle the same thirteen fields in the same order, and CREATOR links them for the
 * platform. The reply target is carried by comment_parent, replied_name and replied_content.
 */
package com.lanvedor.doctor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生动态评论
 *
 */
public class DyanmicComent implements Parcelable {

    // 模块名
    private static final String MODULE = "module";

    // 属于评论的ID
    public static final String COMMENT_ID = "comment_id";

    // 评论人ID
    public static final String COMMENT_USER_ID = "comment_user_id";

    // 评论人名字
    public static final String COMMENT_USER = "comment_user";

    // 评论人头像
    public static final String COMMENT_USER_AVATAR = "comment_user_avatar";

    // 评论人性别
    public static final String COMMENT_USER_GENDER = "comment_user_gender";

    // 评论的时间
    public static final String COMMENT_TIME = "comment_time";

    // 评论的内容
    public static final String COMMENT_CONTENT = "comment_content";

    // 正在评论的ID
    public static final String COMMENT_PARENT = "comment_parent";

    // 回复的名字
    public static final String REPLIED_NAME = "replied_name";

    // 回复的内容
    public static final String REPLIED_CONTENT = "replied_content";

    // 判断是否是医生自己或者病人
    public static final String IS_COMMENT = "is_comment";

    // 该评论的评论
    public static final String NUM = "num";

    /**
     * Used by the platform to rebuild instances from a Parcel; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Parcelable.Creator<DyanmicComent> CREATOR = new Parcelable.Creator<DyanmicComent>() {
        public DyanmicComent createFromParcel(Parcel source) {
            return new DyanmicComent(source);
        }

        public DyanmicComent[] newArray(int size) {
            return new DyanmicComent[size];
        }

    };

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getReplied_name() {
        return replied_name;
    }

    public void setReplied_name(String replied_name) {
        this.replied_name = replied_name;
    }

    public int getComment_parent() {
        return comment_parent;
    }

    public void setComment_parent(int comment_parent) {
        this.comment_parent = comment_parent;
    }

    public String getReplied_content() {
        return replied_content;
    }

    public void setReplied_content(String replied_content) {
        this.replied_content = replied_content;
    }

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public String getComment_user() {
        return comment_user;
    }

    public void setComment_user(String comment_user) {
        this.comment_user = comment_user;
    }

    public String getComment_user_avatar() {
        return comment_user_avatar;
    }

    public void setComment_user_avatar(String comment_user_avatar) {
        this.comment_user_avatar = comment_user_avatar;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public int getComment_user_id() {
        return comment_user_id;
    }

    public void setComment_user_id(int comment_user_id) {
        this.comment_user_id = comment_user_id;
    }

    public int getComment_user_gender() {
        return comment_user_gender;
    }

    public void setComment_user_gender(int comment_user_gender) {
        this.comment_user_gender = comment_user_gender;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    // 整个评论的ID
    private int comment_id;

    // 评论人的ID
    private int comment_user_id;

    // 评论人名字
    private String comment_user;

    // 评论人头像
    private String comment_user_avatar;

    // 评论内容
    private String comment_content;

    // 评论时间
    private String comment_time;

    // 性别
    private int comment_user_gender;

    // 该评论的评论
    private int comment_parent;

    // 被回复的名字
    private String replied_name;

    // 被回复的内容
    private String replied_content;

    // 判断是否是医生自己或者病人
    private int is_comment;

    // 该评论的评论
    private int num;

    /**
     * Parsed from the private MODULE key and written last to the parcel.
     */
    private String module;

    /**
     * Needed by getEntity, which fills the fields through setters after construction.
     */
    public DyanmicComent() {

    }

    // 解析parcel
    protected DyanmicComent(Parcel in) {
        // The read order must match writeToParcel exactly. Values are read by position, so
        // inserting, removing or reordering a field on only one side shifts every later value; a
        // string could then be read where an int was written.
        comment_id = in.readInt();
        comment_content = in.readString();
        comment_time = in.readString();
        comment_user_id = in.readInt();
        comment_user = in.readString();
        comment_user_avatar = in.readString();
        comment_user_gender = in.readInt();
        is_comment = in.readInt();
        num = in.readInt();
        comment_parent = in.readInt();
        replied_content = in.readString();
        replied_name = in.readString();
        module = in.readString();
    }

    // 获取对象
    public static DyanmicComent getEntity(JSONObject jsonObject) {
        // Only opt accessors are used, so absent keys leave strings empty and ints 0.
        DyanmicComent coment = new DyanmicComent();

        coment.setComment_content(jsonObject.optString(COMMENT_CONTENT));

        coment.setComment_id(jsonObject.optInt(COMMENT_ID));

        coment.setComment_time(jsonObject.optString(COMMENT_TIME));

        coment.setComment_user(jsonObject.optString(COMMENT_USER));

        coment.setComment_user_avatar(jsonObject
                .optString(COMMENT_USER_AVATAR));

        coment.setComment_user_id(jsonObject.optInt(COMMENT_USER_ID));

        coment.setComment_user_gender(jsonObject.optInt(COMMENT_USER_GENDER));

        coment.setIs_comment(jsonObject.optInt(IS_COMMENT));

        coment.setNum(jsonObject.optInt(NUM));

        coment.setComment_parent(jsonObject.optInt(COMMENT_PARENT));

        coment.setReplied_content(jsonObject.optString(REPLIED_CONTENT));

        coment.setReplied_name(jsonObject.optString(REPLIED_NAME));

        coment.setModule(jsonObject.optString(MODULE));

        return coment;
    }

    // 获取对象list数组
    public static ArrayList<DyanmicComent> getList(JSONArray jsonArray) {
        ArrayList<DyanmicComent> list = new ArrayList<DyanmicComent>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Non-object elements are logged and skipped; the remaining comments keep the array's
            // order.
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DyanmicComent coment = DyanmicComent.getEntity(jsonObject);
                list.add(coment);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled contents hold no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the thirteen fields in the order the Parcel constructor reads them; a new field
        // must go at the same position on both sides.
        dest.writeInt(comment_id);
        dest.writeString(comment_content);
        dest.writeString(comment_time);
        dest.writeInt(comment_user_id);
        dest.writeString(comment_user);
        dest.writeString(comment_user_avatar);
        dest.writeInt(comment_user_gender);
        dest.writeInt(is_comment);
        dest.writeInt(num);
        dest.writeInt(comment_parent);
        dest.writeString(replied_content);
        dest.writeString(replied_name);
        dest.writeString(module);
    }
}
