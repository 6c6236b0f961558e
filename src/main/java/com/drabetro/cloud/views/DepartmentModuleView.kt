/*
 * Inflates a vertical layout holding a tab indicator, a department view and a bottom line, and
 * shows the departments of whichever tab is chosen. setData stores the item, binds the indicator,
 * registers itself as the indicator's tab listener and shows the first department type. Later tab
 * clicks swap in the chosen type.
 */
package com.drabetro.cloud.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.drabetro.cloud.entities.NewItem
import com.calnolor.cj_yun.R

class DepartmentModuleView @JvmOverloads constructor(
    var mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), DepartmentIndicatorView.OnTabClickListener {

    private var newItem: NewItem? = null

    init {
        orientation = LinearLayout.VERTICAL
        val inflater = LayoutInflater.from(mContext)
        inflater?.inflate(R.layout.view_department_module_layout, this)
    }

    fun setData(item: NewItem?) {
        if (item == null || item?.departmentTypes.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        // The item is kept so that onTabClick can look up the department type for a clicked
        // position.
        newItem = item
        visibility = View.VISIBLE

        findViewById<DepartmentIndicatorView>(R.id.departmentIndicatorView).bindItem(item)
        findViewById<DepartmentIndicatorView>(R.id.departmentIndicatorView).onTabClickListener = this

        // Showing index 0 matches the indicator, which resets its selection to the first tab.
        findViewById<DepartmentView>(R.id.departmentView).setDepartments(item?.departmentTypes?.get(0))

        findViewById<View>(R.id.bottomLine).visibility = if (item.isBottomVisible) View.VISIBLE else View.GONE
    }

    override fun onTabClick(position: Int) {
        // The position is an index into the same departmentTypes list that the indicator was built
        // from.
        findViewById<DepartmentView>(R.id.departmentView).setDepartments(newItem?.departmentTypes?.get(position))
    }
}
