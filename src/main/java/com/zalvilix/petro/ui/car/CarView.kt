/*
 * Marker view interface adding no members beyond those of BaseView.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView

interface CarView : BaseView
