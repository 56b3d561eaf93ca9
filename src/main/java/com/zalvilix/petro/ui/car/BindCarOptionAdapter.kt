/*
 * Renders car-binding options, each row either an editable EditText or a read-only choice row,
 * picked by item.isEdit. Text typed into edit rows is kept in valueMap, keyed by adapter position,
 * and exposed through inputValues. When a row is bound again, a stored value wins over item.value,
 * so typing survives rebinding. The map only receives text changed while that EditText has focus.
 */
package com.zalvilix.petro.ui.car

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.bean.BindCarOptionBean
import com.zalvilix.petrohpl.R

class BindCarOptionAdapter(private val rv: RecyclerView) :
    BaseQuickAdapter<BindCarOptionBean, BaseViewHolder>(R.layout.item_bind_car_option) {

    override fun convert(holder: BaseViewHolder, item: BindCarOptionBean) {
        bindItem(holder, item)
    }
    /**
     * Empty until the user types; any position not in it falls back to item.value when bound.
     */
    private val valueMap = mutableMapOf<Int, String>()
    /**
     * Returns the adapter's own map, not a copy, so callers can both read the typed values and
     * change them.
     */
    val inputValues: MutableMap<Int, String>
        get() {
            return valueMap
        }


    protected fun bindItem(
        holder: BaseViewHolder,
        item: BindCarOptionBean
    ) {
        // Keeps each holder out of recycling, so the watcher added below stays tied to the row it
        // was created for.
        holder.setIsRecyclable(false)
        holder.setText(R.id.tvOptionName, item.optionName ?: "")
        if(item.isRequire){
            holder.setVisible(R.id.tvRequired,true)
        }else{
            holder.setGone(R.id.tvRequired,true)
        }
        if(item.isEdit){
            holder.setVisible(R.id.et,true)
            holder.setGone(R.id.clChose,true)
            val text = holder.getView<EditText>(R.id.et)
            text.setHintTextColor(ContextCompat.getColor(context,item.etHintTextColor))
            text.setTextColor(ContextCompat.getColor(context,item.etTextColor))
            text.isEnabled = item.isEnable
            //如果不可编辑情况 那么hint应该是空字符串
            if (item.isEnable) {
                text.hint = item.hint ?: ""
            } else {
                text.hint = ""
            }
            // Example: if the user typed "ABC" at position 2 and that row is bound again, it shows
            // "ABC" even when item.value is "XYZ".
            if (valueMap.containsKey(holder.adapterPosition)) {
                text.text = Editable.Factory.getInstance().newEditable(valueMap[holder.adapterPosition] ?: "")
            } else {
                text.text =
                    Editable.Factory.getInstance().newEditable(item.value ?: "")
            }
            text.addTextChangedListener(BindCarOptionTextWatcher(text,this,holder))
        }else{
            // Choice rows show only item.value and never write into valueMap, so their values come
            // from the items themselves.
            holder.setGone(R.id.et,true)
            holder.setVisible(R.id.clChose,true)
            val tv = holder.getView<TextView>(R.id.tv)
            if (item.isEnable) {
                tv.hint = item.hint ?: ""
            } else {
                tv.hint = ""
            }
            tv.text = item.value ?: ""
            tv.setTextColor(ContextCompat.getColor(context,item.etTextColor))
            tv.setHintTextColor(ContextCompat.getColor(context,item.etHintTextColor))
        }
    }

    private class BindCarOptionTextWatcher(
        private val text: EditText,
        private val adapter: BindCarOptionAdapter,
        private val holder: BaseViewHolder
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        /**
         * The position is read when the text changes, so the value is stored under the holder's
         * current adapter position.
         */
        override fun afterTextChanged(s: Editable) {
            if (text.hasFocus()) {
                adapter.inputValues[holder.adapterPosition] = s.toString()
            }
        }
    }
}
