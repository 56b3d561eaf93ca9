/*
 * Lays out the construction-nature filter items in wrapping rows, with vertical scrolling turned
 * off so the popup's height follows its items.
 */
package com.zalvilix.petro.ui.majorproject

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

class NatureLayoutManager(activity: MajorProjectActivity) :
    FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP) {

    override fun canScrollVertically(): Boolean {
        return false
    }
}
