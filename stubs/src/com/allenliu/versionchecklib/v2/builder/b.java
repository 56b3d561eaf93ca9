// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): DownloadBuilder under the short name callers use.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.allenliu.versionchecklib.v2.a.d;
import com.allenliu.versionchecklib.v2.a.f;
import com.allenliu.versionchecklib.v2.a.h;
import com.allenliu.versionchecklib.v2.a_2;

/**
 * Keeps an update mission's options and, on {@link #a(Context)}, shows its dialog. The URL is
 * not fetched: the reply listener is asked for the dialog data with an empty reply, and nothing
 * is downloaded.
 */
public class b {

    private final h requestVersionListener;
    private boolean option;
    private com.allenliu.versionchecklib.a.e onCancelListener;
    private d customVersionDialogListener;
    private com.allenliu.versionchecklib.a.a_2 apkDownloadListener;
    private f forceUpdateListener;

    b(h requestVersionListener) {
        this.requestVersionListener = requestVersionListener;
    }

    /** A download option the callers set (false); kept only. */
    public b a(boolean option) {
        this.option = option;
        return this;
    }

    /** setOnCancelListener */
    public b a(com.allenliu.versionchecklib.a.e onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    /** setCustomVersionDialogListener */
    public b a(d customVersionDialogListener) {
        this.customVersionDialogListener = customVersionDialogListener;
        return this;
    }

    /** setApkDownloadListener; kept only */
    public b a(com.allenliu.versionchecklib.a.a_2 apkDownloadListener) {
        this.apkDownloadListener = apkDownloadListener;
        return this;
    }

    /** setForceUpdateListener: told when the user cancels */
    public b a(f forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    /**
     * executeMission: shows the update dialog if the reply listener gives dialog data. Its cancel
     * button closes it and tells the cancel and force-update listeners; its update button closes it.
     */
    public void a(Context context) {
        e uiData = requestVersionListener == null ? null : requestVersionListener.a(this, "");
        if (uiData == null) {
            return;
        }
        final Dialog dialog;
        if (customVersionDialogListener != null) {
            dialog = customVersionDialogListener.a(context, uiData);
            View commit = findById(context, dialog, "versionchecklib_version_dialog_commit");
            if (commit != null) {
                commit.setOnClickListener(v -> dialog.dismiss());
            }
            View cancel = findById(context, dialog, "versionchecklib_version_dialog_cancel");
            if (cancel != null) {
                cancel.setOnClickListener(v -> cancel(dialog));
            }
        } else {
            dialog = new AlertDialog.Builder(context)
                    .setTitle(uiData.getTitle())
                    .setMessage(uiData.getContent())
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(android.R.string.cancel, (di, which) -> cancel(di))
                    .create();
        }
        dialog.show();
        a_2.a().keepDialog(dialog);
    }

    private void cancel(DialogInterface dialog) {
        dialog.dismiss();
        if (onCancelListener != null) {
            onCancelListener.a();
        }
        if (forceUpdateListener != null) {
            forceUpdateListener.a();
        }
    }

    private static View findById(Context context, Dialog dialog, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }
}
