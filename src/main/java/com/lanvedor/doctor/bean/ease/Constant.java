/*
 * String constants for chat list entries and message attributes: fixed item names such as
 * item_groups and item_new_friends, an account_removed string, and attribute names marking
 * audio/video call messages and the robot message type.
 */
package com.lanvedor.doctor.bean.ease;

public class Constant {
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

    /**
     * 音视频通话消息属性：是否是音视频通话
     */
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

    /**
     * 机器人消息类型属性
     */
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
