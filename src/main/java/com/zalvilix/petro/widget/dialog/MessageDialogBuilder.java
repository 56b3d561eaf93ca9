package com.zalvilix.petro.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builder of a plain message dialog (title, message and buttons) that can't be dismissed by
 * Back or an outside tap, so one of its buttons must be used. Buttons dismiss the dialog after
 * their listener runs.
 */
public class MessageDialogBuilder extends AlertDialog.Builder {

    public MessageDialogBuilder(Context context) {
        super(context);
        setCancelable(false);
    }
}
