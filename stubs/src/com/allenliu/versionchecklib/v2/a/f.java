// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): ForceUpdateListener under the short name callers use.
package com.allenliu.versionchecklib.v2.a;

/**
 * Told when the user declines a forced update (ForceUpdateListener).
 */
public interface f {

    /** onShouldForceUpdate */
    void a();
}
