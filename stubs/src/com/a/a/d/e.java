// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry here), under the short names its callers use: OnOptionsSelectListener.
package com.a.a.d;

import android.view.View;

/**
 * Told the chosen option indexes when the options picker is confirmed.
 */
public interface e {
    void a(int options1, int options2, int options3, View v);
}
