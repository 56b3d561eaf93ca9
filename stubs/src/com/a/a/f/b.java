// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry here), under the short names its callers use: OptionsPickerView.
package com.a.a.f;

import android.app.AlertDialog;
import android.content.Context;

import com.a.a.d.d;
import com.a.a.d.e;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its options as a single-choice dialog. Confirming with an option chosen tells the listener
 * its index; cancelling tells nobody.
 */
public class b {

    private final Context context;
    private final e listener;
    private final d changeListener;
    private final String title;
    private final String submitText;
    private final String cancelText;
    private int selected;
    private final List<String> items = new ArrayList<>();

    public b(Context context, e listener, d changeListener, String title, String submitText,
             String cancelText, int selected) {
        this.context = context;
        this.listener = listener;
        this.changeListener = changeListener;
        this.title = title;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.selected = selected;
    }

    /** Sets the options; each is shown by its toString. */
    public void a(List<?> options) {
        items.clear();
        for (Object option : options) {
            items.add(String.valueOf(option));
        }
    }

    /** Shows the picker. */
    public void d() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items.toArray(new String[0]), selected, (dialog, which) -> {
                    selected = which;
                    if (changeListener != null) {
                        changeListener.a(which, 0, 0);
                    }
                })
                .setPositiveButton(submitText, (dialog, which) -> {
                    if (listener != null && selected >= 0 && selected < items.size()) {
                        listener.a(selected, 0, 0, null);
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
    }
}
