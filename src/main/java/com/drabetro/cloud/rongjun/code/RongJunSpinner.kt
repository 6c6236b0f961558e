/*
 * Reuses CmsSpinner's behaviour while supplying this feature's spinner layout and text colour
 * resource. JvmOverloads generates the constructors that XML inflation calls.
 */
package com.drabetro.cloud.rongjun.code

import android.content.Context
import android.util.AttributeSet
import com.drabetro.cloud.views.CmsSpinner
import com.calnolor.cj_yun.R

class RongJunSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CmsSpinner(context, attrs, defStyleAttr) {


    override fun getLayoutId(): Int {
        return R.layout.rongjun_code_spinner
    }

    override fun getTextColor(): Int {
        return R.color.color_333333
    }
}
