/*
 * Shows a tips dialog whose single image is chosen by an integer type and dismissed on tap.
 * setType must be called before the view is created, since the type is read only in onViewCreated.
 * The type is written to and restored from the saved-instance bundle so a recreated dialog shows
 * the same image.
 */
package com.belralor.booking.passenger.dialog

import android.os.Bundle
import android.view.View
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseDialogFragment
import com.belralor.booking.taxi.widget.CustomRoundImageView

class RouteTipsDialog : BaseDialogFragment() {

    companion object {
        /**
         * Bundle key that carries type across recreation.
         */
        private const val KEY_TYPE = "route_tips_type"

        @JvmStatic
        fun newInstance(): RouteTipsDialog {
            return RouteTipsDialog()
        }
    }

    /**
     * A value of 1 selects the group-booking image; any other value, including the default 0,
     * selects the general image.
     */
    private var type :Int = 0
    fun setType(tag : Int){
        type = tag
    }

    var tipsImage: CustomRoundImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_route_tips
    }

    override fun isBackgroundTransparent(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the saved value replaces whatever setType set; if the key is missing, the
        // current type stays as the fallback.
        savedInstanceState?.let { type = it.getInt(KEY_TYPE, type) }
        setWidth(0.88f)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TYPE, type)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tipsImage = view.findViewById(R.id.tips_img)
        // Calling setType after this point leaves the shown image unchanged.
        if(type == 1){
            tipsImage?.setImageDrawable(resources.getDrawable(R.drawable.img_explain_tips_group_booking))
        }else{
            tipsImage?.setImageDrawable(resources.getDrawable(R.drawable.img_explain_tips))
        }
        // Tapping the image dismisses the dialog.
        tipsImage?.setOnClickListener {
            dismiss()
        }

    }


}
