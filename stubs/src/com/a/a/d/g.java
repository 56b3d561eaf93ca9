// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry here), under the short names its callers use: OnTimeSelectListener.
package com.a.a.d;

import android.view.View;

import java.util.Date;

/**
 * Told the chosen date and time when the time picker is confirmed.
 */
public interface g {
    void a(Date date, View v);
}
