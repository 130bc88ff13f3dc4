/*
 * Counts down from 60 seconds in the view's own text by posting itself every second on the view.
 * When it ends, it restores the text captured at start and enables the view again.
 */
package com.studio.jframework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取验证码的倒计时按钮，倒计时期间不可点击
 */
public class TimerTextView extends TextView implements Runnable {

    private static final int SECONDS = 60;
    private CharSequence mOriginalText;
    private int mSecondsLeft;

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        // Clearing first restores the text from any running countdown, so getText below captures
        // the original label and not a leftover such as 42s.
        clearTimer();
        mOriginalText = getText();
        mSecondsLeft = SECONDS;
        setEnabled(false);
        run();
    }

    public void clearTimer() {
        removeCallbacks(this);
        if (mOriginalText != null) {
            setText(mOriginalText);
            mOriginalText = null;
        }
        setEnabled(true);
    }

    @Override
    public void run() {
        // The last value shown is 1s; the next tick finds 0 and ends the countdown.
        if (mSecondsLeft <= 0) {
            clearTimer();
            return;
        }
        setText(mSecondsLeft + "s");
        mSecondsLeft--;
        postDelayed(this, 1000);
    }
}
