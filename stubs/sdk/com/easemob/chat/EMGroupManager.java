/*
 * Stand-in for the Easemob SDK group manager: the groups kept in memory by id, empty at start.
 * The "server" is this same store, so getGroupFromServer returns the stored group. An unknown
 * group id gives EaseMobException. EMChatManager.reset() clears the groups.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /**
     * The stored group, or null.
     */
    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        return find(groupId);
    }

    /**
     * Adds the group, or replaces the one with the same id.
     */
    public synchronized void createOrUpdateLocalGroup(EMGroup group) {
        groups.put(group.getGroupId(), group);
    }

    /**
     * All groups in the order they were added.
     */
    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<EMGroup>(groups.values());
    }

    public synchronized void exitFromGroup(String groupId) throws EaseMobException {
        find(groupId);
        groups.remove(groupId);
    }

    public synchronized void blockGroupMessage(String groupId) throws EaseMobException {
        find(groupId).setMsgBlocked(true);
    }

    public synchronized void unblockGroupMessage(String groupId) throws EaseMobException {
        find(groupId).setMsgBlocked(false);
    }

    synchronized void clear() {
        groups.clear();
    }

    private EMGroup find(String groupId) throws EaseMobException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new EaseMobException("group " + groupId + " not found");
        }
        return group;
    }
}
