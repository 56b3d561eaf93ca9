// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): OnCancelListener.
package com.allenliu.versionchecklib.callback;

/**
 * Told when the user cancels the update dialog.
 */
public interface OnCancelListener {

    void onCancel();
}
