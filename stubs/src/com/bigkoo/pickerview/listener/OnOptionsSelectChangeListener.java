// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry here): OnOptionsSelectChangeListener.
package com.bigkoo.pickerview.listener;

/**
 * Told the option indexes whenever the highlighted option changes.
 */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
