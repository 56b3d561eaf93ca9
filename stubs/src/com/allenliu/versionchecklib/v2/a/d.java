// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): CustomVersionDialogListener under the short name callers use.
package com.allenliu.versionchecklib.v2.a;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.e;

/**
 * Builds the app's own update dialog (CustomVersionDialogListener). Views with the ids
 * versionchecklib_version_dialog_commit / versionchecklib_version_dialog_cancel act as the
 * update and cancel buttons.
 */
public interface d {

    /** getCustomVersionDialog */
    Dialog a(Context context, e versionBundle);
}
