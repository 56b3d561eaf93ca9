/*
 * Drives a service-menu screen as one multi-type list: the init block ties each MyServiceBean type
 * to a layout, and bindService picks the binding by item type. Two flags, editing and quitMode,
 * change how rows bind. Their setters rebind the whole list, so screen code should switch modes
 * only through them. DraggableModule lets the library's drag support be turned on for this
 * adapter.
 */
package com.zalvilix.petro.madapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.bean.MyServiceBean
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R

class MyServiceAdapter2 :
    BaseMultiItemQuickAdapter<MyServiceBean, BaseViewHolder>(null), DraggableModule {

    /**
     * While true, menu rows show their ivAdd badge and the add row switches to its editing layout;
     * changed through setEditing.
     */
    private var editing = false
    /**
     * While true, the search row shows its quit icon and view; changed through setQuitMode.
     */
    private var quitMode = false

    //加载item(ViewType)
    init {
        //标题layout
        addItemType(MyServiceBean.TYPE_TITLE, R.layout.layout_service_title)
        //末尾添加layout
        addItemType(MyServiceBean.TYPE_ADD, R.layout.layout_service_add)
        //菜单设置item
        addItemType(MyServiceBean.TYPE_MENU, R.layout.item_service_menu)
        //我的菜单
        addItemType(MyServiceBean.TYPE_MINE_MENU, R.layout.item_my_service_menu)
        //空闲状态我的菜单
        addItemType(MyServiceBean.TYPE_MINE_MENU_IDLE,R.layout.item_my_service_menu_idle)
        //线
        addItemType(MyServiceBean.TYPE_LINE, R.layout.layout_line)
        //搜索框
        addItemType(MyServiceBean.TYPE_SEARCH, R.layout.item_service_search)
    }
    /**
     * Holds the RecyclerView that last created a holder, taken from the parent passed to
     * onCreateViewHolder, which the cast requires to be a RecyclerView.
     */
    private var parentView: RecyclerView? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        parentView = parent as RecyclerView
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun convert(holder: BaseViewHolder, item: MyServiceBean) {
        bindService(holder, item)
    }

    protected fun bindService(holder: BaseViewHolder, item: MyServiceBean) {
        // TYPE_LINE has no branch, so its layout is shown exactly as inflated.
        when(item.itemType){
            MyServiceBean.TYPE_TITLE -> {
                holder.setText(R.id.tvTitleMyService, item.name ?: "")
            }
            MyServiceBean.TYPE_ADD -> {
                // Both branches set every toggled view, since a reused holder may still carry the
                // other mode's visibility. In editing mode the hint also states the limit of nine
                // apps on the home page.
                if (editing) {
                    holder.setGone(R.id.viewDivider, true)
                    holder.setVisible(R.id.viewDividerEditing, true)
                    holder.setVisible(R.id.tvEditHint, true)
                    holder.setText(R.id.tvHint, "以上应用展示在首页(最多9个)")
                    holder.setGone(R.id.groupAdd, true)
                } else {
                    holder.setVisible(R.id.viewDivider, true)
                    holder.setGone(R.id.viewDividerEditing, true)
                    holder.setGone(R.id.tvEditHint, true)
                    holder.setText(R.id.tvHint, "以上应用展示在首页")
                    holder.setVisible(R.id.groupAdd, true)
                }
            }
            MyServiceBean.TYPE_MINE_MENU -> {
                var name = item.name ?: ""
                // Three long names get a line break at a fixed point, so the label wraps there;
                // any other name is shown unchanged.
                val menu = when (name) {
                    "审核结果查询" -> "审核结果\n查询"
                    "车辆总量查询" -> "车辆总量\n查询"
                    "危化品车辆申报" -> "危化品\n车辆申报"
                    else -> name
                }

                holder.setText(R.id.tvMenuName, menu)
                val ivLogo = holder.getView<ImageView>(R.id.ivMenu)
                GlideUtils.load(context,ivLogo,item.icon_url)
                // setVisible(false) hides the badge but keeps its space, so the label and icon
                // don't shift when editing toggles.
                if (editing) {
                    holder.setVisible(R.id.ivAdd,true)
                } else {
                    holder.setVisible(R.id.ivAdd,false)
                }
            }
            // Bound the same way as TYPE_MINE_MENU, with the same name breaks and the same editing
            // badge.
            MyServiceBean.TYPE_MENU -> {
                var name = item.name ?: ""
                val menu = when (name) {
                    "审核结果查询" -> "审核结果\n查询"
                    "车辆总量查询" -> "车辆总量\n查询"
                    "危化品车辆申报" -> "危化品\n车辆申报"
                    else -> name
                }

                holder.setText(R.id.tvMenuName, menu)
                val ivLogo = holder.getView<ImageView>(R.id.ivMenu)
                GlideUtils.load(context,ivLogo,item.icon_url)
                if (editing) {
                    holder.setVisible(R.id.ivAdd,true)
                } else {
                    holder.setVisible(R.id.ivAdd,false)
                }
            }
            // Idle rows get the same label and icon but never the editing badge.
            MyServiceBean.TYPE_MINE_MENU_IDLE -> {
                var name = item.name ?: ""
                val menu = when (name) {
                    "审核结果查询" -> "审核结果\n查询"
                    "车辆总量查询" -> "车辆总量\n查询"
                    "危化品车辆申报" -> "危化品\n车辆申报"
                    else -> name
                }

                holder.setText(R.id.tvMenuName, menu)
                val ivLogo = holder.getView<ImageView>(R.id.ivMenu)
                GlideUtils.load(context,ivLogo,item.icon_url)

            }
            MyServiceBean.TYPE_SEARCH -> {
                // Both views toggle together and are hidden as gone, so they take no space outside
                // quit mode.
                if (quitMode) {
                    holder.setVisible(R.id.ivQuit,true)
                    holder.setVisible(R.id.viewQuit,true)
                } else {
                    holder.setGone(R.id.ivQuit,true)
                    holder.setGone(R.id.viewQuit,true)
                }
            }

        }
    }

    fun setEditing(editing: Boolean) {
        this.editing = editing
        // notifyDataSetChanged rebinds every row, since the flag affects add, menu and search rows
        // at any position.
        notifyDataSetChanged()
    }

    fun setQuitMode(quitMode: Boolean) {
        this.quitMode = quitMode
        notifyDataSetChanged()
    }
}
