// Stand-in for the parkingwang vehicle keyboard (not served by any registry here): the keyboard options.
package com.parkingwang.keyboard.engine;

/**
 * Keyboard options: whether the OK key is hidden, and the local province.
 */
public class KeyboardEngine {

    private boolean hideOKKey;
    private String localProvinceName;

    /**
     * Hides the OK key.
     */
    public void setHideOKKey(boolean hideOKKey) {
        this.hideOKKey = hideOKKey;
    }

    /**
     * Sets the local province, e.g. "江苏省"; kept only.
     */
    public void setLocalProvinceName(String localProvinceName) {
        this.localProvinceName = localProvinceName;
    }

    public boolean isHideOKKey() {
        return hideOKKey;
    }
}
