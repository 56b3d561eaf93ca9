// Stand-in for the parkingwang vehicle keyboard (not served by any registry here): OnInputChangedListener.
package com.parkingwang.keyboard;

/**
 * Told about plate number input.
 */
public interface OnInputChangedListener {

    /**
     * The number changed by a key press.
     */
    void onChanged(String number, boolean isCompleted);

    /**
     * The number was completed: OK was pressed (isAutoCompleted false) or the last cell was
     * filled (true).
     */
    void onCompleted(String number, boolean isAutoCompleted);
}
