// Stand-in for the parkingwang vehicle keyboard (not served by any registry here): a plain key grid.
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rows of keys: province short names while the number is empty, then letters and digits; plus a
 * delete key and (unless hidden) an OK key.
 */
public class KeyboardView extends LinearLayout {

    private static final String PROVINCES = "京津晋冀蒙辽吉黑沪苏浙皖闽赣鲁豫鄂湘粤桂琼渝川贵云藏陕甘青宁新";
    private static final String LETTERS_DIGITS = "1234567890ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int KEYS_PER_ROW = 10;

    private OnKeyListener onKeyListener;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFE0E0E0);
        setClickable(true);
    }

    public void setOnKeyListener(OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
    }

    /**
     * Lays out the keys for the number entered so far.
     */
    public void update(String number, boolean hideOKKey) {
        removeAllViews();
        String keys = number == null || number.isEmpty() ? PROVINCES : LETTERS_DIGITS;
        LinearLayout row = null;
        for (int i = 0; i < keys.length(); i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = addRow();
            }
            final String key = String.valueOf(keys.charAt(i));
            addKey(row, key).setOnClickListener(v -> {
                if (onKeyListener != null) {
                    onKeyListener.onTextKey(key);
                }
            });
        }
        row = addRow();
        addKey(row, "删除").setOnClickListener(v -> {
            if (onKeyListener != null) {
                onKeyListener.onDeleteKey();
            }
        });
        if (!hideOKKey) {
            addKey(row, "确定").setOnClickListener(v -> {
                if (onKeyListener != null) {
                    onKeyListener.onConfirmKey();
                }
            });
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView addKey(LinearLayout row, String text) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return key;
    }

    /**
     * Told about key presses.
     */
    public interface OnKeyListener {
        void onTextKey(String text);

        void onDeleteKey();

        void onConfirmKey();
    }
}
