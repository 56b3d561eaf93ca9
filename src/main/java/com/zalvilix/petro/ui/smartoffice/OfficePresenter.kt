/*
 * Presenter for OfficeView that adds nothing beyond BasePresenter's own behavior.
 */
package com.zalvilix.petro.ui.smartoffice

import com.zalvilix.petro.base.BasePresenter

class OfficePresenter(baseView: OfficeView) : BasePresenter<OfficeView>(baseView)
