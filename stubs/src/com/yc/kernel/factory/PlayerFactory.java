// Stand-in for the yc video player com.yc.kernel (not served by any registry here): names the decoder kind; nothing is decoded.
package com.yc.kernel.factory;

/**
 * The kind of decoder a player would use; kept only.
 */
public class PlayerFactory {

    private final int type;

    public PlayerFactory(int type) {
        this.type = type;
    }
}
