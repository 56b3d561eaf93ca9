/*
 * Presenter for the guide screen; adds no behavior beyond BasePresenter.
 */
package com.zalvilix.petro.ui.splash

import com.zalvilix.petro.base.BasePresenter

class GuidePresenter(baseGuideView: GuideView) : BasePresenter<GuideView>(baseGuideView)
