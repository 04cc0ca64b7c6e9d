/*
 * Renders a bottom alert push from a PushEntity into a layout inflated once per holder. setData
 * only stores the entity, and showTips later reads it to fill the title, subtitle, a main button
 * (hasBtn 1 shows it, 2 hides it) and an optional link row (hasUrlBtn 1). A click on either button
 * first sends click tracking built from the entity's extraData. It then either forwards to the
 * listener given through setOnclickListener or, when none was set, acts on the entity's own intent
 * and URL via SchemaActivity. Because that choice is made inside showTips, setOnclickListener must
 * run before showTips to take effect. Leaving the alert goes through dismiss, which hides the view
 * and calls BasePushHelper.quit.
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
import android.widget.RelativeLayout
import android.widget.TextView
import com.tortelix.imservice.logic.business.push.BasePushHelper
import com.tortelix.imservice.logic.business.push.IPushHolder
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.R
import com.belralor.booking.common.activity.SchemaActivity
import com.belralor.booking.common.util.GlideImageUtil
import com.belralor.booking.taxi.widget.CustomRoundImageView
import com.belralor.booking.tinker.app.DiDaApplicationContext
import app.util2.ScreenUtil
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DrawableUtils
import app.util3.ImageLoader2
import java.util.HashMap
import app.report.AppLogger
import org.json.JSONException
import org.json.JSONObject
import app.tracking.PushTracker

class BottomAlertFirstHolder(val context: Context) : IPushHolder {

    /**
     * Inflated with a null parent at construction, so the same view tree and child lookups are
     * reused by every showTips call. Any value not overwritten by a later push, such as a text
     * colour or background, stays from the earlier one.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.push_bottom_alert_first_style,null)
    private val rlContent: RelativeLayout = rootView.findViewById(R.id.rl_content)
    private val tvTitle: TextView = rootView.findViewById(R.id.tv_push_alert_title)
    private val tvSubTitle: TextView = rootView.findViewById(R.id.tv_push_alert_sub_title)
    private val tvLinked: TextView = rootView.findViewById(R.id.tv_push_alert_linked)
    private val tvNormalButton: TextView = rootView.findViewById(R.id.tv_normal_button)
    private val imgBg: CustomRoundImageView = rootView.findViewById(R.id.img_bg)
    private val imgNormalBg: CustomRoundImageView = rootView.findViewById(R.id.img_normal_bg)
    private val llPushLinked: LinearLayout = rootView.findViewById(R.id.ll_push_linked)
    private val imgLinked: ImageView = rootView.findViewById(R.id.img_linked)
    /**
     * Null until setOnclickListener is called. showTips reads it once to bind either the
     * forwarding or the default click handlers, so setting it after showTips changes nothing until
     * the next showTips.
     */
    private var onClickListener: View.OnClickListener? = null

    private var pushEntity: PushEntity? = null

    override fun showTips() {
        pushEntity?.let { itemEntity->
            val bgUrl = itemEntity.bgUrl
            if(!bgUrl.isNullOrEmpty()){
                // The suffix check is case-sensitive and looks only at the string's end: "a.gif"
                // takes the gif loader, while "a.GIF" or "a.gif?x=1" falls through to Glide.
                if(bgUrl.endsWith("gif")){
                    ImageLoader2.loadGifUrlContext(context,bgUrl,imgBg)
                }else{
                    GlideImageUtil.loadImage(bgUrl,imgBg)
                }
            }
            val title=itemEntity.title
            if(!title.isNullOrBlank()){
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = itemEntity.title
            }else{
                tvTitle.visibility = View.GONE
            }
            val titleColor = itemEntity.titleColor
            // Only "#"-prefixed values reach parseColor: "#FF0000" is applied, "red" is skipped by
            // the prefix check, and "#GG0000" throws, is caught and leaves the previous colour.
            if(!titleColor.isNullOrBlank()&&titleColor.startsWith("#")){
                try {
                    tvTitle.setTextColor(Color.parseColor(titleColor))
                } catch (e: IllegalArgumentException) {
                }
            }
            val content=itemEntity.content
            if(!content.isNullOrBlank()){
                // Only GONE is switched to VISIBLE, so a view left INVISIBLE by the layout stays
                // invisible.
                if(tvSubTitle.visibility == View.GONE){
                    tvSubTitle.visibility = View.VISIBLE
                }
                tvSubTitle.text = itemEntity.content
            }else{
                tvSubTitle.visibility = View.GONE
            }
            val subTitleColor = itemEntity.subTitleColor
            if(!subTitleColor.isNullOrBlank()&&subTitleColor.startsWith("#")){
                try {
                    tvSubTitle.setTextColor(Color.parseColor(subTitleColor))
                } catch (e: IllegalArgumentException) {
                }
            }
            val hasBtn=itemEntity.hasBtn
            // push extra data, sent along with click tracking
            val trackerMsg = itemEntity.extraData.toString()

            // hasBtn values other than 1 and 2 leave the button and its background as an earlier
            // showTips left them.
            when (hasBtn) {
                1 -> {
                    if(tvNormalButton.visibility == View.GONE){
                        tvNormalButton.visibility = View.VISIBLE
                    }
                    if(imgNormalBg.visibility == View.GONE){
                        imgNormalBg.visibility = View.VISIBLE
                    }

                    val btnTitle=itemEntity.btnTitle
                    val btnTitleColor = itemEntity.btnTitleColor
                    val btnImgUrl = itemEntity.btnImgUrl
                    val btnBgColor = itemEntity.btnBgColor

                    tvNormalButton.text = btnTitle
                    if(!btnTitleColor.isNullOrBlank() && btnTitleColor.startsWith("#")){
                        try {
                            tvNormalButton.setTextColor(Color.parseColor(btnTitleColor))
                        } catch (e: IllegalArgumentException) {
                        }
                    }
                    // A button image URL wins over btnBgColor; the colour is used, as a drawable
                    // with a 24 dp radius, only when no image URL is given.
                    if(!btnImgUrl.isNullOrEmpty()){
                        if(btnImgUrl.endsWith("gif")){
                            ImageLoader2.loadGifUrlContext(context,btnImgUrl,imgNormalBg)
                        }else{
                            GlideImageUtil.loadImage(btnImgUrl,imgNormalBg)
                        }
                    }else if(!btnBgColor.isNullOrEmpty()&&btnBgColor.startsWith("#")){
                        try {
                            val colorDrawable = DrawableUtils.sizedRoundedDrawable(
                                Color.parseColor(btnBgColor), 0, 0, 0, 0, ScreenUtil.dpToPxInt(context, 24)
                            )
                            imgNormalBg.background = colorDrawable
                        } catch (e: IllegalArgumentException) {
                        }
                    }
                    onClickListener?.let {
                        AppLogger.info("PushHelper","onClickListener != null")
                        tvNormalButton.setOnClickListener { onNormalButtonClick(trackerMsg,tvNormalButton) }
                    } ?: let {
                        AppLogger.info("PushHelper","onClickListener == null")
                        tvNormalButton.setOnClickListener { onNormalButtonClickDefault(trackerMsg,tvNormalButton) }
                    }

                }
                2 -> {
                    AppLogger.info("PushHelper","hasBtn = 2")
                    if(tvNormalButton.visibility == View.VISIBLE){
                        tvNormalButton.visibility = View.GONE
                    }
                    if(imgNormalBg.visibility == View.VISIBLE){
                        imgNormalBg.visibility = View.GONE
                    }
                    AppLogger.info("PushHelper","pushButton.visibility = 2")
                }
            }

            val hasUrlBtn = itemEntity.hasUrlBtn
            val urlBtnTitle = itemEntity.urlBtnTitle
            val urlBtnColor = itemEntity.urlBtnColor
            val urlBtnImgUrl = itemEntity.urlBtnImgUrl
            // Any hasUrlBtn other than 1, including null, hides the link row.
            if(hasUrlBtn == 1){
                if(llPushLinked.visibility == View.GONE){
                    llPushLinked.visibility = View.VISIBLE
                }
                tvLinked.text = urlBtnTitle
                if(!urlBtnColor.isNullOrEmpty()&&urlBtnColor.startsWith("#")){
                    try {
                        tvLinked.setTextColor(Color.parseColor(urlBtnColor))
                    } catch (e: IllegalArgumentException) {
                    }
                }

                // Unlike the background and button images, the link icon has no gif branch and
                // always goes through Glide.
                if(!urlBtnImgUrl.isNullOrEmpty()){
                    GlideImageUtil.loadImage(urlBtnImgUrl,imgLinked)
                }
                onClickListener?.let {
                    llPushLinked.setOnClickListener { onLinkedClick(trackerMsg,llPushLinked) }
                } ?: let {
                    llPushLinked.setOnClickListener { onLinkedClickDefault(trackerMsg,llPushLinked) }
                }
            }else{
                if(llPushLinked.visibility == View.VISIBLE){
                    llPushLinked.visibility = View.GONE
                }
            }



        }

    }

    /**
     * Nothing is redrawn here; the entity only takes effect on the next showTips.
     */
    override fun setData(itemEntity: PushEntity?) {
        this.pushEntity=itemEntity
    }
    /**
     * Builds new Animation objects on each call rather than sharing instances between shows.
     */
    override fun getAnimation(): Pair<Animation, Animation> {
        val enter=AnimationUtils.loadAnimation(context, R.anim.bottom_alert_dialog_enter)
        val exit=AnimationUtils.loadAnimation(context,R.anim.bottom_alert_dialog_exit)
        return Pair(enter,exit)
    }
    override fun getPushView(): View  = rootView
    override fun setOnclickListener(listener: View.OnClickListener) {
        this.onClickListener=listener
    }

    /**
     * Touches are observed on the content container rather than the root view.
     */
    override fun setTouchListener(touchListener: View.OnTouchListener) {
        rlContent.setOnTouchListener(touchListener)
    }
    override fun setCloseListener(closeListener: View.OnClickListener) {

    }
    override fun isInterestTagShow(): Boolean = false
    override fun getMarginTopView(): View? = null
    override fun trackPushShow() {
        PushTracker.trackInterestPushShow(pushEntity,isInterestTagShow())
    }
    override fun clear() {

    }

    /**
     * clearAnimation stops a running enter or exit animation before the view is set to GONE, then
     * the shared helper is told to quit.
     */
    fun dismiss(){
        AppLogger.info("PushHelper","inner quit")
        if(getPushView()!=null){
            AppLogger.info("PushHelper","inner quit set gone")
            getPushView().clearAnimation()
            getPushView().visibility=View.GONE
        }
        BasePushHelper.quit()
    }
    /**
     * Records clickType "1", then forwards tvNormalButton as the clicked view whatever view was
     * actually tapped, and always dismisses afterwards.
     */
    private val onNormalButtonClick= { trackerMsg: String?,itemView: View ->
        AppLogger.info("PushHelper","onClick")
        trackerMsg?.let { trackClick(it,"1") }
        onClickListener?.onClick(tvNormalButton)
        AppLogger.info("PushHelper","quit")
        dismiss()
    }

    /**
     * With no external listener, btnIntent decides the result: 2 opens btnUrl (only if non-null)
     * and dismisses, 1 just dismisses, and any other value sends tracking but leaves the alert on
     * screen.
     */
    private val onNormalButtonClickDefault= { trackerMsg: String?,itemView: View ->
        AppLogger.info("PushHelper","onClickListener == null,onclick")
        trackerMsg?.let { trackClick(it,"1") }
        val btnIntent = pushEntity?.btnIntent
        val btnUrl = pushEntity?.btnUrl
        if(2 == btnIntent){
            AppLogger.info("PushHelper","onClickListener == null,2 == itemEntity?.btnIntent")
            btnUrl?.let {
                SchemaActivity.launchFromContext(context,it)
            }
            AppLogger.info("PushHelper","onClickListener == null,2 == itemEntity?.btnIntent,PushHelper.quit")
            dismiss()
        }else if(1 == btnIntent){
            AppLogger.info("PushHelper","onClickListener == null,1 == itemEntity?.btnIntent,PushHelper.quit")
            dismiss()
        }
    }

    /**
     * Same as the main button path, but tracks clickType "2" and forwards llPushLinked.
     */
    private val onLinkedClick= { trackerMsg: String?,itemView: View ->
        trackerMsg?.let { trackClick(it,"2") }
        onClickListener?.onClick(llPushLinked)
        dismiss()
    }

    /**
     * Dismisses even when urlBtnUrl is null, so the link row always closes the alert.
     */
    private val onLinkedClickDefault= { trackerMsg: String?,itemView: View ->
        trackerMsg?.let { trackClick(it,"2") }
        pushEntity?.urlBtnUrl?.let {
            SchemaActivity.launchFromContext(context,it)
        }
        dismiss()
    }

    /**
     * Copies four fields from the JSON text into the event params. optString gives "" for missing
     * keys, so "{}" yields pushId="", title="", content="", pushReqId="" plus clickType. If the
     * text is not valid JSON, the constructor throws and params stays empty, without clickType.
     * The finally block sends the event in both cases.
     */
    private fun trackClick(trackerMsg:String,clickType:String) {
        val params=HashMap<String,Any>()
        try {
            val jsonObject = JSONObject(trackerMsg)
            val pushId = jsonObject.optString("pushId")
            params.put("pushId",pushId)
            val title = jsonObject.optString("title")
            params.put("title",title)
            val content = jsonObject.optString("content")
            params.put("content",content)
            val pushReqId = jsonObject.optString("pushReqId")
            params.put("pushReqId",pushReqId)
            params.put("clickType",clickType)
        } catch (e: JSONException) {
            e.printStackTrace()
        } finally {
            // Uses the application-wide context rather than the holder's context.
            AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_basic_app_clickpush", params)
        }
    }
}
