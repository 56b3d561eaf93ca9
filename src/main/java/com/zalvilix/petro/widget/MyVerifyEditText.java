package com.zalvilix.petro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input for a numeric SMS verification code of fixed length ({@code android:maxLength}, 6 when
 * not set). After every change the listener learns the current content and whether all digits
 * are entered.
 */
public class MyVerifyEditText extends AppCompatEditText {

    /** Called after every change of the code. */
    public interface InputCompleteListener {
        void onInputChange(MyVerifyEditText view, String content, boolean isComplete);
    }

    private int codeLength;
    private InputCompleteListener inputCompleteListener;

    public MyVerifyEditText(Context context) {
        super(context);
        init(context, null);
    }

    public MyVerifyEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLength});
        codeLength = a.getInt(0, 6);
        a.recycle();
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputCompleteListener != null) {
                    inputCompleteListener.onInputChange(MyVerifyEditText.this, getContent(), isComplete());
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    /** The digits entered so far. */
    public String getContent() {
        return getText() == null ? "" : getText().toString();
    }

    /** True when all digits of the code are entered. */
    public boolean isComplete() {
        return getContent().length() == codeLength;
    }
}
