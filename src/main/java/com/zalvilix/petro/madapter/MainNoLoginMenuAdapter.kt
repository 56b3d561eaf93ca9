/*
 * Binds the home page's menu groups for users who are not logged in. Each item is a group name,
 * and the matching branch fills three fixed menu slots with an icon, a title with part of it
 * tinted, and a description. Only two group names are recognised. For any other name only the
 * group title is set, and the three slots keep whatever the recycled view last displayed.
 */
package com.zalvilix.petro.madapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petrohpl.R

/**
 * @describe：首页未登录菜单适配器。
 */

class MainNoLoginMenuAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_no_login_menu) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvGroupName, item)

        // One span instance is attached to every title in the row, and all of them use the same
        // highlight colour.
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.login_title_checked))

        // Matching is by exact string equality, so the item text must equal the group name
        // character for character.
        if (item == "走进石化") {
            holder.setImageResource(R.id.ivMenu1, R.drawable.ic_main_menu_jdgk)
            val spanStr1 = SpannableString("基地概况")
            // Indices 2 to 4 cover the last two characters of a four-character title, so the
            // second half of the word is tinted.
            spanStr1.setSpan(colorSpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.setText(R.id.tvMenu1Title, spanStr1)
            holder.setText(R.id.tvMenu1Desc, "展示连云港石化基地概况")

            holder.setImageResource(R.id.ivMenu2, R.drawable.ic_main_menu_rczp)
            val spanStr2 = SpannableString("人才招聘")
            spanStr2.setSpan(colorSpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.setText(R.id.tvMenu2Title, spanStr2)
            holder.setText(R.id.tvMenu2Desc, "展示基地招聘信息")

            holder.setImageResource(R.id.ivMenu3, R.drawable.ic_main_menu_djgz)
            val spanStr3 = SpannableString("党建工作")
            spanStr3.setSpan(colorSpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.setText(R.id.tvMenu3Title, spanStr3)
            holder.setText(R.id.tvMenu3Desc, "展示基地党建文化")
        } else if (item == "便利服务") {
            holder.setImageResource(R.id.ivMenu1, R.drawable.ic_main_menu_jtcx2)
            val spanStr1 = SpannableString("交通出行")
            spanStr1.setSpan(colorSpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.setText(R.id.tvMenu1Title, spanStr1)
            holder.setText(R.id.tvMenu1Desc, "展示交通出行信息")

            holder.setImageResource(R.id.ivMenu2, R.drawable.ic_main_menu_bmfwd2)
            val spanStr2 = SpannableString("便民服务点")
            // This five-character title is highlighted from 0 to 2 instead, so its first two
            // characters are tinted and the rest stay plain.
            spanStr2.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.setText(R.id.tvMenu2Title, spanStr2)
            holder.setText(R.id.tvMenu2Desc, "石化基地便民服务点")

            holder.setImageResource(R.id.ivMenu3, R.drawable.ic_main_menu_jyjq)
            val spanStr3 = SpannableString("加油加气")
            spanStr3.setSpan(colorSpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.setText(R.id.tvMenu3Title, spanStr3)
            holder.setText(R.id.tvMenu3Desc, "展示加油加气服务点")
        }
    }
}
