// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): CustomVersionDialogListener.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Builds the app's own update dialog. Views with the ids
 * versionchecklib_version_dialog_commit / versionchecklib_version_dialog_cancel act as the
 * update and cancel buttons.
 */
public interface CustomVersionDialogListener {

    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
