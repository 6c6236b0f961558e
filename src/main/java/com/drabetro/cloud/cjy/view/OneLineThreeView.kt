/*
 * Reuses OneLineTwoView's grid and click routing, swapping in three columns and
 * OneLineThreeAdapter. The parent's init reads getNumColumns, so the override must not depend on
 * this class's own state.
 */
package com.drabetro.cloud.cjy.view

import android.content.Context
import android.util.AttributeSet
import com.drabetro.cloud.adapters.BaseListAdapter
import com.drabetro.cloud.entities.NewItem

class OneLineThreeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    OneLineTwoView(context, attrs, defStyleAttr) {

    override fun getAdapter(): BaseListAdapter<NewItem> {
        return OneLineThreeAdapter()
    }

    override fun getNumColumns(): Int {
        return 3
    }
}
