package com.zalvilix.petro.ui.emergencytraining

import com.zalvilix.petro.base.BaseView

/**
 * desc   : 应急培训-视图接口
 */
interface BaseTrainView :BaseView {
}
