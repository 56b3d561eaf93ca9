/*
 * Presenter for the asset detail screen, adding no members beyond its base.
 */
package com.zalvilix.petro.ui.assetsmanage

import com.zalvilix.petro.base.BasePresenter

class AssetsManageDetailPresenter(baseView: AssetsManageDetailView) : BasePresenter<AssetsManageDetailView>(baseView) {
}
