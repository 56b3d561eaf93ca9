// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): DownloadBuilder.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

/**
 * Keeps an update mission's options and, on {@link #executeMission(Context)}, shows its dialog. The URL is
 * not fetched: the reply listener is asked for the dialog data with an empty reply, and nothing
 * is downloaded.
 */
public class DownloadBuilder {

    private final RequestVersionListener requestVersionListener;
    private boolean option;
    private OnCancelListener onCancelListener;
    private CustomVersionDialogListener customVersionDialogListener;
    private APKDownloadListener apkDownloadListener;
    private ForceUpdateListener forceUpdateListener;

    DownloadBuilder(RequestVersionListener requestVersionListener) {
        this.requestVersionListener = requestVersionListener;
    }

    /**
     * A download option the callers set (false); kept only. Which of the builder's boolean setters
     * this short name stands for cannot be told from its callers.
     */
    public DownloadBuilder a(boolean option) {
        this.option = option;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener customVersionDialogListener) {
        this.customVersionDialogListener = customVersionDialogListener;
        return this;
    }

    /** Kept only. */
    public DownloadBuilder setApkDownloadListener(APKDownloadListener apkDownloadListener) {
        this.apkDownloadListener = apkDownloadListener;
        return this;
    }

    /** Told when the user cancels. */
    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    /**
     * Shows the update dialog if the reply listener gives dialog data. Its cancel
     * button closes it and tells the cancel and force-update listeners; its update button closes it.
     */
    public void executeMission(Context context) {
        UIData uiData = requestVersionListener == null ? null : requestVersionListener.onRequestVersionSuccess(this, "");
        if (uiData == null) {
            return;
        }
        final Dialog dialog;
        if (customVersionDialogListener != null) {
            dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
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
        AllenVersionChecker.getInstance().keepDialog(dialog);
    }

    private void cancel(DialogInterface dialog) {
        dialog.dismiss();
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
        if (forceUpdateListener != null) {
            forceUpdateListener.onShouldForceUpdate();
        }
    }

    private static View findById(Context context, Dialog dialog, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }
}
