// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): AllenVersionChecker under the short name callers use.
package com.allenliu.versionchecklib.v2;

import android.app.Dialog;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

/**
 * Starts update missions and closes their dialogs (AllenVersionChecker).
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private Dialog dialog;

    /** getInstance */
    public static a_2 a() {
        return INSTANCE;
    }

    /** requestVersion */
    public RequestVersionBuilder c() {
        return new RequestVersionBuilder();
    }

    /** cancelAllMission: closes the update dialog if it is showing */
    public void b() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Remembers the dialog a mission showed, so {@link #b()} can close it.
     */
    public void keepDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
