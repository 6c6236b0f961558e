package com.drabetro.cloud.rongjun.code

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R

class PersonAttrViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(itemView) {
    private val checkBox: CheckBox
    fun bind(attr: PersonAttr) {
        checkBox.isChecked = attr.selected
        checkBox.text = attr.title
        // The listener is replaced on each bind, so a toggle writes into the item now shown and
        // not a recycled one.
        checkBox.setOnCheckedChangeListener(PersonAttrCheckListener(attr))
    }

    private class PersonAttrCheckListener(private val attr: PersonAttr) :
        CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(
            button: CompoundButton,
            isChecked: Boolean
        ) {
            // The choice is kept only in the PersonAttr object; nothing else is notified.
            attr.selected = isChecked
        }
    }

    init {
        checkBox = itemView.findViewById<View>(R.id.checkBox) as CheckBox
    }
}
