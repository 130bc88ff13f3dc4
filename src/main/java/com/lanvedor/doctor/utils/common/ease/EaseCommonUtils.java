/*
 * Static chat helpers: one builds an outgoing text message carrying a big-expression code as an
 * extended attribute, and one checks whether external storage is mounted.
 */
package com.lanvedor.doctor.utils.common.ease;

import android.os.Environment;

import com.easemob.chat.EMMessage;

/**
 * 聊天用的工具方法
 */
public class EaseCommonUtils {

    /**
     * 大表情消息: 文本为"[名称]", 表情码放在扩展属性里
     */
    public static EMMessage createExpressionMessage(String toChatUsername, String expressionName, String identityCode) {
        EMMessage message = EMMessage.createTxtSendMessage("[" + expressionName + "]", toChatUsername);
        // A null code leaves a plain text message with no expression attribute.
        if (identityCode != null) {
            message.setAttribute("em_expression_id", identityCode);
        }
        return message;
    }

    /**
     * SD卡是否可用
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
