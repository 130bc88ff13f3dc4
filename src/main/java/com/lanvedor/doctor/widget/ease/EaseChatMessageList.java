/*
 * Shows one conversation as a ListView inside a SwipeRefreshLayout, both built in code. init()
 * looks up the conversation by username and attaches the adapter. Each refresh copies all of the
 * conversation's messages into a snapshot and then scrolls. The inner adapter binds every row from
 * one layout and mirrors the row for sent messages. It picks text, voice length or image content
 * by body type, shows progress for sent messages in flight and a resend button for failed ones,
 * and passes avatar, resend and bubble clicks to the optional listener. Callers get the
 * SwipeRefreshLayout through getSwipeRefreshLayout to attach their own refresh handling.
 */
package com.lanvedor.doctor.widget.ease;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.lanvedor.doctor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表: 下拉加载更早的消息, 文本/图片/语音消息行, 发送中和发送失败(可重发)的状态
 */
public class EaseChatMessageList extends FrameLayout {

    public interface MessageListItemClickListener {
        void onUserAvatarClick(String username);

        void onResendClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        boolean onBubbleClick(EMMessage message);
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private EMConversation conversation;
    /**
     * Snapshot taken at the last refresh; the adapter reads only this list, so new messages appear
     * only after another refresh.
     */
    private List<EMMessage> messages = new ArrayList<>();
    /**
     * Created with the view but attached to the ListView only in init().
     */
    private MessageAdapter adapter = new MessageAdapter();
    private MessageListItemClickListener itemClickListener;
    /**
     * Read when each row is bound, so a change affects only rows bound afterwards.
     */
    private boolean showUserNick;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        listView.setDivider(null);
        swipeRefreshLayout.addView(listView);
        addView(swipeRefreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 显示和toChatUsername的会话; 自定义行(customChatRowProvider)不支持
     */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        // chatType is not used; only the username selects the conversation.
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        listView.setAdapter(adapter);
        refresh();
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * 按会话刷新, 并滚到最后一条
     */
    public void refresh() {
        refreshSeekTo(-1);
    }

    /**
     * 按会话刷新, 并滚到position(-1为最后一条)
     */
    public void refreshSeekTo(int position) {
        // Before init() there is no conversation, and refreshing does nothing.
        if (conversation == null) {
            return;
        }
        // A fresh copy, so later changes to the conversation's own list don't reach the adapter
        // until the next refresh.
        messages = new ArrayList<>(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        // -1 maps to the last index; for example, 12 messages selects position 11.
        listView.setSelection(position < 0 ? messages.size() - 1 : position);
    }

    /**
     * Reads the last snapshot, so a position at or past its size throws.
     */
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.ease_row_message, parent, false);
            final EMMessage message = messages.get(position);
            boolean sent = message.direct == EMMessage.Direct.SEND;
            // 发出的消息靠右: 头像, 气泡, 状态的顺序反过来
            LinearLayout content = (LinearLayout) row.findViewById(R.id.msg_content);
            // The tag records whether this row is laid out as sent, and a recycled row is
            // rearranged only when its direction differs. A new, untagged row counts as received.
            if (sent != Boolean.TRUE.equals(content.getTag())) {
                // Moves each child except the last to the end, from the second-last back to the
                // first, which reverses the order. For A,B,C: i=1 gives A,C,B, then i=0 gives
                // C,B,A. Doing it again restores the order.
                for (int i = content.getChildCount() - 2; i >= 0; i--) {
                    View child = content.getChildAt(i);
                    content.removeViewAt(i);
                    content.addView(child);
                }
                content.setTag(sent);
                content.setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
            }
            TextView nick = (TextView) row.findViewById(R.id.msg_nick);
            nick.setVisibility(showUserNick ? VISIBLE : GONE);
            nick.setText(message.getFrom());

            View bubble = row.findViewById(R.id.msg_bubble);
            bubble.setBackgroundResource(sent ? R.color.bubble_sent : R.color.white);
            TextView text = (TextView) row.findViewById(R.id.msg_text);
            ImageView image = (ImageView) row.findViewById(R.id.msg_image);
            // Resets to the text layout first, because a recycled row may last have shown an
            // image.
            text.setVisibility(VISIBLE);
            image.setVisibility(GONE);
            if (message.getBody() instanceof TextMessageBody) {
                text.setText(((TextMessageBody) message.getBody()).getMessage());
            } else if (message.getBody() instanceof VoiceMessageBody) {
                // A voice row shows only a formatted string containing the body's length.
                text.setText(getContext().getString(R.string.voice_message, ((VoiceMessageBody) message.getBody()).getLength()));
            } else if (message.getBody() instanceof ImageMessageBody) {
                ImageMessageBody body = (ImageMessageBody) message.getBody();
                text.setVisibility(GONE);
                image.setVisibility(VISIBLE);
                // Loads the local file while it still exists; otherwise loads from the remote URL.
                File local = new File(body.getLocalUrl());
                if (local.exists()) {
                    Glide.with(getContext()).load(local).placeholder(R.color.gery).into(image);
                } else {
                    Glide.with(getContext()).load(body.getRemoteUrl()).placeholder(R.color.gery).into(image);
                }
            }

            TextView status = (TextView) row.findViewById(R.id.msg_status);
            // Only sent messages in CREATE or INPROGRESS show a status; received rows always hide
            // it.
            boolean sending = sent && (message.status == EMMessage.Status.CREATE || message.status == EMMessage.Status.INPROGRESS);
            status.setVisibility(sending ? VISIBLE : GONE);
            // Shows a percentage once progress is above 0, for example 40 gives "40%"; otherwise
            // shows the sending text.
            status.setText(message.progress > 0 ? message.progress + "%" : getContext().getString(R.string.sending));
            row.findViewById(R.id.msg_resend).setVisibility(sent && message.status == EMMessage.Status.FAIL ? VISIBLE : GONE);

            // Click handlers are set again on every bind, so a recycled row reports the message it
            // now shows.
            row.findViewById(R.id.msg_avatar).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarClick(message.getFrom());
                    }
                }
            });
            row.findViewById(R.id.msg_resend).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onResendClick(message);
                    }
                }
            });
            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleClick(message);
                    }
                }
            });
            bubble.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleLongClick(message);
                    }
                    // The long click is always consumed, even with no listener, so no plain click
                    // follows it.
                    return true;
                }
            });
            return row;
        }
    }
}
