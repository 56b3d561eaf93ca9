/*
 * Delivers one page of inspection results to the list view with the refresh flag passed through.
 * Failed replies and errors deliver an empty list, and errors also show a toast.
 */
package com.zalvilix.petro.ui.inspect

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.repmodels.InspectResponseModel

class InspectListCallback(
        private val presenter: InspectListPresenter,
        private val refresh: Boolean,
        private val listView: InspectListView
) : BaseObserver<InspectResponseModel>(listView) {

    override fun onSuccess(t: InspectResponseModel) {
        // finishLoading, and so reducePage, runs only for empty, failed or errored replies. A
        // non-empty page leaves paging as updatePage set it.
        val data = if (t.isOk() && !t.result?.list.isNullOrEmpty()) {
            t.result.list as ArrayList<InspectResponseModel.ResultBean.ListBean>
        } else {
            //没有更多数据
            presenter.finishLoading()
            ArrayList()
        }
        listView.showInspectList(data, refresh)
    }

    override fun onError(msg: String) {
        presenter.finishLoading()
        listView.showInspectList(ArrayList(), refresh)
        listView.showToast(msg)
    }
}
