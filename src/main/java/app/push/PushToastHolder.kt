/*
 * Builds and fills a push notification view that slides in from the top of the screen. The
 * constructor inflates the toast_new layout and finds its title, content, icon, background and
 * container views. setData copies the entity's style id, content and icon URL into fields and
 * calls applyLayout, which hides views and centres the title depending on which of icon and
 * content are empty. showTips then fills in text, colours and images, and reads the visibility
 * that applyLayout left behind, so it must run after setData. getPushView, getAnimation and
 * setTouchListener give the caller the view, its enter and exit animations and its touch handling.
 */
package app.push

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.RelativeLayout.CENTER_VERTICAL
import android.widget.TextView

import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import com.tortelix.imservice.logic.business.push.IPushHolder
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.taxi.widget.CustomRoundImageView
import com.kwad.sdk.api.proxy.app.AdWebViewActivity

import app.util.GlideImageUtils
import app.util2.ScreenUtil
import app.tracking.PushTracker
import app.device2.ImageLoader

@Instrumented
class PushToastHolder(context: Context) : IPushHolder {
    private val rootView: View
    private val titleView: TextView
    private val contentView: TextView
    private val iconView: ImageView
    private val contentLayout: View

    /**
     * Only setData assigns this. While it is null, showTips hides the title and loads no images,
     * and trackPushShow reports a null entity.
     */
    private var pushEntity: PushEntity? = null
    private var styleId = 0

    /**
     * An empty string means there is no icon, which applyLayout checks with TextUtils.isEmpty.
     * showTips reads the icon URL from pushEntity again rather than from this field.
     */
    private var iconUrl: String = ""
    /**
     * Body text that showTips writes. When it is empty, applyLayout hides contentView and centres
     * the title.
     */
    private var contentText: String = ""
    private val bgImageView: CustomRoundImageView

    // 在广告WebView页中改用应用级Context
    var context: Context = if (context is AdWebViewActivity) DiDaApplicationLike.context else context
        set(value) {
            field = value
        }

    init {
        // Property initialisers and init blocks run in declaration order, so the context property
        // already holds its value here. On any exception, inflation is retried with the
        // application context so construction still produces a view.
        rootView = try {
            XMLParseInstrumentation.inflate(LayoutInflater.from(this.context), R.layout.toast_new, null)
        } catch (e: Exception) {
            XMLParseInstrumentation.inflate(LayoutInflater.from(DiDaApplicationLike.context), R.layout.toast_new, null)
        }
        titleView = rootView.findViewById<TextView>(R.id.tv_title)
        contentView = rootView.findViewById<TextView>(R.id.tv_content)
        iconView = rootView.findViewById<ImageView>(R.id.img_push)
        contentLayout = rootView.findViewById<View>(R.id.contentView)
        bgImageView = rootView.findViewById(R.id.img_bg)
    }

    override fun clear() {

    }

    override fun setCloseListener(closeListener: View.OnClickListener) {

    }

    override fun isInterestTagShow(): Boolean = false

    override fun getMarginTopView(): View? = null

    override fun trackPushShow() {
        PushTracker.trackInterestPushShow(pushEntity, isInterestTagShow())
    }

