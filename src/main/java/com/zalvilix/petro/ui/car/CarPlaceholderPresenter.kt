/*
 * Presenter for CarBaseView with no behavior beyond BasePresenter's own.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BasePresenter

class CarPlaceholderPresenter(baseView: CarBaseView) : BasePresenter<CarBaseView>(baseView)
