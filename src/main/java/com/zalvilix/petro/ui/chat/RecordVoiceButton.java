/*
 * onTouchEvent drives the recording: a press creates an AMR file in the cache directory and starts
 * a MediaRecorder, a release stops it and hands the file to JMessage, and a cancel stops it and
 * deletes the file. The recorder, the file and the start time are shared between the start and
 * stop steps, and a null recorder marks that no recording is running.
 */
package com.zalvilix.petro.ui.chat;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;
import java.io.IOException;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

/**
 * Hold-to-talk button of the chat screen: records while pressed and, on release, sends the
 * recording as a voice message to the conversation; the listener is told once it is sent.
 */
public class RecordVoiceButton extends AppCompatButton {

    private Conversation conversation;
    private OnVoiceSendListener listener;
    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;

    public RecordVoiceButton(Context context) {
        super(context);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setOnVoiceSendListener(OnVoiceSendListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down, up and cancel each return true, so the button keeps receiving the rest of the
        // gesture; other actions go to the default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                stopRecording(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopRecording(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecording() {
        // The millisecond timestamp in the name gives each recording its own file.
        voiceFile = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            setText("松开 发送");
        } catch (IOException | RuntimeException e) {
            // After a failed setup the recorder is released and nulled, so the later stopRecording
            // returns early and sends nothing.
            recorder.release();
            recorder = null;
        }
    }

    /**
     * A recording shorter than one second is dropped.
     */
    private void stopRecording(boolean send) {
        setText("按住 说话");
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws when no valid audio was captured, so such a recording is
            // treated as not to be sent.
            send = false;
        }
        recorder.release();
        recorder = null;
        // Whole seconds, rounded down: a 1.8 s press gives 1, while a 0.9 s press gives 0 and the
        // file is deleted below.
        int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (!send || duration < 1 || conversation == null) {
            voiceFile.delete();
            return;
        }
        try {
            Message message = conversation.createSendMessage(new VoiceContent(voiceFile, duration));
            message.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    // Only a response code of 0 counts as sent; on any other code the listener is
                    // not told and the file stays in the cache.
                    if (responseCode == 0 && listener != null) {
                        listener.onVoiceSend();
                    }
                }
            });
            JMessageClient.sendMessage(message);
        } catch (IOException e) {
            voiceFile.delete();
        }
    }

    /**
     * Told after a voice message was sent.
     */
    public interface OnVoiceSendListener {
        void onVoiceSend();
    }
}
