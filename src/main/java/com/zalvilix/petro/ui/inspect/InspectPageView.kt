/*
 * Marker view contract adding nothing to BaseView, used by TextSizePresenter.
 */
package com.zalvilix.petro.ui.inspect

import com.zalvilix.petro.base.BaseView

interface InspectPageView : BaseView {
}
