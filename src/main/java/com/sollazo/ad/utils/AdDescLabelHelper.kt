/*
 * Inflates a description TextView into a parent, using the feed or standard layout, then places it
 * from the config's frame and passes it to SafeAreaHelper with the frame's anchor.
 */
package com.sollazo.ad.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sollazo.ad.R
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.utils.viewposition.AdPositionHelper

object AdDescLabelHelper {

    fun addDescLabel(
        parent: ViewGroup,
        config: ATFOAdResponse.CustomDescConfig?,
        isFeed: Boolean
    ): View? {
        // A null config means no label: nothing is added to the parent and null is returned.
        config ?: return null
        val context = parent.context.applicationContext ?: parent.context
        val layoutId = if (isFeed) R.layout.atfo_view_desc_label_feed else R.layout.atfo_view_desc_label
        val label = LayoutInflater.from(context)
            .inflate(layoutId, parent, false) as TextView
        label.text = config.desc ?: "推荐"
        parent.addView(label)
        // Draws the label above any children added earlier.
        label.bringToFront()
        config.frame?.let { AdPositionHelper().apply(label, it) }
        SafeAreaHelper.fit(label, parent, config.frame?.anchorNormalized(), isFeed)
        return label
    }
}
