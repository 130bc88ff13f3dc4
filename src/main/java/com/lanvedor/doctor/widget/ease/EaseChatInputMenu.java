/*
 * A vertical input bar inflated from a layout, with a text field and send button, a hold-to-talk
 * button and a "+" button that shows or hides the extend menu grid. init() attaches the button
 * handlers, so the buttons do nothing until it is called. The handlers read the listener when they
 * fire, so setChatInputMenuListener may be called before or after init(). Extend menu entries are
 * registered directly on the grid.
 */
package com.lanvedor.doctor.widget.ease;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bean.EaseEmojicon;

import java.util.List;

/**
 * 聊天输入栏: 文本框和发送, 按住说话, "+"展开扩展菜单
 */
public class EaseChatInputMenu extends LinearLayout {

    /**
     * Host callbacks for sending text, raw touch events on the hold-to-talk button, and
     * big-expression clicks; this bar never calls the last one.
     */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        void onBigExpressionClicked(EaseEmojicon emojicon);
    }

    private EditText mEditText;
    private EaseChatExtendMenu mExtendMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_input_menu, this);
        mEditText = (EditText) findViewById(R.id.et_sendmessage);
        mExtendMenu = (EaseChatExtendMenu) findViewById(R.id.extend_menu);
    }

    /**
     * 初始化输入栏; 没有大表情面板, emojicons 不用
     */
    public void init(List<EaseEmojicon> emojicons) {
        findViewById(R.id.btn_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditText.getText().toString();
                // Whitespace-only text is not sent and stays in the box. Sent text keeps its
                // original spacing, and the box is cleared before the callback runs.
                if (listener != null && content.trim().length() > 0) {
                    mEditText.setText("");
                    listener.onSendMessage(content);
                }
            }
        });
        findViewById(R.id.btn_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles: VISIBLE becomes GONE, and any other state becomes VISIBLE.
                mExtendMenu.setVisibility(mExtendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        findViewById(R.id.btn_press_to_speak).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no listener the touch is not consumed.
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }
        });
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        mExtendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void hideExtendMenuContainer() {
        mExtendMenu.setVisibility(GONE);
    }

    /**
     * 返回键: 扩展菜单打开时先收起, 返回false; 否则返回true
     */
    public boolean onBackPressed() {
        // A true result tells the caller the back press is still unhandled.
        if (mExtendMenu.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return false;
        }
        return true;
    }
}
