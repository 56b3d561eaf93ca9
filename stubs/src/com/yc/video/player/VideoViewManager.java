// Stand-in for the yc video player com.yc.video (not served by any registry here): holds the global player settings.
package com.yc.video.player;

import com.yc.video.config.VideoPlayerConfig;

/**
 * Keeps the settings the application gives at start-up.
 */
public class VideoViewManager {

    private static VideoPlayerConfig config;

    private VideoViewManager() {
    }

    public static void setConfig(VideoPlayerConfig videoPlayerConfig) {
        config = videoPlayerConfig;
    }
}
