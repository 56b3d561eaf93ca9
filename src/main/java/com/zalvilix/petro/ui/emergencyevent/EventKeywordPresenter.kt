/*
 * Presenter for a SearchView that only holds a keyword, empty at first.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BasePresenter

class EventKeywordPresenter(view: SearchView) : BasePresenter<SearchView>(view) {

    var keyword = ""

}
