// Stand-in for the Marqueen library com.gongwen.marqueen (not served by any registry here): the item click listener under the short name callers use.
package com.gongwen.marqueen.a;

import android.view.View;

/**
 * Told when the user taps a marquee item (OnItemClickListener).
 */
public interface b<V extends View, E> {

    void onItemClickListener(V mView, E mData, int mPosition);
}
