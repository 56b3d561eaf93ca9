/*
 * Shows each level-one menu as a titled section that holds a nested five-column grid of its
 * level-two menus. Each bind creates a new MyServiceSecMenuAdapter for the row. It loads that
 * adapter's rows from LitePal by parent name and tourist flag, then keeps only those whose menu_id
 * is stored in MyMenuDbModel. Taps and long presses on grid cells go to listener, and are dropped
 * while listener is null.
 */
package com.zalvilix.petro.madapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.dbmodel.LevelOneMenuDbModel
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.MyMenuDbModel
import com.zalvilix.petrohpl.R
import org.litepal.LitePal

/**
 *我的服务——更多
 */
class MyServiceMoreAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_my_service_more) {

    private var editMode = false // 默认显示模式

    // 菜单项回调
    var listener: OnMenuItemListener? = null

    /**
     * Every item must be a LevelOneMenuDbModel; any other type throws ClassCastException here.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        renderItem(holder, item as LevelOneMenuDbModel)
    }

    protected fun renderItem(helper: BaseViewHolder, item: LevelOneMenuDbModel) {
        helper.setText(R.id.tvMoreMenuTitle, item.name)
        val rvMenu = helper.getView<RecyclerView>(R.id.rvMenu)
        // Keeps the inner grid from taking part in nested scrolling with the outer list.
        rvMenu.isNestedScrollingEnabled = false
        val layoutManager = GridLayoutManager(context, 5)
        rvMenu.layoutManager = layoutManager
        val adapter = MyServiceSecMenuAdapter()
        adapter.setOnItemClickListener { _, view, position ->
            listener?.let {
                // Filled with the tapped cell's window x at index 0 and y at index 1, then passed
                // to onMenuItemClick.
                val loc = IntArray(2)
                view.getLocationInWindow(loc)
                it.onMenuItemClick(adapter.getItem(position) as LevelTwoMenuDbModel, loc)
            }
        }
        // Returning true consumes the long press; in edit mode false is returned, so the press is
        // not consumed.
        adapter.setOnItemLongClickListener { _, _, position ->
            if (!editMode) {
                listener?.onMenuItemLongClick(adapter.getItem(position) as LevelTwoMenuDbModel)
                true
            } else false
        }
        adapter.setEditMode(editMode)
        rvMenu.adapter = adapter
        //只显示“已选”项
        val secMenuList =
            LitePal.where("PARENT_NAME = ? and IS_TOURIST = ?", item.name, item.is_tourist)
                .find(LevelTwoMenuDbModel::class.java)
        // An empty query result still sets an empty list, so a reused row does not keep the
        // previous section's cells.
        if (secMenuList.isNullOrEmpty()) {
            adapter.setList(ArrayList())
        } else {
            // 收集我的菜单的 ID
            val myMenuIdList = ArrayList<String>()
            val checked = LitePal.findAll(MyMenuDbModel::class.java)
            if (!checked.isNullOrEmpty()) {
                for (sub in checked) {
                    myMenuIdList.add(sub.menu_id)
                }
            }
            // Example: the parent has A, B and C and the stored menus are B, C and X, so only B
            // and C are shown.
            secMenuList.retainAll { myMenuIdList.contains(it.menu_id) }
            adapter.setList(secMenuList)
        }
    }

    /**
     * 菜单项点击/长按回调
     */
    interface OnMenuItemListener {
        fun onMenuItemClick(item: LevelTwoMenuDbModel, itemLocation: IntArray) // 点击
        fun onMenuItemLongClick(item: LevelTwoMenuDbModel) // 长按
    }
}
