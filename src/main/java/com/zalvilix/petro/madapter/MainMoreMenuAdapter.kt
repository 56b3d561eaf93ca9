/*
 * Renders one card per level-one menu group. Each card has its title, a background picked by group
 * name, and a two-column grid of that group's level-two menus. Every bind builds a fresh inner
 * MainSecMenuAdapter, fills it from a LitePal query and wires its item clicks back through
 * SecMenuItemClickListener. That listener forwards clicks to whatever OnSecMenuClickListener this
 * outer adapter holds at tap time.
 */
package com.zalvilix.petro.madapter

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.dbmodel.LevelOneMenuDbModel
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petrohpl.R

import org.litepal.LitePal

/**
 * @describe：首页更多菜单适配器，按一级菜单分组展示二级菜单。
 */
class MainMoreMenuAdapter : BaseQuickAdapter<LevelOneMenuDbModel, BaseViewHolder>(
    R.layout.item_main_services) {

    private var clickListener: OnSecMenuClickListener? = null

    override fun convert(holder: BaseViewHolder, item: LevelOneMenuDbModel) {
        holder.setText(R.id.tvBigMenuName, item.name ?: "")

        val rvSecMenus = holder.getView<RecyclerView>(R.id.rvSecMenus)

        // Sets a new two-column layout manager and inner adapter on each bind, replacing whatever
        // the recycled row held before.
        rvSecMenus.layoutManager = GridLayoutManager(context, 2)

        val secondMenuAdapter = MainSecMenuAdapter()
        rvSecMenus.adapter = secondMenuAdapter

        secondMenuAdapter.setOnItemClickListener(SecMenuItemClickListener(secondMenuAdapter, this))

        // Selects level-two menus whose parent name and tourist flag match this group. The "limit
        // 4" inside the condition caps the result at four rows.
        val mRawData: List<LevelTwoMenuDbModel>? =
            LitePal.where("PARENT_NAME = ? and IS_TOURIST = ? limit 4", item.name, item.is_tourist).find(LevelTwoMenuDbModel::class.java)

        // An empty or null result still calls setList, so a recycled row does not keep showing the
        // previous group's menus.
        if (mRawData.isNullOrEmpty()) {
            secondMenuAdapter.setList(mutableListOf())
        } else {
            secondMenuAdapter.setList(mRawData)
        }

        val clServices = holder.getView<ConstraintLayout>(R.id.clBg)

        // Group names map to fixed background drawables. Any unlisted name falls back to the first
        // group's background.
        clServices?.background = ContextCompat.getDrawable(
            context, when (item.name) {
                "走进石化" -> R.drawable.ic_main_bg_zjsh
                "智慧办公" -> R.drawable.ic_main_bg_zhbg
                "数据监管" -> R.drawable.ic_main_bg_sjjg
                "便利服务" -> R.drawable.ic_main_bg_blfw
                "入园申报" -> R.drawable.ic_main_bg_lfsb
                "应急管理" -> R.drawable.ic_main_bg_yjgl
                else -> R.drawable.ic_main_bg_zjsh
            }
        )
    }

    /**
     * Resolves the tapped item from the inner adapter. It asks the outer adapter for its listener
     * only when the tap happens, so a listener registered later is still used.
     */
    class SecMenuItemClickListener(
        val secAdapter: MainSecMenuAdapter, private val menuAdapter: MainMoreMenuAdapter
    ) : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val item = secAdapter.getItem(position)
            menuAdapter.getClickListener()?.onSecMenuClick(item)
        }
    }

    private fun getClickListener(): OnSecMenuClickListener? {
        return clickListener
    }

    fun setOnSecMenuClickListener(listener: OnSecMenuClickListener?) {
        clickListener = listener
    }

    interface OnSecMenuClickListener {
        fun onSecMenuClick(item: LevelTwoMenuDbModel)
    }
}
