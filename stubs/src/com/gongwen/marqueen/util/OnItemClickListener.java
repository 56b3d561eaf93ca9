// Stand-in for the Marqueen library com.gongwen.marqueen (not served by any registry here): the item click listener.
package com.gongwen.marqueen.util;

import android.view.View;

/**
 * Told when the user taps a marquee item.
 */
public interface OnItemClickListener<V extends View, E> {

    void onItemClickListener(V mView, E mData, int mPosition);
}
