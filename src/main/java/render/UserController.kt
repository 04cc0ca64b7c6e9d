package render

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.listener.INativeFeedAdRequest
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFONativeFeedAdData

/**
 * Renders an ATF template feed ad from its feed data: main image, title and description (the
 * configured custom description replaces the ad's own), stacked in the container. Clicks and
 * exposure go through the ad source's native interaction.
 */
class UserController(val adRequest: IAdRequest) {

    var rootView: View? = null

    fun render(
        container: ViewGroup?,
        feedData: ATFONativeFeedAdData?,
        customDesc: ATFOAdResponse.CustomDescConfig?,
        listener: AdInteractionListener?,
        activity: Activity?
    ) {
        if (container == null || feedData == null) {
            listener?.onAdRenderFail(-1, "模板信息流缺少容器或素材")
            return
        }
        release()
        val context = container.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val imageUrl = feedData.images.firstOrNull()?.url ?: feedData.videoCover?.url
        if (!imageUrl.isNullOrEmpty()) {
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            root.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            Glide.with(context).load(imageUrl).into(image)
        }
        if (!feedData.title.isNullOrEmpty()) {
            val title = TextView(context)
            title.text = feedData.title
            root.addView(title)
        }
        val desc = customDesc?.desc ?: feedData.description
        if (!desc.isNullOrEmpty()) {
            val description = TextView(context)
            description.text = desc
            root.addView(description)
        }
        container.removeAllViews()
        container.addView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        rootView = root
        val nativeRequest = adRequest as? INativeFeedAdRequest
        if (nativeRequest != null) {
            nativeRequest.registerNativeInteraction(container, listOf(root), emptyList(), listener, null)
        } else {
            root.setOnClickListener { listener?.onAdClicked() }
        }
        listener?.onAdShowSuccess()
    }

    /**
     * Takes the rendered view out of its container; a later render builds a new one.
     */
    fun release() {
        val view = rootView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        rootView = null
    }
}
