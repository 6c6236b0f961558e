/*
 * Shows an image splash ad in a full-size ImageView filled by Universal Image Loader, turning the
 * loader's result into AdCallback events. A missing URL ends the ad at once with onFinish. A
 * loaded bitmap raises onShow, and a failed or cancelled load raises onError.
 */
package com.drabetro.cloud.cjy.ad

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

class ImageAdContent(context: Context, private val imageUrl: String?, private var callback: AdCallback?) : AdContent {

    private val imageView: ImageView = ImageView(context)

    init {
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // FIT_XY stretches the bitmap to fill the whole view, ignoring its aspect ratio.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
    }

    override fun getView(): View {
        return imageView
    }

    override fun load() {
        // With a null or empty URL there is nothing to load, so the ad counts as finished rather
        // than failed.
        if (imageUrl.isNullOrEmpty()) {
            callback?.onFinish()
            return
        }
        ImageLoader.getInstance().displayImage(imageUrl, imageView, object : ImageLoadingListener {

            override fun onLoadingStarted(imageUri: String?, view: View?) {
            }

            override fun onLoadingCancelled(imageUri: String?, view: View?) {
                callback?.onError(Throwable("onLoadingImageCancelled", null))
            }

            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                // onShow fires only once the bitmap is in the view, so the host can attach the
                // view and start its countdown.
                callback?.onShow()
            }

            override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                // The loader's underlying cause, if any, is kept as the cause of the Throwable.
                callback?.onError(Throwable("onLoadingImageFailed", failReason?.cause))
            }
        })
    }

    override fun release() {

    }

}
