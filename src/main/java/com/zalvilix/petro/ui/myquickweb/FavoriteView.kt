/*
 * Callbacks the favorite presenter uses to show state and toggle results.
 */
package com.zalvilix.petro.ui.myquickweb

import com.zalvilix.petro.base.BaseView

interface FavoriteView : BaseView {
    fun showFavorited()
    fun showUnfavorited()
    fun onFavoriteSuccess()
    fun onUnfavoriteSuccess()
}
