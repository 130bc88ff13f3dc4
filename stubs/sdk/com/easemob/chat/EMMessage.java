/*
 * Stand-in for the Easemob SDK message: id, type, direction, sender, receiver, time, status,
 * string attributes, one body and the chat type (recorded; the conversation goes by sender and
 * receiver, a group's by its id). Parcelable for real (the cmd broadcast carries it).
 */
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage implements Parcelable {

    public enum Type {
        TXT, IMAGE, VOICE, CMD
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    // 发送的消息归入 to 的会话, 收到的消息归入 from 的会话
    public enum Direct {
        SEND, RECEIVE
    }

    public enum ChatType {
        Chat, GroupChat
    }

    private static final AtomicLong sequence = new AtomicLong();

    public Status status = Status.CREATE;
    public int progress;
    public Direct direct;

    private String msgId;
    private Type type;
    private String from;
    private String to;
    private long msgTime;
    private final Map<String, String> attributes = new HashMap<String, String>();
    private MessageBody body;
    private ChatType chatType = ChatType.Chat;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgId = System.currentTimeMillis() + "-" + sequence.incrementAndGet();
        this.msgTime = System.currentTimeMillis();
    }

    /**
     * A message sent by the logged-in user.
     */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    /**
     * A message received by the logged-in user (status SUCCESS); set its sender with setFrom.
     */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = EMChatManager.getInstance().getCurrentUser();
        message.status = Status.SUCCESS;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new TextMessageBody(content));
        message.setReceipt(to);
        return message;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws EaseMobException {
        String value = attributes.get(name);
        if (value == null) {
            throw new EaseMobException("attribute " + name + " not found");
        }
        return value;
    }

    // Parcelable: body kinds written as an int before the body's own fields
    private static final int BODY_NONE = 0;
    private static final int BODY_TEXT = 1;
    private static final int BODY_IMAGE = 2;
    private static final int BODY_VOICE = 3;
    private static final int BODY_CMD = 4;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(type.name());
        dest.writeString(direct.name());
        dest.writeString(from);
        dest.writeString(to);
        dest.writeLong(msgTime);
        dest.writeString(status.name());
        dest.writeInt(progress);
        dest.writeInt(attributes.size());
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        if (body instanceof TextMessageBody) {
            dest.writeInt(BODY_TEXT);
            dest.writeString(((TextMessageBody) body).getMessage());
        } else if (body instanceof ImageMessageBody) {
            ImageMessageBody image = (ImageMessageBody) body;
            dest.writeInt(BODY_IMAGE);
            dest.writeString(image.getLocalUrl());
            dest.writeString(image.getRemoteUrl());
        } else if (body instanceof VoiceMessageBody) {
            VoiceMessageBody voice = (VoiceMessageBody) body;
            dest.writeInt(BODY_VOICE);
            dest.writeString(voice.getLocalUrl());
            dest.writeInt(voice.getLength());
        } else if (body instanceof CmdMessageBody) {
            dest.writeInt(BODY_CMD);
            dest.writeString(((CmdMessageBody) body).action);
        } else {
            // 其它 body (如 app 自己的子类) 不跨进程传递
            dest.writeInt(BODY_NONE);
        }
    }

    private EMMessage(Parcel in) {
        msgId = in.readString();
        type = Type.valueOf(in.readString());
        direct = Direct.valueOf(in.readString());
        from = in.readString();
        to = in.readString();
        msgTime = in.readLong();
        status = Status.valueOf(in.readString());
        progress = in.readInt();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String key = in.readString();
            attributes.put(key, in.readString());
        }
        switch (in.readInt()) {
            case BODY_TEXT:
                body = new TextMessageBody(in.readString());
                break;
            case BODY_IMAGE:
                ImageMessageBody image = new ImageMessageBody(in.readString());
                image.setRemoteUrl(in.readString());
                body = image;
                break;
            case BODY_VOICE:
                String localUrl = in.readString();
                body = new VoiceMessageBody(localUrl, in.readInt());
                break;
            case BODY_CMD:
                body = new CmdMessageBody(in.readString());
                break;
            default:
                body = null;
                break;
        }
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            return new EMMessage(in);
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
