/*
 * An empty LinearLayout subclass with only a context constructor; it adds no behavior of its own.
 */
package com.lanvedor.doctor.widget.ease;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 自定义聊天行(EaseCustomChatRowProvider 提供), 这里没有实现者
 */
public class EaseChatRow extends LinearLayout {

    public EaseChatRow(Context context) {
        super(context);
    }
}
