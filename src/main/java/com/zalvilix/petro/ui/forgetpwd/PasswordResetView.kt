/*
 * Marker view of the password reset screen; it adds nothing to BaseView.
 */
package com.zalvilix.petro.ui.forgetpwd

import com.zalvilix.petro.base.BaseView

interface PasswordResetView : BaseView
