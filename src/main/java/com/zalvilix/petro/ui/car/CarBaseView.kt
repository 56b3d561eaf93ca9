/*
 * Adds nothing to BaseView and only gives car screens their own type.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView

interface CarBaseView : BaseView
