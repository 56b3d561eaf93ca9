/*
 * Empty marker interface that extends BaseView with no members of its own.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseView

interface PlanEmptyView: BaseView
