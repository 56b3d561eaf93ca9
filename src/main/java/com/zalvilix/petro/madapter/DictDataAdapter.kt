/*
 * Binds party work type entries to a row that shows the dictionary label as text and the icon path
 * as a circular image through GlideUtils.loadCircle.
 */
package com.zalvilix.petro.madapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.PartyWorkResponseModel
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R

class DictDataAdapter : BaseQuickAdapter<PartyWorkResponseModel.ResultBean.PartyWorkTypesBean, BaseViewHolder>(R.layout.item_dict_data) {

    override fun convert(holder: BaseViewHolder, item: PartyWorkResponseModel.ResultBean.PartyWorkTypesBean) {
        convertDict(holder, item)
    }

    protected fun convertDict(holder: BaseViewHolder, item: PartyWorkResponseModel.ResultBean.PartyWorkTypesBean) {
        holder.setText(R.id.tv, item.dictLabel)
        val ivImg = holder.getView<ImageView>(R.id.ivImg)
        // A null icon path is passed as an empty string, while the label is set as given, with no
        // null fallback.
        GlideUtils.loadCircle(context, ivImg, item.iconClass ?: "")
    }

}
