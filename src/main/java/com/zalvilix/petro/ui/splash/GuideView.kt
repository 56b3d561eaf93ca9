/*
 * Guide screen view contract; adds nothing to BaseView's members.
 */
package com.zalvilix.petro.ui.splash

import com.zalvilix.petro.base.BaseView

interface GuideView : BaseView
