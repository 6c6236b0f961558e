/*
 * Builds two dialogs for the live shopping screen: a right-hand panel listing seats, and a bottom
 * sheet that renders an HTML description in a web view. Both inflate a layout into a Dialog with
 * the custom_dialog style, wire up a close view and enlarge its tap area, then size and place the
 * window before showing it. The tap area is enlarged by posting ExpandTouchRunnable to the close
 * view's parent, and that runnable installs a TouchDelegate on the parent. Seat taps go through
 * SeatClickHandler, which closes the panel before the caller's callback runs.
 */
package com.drabetro.cloud.cjy.live

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.widget.TextView
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.entity.Seat
import com.drabetro.cloud.cjy.live.view.LiveSeatsView
import com.drabetro.cloud.jsbridge.JsBridge
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.webview.CmsWebView
import com.drabetro.cloud.webview.CmsWebViewClient

class LiveDialogs {

    companion object {

        /**
         * Returns the dialog already shown, so the caller can dismiss it later. When onSeatClick
         * is null, tapping a seat only closes the panel.
         */
        fun showMoreSeatsDialog(context: Context, seats: List<Seat>?, onSeatClick: ((View, Seat) -> Unit)?): Dialog {
            val dialog = Dialog(context, com.calnolor.cj_yun.R.style.custom_dialog)
            val layoutInflater = LayoutInflater.from(context)
            val view = layoutInflater.inflate(
                com.calnolor.cj_yun.R.layout.live_shopping_vertical_more_seats_dialog_view,
                null
            )
            view.setBackgroundColor(context.resources.getColor(com.calnolor.cj_yun.R.color.color_cc000000))
            dialog.setContentView(view)
            val closeView = view.findViewById<View>(com.cj.yun.yunshangzaoyang.R.id.closeView)
            val radius = context.resources.getDimension(com.zt.player.R.dimen.DIMEN_2DP)
            closeView.background = ShapeUtils.createRectangleGradientDrawable(radius, context.resources.getColor(com.calnolor.cj_yun.R.color.color_ffffff))
            closeView.alpha = 0.7f
            closeView.setOnClickListener(MoreSeatsDismissListener(dialog))
            val closeViewPadding = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP)
            // Each side of the hit rect grows by the same pixel amount. For example, if DIMEN_10DP
            // resolves to 30px, a 60x60 close view becomes touchable over 120x120.
            expandTouchArea(closeView, closeViewPadding, closeViewPadding, closeViewPadding, closeViewPadding)
            val liveSeatsView = view.findViewById<LiveSeatsView>(com.cj.yun.yunshangzaoyang.R.id.moreSeatsLayout)
            // The !! throws if the inflated layout has no moreSeatsLayout view, before any
            // callback or window setup runs.
            liveSeatsView!!.setSeats(seats, true)
            liveSeatsView.setCallBack(SeatClickHandler(dialog, onSeatClick))
            val window = dialog.window
            window?.setGravity(Gravity.END)
            window?.setWindowAnimations(com.calnolor.cj_yun.R.style.AnimRight)
            val layoutParams = window?.attributes
            // The panel has a fixed width, is pinned to the end edge and spans the full screen
            // height. Dim amount 0 keeps the live content behind it undimmed.
            layoutParams?.width = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_227DP)
            layoutParams?.height = ScreenUtils.getScreenHeight(context)
            window?.attributes = layoutParams
            window?.setDimAmount(0f)
            dialog.show()
            return dialog
        }
        
        /**
         * Implements the (View, Seat) -> Unit function type, so it can be handed to
         * LiveSeatsView.setCallBack. It dismisses first, so the caller's callback runs with the
         * panel already closing.
         */
        private class SeatClickHandler(private val dialog: Dialog, private val onSeatClick: ((View, Seat) -> Unit)?) : Function2<View, Seat, Unit> {
            override fun invoke(itemView: View, seat: Seat) {
                dialog.dismiss()
                onSeatClick?.invoke(itemView, seat)
            }
        }

        /**
         * Returns without creating a dialog when html is null or empty. Otherwise the context must
         * be an Activity, because the cast for JsBridge throws ClassCastException for any other
         * Context.
         */
        fun showBottomDialog(context: Context, title: String?, html: String?) {
            if (TextUtils.isEmpty(html)) {
                return
            }
            val dialog = Dialog(context, com.calnolor.cj_yun.R.style.custom_dialog)
            val layoutInflater = LayoutInflater.from(context)
            val view = layoutInflater.inflate(
                com.calnolor.cj_yun.R.layout.live_shopping_vertical_des_dialog_view,
                null
            )
            val cornerRadius = context.resources.getDimension(com.zt.player.R.dimen.DIMEN_10DP)
            view.background = ShapeUtils.createRectangleGradientDrawable(floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f), context.resources.getColor(com.calnolor.cj_yun.R.color.color_cc000000))
            dialog.setContentView(view)
            val titleView = view.findViewById<TextView>(com.cj.yun.yunshangzaoyang.R.id.titleTV)
            titleView.text = title
            val closeView = view.findViewById<View>(com.cj.yun.yunshangzaoyang.R.id.closeView)
            closeView.setOnClickListener(DialogDismissListener(dialog))
            val closeViewPadding = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP)
            expandTouchArea(closeView, closeViewPadding, closeViewPadding, closeViewPadding, closeViewPadding)
            val webView = view.findViewById<CmsWebView>(com.cj.yun.yunshangzaoyang.R.id.webView)
            webView.settings.setSupportZoom(false)
            val activity = context as Activity
            val jsBridge = JsBridge(activity, webView)
            webView.setWebViewClient(CmsWebViewClient(context, jsBridge, null))
            // The HTML string is loaded with a null base URL, so relative links in it have nothing
            // to resolve against. about:blank is recorded as the history URL.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", "about:blank")
            val window = dialog.window
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(com.calnolor.cj_yun.R.style.AnimBottom)
            val layoutParams = window?.attributes
            layoutParams?.width = ScreenUtils.getScreenWidth(context)
            // The sheet covers the full width and all of the height except a 154dp strip, which
            // stays visible above it at the top.
            layoutParams?.height = ScreenUtils.getScreenHeight(context) - activity.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_154DP)
            window?.attributes = layoutParams
            window?.setDimAmount(0f)
            dialog.show()
        }

        /**
         * The view must already have a View parent, or the cast throws. Posting to the parent
         * defers the work until after layout, when getHitRect reports real bounds instead of
         * zeros. Note the argument order is top, bottom, left, right.
         */
        private fun expandTouchArea(view: View, top: Int, bottom: Int, left: Int, right: Int) {
            val parent = view.parent
            (parent as View).post(ExpandTouchRunnable(view, top, bottom, left, right))
        }
        
        private class ExpandTouchRunnable(
            private val view: View,
            private val top: Int,
            private val bottom: Int,
            private val left: Int,
            private val right: Int
        ) : Runnable {
            override fun run() {
                val rect = Rect()
                // Enables the view before reading its hit rect and delegating touches to it.
                view.isEnabled = true
                view.getHitRect(rect)
                rect.top -= top
                rect.bottom += bottom
                rect.left -= left
                rect.right += right
                val touchDelegate = TouchDelegate(rect, view)
                val parent = view.getParent()
                // A parent holds only one TouchDelegate. Calling this for another child of the
                // same parent replaces the earlier delegate.
                if (parent is View) {
                    parent.touchDelegate = touchDelegate
                }
            }
        }
        
        /**
         * Used for the description sheet's close view; MoreSeatsDismissListener below does the
         * same for the seats panel.
         */
        private class DialogDismissListener(private val dialog: Dialog) : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        }
        
        private class MoreSeatsDismissListener(private val dialog: Dialog) : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        }
    }
}
