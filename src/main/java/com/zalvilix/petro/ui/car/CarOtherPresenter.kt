/*
 * Presenter for CarView with no behavior beyond BasePresenter's own.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BasePresenter

class CarOtherPresenter(baseView: CarView) : BasePresenter<CarView>(baseView)