    /**
     * No branch makes a view visible again or removes a rule. When styleId > 0 and there is no
     * icon, the sides get 20 dp padding and the icon is hidden. When styleId <= 0 and there is no
     * icon, the sides get 16 dp and the icon keeps the visibility set in the layout. In every
     * branch, empty content centres the title vertically at 18 sp and hides contentView.
     */
    private fun applyLayout() {
        if (styleId > 0) {
            if (TextUtils.isEmpty(iconUrl)) {
                contentLayout.setPadding(ScreenUtil.dpToPx(contentLayout.context, 20), contentLayout.paddingTop, ScreenUtil.dpToPx(contentLayout.context, 20), contentLayout.paddingBottom)
                iconView.visibility = View.GONE
                if (TextUtils.isEmpty(contentText)) {
                    // addRule changes the existing params object, and assigning it back makes the
                    // view lay out again.
                    var layoutParams = titleView.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.addRule(CENTER_VERTICAL)
                    titleView.layoutParams = layoutParams
                    titleView.setTextSize(18f)
                    contentView.visibility = View.GONE
                }
            } else {
                if (TextUtils.isEmpty(contentText)) {
                    var layoutParams = titleView.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.addRule(CENTER_VERTICAL)
                    titleView.layoutParams = layoutParams
                    titleView.setTextSize(18f)
                    // Reuses the variable for the icon's params. Setting topMargin to 0 stops the
                    // vertically centred icon from being pushed down.
                    layoutParams = iconView.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.addRule(CENTER_VERTICAL)
                    layoutParams.topMargin = 0
                    iconView.layoutParams = layoutParams
                    contentView.visibility = View.GONE
                }
            }
        } else {
            if (TextUtils.isEmpty(iconUrl)) {
                contentLayout.setPadding(ScreenUtil.dpToPx(contentLayout.context, 16), contentLayout.paddingTop, ScreenUtil.dpToPx(contentLayout.context, 16), contentLayout.paddingBottom)
                if (TextUtils.isEmpty(contentText)) {
                    var layoutParams = titleView.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.addRule(CENTER_VERTICAL)
                    titleView.layoutParams = layoutParams
                    titleView.setTextSize(18f)
                    contentView.visibility = View.GONE
                }
            } else {
                if (TextUtils.isEmpty(contentText)) {
                    var layoutParams = titleView.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.addRule(CENTER_VERTICAL)
                    titleView.layoutParams = layoutParams
                    titleView.setTextSize(18f)
                    layoutParams = iconView.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.addRule(CENTER_VERTICAL)
                    layoutParams.topMargin = 0
                    iconView.layoutParams = layoutParams
                    contentView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Loads new Animation instances from the current context on every call: first the enter
     * animation, then the exit one.
     */
    override fun getAnimation(): Pair<Animation, Animation> {
        return Pair(AnimationUtils.loadAnimation(context, R.anim.push_new_top_in), AnimationUtils.loadAnimation(context, R.anim.push_new_top_out))
    }

    override fun getPushView(): View {
        return rootView
    }

    /**
     * A null entity changes nothing. When styleId < 1 and the title is empty, the content is moved
     * into the entity's own title and its content is cleared, so the caller's object is modified,
     * and contentText is not assigned. Example: styleId 0, title "" and content "Hi" on a new
     * holder give title "Hi" and contentText "". applyLayout then centres the title at 18 sp and
     * hides the body.
     */
    override fun setData(entity: PushEntity?) {
        entity?.let { it ->
            styleId = it.pushStyleId
            if (styleId < 1) {
                if (TextUtils.isEmpty(it.title)) {
                    it.title = it.content
                    it.content = ""
                } else {
                    contentText = it.content ?: ""
                }
            } else {
                contentText = it.content ?: ""
            }
            iconUrl = it.icon ?: ""
            pushEntity = it
            applyLayout()
        }
    }

    override fun setOnclickListener(listener: View.OnClickListener) {

    }

    override fun setTouchListener(touchListener: View.OnTouchListener) {
        // Only contentLayout receives touches, not the whole root view.
        contentLayout.setOnTouchListener(touchListener)
    }

    override fun showTips() {
        pushEntity?.title?.let {
            if (it.isNotEmpty()) {
                titleView.text = it
            } else {
                titleView.visibility = View.GONE
            }
        } ?: run {
            titleView.visibility = View.GONE
        }

        // A colour is applied only when the value starts with '#'. Color.parseColor throws
        // IllegalArgumentException for a malformed value such as "#12"; that is caught and the
        // layout's colour stays.
        pushEntity?.titleColor?.takeIf {
            it.startsWith("#")
        }?.let {
            try {
                titleView.setTextColor(Color.parseColor(it))
            } catch (e: IllegalArgumentException) {
            }
        }
        // The body text and its colour are set only if applyLayout left contentView visible.
        if (contentView.visibility == View.VISIBLE) {
            contentView.text = contentText

            pushEntity?.subTitleColor?.takeIf {
                it.startsWith("#")
            }?.let {
                try {
                    contentView.setTextColor(Color.parseColor(it))
                } catch (e: IllegalArgumentException) {
                }
            }
        }
        if (iconView.visibility == View.VISIBLE) {
            pushEntity?.icon?.takeIf {
                !TextUtils.isEmpty(it)
            }?.let {
                // Any URL that contains "gif" anywhere, not just as an extension, is loaded
                // through ImageLoader with this holder's context. All other URLs go through
                // GlideImageUtils.
                if (it.contains("gif")) {
                    ImageLoader.loadBitmapUrlWithContext(context, it, iconView)
                } else {
                    GlideImageUtils.loadImage(it, iconView)
                }
            }
        } else {
            // When there is no visible icon, the title gets a 4 dp left margin instead.
            val layoutParams = titleView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = ScreenUtil.dpToPx(titleView.context, 4)
            titleView.layoutParams = layoutParams
        }
        // The background image loads whenever bgUrl is not empty, with the same gif routing as the
        // icon and regardless of styleId.
        pushEntity?.bgUrl?.takeIf {
            it.isNotEmpty()
        }?.let {
            if (it.contains("gif")) {
                ImageLoader.loadBitmapUrlWithContext(context, it, bgImageView)
            } else {
                GlideImageUtils.loadImage(it, bgImageView)
            }
        }
    }
}
