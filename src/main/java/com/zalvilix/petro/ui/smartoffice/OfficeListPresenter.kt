/*
 * Presenter for OfficeListView that adds nothing beyond BasePresenter.
 */
package com.zalvilix.petro.ui.smartoffice

import com.zalvilix.petro.base.BasePresenter

class OfficeListPresenter(baseView: OfficeListView) : BasePresenter<OfficeListView>(baseView)
