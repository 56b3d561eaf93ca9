// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry here): OptionsPickerBuilder.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Collects the options picker settings; build() builds the picker. Colours, sizes and cycling only
 * style the wheel, so they are accepted and not used.
 */
public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private OnOptionsSelectChangeListener changeListener;
    private String submitText = "确定";
    private String cancelText = "取消";
    private String title;
    private int selectedOption = -1;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Sets the listener told about every change of the highlighted option. */
    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    /** Submit button text. */
    public OptionsPickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    /** Cancel button text. */
    public OptionsPickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    /** Title text. */
    public OptionsPickerBuilder setTitleText(String text) {
        title = text;
        return this;
    }

    /** Submit button colour. */
    public OptionsPickerBuilder setSubmitColor(int color) {
        return this;
    }

    /** Cancel button colour. */
    public OptionsPickerBuilder setCancelColor(int color) {
        return this;
    }

    /** Background colour. */
    public OptionsPickerBuilder setBgColor(int color) {
        return this;
    }

    /** Title background colour. */
    public OptionsPickerBuilder setTitleBgColor(int color) {
        return this;
    }

    /** Title colour. */
    public OptionsPickerBuilder setTitleColor(int color) {
        return this;
    }

    /** Title text size. */
    public OptionsPickerBuilder setTitleSize(int size) {
        return this;
    }

    /** Button text size. */
    public OptionsPickerBuilder setSubCalSize(int size) {
        return this;
    }

    /** Content text size. */
    public OptionsPickerBuilder setContentTextSize(int size) {
        return this;
    }

    /** Whether each of the three wheels cycles. */
    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        return this;
    }

    /** Whether only the centre item shows its label. */
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    /** Whether a tap outside cancels the picker. */
    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        return this;
    }

    /** The option highlighted when the picker opens; -1 highlights none. */
    public OptionsPickerBuilder setSelectOptions(int option) {
        selectedOption = option;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, listener, changeListener, title, submitText, cancelText, selectedOption);
    }
}
