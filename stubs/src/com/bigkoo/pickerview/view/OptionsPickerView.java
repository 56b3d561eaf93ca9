// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry here): OptionsPickerView.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its options as a single-choice dialog. Confirming with an option chosen tells the listener
 * its index; cancelling tells nobody.
 */
public class OptionsPickerView {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final OnOptionsSelectChangeListener changeListener;
    private final String title;
    private final String submitText;
    private final String cancelText;
    /**
     * -1 means no row is chosen, and confirming then reports nothing, whereas the library's wheel
     * always reports its current item.
     */
    private int selected;
    private final List<String> items = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, OnOptionsSelectChangeListener changeListener, String title, String submitText,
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
    public void setPicker(List<?> options) {
        items.clear();
        for (Object option : options) {
            items.add(String.valueOf(option));
        }
    }

    /** Shows the picker. */
    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items.toArray(new String[0]), selected, (dialog, which) -> {
                    selected = which;
                    if (changeListener != null) {
                        changeListener.onOptionsSelectChanged(which, 0, 0);
                    }
                })
                .setPositiveButton(submitText, (dialog, which) -> {
                    if (listener != null && selected >= 0 && selected < items.size()) {
                        // There is only one list here, so the second and third indexes are 0 and
                        // the view is null, unlike the library's three wheels.
                        listener.onOptionsSelect(selected, 0, 0, null);
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
    }
}
