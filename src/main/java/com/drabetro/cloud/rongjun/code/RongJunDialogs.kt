/*
 * Builds and shows two styles of dialog and returns each one already shown. showSelectDialog
 * inflates a bottom sheet and fills its RecyclerView through PersonAttrAdapter. When the confirm
 * view is tapped, it hands the adapter's list to onConfirm. showCenterDialog inflates a bordered,
 * centred box whose title, content and two buttons are each hidden when their text is null or
 * empty, and it forwards button taps to the DialogUtils listener. In both dialogs, every button
 * dismisses the dialog after its callback runs, so callers do not have to dismiss it themselves.
 */
package com.drabetro.cloud.rongjun.code

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.utils.ScreenUtils
import com.cmstopcloud.librarys.utils.DialogUtils
import com.calnolor.cj_yun.R

class RongJunDialogs {

    companion object {

        /**
         * Cancel dismisses the dialog without calling onConfirm. The list may be null and is
         * handed to the adapter's appendToList as it is.
         */
        fun showSelectDialog(context: Context, list: List<PersonAttr>?, onConfirm: ((List<PersonAttr>) -> Unit)?): Dialog {
            val dialog = Dialog(context, R.style.custom_dialog)
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.rongjun_veteran_select_dialog_view, null)
            val radius = context.resources.getDimension(R.dimen.DIMEN_10DP)
            // The first four corner values carry the radius and the last four are zero. Read as
            // x/y pairs in top-left, top-right, bottom-right, bottom-left order, that rounds only
            // the top edge, which fits a sheet pinned to the bottom of the screen.
            view.background = ShapeUtils.createRectangleGradientDrawable(
                floatArrayOf(radius, radius, radius, radius, 0F, 0F, 0F, 0F),
                ContextCompat.getColor(context, R.color.color_ffffff)
            )
            dialog.setContentView(view)
            val cancelTV = view.findViewById<View>(R.id.cancelTV)
            cancelTV.setOnClickListener {
                dialog.dismiss()
            }
            val certainTV = view.findViewById<View>(R.id.certainTV)
            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
            val manager = LinearLayoutManager(context)
            recyclerView.layoutManager = manager
            val adapter = PersonAttrAdapter(context)
            recyclerView.adapter = adapter
            adapter.appendToList(list)
            certainTV.setOnClickListener {
                // adapter.list is read at tap time, so onConfirm gets whatever the adapter holds
                // then rather than the list passed in. A null onConfirm just closes the dialog.
                onConfirm?.invoke(adapter.list)
                dialog.dismiss()
            }
            val window = dialog.window
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(R.style.AnimBottom)
            val lp = window?.attributes
            // The sheet spans the full screen width at a fixed height taken from a dimension
            // resource. The attributes are written back to the window just below so that these
            // sizes take effect.
            lp?.width = ScreenUtils.getScreenWidth(context)
            lp?.height = context.resources.getDimensionPixelSize(R.dimen.DIMEN_240DP)
            window?.attributes = lp
            dialog.show()
            return dialog
        }

        /**
         * 自定义居中样式的弹出框
         */
        fun showCenterDialog(
            context: Context,
            title: String?,
            content: String?,
            oneBtnText: String?,
            twoBtnText: String?,
            listener: DialogUtils.OnAlertDialogListener?,
        ): Dialog {
            val dialog = Dialog(context, R.style.custom_dialog)
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.rongjun_center_reason_dialog_view, null)
            view.background =
                ShapeUtils.createRectangleGradientDrawableWithBorder(
                    context.resources.getDimension(R.dimen.DIMEN_4DP),
                    ContextCompat.getColor(context, R.color.color_dedede),
                    -1,
                    context.resources.getDimensionPixelSize(R.dimen.DIMEN_1DP),
                )
            dialog.setContentView(view)
            val titleTV = view.findViewById<TextView>(R.id.titleTV)
            // TextUtils.isEmpty counts both null and "" as empty, so a missing title collapses the
            // view instead of leaving a blank gap. The same rule drives the content and both
            // buttons.
            titleTV.visibility = if (TextUtils.isEmpty(title)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            titleTV.text = title
            val contentTV = view.findViewById<TextView>(R.id.contentTV)
            contentTV.visibility = if (TextUtils.isEmpty(content)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            contentTV.text = content
            // This lets long content scroll inside the TextView instead of being cut off.
            contentTV.movementMethod = ScrollingMovementMethod.getInstance()
            val oneBtn = view.findViewById<TextView>(R.id.oneBtn)
            oneBtn.visibility = if (TextUtils.isEmpty(oneBtnText)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            oneBtn.text = oneBtnText
            oneBtn.setOnClickListener {
                listener?.onNegativeClick(dialog, oneBtn)
                dialog.dismiss()
            }
            val twoBtn = view.findViewById<TextView>(R.id.twoBtn)
            val lineView = view.findViewById<View>(R.id.lineView)
            // The divider is shown and hidden together with the second button, so a one-button
            // dialog shows no stray line.
            if (TextUtils.isEmpty(twoBtnText)) {
                twoBtn.visibility = View.GONE
                lineView.visibility = View.GONE
            } else {
                twoBtn.visibility = View.VISIBLE
                lineView.visibility = View.VISIBLE
            }
            twoBtn.text = twoBtnText
            twoBtn.setOnClickListener {
                listener?.onPositiveClick(dialog, twoBtn)
                dialog.dismiss()
            }
            val window = dialog.window
            val lp = window?.attributes
            lp?.width = context.resources.getDimensionPixelSize(R.dimen.DIMEN_270DP) // 设置宽度
            window?.setGravity(Gravity.CENTER)
            // A dim amount of zero leaves the screen behind the dialog undimmed.
            window?.setDimAmount(0F)
            dialog.show()
            return dialog
        }
    }

}
