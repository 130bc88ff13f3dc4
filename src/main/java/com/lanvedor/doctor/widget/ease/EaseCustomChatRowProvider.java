package com.lanvedor.doctor.widget.ease;

import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;

/**
 * The chatrow provider to provider chat row types, layouts, etc.
 */
public interface EaseCustomChatRowProvider{
    
    /**
     * The number of chat message view types
     */
    int getCustomChatRowTypeCount();
    
    /**
     * The type of chat ui category
     */
    int getCustomChatRowType(EMMessage message);
    
    /**
     * The chat row UI
     */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
    
    
}
