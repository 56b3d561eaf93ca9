/*
 * Binds second-level menu entries, one per item_main_sec_menu row: the list library calls convert
 * for each shown row, and convert hands off to bindSecMenu to set the name and load the icon.
 */
package com.zalvilix.petro.madapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petrohpl.R

class MainSecMenuAdapter :
    BaseQuickAdapter<LevelTwoMenuDbModel, BaseViewHolder>(R.layout.item_main_sec_menu) {


    override fun convert(holder: BaseViewHolder, item: LevelTwoMenuDbModel) {
        bindSecMenu(holder, item)
    }

    protected fun bindSecMenu(holder: BaseViewHolder, item: LevelTwoMenuDbModel) {

        holder.setText(R.id.tvMenuName, item.name)

        val ivLogo = holder.getView<ImageView>(R.id.ivMenuLogo)
        // Glide replaces any earlier request on this reused ImageView and shows the launcher icon
        // while icon_url loads.
        Glide
            .with(context)
            .load(item.icon_url)
            .centerCrop()
            .placeholder(R.mipmap.ic_launcher)
            .into(ivLogo)
    }
}
