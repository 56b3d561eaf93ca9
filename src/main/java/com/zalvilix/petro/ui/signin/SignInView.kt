/*
 * View contract for the sign-in screen; it adds no members beyond BaseView.
 */
package com.zalvilix.petro.ui.signin

import com.zalvilix.petro.base.BaseView

interface SignInView : BaseView
