/*
 * Inflates a layout resource with this group's layout params, without attaching the view to it.
 */
package layout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View =
	LayoutInflater.from(context).inflate(layoutResId, this, false)
