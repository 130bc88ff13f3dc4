/*
 * Stand-in for the Easemob SDK entry point. Here it only keeps the application Context (given
 * by init, which EaseUI.init calls) that EMChatManager.receiveMessage broadcasts cmd messages with.
 */
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat instance = new EMChat();

    private Context appContext;

    public static EMChat getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        appContext = application != null ? application : context;
    }

    public synchronized Context getAppContext() {
        return appContext;
    }

    // 没有日志可开关
    public void setDebugMode(boolean debugMode) {
    }

    // 没有挂起的事件需要放行
    public void setAppInited() {
    }
}
