/*
 * Stand-in for the Easemob SDK conversation with one user, kept in memory. "stored" plays the
 * local database (every message, oldest first); "loaded" is the part loaded into memory, always
 * in the same order, and is the list getAllMessages returns.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final List<EMMessage> stored = new ArrayList<EMMessage>();
    private final List<EMMessage> loaded = new ArrayList<EMMessage>();

    EMConversation() {
    }

    /**
     * The loaded messages, oldest first (the live list, as the app reads it after loading more).
     */
    public List<EMMessage> getAllMessages() {
        return loaded;
    }

    /**
     * The number of stored messages, loaded or not.
     */
    public int getAllMsgCount() {
        return stored.size();
    }

    /**
     * Returns up to size stored messages just older than startMsgId (the newest ones when it is
     * null), oldest first, and adds them to the loaded list. An unknown startMsgId gives none.
     */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int size) {
        int end = startMsgId == null ? stored.size() : indexOf(stored, startMsgId);
        List<EMMessage> older = new ArrayList<EMMessage>();
        if (end < 0 || size <= 0) {
            return older;
        }
        older.addAll(stored.subList(Math.max(0, end - size), end));
        for (EMMessage message : older) {
            addLoaded(message);
        }
        return older;
    }

    /**
     * Stores the message and adds it to the loaded list; the same msgId is kept only once.
     */
    public void addMessage(EMMessage message) {
        save(message, true);
    }

    public void removeMessage(String msgId) {
        int index = indexOf(stored, msgId);
        if (index >= 0) {
            stored.remove(index);
        }
        index = indexOf(loaded, msgId);
        if (index >= 0) {
            loaded.remove(index);
        }
    }

    // 未读数在这里没人读取, 无需记录
    public void markAllMessagesAsRead() {
    }

    void save(EMMessage message, boolean addToLoaded) {
        int index = indexOf(stored, message.getMsgId());
        if (index >= 0) {
            stored.set(index, message);
        } else {
            // 按时间插入, 时间相同的排在后面
            int position = stored.size();
            while (position > 0 && stored.get(position - 1).getMsgTime() > message.getMsgTime()) {
                position--;
            }
            stored.add(position, message);
        }
        int loadedIndex = indexOf(loaded, message.getMsgId());
        if (loadedIndex >= 0) {
            loaded.set(loadedIndex, message);
        } else if (addToLoaded) {
            addLoaded(message);
        }
    }

    void clear() {
        stored.clear();
        loaded.clear();
    }

    // keeps loaded in the order of stored
    private void addLoaded(EMMessage message) {
        if (indexOf(loaded, message.getMsgId()) >= 0) {
            return;
        }
        int rank = indexOf(stored, message.getMsgId());
        int position = 0;
        while (position < loaded.size() && indexOf(stored, loaded.get(position).getMsgId()) < rank) {
            position++;
        }
        loaded.add(position, message);
    }

    private static int indexOf(List<EMMessage> messages, String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
