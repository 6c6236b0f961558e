package com.drabetro.cloud.rongjun.code

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R

class PersonAttrViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(itemView) {
    private val checkBox: CheckBox
    fun bind(attr: PersonAttr) {
        // The listener is replaced on each bind, before the box takes the item's state, so a toggle
        // writes into the item now shown and not the one a recycled holder showed before.
        checkBox.setOnCheckedChangeListener(PersonAttrCheckListener(attr))
        checkBox.isChecked = attr.selected
        checkBox.text = attr.title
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
        checkBox = itemView.findViewById<CheckBox>(R.id.checkBox)
    }
}
