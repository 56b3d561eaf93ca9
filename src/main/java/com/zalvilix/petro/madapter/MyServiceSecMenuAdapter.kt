/*
 * Renders each level-two menu cell with its name and an icon loaded by Glide, showing the launcher
 * icon until the load finishes; setEditMode stores the flag and rebinds every item.
 */
package com.zalvilix.petro.madapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petrohpl.R

/**
 *我的服务——二级菜单数据适配器
 *
 * 作为一级菜单适配器的子 Adapter，绑定到一级菜单的 item 中，形成嵌套列表
 * 结构：一级菜单列表（父）→ 二级菜单列表（子）
 */
class MyServiceSecMenuAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_my_service_menu) {

    private var editMode = false // 默认显示模式

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items must be LevelTwoMenuDbModel, or the cast throws ClassCastException.
        renderItem(holder, item as LevelTwoMenuDbModel)
    }

    protected fun renderItem(helper: BaseViewHolder, item: LevelTwoMenuDbModel) {
        helper.setText(R.id.tvMenuName, item.name) //菜单名
        //图标
        val ivMenu = helper.getView<ImageView>(R.id.ivMenu)
        Glide
            .with(context)
            .load(item.icon_url)
            .centerCrop()
            .placeholder(R.mipmap.ic_launcher)
            .into(ivMenu)
    }

    // 设置编辑模式并刷新
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        // Forces every item to rebind after the flag changes.
        notifyDataSetChanged()
    }
}
