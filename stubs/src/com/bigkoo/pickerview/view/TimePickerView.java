// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry here): TimePickerView.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Shows a date and a time picker in one dialog, starting at the current time. Confirming tells the
 * listener the picked minute (seconds 0); cancelling tells nobody.
 */
public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final String title;
    private final String submitText;
    private final String cancelText;

    public TimePickerView(Context context, OnTimeSelectListener listener, String title, String submitText, String cancelText) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.submitText = submitText;
        this.cancelText = cancelText;
    }

    /** Shows the picker. */
    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        DatePicker datePicker = new DatePicker(context);
        TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        layout.addView(datePicker);
        layout.addView(timePicker);
        // The platform DatePicker and TimePicker are placed in an AlertDialog here, whereas
        // Android-PickerView draws its own wheel views.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(submitText, (dialog, which) -> {
                    Calendar calendar = Calendar.getInstance();
                    // Seconds and milliseconds are always 0 in this stub, while the library can
                    // show a seconds wheel when its options ask for one.
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getHour(), timePicker.getMinute(), 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    if (listener != null) {
                        listener.onTimeSelect(calendar.getTime(), layout);
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
    }
}
