// Stand-in for the yc video player com.yc.kernel (not served by any registry here): hands out player factories.
package com.yc.kernel.utils;

import com.yc.kernel.factory.PlayerFactory;

/**
 * Player factory lookup.
 */
public class PlayerFactoryUtils {

    private PlayerFactoryUtils() {
    }

    /**
     * The factory for a decoder kind (the library's type constants).
     */
    public static PlayerFactory getPlayer(int type) {
        return new PlayerFactory(type);
    }
}
