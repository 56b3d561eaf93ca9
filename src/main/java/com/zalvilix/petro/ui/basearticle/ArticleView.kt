/*
 * Callbacks an article presenter uses to set favourite display and page HTML.
 */
package com.zalvilix.petro.ui.basearticle

import com.zalvilix.petro.base.BaseView

interface ArticleView : BaseView {

    fun showCollected()

    fun showNotCollected()

    fun showNotCollectedIcon()

    fun showCollectedIcon()

    fun showContent(html: String)
}
