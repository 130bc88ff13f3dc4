/*
 * Stand-in for the Easemob SDK chat room listener: a type only, the stand-in has no chat rooms.
 */
package com.easemob;

public interface EMChatRoomChangeListener {
}
