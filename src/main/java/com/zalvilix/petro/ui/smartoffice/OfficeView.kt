/*
 * View contract with no members of its own beyond BaseView.
 */
package com.zalvilix.petro.ui.smartoffice

import com.zalvilix.petro.base.BaseView

interface OfficeView : BaseView
