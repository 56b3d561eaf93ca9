// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry here): TimePickerBuilder.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

/**
 * Collects the time picker settings; build() builds the picker. Colours, sizes, labels and cycling only
 * style the wheels, so they are accepted and not used.
 */
public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private String submitText = "确定";
    private String cancelText = "取消";
    private String title;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Which of year, month, day, hour, minute and second are shown. */
    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    /** Submit button text. */
    public TimePickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    /** Cancel button text. */
    public TimePickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    /** Title text. */
    public TimePickerBuilder setTitleText(String text) {
        title = text;
        return this;
    }

    /** Whether the wheels cycle. */
    public TimePickerBuilder isCyclic(boolean cyclic) {
        return this;
    }

    /** Whether a tap outside cancels the picker. */
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        return this;
    }

    /** Whether only the centre item shows its label. */
    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    /** Submit button colour. */
    public TimePickerBuilder setSubmitColor(int color) {
        return this;
    }

    /** Cancel button colour. */
    public TimePickerBuilder setCancelColor(int color) {
        return this;
    }

    /** Background colour. */
    public TimePickerBuilder setBgColor(int color) {
        return this;
    }

    /** Title background colour. */
    public TimePickerBuilder setTitleBgColor(int color) {
        return this;
    }

    /** Title colour. */
    public TimePickerBuilder setTitleColor(int color) {
        return this;
    }

    /** Content text size. */
    public TimePickerBuilder setContentTextSize(int size) {
        return this;
    }

    /** Unit labels of the six wheels. */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, title, submitText, cancelText);
    }
}
