/*
 * Stand-in for the Easemob SDK message body base class; the app's bean.FileMessageBody extends it.
 */
package com.easemob.chat;

public abstract class MessageBody {

    public MessageBody() {
    }
}
