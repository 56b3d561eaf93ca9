// Stand-in for the yc video player com.yc.video (not served by any registry here): the base of the controls laid over a player.
package com.yc.video.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view laid over a {@link com.yc.video.player.VideoPlayer}; the player tells it each play
 * state (the VideoPlayer STATE_ constants).
 */
public class BaseVideoController extends FrameLayout {

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called by the player when its state changes.
     */
    public void setPlayState(int playState) {
        onPlayStateChanged(playState);
    }

    /**
     * Subclasses show the state.
     */
    protected void onPlayStateChanged(int playState) {
    }
}
