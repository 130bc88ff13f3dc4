/*
 * Turns the conversation list JSON into entries holding the patient's id, name and thumbnail, the
 * last message's time, type and value, and the conversation status.
 */
package com.lanvedor.doctor.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会话列表的一项: 患者, 最后一条消息(type 1文本 2图片 3语音)和会话状态(0进行中, 其它已关闭)
 */
public class Conversation {

    private int user_id;
    private String username;
    private String avatar_thumb;
    private String mtime;
    private int type;
    private String value;
    private int status;

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar_thumb() {
        return avatar_thumb;
    }

    public String getMtime() {
        return mtime;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public int getStatus() {
        return status;
    }

    public static List<Conversation> getList(JSONArray array) {
        List<Conversation> list = new ArrayList<>();
        // The array must be non-null and every element must be a JSON object, because
        // optJSONObject returns null for anything else and the reads below would then throw a
        // NullPointerException.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            Conversation conversation = new Conversation();
            conversation.user_id = object.optInt("user_id");
            conversation.username = object.optString("username");
            conversation.avatar_thumb = object.optString("avatar_thumb");
            conversation.mtime = object.optString("mtime");
            conversation.type = object.optInt("type");
            conversation.value = object.optString("value");
            // A missing status becomes 0, which reads as an ongoing conversation under the codes
            // in the class note.
            conversation.status = object.optInt("status");
            list.add(conversation);
        }
        return list;
    }
}
