// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry here), under the short names its callers use: TimePickerBuilder.
package com.a.a.b;

import android.content.Context;

import com.a.a.d.g;
import com.a.a.f.c;

/**
 * Collects the time picker settings; a() builds the picker. Colours, sizes, labels and cycling only
 * style the wheels, so they are accepted and not used.
 */
public class b {

    private final Context context;
    private final g listener;
    private String submitText = "确定";
    private String cancelText = "取消";
    private String title;

    public b(Context context, g listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Which of year, month, day, hour, minute and second are shown. */
    public b a(boolean[] type) {
        return this;
    }

    /** Submit button text. */
    public b a(String text) {
        submitText = text;
        return this;
    }

    /** Cancel button text. */
    public b b(String text) {
        cancelText = text;
        return this;
    }

    /** Title text. */
    public b c(String text) {
        title = text;
        return this;
    }

    /** Whether the wheels cycle. */
    public b a(boolean cyclic) {
        return this;
    }

    /** Whether a tap outside cancels the picker. */
    public b b(boolean cancelable) {
        return this;
    }

    /** Whether only the centre item shows its label. */
    public b c(boolean centerLabel) {
        return this;
    }

    /** Submit button colour. */
    public b a(int color) {
        return this;
    }

    /** Cancel button colour. */
    public b b(int color) {
        return this;
    }

    /** Background colour. */
    public b c(int color) {
        return this;
    }

    /** Title background colour. */
    public b d(int color) {
        return this;
    }

    /** Title colour. */
    public b e(int color) {
        return this;
    }

    /** Content text size. */
    public b f(int size) {
        return this;
    }

    /** Unit labels of the six wheels. */
    public b a(String year, String month, String day, String hours, String minutes, String seconds) {
        return this;
    }

    public c a() {
        return new c(context, listener, title, submitText, cancelText);
    }
}
