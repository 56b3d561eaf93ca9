/*
 * Presenter bound to a BaseTrainView, adding nothing beyond BasePresenter.
 */
package com.zalvilix.petro.ui.emergencytraining

import com.zalvilix.petro.base.BasePresenter

class TrainPlanBasePresenter(baseView: BaseTrainView) : BasePresenter<BaseTrainView>(baseView) {
}
