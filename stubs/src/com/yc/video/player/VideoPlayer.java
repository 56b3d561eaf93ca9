// Stand-in for the yc video player com.yc.video (not served by any registry here): a plain view that keeps and shows the URL and the play state; nothing is decoded.
package com.yc.video.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yc.video.controller.BaseVideoController;

/**
 * A black area showing the URL as plain text, with its controller on top. It moves between
 * idle, playing and paused as the code asks, telling the controller; no video is decoded or
 * drawn.
 */
public class VideoPlayer extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private String url;
    private int screenScaleType;
    private int playState = STATE_IDLE;
    private BaseVideoController controller;
    private final TextView urlView;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        urlView = new TextView(context);
        urlView.setTextColor(Color.WHITE);
        addView(urlView);
    }

    public void setUrl(String url) {
        this.url = url;
        urlView.setText(url);
    }

    /**
     * How the picture would fit the view (the library's scale type constants); kept only.
     */
    public void setScreenScaleType(int screenScaleType) {
        this.screenScaleType = screenScaleType;
    }

    public void setController(BaseVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controller.setPlayState(playState);
        }
    }

    /**
     * Plays the URL; needs a non-empty URL, and does nothing while already playing.
     */
    public void start() {
        if (url != null && !url.isEmpty() && playState != STATE_PLAYING) {
            setPlayState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (playState == STATE_PAUSED) {
            setPlayState(STATE_PLAYING);
        }
    }

    /**
     * Stops playing and returns to idle; the URL is kept.
     */
    public void release() {
        setPlayState(STATE_IDLE);
    }

    private void setPlayState(int playState) {
        this.playState = playState;
        if (controller != null) {
            controller.setPlayState(playState);
        }
    }
}
