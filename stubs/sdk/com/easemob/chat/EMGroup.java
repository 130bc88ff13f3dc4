/*
 * Stand-in for the Easemob SDK group: id, name, member usernames and whether its messages are
 * blocked. Tests and the runner build groups with the public constructor.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    private final String groupId;
    private final String groupName;
    private final List<String> members;
    private boolean msgBlocked;

    public EMGroup(String groupId, String groupName, List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.members = members != null ? new ArrayList<String>(members) : new ArrayList<String>();
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<String> getMembers() {
        return members;
    }

    public synchronized boolean isMsgBlocked() {
        return msgBlocked;
    }

    synchronized void setMsgBlocked(boolean msgBlocked) {
        this.msgBlocked = msgBlocked;
    }
}
