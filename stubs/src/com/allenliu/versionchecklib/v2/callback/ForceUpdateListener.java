// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): ForceUpdateListener.
package com.allenliu.versionchecklib.v2.callback;

/**
 * Told when the user declines a forced update.
 */
public interface ForceUpdateListener {

    void onShouldForceUpdate();
}
