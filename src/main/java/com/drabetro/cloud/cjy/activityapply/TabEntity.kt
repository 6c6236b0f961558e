/*
 * Tab descriptor with a title only; both icon ids stay 0, which fits the activity hiding tab
 * icons.
 */
package com.drabetro.cloud.cjy.activityapply

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity(private val title: String) : CustomTabEntity {
    private var unselectedIcon: Int = 0
    private var selectedIcon: Int = 0

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unselectedIcon
    }

    override fun getTabTitle(): String {
        return title
    }
}
