/*
 * Shows the user's own menu entries from MyMenuDbModel as item_my_service_menu rows with icon and
 * name, and can use the library's drag support through DraggableModule.
 */
package com.zalvilix.petro.madapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.dbmodel.MyMenuDbModel
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R

class MyServiceMenuAdapter :
    BaseQuickAdapter<MyMenuDbModel, BaseViewHolder>(R.layout.item_my_service_menu), DraggableModule {

    /**
     * Starts false, so viewEdit stays gone on every row unless this is set true before binding.
     */
    private var editing = false

    override fun convert(holder: BaseViewHolder, item: MyMenuDbModel) {
        bindMyMenu(holder, item)
    }

    protected fun bindMyMenu(holder: BaseViewHolder, item: MyMenuDbModel) {
        val ivLogo = holder.getView<ImageView>(R.id.ivMenu)
        GlideUtils.load(context,ivLogo,item.app_icon)
        holder.setText(R.id.tvMenuName, item.app_name)
        // Both branches set viewEdit, so a reused row doesn't keep its previous state.
        if (editing) {
            holder.setVisible(R.id.viewEdit,true)
        } else {
            holder.setGone(R.id.viewEdit,true)
        }
    }
}
