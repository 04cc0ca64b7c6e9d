/*
 * Builds the in-app push toast view and fills it from a PushEntity for the IPushHolder contract.
 * The view tree is inflated once when the holder is created. setData copies the style id, content
 * and icon from the entity and calls updateLayout, which hides and centers views. showTips then
 * writes text, colors, icon, button and background, and it reads the visibilities updateLayout
 * set, so setData must run first. Only the touch listener is wired up; the close, click and clear
 * hooks do nothing.
 */
package com.belralor.booking.notification

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tortelix.imservice.logic.business.push.IPushHolder
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.GlideImageUtil
import com.belralor.booking.taxi.widget.CustomRoundImageView
import app.util2.ScreenUtil
import app.util3.ImageLoader2
import app.tracking.PushTracker

class PushToastHolder(var context: Context, private val actionButtonText: String? = null) :
    IPushHolder {

    /**
     * Inflates with the given context and falls back to the application context if that throws.
     * The null parent means the root's own layout params from the XML are not applied.
     */
    private val rootView: View = try {
        LayoutInflater.from(context).inflate(R.layout.toast_new, null)
    } catch (e: Exception) {
        LayoutInflater.from(DiDaApplicationLike.context).inflate(R.layout.toast_new, null)
    }

    private val marginTopView: View = rootView.findViewById(R.id.margin_top_view)
    private val titleView: TextView = rootView.findViewById(R.id.tv_title)
    private val subTitleView: TextView = rootView.findViewById(R.id.tv_content)
    private val iconView: ImageView = rootView.findViewById(R.id.img_push)
    private val contentContainer: View = rootView.findViewById(R.id.contentView)
    private val bgImageView: CustomRoundImageView = rootView.findViewById(R.id.img_bg)
    private val buttonView: TextView = rootView.findViewById(R.id.tvButton)
    private var pushEntity: PushEntity? = null
    private var pushStyleId = 0
    /**
     * Together with content, starts as "". updateLayout uses TextUtils.isEmpty, so null and ""
     * lead to the same branch.
     */
    private var icon: String? = ""
    private var content: String? = ""

    /**
     * Both branches do the same centering; they differ only in side padding when there is no icon
     * (20dp for style > 0, 16dp otherwise) and in hiding iconView. Example: style 0, icon "",
     * content "", no interContent gives 16dp padding, a centered 18sp title and a hidden subtitle,
     * while iconView keeps the layout's visibility. Nothing here undoes an earlier rule or GONE,
     * so a reused holder keeps the changes from previous entities.
     */
    private fun updateLayout() {
        val hasInterContent = !TextUtils.isEmpty(pushEntity?.interContent)
        if (pushStyleId > 0) {
            if (TextUtils.isEmpty(icon)) {
                contentContainer.setPadding(
                    ScreenUtil.dpToPxInt(
                        contentContainer.context,
                        20
                    ), contentContainer.paddingTop, ScreenUtil.dpToPxInt(
                        contentContainer.context,
                        20
                    ), contentContainer.paddingBottom
                )
                iconView.visibility = View.GONE
                // The title is centered only when interContent is also empty, because showTips
                // puts startTime into the subtitle whenever interContent is present.
                if (TextUtils.isEmpty(content) && !hasInterContent) {
                    (titleView.layoutParams as RelativeLayout.LayoutParams).apply {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        titleView.layoutParams = this
                    }
                    titleView.textSize = 18f
                    subTitleView.visibility = View.GONE
                }
            } else if (TextUtils.isEmpty(content) && !hasInterContent) {
                (titleView.layoutParams as RelativeLayout.LayoutParams).apply {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    titleView.layoutParams = this
                }
                titleView.textSize = 18f
                (iconView.layoutParams as RelativeLayout.LayoutParams).apply {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    // Clears the top margin so the centered icon lines up with the centered title.
                    topMargin = 0
                    iconView.layoutParams = this
                }
                subTitleView.visibility = View.GONE
            }
        } else {
            if (TextUtils.isEmpty(icon)) {
                contentContainer.setPadding(
                    ScreenUtil.dpToPxInt(
                        contentContainer.context,
                        16
                    ), contentContainer.paddingTop, ScreenUtil.dpToPxInt(
                        contentContainer.context,
                        16
                    ), contentContainer.paddingBottom
                )
                if (TextUtils.isEmpty(content) && !hasInterContent) {
                    (titleView.layoutParams as RelativeLayout.LayoutParams).apply {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        titleView.layoutParams = this
                    }
                    titleView.textSize = 18f
                    subTitleView.visibility = View.GONE
                }
            } else {
                if (TextUtils.isEmpty(content) && !hasInterContent) {
                    (titleView.layoutParams as RelativeLayout.LayoutParams).apply {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        titleView.layoutParams = this
                    }
                    titleView.textSize = 18f
                    (iconView.layoutParams as RelativeLayout.LayoutParams).apply {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        topMargin = 0
                        iconView.layoutParams = this
                    }
                    subTitleView.visibility = View.GONE
                }
            }
        }
    }

    override fun getMarginTopView(): View? {
        return marginTopView
    }

    /**
     * Left empty, so views keep the last entity's text, visibility and layout changes.
     */
    override fun clear() {

    }

    /**
     * Loads new in and out Animation instances on every call, in that order.
     */
    override fun getAnimation(): Pair<Animation, Animation> {
        return Pair(
            AnimationUtils.loadAnimation(context, R.anim.push_new_top_in),
            AnimationUtils.loadAnimation(context, R.anim.push_new_top_out)
        )
    }

    override fun getPushView(): View {
        return rootView
    }

    override fun setCloseListener(closeListener: View.OnClickListener) {

    }

    override fun isInterestTagShow(): Boolean = false

    /**
     * A null entity is ignored and leaves all state as it was. Inside run, bare title and content
     * refer to the entity. Example: style 0, title "", content "Ride ready" makes the entity's
     * title "Ride ready" and its content "". The holder's content is not assigned in that case and
     * keeps its earlier value ("" for a new holder), so the subtitle is hidden unless interContent
     * is set.
     */
    override fun setData(itemEntity: PushEntity?) {
        itemEntity?.run {
            this@PushToastHolder.pushStyleId = pushStyleId
            if (pushStyleId < 1) {
                if (TextUtils.isEmpty(title)) {
                    title = content
                    content = ""
                } else this@PushToastHolder.content = this@run.content
            } else {
                this@PushToastHolder.content = this@run.content
            }
            this@PushToastHolder.icon = this@run.icon
            pushEntity = itemEntity
            updateLayout()
        }
    }

    override fun setOnclickListener(listener: View.OnClickListener) {}

    override fun setTouchListener(touchListener: View.OnTouchListener) {
        contentContainer.setOnTouchListener(touchListener)
    }

    override fun showTips() {
        // When interContent exists, it replaces the title and the subtitle shows startTime. Both
        // views are forced visible even if updateLayout hid them.
        val interContent = pushEntity?.interContent ?: ""
        if (interContent.isNotEmpty()) {
            titleView.run {
                text = interContent
                visibility = View.VISIBLE
            }
            subTitleView.run {
                visibility = View.VISIBLE
                text = pushEntity?.startTime ?: ""
            }
        } else {
            // A non-empty entity title is shown; a null or empty one hides the title view.
            pushEntity?.title?.takeIf { it.isNotEmpty() }?.let { titleView.text = it }
                ?: kotlin.run { titleView.visibility = View.GONE }
            // The subtitle text is only set when updateLayout left it visible, so a hidden
            // subtitle stays hidden.
            if (subTitleView.visibility == View.VISIBLE) {
                subTitleView.text = content
            }
        }
        pushEntity?.titleColor?.let {
            // Only values starting with "#" reach Color.parseColor, which accepts #RRGGBB or
            // #AARRGGBB; a value it rejects keeps the layout's text color.
            if (it.startsWith("#")) {
                try {
                    titleView.setTextColor(Color.parseColor(it))
                } catch (e: IllegalArgumentException) {
                }
            }
        }
        // The subtitle color is applied only when the subtitle is visible, with the same "#" check
        // and parse fallback as the title.
        if (subTitleView.visibility == View.VISIBLE) {
            pushEntity?.subTitleColor?.let {
                if (it.startsWith("#")) {
                    try {
                        subTitleView.setTextColor(Color.parseColor(it))
                    } catch (e: IllegalArgumentException) {
                    }
                }
            }
        }
        if (iconView.visibility == View.VISIBLE) {
            // Style 99 keeps the icon from the layout and loads no URL.
            if (pushEntity?.pushStyleId != 99) {
                pushEntity?.icon.let {
                    if (null != it && !TextUtils.isEmpty(it)) {
                        // The suffix check is case-sensitive: ".gif" goes to the GIF loader and
                        // every other URL goes to Glide.
                        if (it.endsWith("gif")) {
                            ImageLoader2.loadGifUrlContext(context, it, iconView)
                        } else
                            GlideImageUtil.loadImage(it, iconView)

                    }
                }
            }
        } else
        //没有图标时给标题设置左边距
            (titleView.layoutParams as RelativeLayout.LayoutParams).apply {
                // Sets the margin rather than adding to it, so repeated calls leave it at 4dp.
                leftMargin = ScreenUtil.dpToPxInt(titleView.context, 4)
                titleView.layoutParams = this
            }

        // The button shows only when the constructor was given non-empty text; otherwise it is
        // hidden.
        if (!TextUtils.isEmpty(actionButtonText)) {
            buttonView.visibility = View.VISIBLE
            buttonView.text = actionButtonText
        } else {
            buttonView.visibility = View.GONE
        }

        // The background is loaded only for a non-empty URL, using the same GIF check as the icon.
        // Otherwise the layout's image stays.
        pushEntity?.bgUrl?.takeIf { it.isNotEmpty() }?.let {
            if (it.endsWith("gif"))
                ImageLoader2.loadGifUrlContext(context, it, bgImageView)
            else GlideImageUtil.loadImage(it, bgImageView)
        }
    }

    override fun trackPushShow() {
        // Sends the current entity, which is null before setData, together with isInterestTagShow,
        // which here is always false.
        PushTracker.trackInterestPushShow(pushEntity, isInterestTagShow())
    }
}
