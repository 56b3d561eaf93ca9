/*
 * Lets a screen receive the service hotline text from HotlinePresenter.
 */
package com.zalvilix.petro.ui.changephone

import com.zalvilix.petro.base.BaseView

interface HotlineView : BaseView {
    fun showHotline(hotline: String)
}
