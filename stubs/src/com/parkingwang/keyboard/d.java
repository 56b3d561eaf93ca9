// Stand-in for the parkingwang vehicle keyboard (not served by any registry here): OnInputChangedListener under the short name callers use.
package com.parkingwang.keyboard;

/**
 * Told about plate number input.
 */
public interface d {

    /**
     * The number changed by a key press (onChanged).
     */
    void a(String number, boolean isCompleted);

    /**
     * The number was completed: OK was pressed (isAutoCompleted false) or the last cell was
     * filled (true) (onCompleted).
     */
    void b(String number, boolean isAutoCompleted);
}
