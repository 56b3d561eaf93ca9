// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry here), under the short names its callers use: OptionsPickerBuilder.
package com.a.a.b;

import android.content.Context;

import com.a.a.d.d;
import com.a.a.d.e;
import com.a.a.f.b;

/**
 * Collects the options picker settings; a() builds the picker. Colours, sizes and cycling only
 * style the wheel, so they are accepted and not used.
 */
public class a_2 {

    private final Context context;
    private final e listener;
    private d changeListener;
    private String submitText = "确定";
    private String cancelText = "取消";
    private String title;
    private int selectedOption = -1;

    public a_2(Context context, e listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Sets the listener told about every change of the highlighted option. */
    public a_2 a(d changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    /** Submit button text. */
    public a_2 a(String text) {
        submitText = text;
        return this;
    }

    /** Cancel button text. */
    public a_2 b(String text) {
        cancelText = text;
        return this;
    }

    /** Title text. */
    public a_2 c(String text) {
        title = text;
        return this;
    }

    /** Submit button colour. */
    public a_2 a(int color) {
        return this;
    }

    /** Cancel button colour. */
    public a_2 b(int color) {
        return this;
    }

    /** Background colour. */
    public a_2 c(int color) {
        return this;
    }

    /** Title background colour. */
    public a_2 d(int color) {
        return this;
    }

    /** Title colour. */
    public a_2 e(int color) {
        return this;
    }

    /** Title text size. */
    public a_2 f(int size) {
        return this;
    }

    /** Button text size. */
    public a_2 g(int size) {
        return this;
    }

    /** Content text size. */
    public a_2 h(int size) {
        return this;
    }

    /** Whether each of the three wheels cycles. */
    public a_2 a(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        return this;
    }

    /** Whether only the centre item shows its label. */
    public a_2 a(boolean centerLabel) {
        return this;
    }

    /** Whether a tap outside cancels the picker. */
    public a_2 b(boolean cancelable) {
        return this;
    }

    /** The option highlighted when the picker opens; -1 highlights none. */
    public a_2 i(int option) {
        selectedOption = option;
        return this;
    }

    public b a() {
        return new b(context, listener, changeListener, title, submitText, cancelText, selectedOption);
    }
}
