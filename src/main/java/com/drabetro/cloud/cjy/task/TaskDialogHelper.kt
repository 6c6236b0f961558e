/*
 * Builds and shows the task-center popups: sign-in success, grade gift, upgrade, unit selection
 * and a self-closing unit-success notice. Each companion function inflates its own layout, wraps
 * it in a Dialog with the custom_dialog style, fills in the views, calls show() and returns the
 * dialog so the caller can keep or dismiss it. No state is shared between calls. The first three
 * dialogs close on a tap anywhere on their content view, while the selection dialog passes button
 * taps to a listener before closing.
 */
package com.drabetro.cloud.cjy.task

import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.task.entity.GradeEntity
import com.cmstopcloud.librarys.utils.BgTool
import com.cmstopcloud.librarys.utils.DialogUtils
import com.nostra13.universalimageloader.core.ImageLoader
import com.calnolor.cj_yun.R
import java.util.Timer
import java.util.TimerTask

class TaskDialogHelper {

    companion object {

        /**
         * The day count goes into the first line. The reward line is formatted, and every
         * character from index 4 to the end is drawn at 20dp. The offset is fixed, so the first
         * four characters keep the layout's size whatever number is inserted. For example, a
         * 12-character formatted string gets 20dp on indices 4 to 11.
         */
        fun showSignInDialog(context: Context, signNum: Int, integralNum: Int): Dialog {
            val view:View = LayoutInflater.from(context).inflate(R.layout.task_center_sign_in_success_dialog, null)
            val signInDialog = Dialog(context,R.style.custom_dialog)
            signInDialog.setContentView(view)
            val signInNumDayTV:TextView=view.findViewById(R.id.signInNumDayTV)
            signInNumDayTV.text = String.format(context.getString(R.string.sign_in_num_day), signNum)
            val integralNumTV:TextView=view.findViewById(R.id.integralNumTV)
            val integralNumTxt = String.format(context.getString(R.string.congratulation_integral_num), integralNum)
            val integralSpannable = SpannableString(integralNumTxt)
            integralSpannable.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_20DP)),4,integralNumTxt.length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            integralNumTV.text=integralSpannable
            view.setOnClickListener{
                signInDialog.dismiss()
            }
            signInDialog.show()
            return signInDialog
        }

        /**
         * Returns null without showing anything when there is no entity. Otherwise it shows the
         * name and description, and loads icon_url into the image through the shared ImageLoader
         * using options built from icon_load. That load can finish after show().
         */
        fun showGradeGiftDialog(context: Context, gradeEntity: GradeEntity?) : Dialog?{
            if(gradeEntity==null)
                return null
            val view:View = LayoutInflater.from(context).inflate(R.layout.task_grade_gift_dialog, null)
            val gradeGiftDialog = Dialog(context,R.style.custom_dialog)
            gradeGiftDialog.setContentView(view)
            val giftNameTV:TextView=view.findViewById(R.id.giftNameTV)
            val giftImageView:ImageView=view.findViewById(R.id.giftImageView)
            val giftInfoTV:TextView=view.findViewById(R.id.giftInfoTV)
            val deleteTV:TextView=view.findViewById(R.id.deleteTV)
            giftNameTV.text=gradeEntity.name
            ImageLoader.getInstance().displayImage(gradeEntity.icon_url, giftImageView, ImageOptionsUtils.getOptions(R.drawable.icon_load))
            giftInfoTV.text = gradeEntity.desc
            // The close control is a text view styled as a white icon glyph by BgTool. It has no
            // click listener of its own here.
            BgTool.setTextColorAndIcon(context,deleteTV,R.string.text_icon_delete,R.color.color_ffffff,true)
            view.setOnClickListener{
                gradeGiftDialog.dismiss()
            }
            gradeGiftDialog.show()
            return gradeGiftDialog
        }

        fun showUpgradeDialog(context: Context, gradeEntity: GradeEntity?) : Dialog?{
            if(gradeEntity==null)
                return null
            val view:View = LayoutInflater.from(context).inflate(R.layout.task_upgrade_dialog, null)
            val upgradeDialog = Dialog(context,R.style.custom_dialog)
            upgradeDialog.setContentView(view)
            val gradeNameTV:TextView=view.findViewById(R.id.gradeNameTV)
            val deleteTV:TextView=view.findViewById(R.id.deleteTV)
            // A missing name becomes an empty string so both the format call and indexOf below
            // still work. indexOf of an empty string is 0, so the whole sentence is then enlarged.
            val gradeName = gradeEntity.name?:""
            val upgradeText = String.format(context.getString(R.string.upgrade_congratulation_text), gradeName)
            val upgradeSpannable = SpannableString(upgradeText)
            // The 16dp span starts at the first occurrence of the name in the formatted text and
            // runs to its end. For example, with the name Gold, everything from the first "Gold"
            // onward is enlarged, including any template text that follows it.
            upgradeSpannable.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_16DP)),upgradeText.indexOf(gradeName),upgradeText.length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            gradeNameTV.text=upgradeSpannable
            BgTool.setTextColorAndIcon(context,deleteTV,R.string.text_icon_delete,R.color.color_ffffff,true)
            view.setOnClickListener{
                upgradeDialog.dismiss()
            }
            upgradeDialog.show()
            return upgradeDialog
        }

        /**
         * Shows a 280dp-wide, centered selection dialog with a bordered rounded background. oneBtn
         * reports onNegativeClick and twoBtn reports onPositiveClick. The listener is called
         * before dismiss(), so it receives the dialog while it is still showing. With a null
         * listener, a tap only closes the dialog.
         */
        fun showSelectUnitDialog(context: Context, listener: DialogUtils.OnAlertDialogListener?) : Dialog{
            val dialogView: View = LayoutInflater.from(context).inflate(R.layout.task_select_unit_dialog_view, null)
            dialogView.background = ShapeUtils.createRectangleGradientDrawableWithBorder(context.resources.getDimension(com.zt.player.R.dimen.DIMEN_8DP),
                    ContextCompat.getColor(context, R.color.color_dedede), -1,context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP))

            val selectUnitDialog = Dialog(context,R.style.custom_dialog)
            selectUnitDialog.setContentView(dialogView)

            val oneButton = dialogView.findViewById<TextView>(R.id.oneBtn)
            oneButton.setOnClickListener {
                listener?.onNegativeClick(selectUnitDialog,oneButton)
                selectUnitDialog.dismiss()
            }

            val twoButton = dialogView.findViewById<TextView>(R.id.twoBtn)
            twoButton.setOnClickListener {
                listener?.onPositiveClick(selectUnitDialog,twoButton)
                selectUnitDialog.dismiss()
            }

            val window = selectUnitDialog.window
            val params: WindowManager.LayoutParams? = window?.attributes
            // This changes the window's attributes object in place before show(), so the width is
            // already set when the window is first added.
            params?.width = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_280DP)

            window?.setGravity(Gravity.CENTER)
            window?.setDimAmount(0.19f)
            selectUnitDialog.show()
            return selectUnitDialog
        }

        /**
         * Shows a 110dp square notice with no background dimming. duration is in seconds and
         * defaults to 2. A value of 0 or less schedules nothing, and the dialog then stays until
         * something else dismisses it.
         */
        fun showUnitSuccessDialog(context: Context,duration:Int = 2) : Dialog {
            val dialogView: View = LayoutInflater.from(context).inflate(R.layout.task_select_unit_success_view, null)
            dialogView.background = ShapeUtils.createRectangleGradientDrawable(context.resources.getDimension(com.zt.player.R.dimen.DIMEN_8DP),
                    ContextCompat.getColor(context, R.color.color_BF000000))

            val successDialog = Dialog(context,R.style.custom_dialog)
            successDialog.setContentView(dialogView)
            val window = successDialog.window
            val params: WindowManager.LayoutParams? = window?.attributes
            params?.width = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_110DP)
            params?.height = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_110DP)
            window?.setGravity(Gravity.CENTER)
            window?.setDimAmount(0f)

            // Auto-dismiss after the given number of seconds
            if(duration>0){
                // The task runs once on the Timer's own thread. It cancels the Timer after
                // dismissing so that thread ends. duration * 1000L is computed as a Long, so 2
                // becomes 2000 ms.
                var timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        successDialog.dismiss()
                        timer.cancel()
                    }
                }, duration * 1000L)
            }

            successDialog.show()
            return successDialog
        }
    }
}
