// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): AllenVersionChecker.
package com.allenliu.versionchecklib.v2;

import android.app.Dialog;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

/**
 * Starts update missions and closes their dialogs.
 */
public class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    private Dialog dialog;

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }

    /** Closes the update dialog if it is showing. */
    public void cancelAllMission() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Remembers the dialog a mission showed, so {@link #cancelAllMission()} can close it.
     */
    public void keepDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
