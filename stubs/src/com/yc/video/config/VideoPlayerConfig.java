// Stand-in for the yc video player com.yc.video (not served by any registry here): the global player settings.
package com.yc.video.config;

import android.content.Context;

import com.yc.kernel.factory.PlayerFactory;

/**
 * Global player settings, made with {@link #newBuilder()}.
 */
public class VideoPlayerConfig {

    /**
     * Settings are only stored, without getters, so nothing reads them; in the library they choose
     * the decoder and logging.
     */
    private final Context context;
    private final boolean logEnabled;
    private final PlayerFactory playerFactory;

    private VideoPlayerConfig(Builder builder) {
        this.context = builder.context;
        this.logEnabled = builder.logEnabled;
        this.playerFactory = builder.playerFactory;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private Context context;
        private boolean logEnabled;
        private PlayerFactory playerFactory;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            this.playerFactory = playerFactory;
            return this;
        }

        public VideoPlayerConfig build() {
            return new VideoPlayerConfig(this);
        }
    }
}
