// Stand-in for the Baidu Map SDK (not served by any registry here).
package com.baidu.mapapi.map;

/**
 * Map control switches; only kept, nothing is drawn.
 */
public class UiSettings {

    private boolean compassEnabled = true;

    UiSettings() {
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
    }
}
