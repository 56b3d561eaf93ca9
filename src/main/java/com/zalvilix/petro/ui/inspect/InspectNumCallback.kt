/*
 * Reports pending and finished inspection counts to the view from a list of status/count entries.
 * Any failure or error sets both counts to zero without showing a message.
 */
package com.zalvilix.petro.ui.inspect

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.repmodels.InspectNumResponseModel

class InspectNumCallback(
        private val numView: InspectNumView
) : BaseObserver<InspectNumResponseModel>(numView) {

    override fun onSuccess(t: InspectNumResponseModel) {
        if (t.isOk() && !t.result.isNullOrEmpty()) {
            // Only the first entry with status "1" or "2" counts. For example, [{status "2", nums
            // 4}] shows pending 0 and finished 4.
            val pendingList = t.result.filter { it.status=="1" }
            val finishedList = t.result.filter { it.status=="2" }
            if(pendingList.isNotEmpty()) numView.showPendingCount(pendingList[0].nums) else numView.showPendingCount(0)
            if(finishedList.isNotEmpty()) numView.showFinishedCount(finishedList[0].nums) else numView.showFinishedCount(0)
        }
        else{
            numView.showPendingCount(0)
            numView.showFinishedCount(0)
        }
    }

    override fun onError(msg: String) {
        numView.showPendingCount(0)
        numView.showFinishedCount(0)
    }
}
