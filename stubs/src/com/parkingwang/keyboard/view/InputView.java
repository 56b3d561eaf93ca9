// Stand-in for the parkingwang vehicle keyboard (not served by any registry here): the plate number cells.
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of plate cells, one character each: 7 cells, or 8 for a new-energy plate. Tapping it
 * shows the keyboard it is attached to.
 */
public class InputView extends LinearLayout {

    private final TextView[] cells = new TextView[8];
    private String number = "";

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cells[i] = cell;
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        set8thVisibility(false);
    }

    /**
     * The characters entered so far, e.g. "苏A12345".
     */
    public String getNumber() {
        return number;
    }

    /**
     * Selects the first cell and shows the keyboard, as a tap would.
     */
    public void performFirstFieldView() {
        performClick();
    }

    /**
     * Shows the number, cut to the cells available.
     */
    public void updateNumber(String number) {
        String text = number == null ? "" : number;
        this.number = text.length() > getMaxLength() ? text.substring(0, getMaxLength()) : text;
        for (int i = 0; i < cells.length; i++) {
            cells[i].setText(i < this.number.length() ? String.valueOf(this.number.charAt(i)) : "");
        }
    }

    /**
     * Shows or hides the 8th (new-energy) cell; hiding it drops an 8th character.
     */
    public void set8thVisibility(boolean visible) {
        cells[7].setVisibility(visible ? View.VISIBLE : View.GONE);
        updateNumber(number);
    }

    public int getMaxLength() {
        return cells[7].getVisibility() == View.VISIBLE ? 8 : 7;
    }
}
