/*
 * Stand-in for the Easemob SDK event listener, registered with EMChatManager.registerEventListener.
 */
package com.easemob;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
