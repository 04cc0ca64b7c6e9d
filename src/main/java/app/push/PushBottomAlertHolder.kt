/*
 * Builds a bottom-sliding push alert from a PushEntity and wires its buttons, as one IPushHolder
 * implementation. The view tree is inflated once when the holder is created, and the fields cache
 * its children. setData and setOnclickListener only store state that showTips reads later, so both
 * should be called before showTips. showTips fills text, colors and images, uses hasBtn and
 * hasUrlBtn to show or hide the main button and the link row, and installs click handlers. Those
 * handlers report a click event, then hand off to the host listener or open a schema URL, and most
 * of them end by hiding the alert through quit.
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
import android.widget.RelativeLayout
import android.widget.TextView
import app.cydeza.CydeZaHelper
import app.device2.ImageLoader
import app.util.GlideImageUtils
import app.tracking.PushTracker
import app.util2.AdReporter
import app.util2.ScreenUtil
import app.util2.ShapeDrawables
import app.xlog.AppLogger
import com.tortelix.imservice.logic.business.push.BasePushHelper
import com.tortelix.imservice.logic.business.push.IPushHolder
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.R
import com.belralor.booking.common.activity.SchemaActivity
import com.belralor.booking.taxi.widget.CustomRoundImageView
import com.belralor.booking.tinker.app.DiDaApplicationContext
import org.json.JSONException
import org.json.JSONObject

class PushBottomAlertHolder(private val context: Context) : IPushHolder {
    /**
     * Inflated with a null parent, so the host attaches this tree itself after fetching it through
     * getPushView.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.push_bottom_alert_first_style, null)
    private val contentLayout = rootView.findViewById<RelativeLayout>(R.id.rl_content)
    private val titleView: TextView = rootView.findViewById(R.id.tv_push_alert_title)
    private val subTitleView: TextView = rootView.findViewById(R.id.tv_push_alert_sub_title)
    private val linkedView: TextView = rootView.findViewById(R.id.tv_push_alert_linked)
    private val buttonView: TextView = rootView.findViewById(R.id.tv_normal_button)
    private val bgImageView: CustomRoundImageView = rootView.findViewById(R.id.img_bg)
    private val normalBgImageView: CustomRoundImageView = rootView.findViewById(R.id.img_normal_bg)
    private val linkedLayout: LinearLayout = rootView.findViewById(R.id.ll_push_linked)
    private val linkedImageView: ImageView = rootView.findViewById(R.id.img_linked)

    private var clickListener: View.OnClickListener? = null
    /**
     * Read by showTips, by the no-listener button handler at click time, and by trackPushShow;
     * while it is null, showTips does nothing.
     */
    private var pushEntity: PushEntity? = null

    /**
     * Each call loads fresh Animation instances for enter and exit instead of reusing cached ones.
     */
    override fun getAnimation(): Pair<Animation, Animation> {
        val enter = AnimationUtils.loadAnimation(context, R.anim.bottom_alert_dialog_enter)
        val exit = AnimationUtils.loadAnimation(context, R.anim.bottom_alert_dialog_exit)
        return Pair(enter, exit)
    }

    override fun getPushView(): View {
        return rootView
    }

    /**
     * Only stores the entity; nothing on screen changes until showTips runs.
     */
    override fun setData(pushEntity: PushEntity?) {
       this.pushEntity = pushEntity
    }

    /**
     * showTips picks its click-handler branch by whether this listener is non-null at that moment,
     * so a listener set afterwards never replaces the schema-opening handlers.
     */
    override fun setOnclickListener(clickListener: View.OnClickListener) {
        this.clickListener = clickListener
    }

    /**
     * The touch listener is attached to the content layout, not to the root view.
     */
    override fun setTouchListener(touchListener: View.OnTouchListener) {
        contentLayout.setOnTouchListener(touchListener)
    }

    override fun showTips() {
        pushEntity?.apply {
            // Routing by suffix is case-sensitive: "a.gif" goes through ImageLoader with the
            // context, while "a.GIF" or any other URL goes through GlideImageUtils.
            bgUrl.takeUnless { it.isNullOrEmpty() }?.also {
                if (it.endsWith("gif")) {
                    ImageLoader.loadBitmapUrlWithContext(context, it, bgImageView)
                } else {
                    GlideImageUtils.loadImage(it, bgImageView)
                }
            }
            // A null or blank title hides the title view; otherwise the entity's title text is
            // shown.
            title.takeUnless { it.isNullOrBlank() }?.also {
                titleView.text = title
            } ?: run {
                titleView.visibility = View.GONE
            }
            // Only values starting with '#' are parsed; a malformed one such as "#12" makes
            // parseColor throw IllegalArgumentException, which is swallowed so the layout's
            // default color stays.
            titleColor.takeUnless { it.isNullOrBlank() }?.also { colorStr ->
                if (colorStr.startsWith("#")) {
                    try {
                        titleView.setTextColor(Color.parseColor(colorStr))
                    } catch (e: IllegalArgumentException) {
                    }
                }
            }
            // Unlike the title, the subtitle is made visible again when content is present, so a
            // view hidden by an earlier entity comes back.
            content.takeUnless { it.isNullOrBlank() }?.also {
                if (subTitleView.visibility == View.GONE) {
                    subTitleView.visibility = View.VISIBLE
                }
                subTitleView.text = content
            } ?: run {
                subTitleView.visibility = View.GONE
            }
            subTitleColor.takeUnless { it.isNullOrBlank() }?.also { colorStr ->
                if (colorStr.startsWith("#")) {
                    try {
                        subTitleView.setTextColor(Color.parseColor(colorStr))
                    } catch (e: IllegalArgumentException) {
                    }
                }
            }
            val hasBtn = hasBtn
            // Captured here as a string so that the click handlers later parse the same snapshot
            // in sendClickEvent.
            val extraDataStr = extraData.toString()

            // A value of 1 shows the main button and 2 hides it; any other value leaves the
            // button's current visibility and listener untouched.
            when (hasBtn) {
                1 -> {
                    if (buttonView.visibility == View.GONE) {
                        buttonView.visibility = View.VISIBLE
                    }
                    if (normalBgImageView.visibility== View.GONE) {
                        normalBgImageView.visibility= View.VISIBLE
                    }
                    val btnTitle =  btnTitle
                    val btnTitleColor = this.btnTitleColor
                    val btnImgUrl = this.btnImgUrl
                    val btnBgColor = this.btnBgColor
                    buttonView.text = btnTitle
                    btnTitleColor.takeUnless { it.isNullOrBlank() }?.also { colorStr ->
                        if (colorStr.startsWith("#")) {
                            try {
                                buttonView.setTextColor(Color.parseColor(colorStr))
                            } catch (e: IllegalArgumentException) {
                            }
                        }
                    }
                    // The button image takes precedence over btnBgColor, which is only used when
                    // btnImgUrl is null or empty. For example, "" together with "#FF0000" gives a
                    // red rounded-rect background built with a 24dp value converted to pixels.
                    btnImgUrl.takeUnless { it.isNullOrEmpty() }?.also {
                        if (it.endsWith("gif")) {
                            ImageLoader.loadBitmapUrlWithContext(context, it, normalBgImageView)
                        } else {
                            GlideImageUtils.loadImage(it, normalBgImageView)
                        }
                    } ?: run {
                        btnBgColor.takeIf {
                            !it.isNullOrEmpty()
                        }?.also {
                            if (it.startsWith("#")) {
                                try {
                                    normalBgImageView.background =ShapeDrawables.createRoundRect(Color.parseColor(it), 0, 0, 0, 0, ScreenUtil.dpToPx(context,
                                        24))
                                } catch (e: IllegalArgumentException) {
                                }
                            }
                        }
                    }
                    // With a host listener, a click reports clickType "1", passes buttonView (not
                    // the clicked view argument) to the host, and then always quits.
                    clickListener?.also {
                        AppLogger.infoTagged("PushHelper", "onClickListener != null")
                        buttonView.setOnClickListener(object :View.OnClickListener{
                          override fun onClick(v:View){
                                  CydeZaHelper.trackClick(v)
                                  AppLogger.infoTagged("PushHelper", "onClick")
                                  sendClickEvent(extraDataStr, "1")
                                  clickListener?.onClick(buttonView)
                                  AppLogger.infoTagged("PushHelper", "quit")
                                  quit()
                              }
                        })
                    } ?: run {
                        // Without a host listener, the outcome depends on btnIntent, which is read
                        // from the holder's current entity at click time. A value of 2 opens
                        // btnUrl (if present) and quits, 1 only quits, and any other value reports
                        // the click but leaves the alert showing.
                        AppLogger.infoTagged("PushHelper", "onClickListener == null")
                        buttonView.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v:View){
                                CydeZaHelper.trackClick(v)
                                AppLogger.infoTagged("PushHelper", "onClickListener == null,onclick")
                                sendClickEvent(extraDataStr, "1")
                                val btnIntent =pushEntity?.btnIntent
                                val btnUrl =pushEntity?.btnUrl
                                if (2 == btnIntent) {
                                    AppLogger.infoTagged("PushHelper", "onClickListener == null,2 == itemEntity?.btnIntent")
                                    btnUrl?.also {
                                        SchemaActivity.start(context, it)
                                    }
                                    AppLogger.infoTagged("PushHelper", "onClickListener == null,2 == itemEntity?.btnIntent,PushHelper.quit")
                                    quit()
                                }
                                else if (1 == btnIntent) {
                                    AppLogger.infoTagged("PushHelper", "onClickListener == null,1 == itemEntity?.btnIntent,PushHelper.quit")
                                    quit()
                                }
                            }
                        })
                    }
                }
                2 -> {
                    AppLogger.infoTagged("PushHelper", "hasBtn = 2")
                    // Hides both the button text and its background image so that no empty button
                    // frame remains.
                    if (buttonView.visibility == View.VISIBLE) {
                        buttonView.visibility= View.GONE
                    }
                    if (normalBgImageView.visibility== View.VISIBLE) {
                        normalBgImageView.visibility= View.GONE
                    }
                    AppLogger.infoTagged("PushHelper", "pushButton.visibility = " + 2)
                }
            }

            val hasUrlBtn = this.hasUrlBtn
            val urlBtnTitle = this.urlBtnTitle
            val urlBtnColor = this.urlBtnColor
            val urlBtnImgUrl = this.urlBtnImgUrl
            // Any value other than 1 hides the link row, including null.
            if (1 == hasUrlBtn) {
                if (linkedLayout.visibility == View.GONE) {
                    linkedLayout.visibility = View.VISIBLE
                }
                linkedView.text = urlBtnTitle
                urlBtnColor.takeIf { !it.isNullOrEmpty() }?.also {
                    if (it.startsWith("#")) {
                        try {
                            // This parses urlBtnColor, the same value held as it, so the '#' check
                            // above protects it.
                            linkedView.setTextColor(Color.parseColor(urlBtnColor))
                        } catch (e: IllegalArgumentException) {
                        }
                    }
                }
                // The link image always goes through Glide; there is no gif routing here as there
                // is for the background images.
                urlBtnImgUrl.takeIf { !it.isNullOrEmpty() }?.also {
                    GlideImageUtils.loadImage(it, linkedImageView)
                }
                // The host listener receives linkedLayout, and clicks on the link row are reported
                // with clickType "2".
                clickListener?.also {
                    linkedLayout.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v:View)  {
                              CydeZaHelper.trackClick(v)
                              sendClickEvent(extraDataStr, "2")
                              clickListener?.onClick(linkedLayout)
                              quit()
                          }
                    })
                } ?: run {
                    // Without a host listener, urlBtnUrl is opened only when it is non-null, but
                    // the alert quits in either case.
                    linkedLayout.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v:View){
                            CydeZaHelper.trackClick(v)
                            sendClickEvent(extraDataStr, "2")
                            pushEntity?.also {
                                it.urlBtnUrl?.also {
                                    SchemaActivity.start(context, it)
                                }
                            }
                            quit()
                        }
                    })
                }
            } else {
                if (linkedLayout.visibility == View.VISIBLE) {
                    linkedLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The close listener is ignored; this style has no close control wired.
     */
    override fun setCloseListener(closeListener: View.OnClickListener) {

    }

    /**
     * Always false, and this value is passed to PushTracker when the show is tracked.
     */
    override fun isInterestTagShow(): Boolean = false

    override fun getMarginTopView(): View? = null

    /**
     * Reports the stored entity, which may be null if setData was never called.
     */
    override fun trackPushShow() {
        PushTracker.trackInterestPushShow(pushEntity, isInterestTagShow())
    }

    /**
     * Holds no resources to release; listeners stay on the views until showTips replaces them.
     */
    override fun clear() {

    }

    /**
     * Hides the local view first and then tells the shared BasePushHelper to quit, so every click
     * path that quits hides this view before the shared state changes.
     */
    fun quit() {
        AppLogger.infoTagged("PushHelper", "inner quit")
        // getPushView() returns rootView, so this always acts on rootView.
        // clearAnimation stops any running enter animation before hiding.
        getPushView().apply {
            AppLogger.infoTagged("PushHelper", "inner quit set gone")
            this.clearAnimation()
            this.visibility = View.GONE
        }
        BasePushHelper.quit()
    }

    fun getContext(): Context = context

    /**
     * Builds the analytics map from the extraData JSON. optString gives "" for missing keys, so
     * {"pushId":"7"} yields pushId "7", empty title, content and pushReqId, plus the clickType.
     */
    private fun sendClickEvent(extraData: String, type: String) {
        val map: MutableMap<String, Any> = HashMap()
        try {
            // If the text is not a JSON object, the constructor throws before any put. The map
            // stays empty, even without clickType, and the event is still sent.
            val extra = JSONObject(extraData)
            map["pushId"] = extra.optString("pushId")
            map["title"] = extra.optString("title")
            map["content"] = extra.optString("content")
            map["pushReqId"] = extra.optString("pushReqId")
            map["clickType"] = type
        } catch (e: JSONException) {
            e.printStackTrace()
        } finally {
            // Runs in finally, so exactly one event is sent per click whether or not parsing
            // succeeded; it uses the application context rather than the holder's context.
            AdReporter.onEvent(DiDaApplicationContext.context, "ckd_basic_app_clickpush", map)
        }
    }

}
