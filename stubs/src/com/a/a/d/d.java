// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry here), under the short names its callers use: OnOptionsSelectChangeListener.
package com.a.a.d;

/**
 * Told the option indexes whenever the highlighted option changes.
 */
public interface d {
    void a(int options1, int options2, int options3);
}
