/*
 * View contract for the alarm location screen, adding nothing to BaseView.
 */
package com.zalvilix.petro.ui.onekeyalarm

import com.zalvilix.petro.base.BaseView

interface AlarmLocationView : BaseView
