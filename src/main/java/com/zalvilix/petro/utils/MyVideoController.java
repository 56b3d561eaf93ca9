/*
 * Video controller overlay that adds one white, centred TextView and sets its text from the
 * player's state. It shows a label while playing or paused and nothing otherwise.
 */
package com.zalvilix.petro.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.yc.video.controller.BaseVideoController;
import com.yc.video.player.VideoPlayer;

/**
 * 视频播放控制层：监控画面上居中显示播放状态。
 * Used by the video inspection and perimeter monitor screens.
 */
public class MyVideoController extends BaseVideoController {

    private final TextView tvState;

    public MyVideoController(Context context) {
        this(context, null);
    }

    public MyVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built in code, so the controller needs no layout resource.
        tvState = new TextView(context);
        tvState.setTextColor(Color.WHITE);
        addView(tvState, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoPlayer.STATE_PLAYING:
                tvState.setText("播放中");
                break;
            case VideoPlayer.STATE_PAUSED:
                tvState.setText("已暂停");
                break;
            // Every other state clears the label.
            default:
                tvState.setText("");
                break;
        }
    }
}
