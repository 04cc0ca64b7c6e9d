/*
 * Shows a full-width dialog after a bid succeeds, built on BaseBidSuccessDialog and filled from a
 * single RideEntity passed through the fragment arguments. newInstance stores the ride under
 * "ride_info" and onCreate reads it back into ride. onCreateView binds the views and click
 * handlers, then onViewCreated calls renderRideInfo to write the passenger, payment, price, time
 * and address text. The fragment lifecycle sets the order: ride is set in onCreate and the views
 * are bound in onCreateView, both before renderRideInfo runs. Each method first passes its call to
 * PatchProxy and runs its own body only when the proxy reports isSupported as false.
 */
package com.belralor.booking.driver.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.cydeza.CydeZaHelper
import app.device2.ImageLoader
import app.device2.RideTimeFormatter
import app.im.bridge.ImServiceBridge
import app.util2.NumberFormatUtil
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.belralor.booking.driver.R
import com.belralor.booking.driver.entity.DBidSuccessDialogData
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ElectricityBidSuccessDialog : BaseBidSuccessDialog() {

    /**
     * Each view field stays null until onCreateView looks it up in the root, and every later write
     * uses ?., so an id missing from the layout just skips that view.
     */
    @JvmField var closeButton: ImageView? = null
    @JvmField var avatarView: ImageView? = null
    @JvmField var passengerNameView: TextView? = null
    @JvmField var payAndPersonNumView: TextView? = null
    @JvmField var startTimeView: TextView? = null
    @JvmField var startAddressView: TextView? = null
    @JvmField var endAddressView: TextView? = null
    @JvmField var pricePrefixView: TextView? = null
    @JvmField var priceView: TextView? = null
    @JvmField var carbonContactButton: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 9888, arrayOf(Bundle::class.java), Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState)
            setWidth(1f)
            // When arguments is null, ride keeps its current value; when the bundle lacks the key,
            // the cast gives null and renderRideInfo later fills nothing.
            arguments?.let {
                ride = it.getSerializable("ride_info") as RideEntity?
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val proxy = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 9889, arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), View::class.java)
        if (proxy.isSupported) {
            return proxy.result as View?
        } else {
            // The root comes from the base class; if it is null, every field stays null, no
            // listener is attached and null is returned.
            val root = super.onCreateView(inflater, container, savedInstanceState)
            closeButton = root?.findViewById(R.id.ivClose)
            avatarView = root?.findViewById(R.id.ivAvatar)
            passengerNameView = root?.findViewById(R.id.tvPsgName)
            payAndPersonNumView = root?.findViewById(R.id.tvPayAndPersonNum)
            startTimeView = root?.findViewById(R.id.tvStartTime)
            startAddressView = root?.findViewById(R.id.tvStartAddress)
            endAddressView = root?.findViewById(R.id.tvEndAddress)
            pricePrefixView = root?.findViewById(R.id.tvPricePrefix)
            priceView = root?.findViewById(R.id.tvPrice)
            carbonContactButton = root?.findViewById(R.id.btnCarbonContactPsg)
            // The close button reports click index 0 before dismissing, while the contact button
            // below reports 2.
            closeButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    MethodInfo.onClickEventEnter(view, ElectricityBidSuccessDialog::class.java)
                    if (!PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 9894, arrayOf(View::class.java), Void.TYPE).isSupported) {
                        CydeZaHelper.trackClick(view)
                        trackClick(0)
                        dismiss()
                    }
                    MethodInfo.onClickEventEnd()
                }
            })
            carbonContactButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    MethodInfo.onClickEventEnter(view, ElectricityBidSuccessDialog::class.java)
                    if (!PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 9895, arrayOf(View::class.java), Void.TYPE).isSupported) {
                        CydeZaHelper.trackClick(view)
                        trackClick(2)
                        // With no ride the chat is not opened, but the dialog still dismisses.
                        ride?.let {
                            // Opens a chat using the passenger's cid and name and also passes the
                            // ride entity itself.
                            ImServiceBridge.openFriendChatWithRide(
                                context, it.cidForPassenger, it.nameForPassenger, it, "", "", ""
                            )
                        }
                        dismiss()
                    }
                    MethodInfo.onClickEventEnd()
                }
            })
            return root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 9890, arrayOf(View::class.java, Bundle::class.java), Void.TYPE).isSupported) {
            super.onViewCreated(view, savedInstanceState)
            renderRideInfo()
        }
    }

    override fun isBackgroundTransparent(): Boolean = true

    override fun getLayoutId(): Int = R.layout.k6

    private fun renderRideInfo() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 9891, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            // Copying ride into a local lets the null check smart-cast; with no ride every view
            // keeps the text it got from the layout.
            val entity = ride
            if (entity != null) {
                // Without passenger_user_info the name and avatar stay untouched, while payment,
                // price and route still render.
                val userInfo = entity.passenger_user_info
                if (userInfo != null) {
                    passengerNameView?.text = userInfo.nameForShow
                    ImageLoader.loadUrlWithPlaceholder(userInfo.logourl, avatarView, R.drawable.c3d)
                }
                // a passenger status of 30 or more counts as prepaid
                payFlag = entity.passenger_status >= 30
                val statusText: String
                val priceHint: String
                // payFlag holds the flag set just above, so the label pair always matches
                // passenger_status.
                if (!payFlag) {
                    statusText = "\u672a\u652f\u4ed8"
                    priceHint = "\u9884\u4f30\u8f66\u8d39"
                } else {
                    statusText = "\u5df2\ufe0f\u652f\u4ed8"
                    priceHint = "\u5df2\u652f\u4ed8\u91d1\u989d"
                }
                payAndPersonNumView?.text = statusText
                pricePrefixView?.text = priceHint
                priceView?.text = NumberFormatUtil.formatDoubleSafe(entity.driver_received_price.toDouble())
                // A fixed literal suffix is appended to the formatted ride time in the same view.
                startTimeView?.text = "${RideTimeFormatter.getRideTimeText(entity)}\uFF0C\u4ECE\u300C"
                // A missing from_poi or to_poi leaves that address view with its previous text.
                entity.from_poi?.let { startAddressView?.text = it.short_address }
                entity.to_poi?.let { endAddressView?.text = it.short_address }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun newInstance(data: DBidSuccessDialogData?): ElectricityBidSuccessDialog {
            val proxy = PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 9893, arrayOf(DBidSuccessDialogData::class.java), ElectricityBidSuccessDialog::class.java)
            if (proxy.isSupported) {
                return proxy.result as ElectricityBidSuccessDialog
            } else {
                val dialog = ElectricityBidSuccessDialog()
                val args = Bundle()
                // With null data the bundle stays empty, so onCreate reads a null ride and
                // renderRideInfo fills nothing.
                data?.let {
                    // This key has to match the one onCreate reads, or the ride is lost.
                    args.putSerializable("ride_info", it.getRideEntity())
                }
                dialog.arguments = args
                return dialog
            }
        }
    }
}
