/*
 * Extends BaseView with one extra callback, showEmpty, for an empty state.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView

interface CarUnbindView : BaseView {
    fun showEmpty()
}
