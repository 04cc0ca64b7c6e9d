/*
 * Shows a compact bottom alert with one line of text and a right-side image, filled by showTips
 * from the entity stored by setData. Tapping the image ends the alert through BasePushHelper.quit.
 * setOnclickListener, setCloseListener and clear are empty, so no click is forwarded or tracked
 * from this style. Touches are observed on the content row, and the enter and exit animations use
 * the same bottom-alert resources as the first style.
 */
package com.belralor.booking.notification

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tortelix.imservice.logic.business.push.BasePushHelper
import com.tortelix.imservice.logic.business.push.IPushHolder
import com.tortelix.imservice.logic.business.push.PushEntity
import com.evterix.imlib.CallResources
import com.belralor.booking.R
import com.belralor.booking.common.util.GlideImageUtil
import app.util2.ScreenUtil
import com.belralor.booking.util.DrawableUtils
import app.util3.ImageLoader2
import app.tracking.PushTracker

class BottomAlertSecondHolder(val context: Context) : IPushHolder {

    private var pushEntity: PushEntity? = null
    /**
     * Inflated once and reused, so colours, background and image not replaced by a later push
     * carry over from the previous one.
     */
    private var rootView: View = LayoutInflater.from(context).inflate(R.layout.push_bottom_alert_second_style,null)
    private val llContent: LinearLayout = rootView.findViewById(R.id.ll_content)
    private val tvContent: TextView = rootView.findViewById(R.id.tv_content)
    private val imgRight: ImageView = rootView.findViewById(R.id.dialog_image_right)
    override fun getPushView(): View {
        return  rootView
    }
    override fun getMarginTopView(): View ?= null
    override fun setData(itemEntity: PushEntity?) {
        pushEntity = itemEntity
    }

    override fun getAnimation(): Pair<Animation, Animation> {
        val enter=AnimationUtils.loadAnimation(context, R.anim.bottom_alert_dialog_enter)
        val exit=AnimationUtils.loadAnimation(context,R.anim.bottom_alert_dialog_exit)
        return Pair(enter,exit)
    }

    override fun setOnclickListener(listener: View.OnClickListener) {}
    override fun setTouchListener(touchListener: View.OnTouchListener) {
        llContent.setOnTouchListener(touchListener)
    }

    override fun showTips() {

        pushEntity?.let { itemEntity->
            tvContent.text =itemEntity.title
            // The content is used only when the title is null or empty. A blank title such as "  "
            // is not empty, so it is still shown instead of the content.
            if(itemEntity.title.isNullOrEmpty()){
                tvContent.text =itemEntity.content }
            val titleColor = itemEntity.titleColor
            val bgColor = itemEntity.bgColor
            val urlBtnImgUrl = itemEntity.urlBtnImgUrl

            if(!titleColor.isNullOrEmpty()&&titleColor.startsWith("#")){
                try {
                    tvContent.setTextColor(Color.parseColor(titleColor))
                } catch (e: IllegalArgumentException) {
                }
            }
            // Applied as a drawable with a 20 dp radius. A value that fails to parse is caught and
            // leaves the earlier background.
            if(!bgColor.isNullOrEmpty()&&bgColor.startsWith("#")){
                try {
                    val gradientDrawable = DrawableUtils.sizedRoundedDrawable(
                        Color.parseColor(bgColor), 0, 0, 0, 0, ScreenUtil.dpToPxInt(context, 20)
                    )
                    llContent.background = gradientDrawable
                } catch (e: IllegalArgumentException) {
                }
            }
            // Without an image URL the view keeps whatever image it already had, and it still gets
            // the close click below.
            if(!urlBtnImgUrl.isNullOrEmpty()){
                if(urlBtnImgUrl.endsWith("gif")){
                    // a gif url shows the bundled gif resource, not the url itself
                    ImageLoader2.loadGifResContext(context,CallResources.PUSH_GIF,imgRight)
                }else{
                    GlideImageUtil.loadImage(urlBtnImgUrl,imgRight)
                }
            }
            // Rebound on every showTips, replacing the earlier listener.
            imgRight.setOnClickListener { onCloseClick(it) }
        }

    }
    override fun isInterestTagShow(): Boolean = false
    override fun trackPushShow() {
        PushTracker.trackInterestPushShow(pushEntity,isInterestTagShow())
    }
    override fun setCloseListener(closeListener: View.OnClickListener) {

    }
    override fun clear() {

    }

    /**
     * Only tells the shared helper to quit. Unlike the first style's dismiss, it does not clear
     * the animation or hide the view here.
     */
    private fun onCloseClick(view:View?){
        BasePushHelper.quit()
    }
}
