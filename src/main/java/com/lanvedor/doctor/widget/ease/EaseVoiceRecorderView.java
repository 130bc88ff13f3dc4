/*
 * A hold-to-talk recording overlay: a centred hint label on a view shown while the microphone
 * records to an AMR file in the external cache directory. The host forwards the talk button's
 * touch events to onPressToSpeakBtnTouch. Down starts recording and moves update the hint. Up
 * stops recording; it deletes the file if the finger is above the button or the clip is under one
 * second, and otherwise passes the path and whole seconds to the callback. The recorder, file path
 * and start time are state shared between starting and stopping.
 */
package com.lanvedor.doctor.widget.ease;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvedor.doctor.R;
import com.studio.jframework.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 按住说话的录音提示: 按下开始录音, 松开发送, 上滑后松开取消
 */
public class EaseVoiceRecorderView extends LinearLayout {

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private TextView mHint;
    private MediaRecorder recorder;
    private String voiceFilePath;
    private long startTime;

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mHint = new TextView(context);
        mHint.setTextColor(getResources().getColor(R.color.white));
        addView(mHint);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A negative y means the finger is above the button's top edge, in the button's
                // own coordinates.
                mHint.setText(event.getY() < 0 ? R.string.release_to_cancel : R.string.move_up_to_cancel);
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                // A null recorder means recording failed to start, so there is nothing to stop or
                // delete.
                if (recorder == null) {
                    return true;
                }
                int length = stopRecording();
                if (event.getY() < 0) {
                    new File(voiceFilePath).delete();
                } else if (length < 1) {
                    new File(voiceFilePath).delete();
                    Toast.makeText(getContext(), R.string.recording_too_short, Toast.LENGTH_SHORT).show();
                } else {
                    callback.onVoiceRecordComplete(voiceFilePath, length);
                }
                return true;
            // Any other action, such as cancel, stops and discards a running recording and returns
            // false.
            default:
                v.setPressed(false);
                if (recorder != null) {
                    stopRecording();
                    new File(voiceFilePath).delete();
                }
                return false;
        }
    }

    private void startRecording() {
        // The timestamp in the name gives each recording its own file.
        voiceFilePath = FileUtils.getExternalCacheDir(getContext()) + File.separator + "voice" + System.currentTimeMillis() + ".amr";
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFilePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), R.string.recording_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The start time is taken only after start() succeeds, on the clock that counts time since
        // boot.
        startTime = SystemClock.elapsedRealtime();
        mHint.setText(R.string.move_up_to_cancel);
        setVisibility(VISIBLE);
    }

    /**
     * 停止录音, 返回录音秒数
     */
    private int stopRecording() {
        // INVISIBLE keeps the overlay's space in the layout while hiding it.
        setVisibility(INVISIBLE);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音太短时stop会失败
        }
        recorder.release();
        recorder = null;
        // For example, 2600 ms elapsed returns 2.
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }
}
