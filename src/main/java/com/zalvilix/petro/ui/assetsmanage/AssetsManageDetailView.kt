/*
 * Contract for the asset detail screen, adding nothing to the base view interface.
 */
package com.zalvilix.petro.ui.assetsmanage

import com.zalvilix.petro.base.BaseView

interface AssetsManageDetailView : BaseView {
}
