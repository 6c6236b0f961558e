/*
 * Text view that shows only foldedLines lines plus "..." when folded, and animates its maximum
 * height between the folded and full heights. onMeasure records both heights once, and the global
 * layout listener builds the truncated text and shows or hides foldView. setFoldView routes taps
 * on foldView or on the text to animateFold. Truncated text is shown through setTextSuper, so
 * origText keeps the full text that setText received.
 */
package com.drabetro.cloud.cjy.live.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import com.drabetro.cloud.utils.LogUtils

/**
 *  高度自适应折叠效果文本
 *
 */

class FoldTextView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attr, defStyleAttr) {
    private val TAG = "AutoFoldTextView"
    private var origText: CharSequence = ""
    private var displayText: CharSequence = ""
    private var bufferType: BufferType = BufferType.NORMAL
    private var foldedLines = 2
    private var folded = true
    private var animDuration = 300L
    private var foldHeight = 0
    private var unfoldHeight = 0
    private var foldAnimator: ObjectAnimator? = null
    private var foldListener: ((Boolean) -> Unit)? = null
    private var foldView: View? = null

    init {
        // Stays registered while the text fits in foldedLines lines, so later layouts check again;
        // once the text overflows, the listener removes itself and the truncated text is built
        // once.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                var lineCount = layout.lineCount
                if (lineCount <= foldedLines) {
                    foldView?.visibility = GONE
                    return
                } else {
                    foldView?.visibility = VISIBLE
                }
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                // getLineEnd(foldedLines - 1) is the offset just past the last folded line; if the
                // second line ends at offset 40, the folded text is the first 40 characters plus
                // "...".
                val displayText = StringBuffer(origText.subSequence(0, layout.getLineEnd(foldedLines - 1)))
                displayText.append("...")
                this@FoldTextView.displayText = displayText
                setTextSuper(if (folded) this@FoldTextView.displayText else origText, bufferType)
            }
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Zero means the heights have not been measured yet; unfoldHeight is never reset, so both
        // heights come from the first measurement.
        if (unfoldHeight == 0) {
            // The bottom of the last line plus compound padding: five 20px lines with 4px padding
            // on each side give 108.
            unfoldHeight = layout.getLineTop(lineCount) + compoundPaddingTop + compoundPaddingBottom
            maxLines = foldedLines
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            foldHeight = measuredHeight
            LogUtils.log(TAG, "onMeasure() called with: mUnFoldHeight = [$unfoldHeight], mFoldHeight = [$foldHeight]")
            // Equal heights mean the text fits in foldedLines lines, so it starts unfolded with no
            // height cap; otherwise maxLines is lifted and maxHeight holds the view at the folded
            // height.
            if (unfoldHeight == foldHeight) {
                folded = false
            } else {
                maxLines = Integer.MAX_VALUE
                maxHeight = foldHeight
            }
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        origText = text ?: ""
        bufferType = type ?: BufferType.NORMAL
        setTextSuper(text, bufferType)
    }


    private fun setTextSuper(sequence: CharSequence?, type: BufferType?) {
        super.setText(sequence, type)
    }

    fun setOnFoldListener(listener: ((Boolean) -> Unit)?) {
        foldListener = listener
    }

    fun setFoldView(foldView: View) {
        this.foldView = foldView
        foldView.setOnClickListener { animateFold(!folded) }
        setOnClickListener { animateFold(!folded) }
    }

    private fun animateFold(folded: Boolean) {
        var lineCount = layout.lineCount
        if (lineCount <= foldedLines) {
            foldView?.visibility = GONE
            return
        }
        this.folded = folded
        // Cancelling lets a tap mid-animation reverse it; an ObjectAnimator given one value reads
        // its start from getMaxHeight, so the new animation begins at the current height.
        if (foldAnimator?.isRunning == true) {
            foldAnimator?.cancel()
        }
        val displayText = StringBuffer(origText.subSequence(0, getLayout().getLineEnd(foldedLines - 1)))
        displayText.append("...")
        this.displayText = displayText
        foldAnimator = if (folded) ObjectAnimator.ofInt(this, "MaxHeight", foldHeight) else ObjectAnimator.ofInt(this, "MaxHeight", unfoldHeight)
        foldAnimator?.duration = animDuration
        foldAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                setTextSuper(if (this@FoldTextView.folded) this@FoldTextView.displayText else origText, bufferType)
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Android also calls onAnimationEnd after a cancel, so an interrupted animation
                // notifies the listener too, with folded already set to the new state.
                notifyFoldListener()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }
        })
        foldAnimator?.start()
    }

    private fun notifyFoldListener() {
        foldListener?.invoke(folded)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (foldAnimator != null && foldAnimator!!.isRunning) {
            foldAnimator!!.cancel()
            foldAnimator!!.removeAllListeners()
            foldAnimator = null
        }
    }
}
