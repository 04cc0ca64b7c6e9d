/*
 * Shows one push notice as a bottom alert view that is inflated once when the holder is built.
 * setData stores the entity, and showTips then draws from it. The title falls back to the content,
 * the text and background colors are applied only from "#"-prefixed strings that parse, and the
 * right-hand image is loaded from a URL or a bundled GIF. Only the touch listener is forwarded, to
 * the content layout. The click, close and clear hooks do nothing. Tapping the image always goes
 * to the shared QuitClickListener.
 */
package app.push

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.device2.ImageLoader
import com.evterix.imlib.CallResources
import app.util.GlideImageUtils
import app.util2.ScreenUtil
import app.util2.ShapeDrawables
import app.tracking.PushTracker
import com.tortelix.imservice.logic.business.push.IPushHolder
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.R

/**
 * 底部提醒弹窗
 *
 */
class BottomAlertPushHolder(val context: Context) : IPushHolder {

    /**
     * The layout is inflated with no parent, so it is not attached to any view here. Callers reach
     * it through getPushView.
     */
    private val rootView=LayoutInflater.from(context).inflate(R.layout.push_bottom_alert_second_style,null)
    private val contentLayout=rootView.findViewById<LinearLayout>(R.id.ll_content)
    private val titleView=rootView.findViewById<TextView>(R.id.tv_content)
    private val imageView=rootView.findViewById<ImageView>(R.id.dialog_image_right)
    /**
     * This stays null until setData is called. showTips returns early while it is null.
     */
    private var pushEntity:PushEntity ?=null

    override fun getPushView(): View {
        return rootView
    }

    override fun setData(itemEntity: PushEntity?) {
        this.pushEntity=itemEntity
    }

    override fun showTips() {
        if(pushEntity ==null){
            return
        }
        // The title is written first and replaced by the content when it is null or empty. For
        // example, a title of "" with the content "Ride arriving" shows "Ride arriving".
        val title=pushEntity!!.title
        titleView.text=title
        if(title.isNullOrEmpty()){
            titleView.text=pushEntity!!.content
        }
        //设置背景色
        val titleColor=pushEntity!!.titleColor
        val bgColor=pushEntity!!.bgColor
        val imgUrl=pushEntity!!.urlBtnImgUrl
        // Only strings starting with "#" reach Color.parseColor; one it cannot parse is skipped.
        if(!titleColor.isNullOrEmpty() &&  titleColor.startsWith("#")){
            try {
                titleView.setTextColor(Color.parseColor(titleColor))
            } catch (e: IllegalArgumentException) {
            }
        }
        // If parsing fails, the layout keeps whatever background it had before. The same holds for
        // the text color above.
        if(!bgColor.isNullOrEmpty() &&  bgColor.startsWith("#")){
            // The corner radius is 20dp converted to pixels.
            val radius=ScreenUtil.dpToPx(context, 20)
            try {
                val bg=ShapeDrawables.createRoundRect(Color.parseColor(bgColor),0,0,0,0,radius)
                contentLayout.background=bg
            } catch (e: IllegalArgumentException) {
            }
        }
        // An empty or null URL leaves the image view untouched.
        if(!imgUrl.isNullOrEmpty()){
            // URLs ending in "gif" show the bundled CallResources.PUSH_GIF resource instead of loading
            // the URL.
            if(imgUrl.endsWith("gif")){
                // The check is case-sensitive, so a URL ending in "GIF" goes to Glide instead.
                ImageLoader.loadBitmapResPlain(context, CallResources.PUSH_GIF,imageView)
            }
            else{
                GlideImageUtils.loadImage(imgUrl,imageView)
            }
        }
        // This is set on every showTips call, even when no image URL was given.
        imageView.setOnClickListener(QuitClickListener.instance)
    }

    /**
     * Nothing is reset here, so the stored entity and the applied colors remain.
     */
    override fun clear() {

    }

    /**
     * The given listener is ignored. Image clicks are handled by QuitClickListener instead.
     */
    override fun setOnclickListener(listener: View.OnClickListener) {

    }

    /**
     * Touches on the content layout are passed to the caller's listener, for example for swipe
     * handling.
     */
    override fun setTouchListener(touchListener: View.OnTouchListener) {
        contentLayout.setOnTouchListener(touchListener)
    }

    override fun setCloseListener(closeListener: View.OnClickListener) {

    }

    /**
     * The entity is passed even when it is null, if setData was never called. The interest tag
     * flag is always false here.
     */
    override fun trackPushShow() {
        PushTracker.trackInterestPushShow(pushEntity, isInterestTagShow())
    }

    override fun getMarginTopView(): View? = null

    override fun isInterestTagShow(): Boolean = false

    /**
     * Fresh Animation objects are loaded on each call. The first element of the pair is the enter
     * animation and the second is the exit animation.
     */
    override fun getAnimation(): Pair<Animation, Animation> {
        val animIn =
            AnimationUtils.loadAnimation(context, R.anim.bottom_alert_dialog_enter)
        val animOut =
            AnimationUtils.loadAnimation(context, R.anim.bottom_alert_dialog_exit)
        return Pair(animIn,animOut)
    }


}
