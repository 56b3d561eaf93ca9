/*
 * Marker view contract for the record screen, adding nothing to BaseView.
 */
package com.zalvilix.petro.ui.signin

import com.zalvilix.petro.base.BaseView

interface SignInRecordView : BaseView
