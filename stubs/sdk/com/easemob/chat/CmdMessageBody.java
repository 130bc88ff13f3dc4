/*
 * Stand-in for the Easemob SDK command body: a CMD message carries only its action.
 */
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {

    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
