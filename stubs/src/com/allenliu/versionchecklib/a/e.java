// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): OnCancelListener under the short name callers use.
package com.allenliu.versionchecklib.a;

/**
 * Told when the user cancels the update dialog (OnCancelListener).
 */
public interface e {

    /** onCancel */
    void a();
}
