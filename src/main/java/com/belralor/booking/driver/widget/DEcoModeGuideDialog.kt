/*
 * Full-screen guide dialog with a transparent background and no bottom close button. onCreateView
 * finds the ivBg image in the base-inflated layout and makes a tap on it dismiss the dialog.
 * newInstance creates the fragment with an empty arguments Bundle.
 */
package com.belralor.booking.driver.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.belralor.booking.common.dialog.BaseDialogFragment
import com.belralor.booking.driver.R
import kotlin.jvm.JvmStatic

/**
 * 绿色出行弹框
 */
class DEcoModeGuideDialog : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Full screen is set before the base class builds the dialog.
        setFullScreen(true)
        return super.onCreateDialog(savedInstanceState)
    }

    private var bgImage: ImageView? = null

    override fun isShowBottomClose(): Boolean {
        return false
    }

    override fun isBackgroundTransparent(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.i0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class inflates getLayoutId's layout; if it returns null, no click listener is
        // attached.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        bgImage = view?.findViewById(R.id.ivBg)
        bgImage?.setOnClickListener { v ->
            onBgClick(v)
        }
        return view
    }

    private fun onBgClick(view: View) {
        // dismissAllowingStateLoss does not throw when called after the activity has saved its
        // state.
        dismissAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun newInstance(): DEcoModeGuideDialog {
            val fragment = DEcoModeGuideDialog()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
