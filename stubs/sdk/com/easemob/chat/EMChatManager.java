/*
 * Stand-in for the Easemob SDK chat manager: the logged-in user, the conversations (username →
 * EMConversation, in memory) and the event listeners. No network; callbacks run on the calling
 * thread. receiveMessage and reset are extras of the stand-in, not in the real SDK.
 */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private static final String CMD_MESSAGE_ACTION = "com.easemob.chat.CMD_MESSAGE";
    private static final int ERROR_INVALID_USER_OR_PASSWORD = 101;

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners =
            new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * Records the user and calls onSuccess; an empty user or password gets onError.
     */
    public void login(String user, String password, EMCallBack callback) {
        if (user == null || user.length() == 0 || password == null || password.length() == 0) {
            if (callback != null) {
                callback.onError(ERROR_INVALID_USER_OR_PASSWORD, "user name or password is empty");
            }
            return;
        }
        synchronized (this) {
            currentUser = user;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /**
     * The conversation with username, created when there is none yet.
     */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /**
     * Empties the conversation in place; false when there was none.
     */
    public synchronized boolean clearConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            return false;
        }
        conversation.clear();
        return true;
    }

    /**
     * Stores the message in its conversation; addToConversation also puts it in the loaded list.
     */
    public void saveMessage(EMMessage message, boolean addToConversation) {
        conversationOf(message).save(message, addToConversation);
    }

    /**
     * Same as saveMessage here.
     */
    public void importMessage(EMMessage message, boolean addToConversation) {
        conversationOf(message).save(message, addToConversation);
    }

    /**
     * "Sends" at once: status SUCCESS, the message goes into its conversation, then onSuccess.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        message.status = EMMessage.Status.SUCCESS;
        conversationOf(message).save(message, true);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCmdMessageBroadcastAction() {
        return CMD_MESSAGE_ACTION;
    }

    /**
     * Registers the listener for the given events (replacing its earlier registration).
     */
    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        listeners.put(listener, new ArrayList<EMNotifierEvent.Event>(Arrays.asList(events)));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    // 没有聊天室: 以下两个什么也不做
    public void leaveChatRoom(String roomId) {
    }

    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
    }

    /**
     * Not in the real SDK (for tests and the app's runner): delivers an incoming message as if
     * its from user sent it. A CMD message is sent as a broadcast with the cmd action and extras
     * "msgid" (String) and "message" (the EMMessage), through the Context given to
     * EMChat.getInstance().init; it is not stored. Any other message is stored in the
     * conversation of its from user (of its group, to, for a group message) and the listeners
     * registered for EventNewMessage are called synchronously on this thread.
     */
    public void receiveMessage(EMMessage message) {
        message.direct = EMMessage.Direct.RECEIVE;
        if (message.getType() == EMMessage.Type.CMD) {
            Context context = EMChat.getInstance().getAppContext();
            if (context == null) {
                throw new IllegalStateException("EMChat.getInstance().init(Context) has not been called");
            }
            Intent intent = new Intent(CMD_MESSAGE_ACTION);
            intent.putExtra("msgid", message.getMsgId());
            intent.putExtra("message", message);
            context.sendBroadcast(intent);
            return;
        }
        conversationOf(message).save(message, true);
        List<EMEventListener> targets = new ArrayList<EMEventListener>();
        synchronized (this) {
            for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : listeners.entrySet()) {
                if (entry.getValue().contains(EMNotifierEvent.Event.EventNewMessage)) {
                    targets.add(entry.getKey());
                }
            }
        }
        EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
        for (EMEventListener listener : targets) {
            listener.onEvent(event);
        }
    }

    /**
     * Not in the real SDK (for tests): forgets the user, every conversation, every listener
     * and every group. The Context given to EMChat is kept.
     */
    public void reset() {
        synchronized (this) {
            conversations.clear();
            listeners.clear();
            currentUser = null;
        }
        EMGroupManager.getInstance().clear();
    }

    // 群消息和发出的消息属于 to 的会话, 收到的单聊消息属于 from 的会话
    private EMConversation conversationOf(EMMessage message) {
        return getConversation(message.direct == EMMessage.Direct.RECEIVE
                && message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo());
    }
}
