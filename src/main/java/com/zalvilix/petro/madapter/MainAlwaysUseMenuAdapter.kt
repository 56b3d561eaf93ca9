/*
 * Binds the home page's frequently used menu tiles, showing a local "more" icon for the entry
 * named "更多" and a remotely loaded icon for every other entry.
 */
package com.zalvilix.petro.madapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.dbmodel.MyMenuDbModel
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R

/**
 * @describe：首页常用菜单适配器。
 */

class MainAlwaysUseMenuAdapter : BaseQuickAdapter<MyMenuDbModel, BaseViewHolder>(R.layout.item_always_use_menu) {

    override fun convert(holder: BaseViewHolder, item: MyMenuDbModel) {
        val ivMenu = holder.getView<ImageView>(R.id.ivMenu)
        val tvMenuName = holder.getView<TextView>(R.id.tvMenuName)
        // A null app_name also takes this branch and shows empty text. Only the exact name "更多"
        // uses the bundled icon.
        if (item.app_name != "更多"){
            tvMenuName.text = item.app_name ?: ""

            GlideUtils.load(context, ivMenu, item.app_icon)
        }else{
            tvMenuName.text = "更多"
            ivMenu.setImageResource(R.drawable.ic_menu_more)
        }
    }
}
