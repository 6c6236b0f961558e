/*
 * Card view for one TwoWeiEntity.MetaData item: avatar, name, time, foldable text, a thumbnail
 * strip and an optional video area. Tapping the video asks the server for a playable address
 * through requestWeiBoVideoUrl and only then launches LiveVideoPalyActivity. Tapping the header
 * opens WeiboPublicIDActivity with the weiboid and type 0. bind overwrites every field, image and
 * listener, so a reused view carries nothing over from its previous item.
 */
package com.drabetro.cloud.wechatandweibo.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.drabetro.cloud.activities.LiveVideoPalyActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.view.FoldTextView
import com.drabetro.cloud.cjy.live.view.LiveThumbView
import com.drabetro.cloud.entities.TwoWeiEntity
import com.drabetro.cloud.entities.WeiboVideoEntity
import com.drabetro.cloud.views.RoundImageView
import com.drabetro.cloud.wechatandweibo.activity.WeiboPublicIDActivity
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.nostra13.universalimageloader.core.ImageLoader
import com.calnolor.cj_yun.R

class WeiBoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.twowei_weibo_item_view, this)
        // The rounded white card background is built once at construction.
        findViewById<LinearLayout>(R.id.cardLayout).background =
            ShapeUtils.createRectangleGradientDrawable(
                resources.getDimension(com.zt.player.R.dimen.DIMEN_6DP),
                Color.WHITE
            )
    }

    fun bind(metaData: TwoWeiEntity.MetaData) {
        ImageLoader.getInstance().displayImage(
            metaData.icon,
            findViewById<RoundImageView>(R.id.avatarView),
            ImageOptionsUtils.getOptions(R.drawable.person)
        )
        findViewById<TextView>(R.id.nickNameView).text = metaData.name
        findViewById<TextView>(R.id.timeView).text = metaData.time
        findViewById<FoldTextView>(R.id.contentTextView).text = metaData.content

        // When images is null or empty, the thumb view is emptied, so a recycled row shows no old images.
        if (metaData.images != null && metaData.images!!.isNotEmpty()) {
            // Collects the thumb of each image in list order and passes only those strings to
            // LiveThumbView.
            val imageUrlList = ArrayList<String>()
            for (entity in metaData.images!!) {
                imageUrlList.add(entity.thumb)
            }
            findViewById<LiveThumbView>(R.id.thumbView).setImages(imageUrlList)
        } else findViewById<LiveThumbView>(R.id.thumbView).setImages(emptyList())

        // Whether the video area shows depends only on videourl. The video thumbnail below is
        // loaded even when the area is hidden.
        findViewById<RelativeLayout>(R.id.videoLayout).visibility =
            if (TextUtils.isEmpty(metaData.videourl)) GONE else VISIBLE
        ImageLoader.getInstance().displayImage(
            metaData.videothumb, findViewById<ImageView>(R.id.videoThumbView),
            ImageOptionsUtils.getOptions(R.drawable.default_sixteen_nine_big_pic)
        )
        // The click is wired even when the area is hidden, and it uses contentid rather than
        // videourl.
        findViewById<RelativeLayout>(R.id.videoLayout).setOnClickListener {
            playVideo(metaData)
        }
        findViewById<LinearLayout>(R.id.topView).setOnClickListener {
            openPublicId(metaData)
        }
    }

    /**
     * Each tap sends a new request. Only a msg of exactly "success" opens the player. Any other
     * msg shows the URL failure toast, and a failed request shows the request failure toast.
     */
    private fun playVideo(data: TwoWeiEntity.MetaData) {
        CTMediaCloudRequest.getInstance()
            .requestWeiBoVideoUrl(
                data.contentid,
                WeiboVideoEntity::class.java,
                object : CmsSubscriber<WeiboVideoEntity>(context) {
                    override fun onSuccess(entity: WeiboVideoEntity) {
                        // Putting the literal first makes a null msg fall into the else branch.
                        if ("success" == entity.msg) {
                            val intent = Intent(context, LiveVideoPalyActivity::class.java)
                            intent.putExtra("url", entity.url)
                            // Passes an empty title to the player.
                            intent.putExtra("title", "")
                            context.startActivity(intent)
                        } else {
                            Toast.makeText(
                                context,
                                R.string.weibo_video_url_fail,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun onFailure(errStr: String) {
                        Toast.makeText(
                            context,
                            R.string.weibo_video_request_fail,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })
    }

    private fun openPublicId(data: TwoWeiEntity.MetaData) {
        val intent = Intent()
        intent.setClass(context, WeiboPublicIDActivity::class.java)
        intent.putExtra("id", data.weiboid)
        // Sends weiboid with type 0. WeChatView sends wechatid with type 1 to the same activity.
        intent.putExtra("type", 0)
        intent.putExtra("title", data.name)
        context.startActivity(intent)
    }

}
