/*
 * A LinearLayout base for the passenger submit cards. It keeps the card's state: the place mode,
 * the selected passenger count, the location status and the accept-more flag. The interface
 * queries answer by comparing that state with fixed mode codes, and many interface methods are
 * empty hooks for subclasses. While attached to a window it listens on the event bus and forwards
 * face-recognition, ride-request and name-verification events to freeRideSubmitCallback.
 * loadAdImage loads a badge image with Glide and sizes and places it next to a given point.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.ui.CmsConfigCache
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp
import com.belralor.booking.R
import com.belralor.booking.common.util.DisplayUtils
import com.belralor.booking.common.util.GlideImageUtil
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.entity.AdEntity
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.me.widget.LoadingButton
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.FaceRecognitionEvent
import com.belralor.booking.notification.event.RequestOrderEvent
import com.belralor.booking.notification.event.VerifyNameEvent
import com.belralor.booking.taxi.widget.CustomRoundImageView
import com.belralor.booking.util.ResourceUtil
import com.belralor.booking.util.dpToPxInt
import com.belralor.booking.util.isCustomDigitsOnly
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import passenger.view.InsidePassengerCallBack
import passenger.view.PeopleNumView
import passenger.view.SwitchListener
import passenger.view.FreeRideSubmitCallback

abstract class BaseNewPassengerSubmitInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr), IPassengerSubmitInfoView, PeopleNumView, InsidePassengerCallBack, View.OnClickListener {

    companion object {
        @JvmField
        val backgroundUrl = CmsConfigCache.getConfigImage().passengerBook_Button_BackgroundUrl.getimageUrl()
    }

    /**
     * Passenger count as text: null until set, the decimal form of the count after setPriceLabel,
     * and empty after refreshPrice.
     */
    var mSelectPeopleNum: String? = null

    private var locationStatus: Int = 0


    /**
     * Starts at 0 and returns to 0 on reset; no mode code equals 0, so 0 counts as "other" in
     * isPlaceOther.
     */
    var mApplyPlaceMode = 0

    /**
     * getOrderType returns mApplyPlaceMode unchanged, so these codes are the numbers callers
     * receive.
     */
    val modePlaceFine = 3

    val modePlaceMulti = 2

    val modePlaceInnerMulti = 4
    val modePlaceInnerAlone = 5



    var isInter = false
    /**
     * 顺风车请求的异常错误提示
     */
    var errorView: View? = null
    /**
     * Every forward to this callback uses a safe call, so while it is null, submit and ride events
     * are dropped without error.
     */
    var freeRideSubmitCallback: FreeRideSubmitCallback? = null
    private var showOtherCallBack: SwitchListener? = null
    @JvmField
    protected var acceptMore = true


    override fun showCarpoolInfo(
        comfort: Boolean,
        isInter: Boolean,
        number: String?,
        isDisallowMulti: Boolean
    ) {
        // Only the inter-city flag is kept; the other arguments are not used here.
        this.isInter = isInter
    }

    override fun reset() {
        // Only the mode and the error view are reset; the passenger count and acceptMore keep
        // their values.
        mApplyPlaceMode = 0
        errorView?.visibility = View.GONE
    }

    override fun isChecked(): Boolean {
        return mApplyPlaceMode == modePlaceInnerMulti
    }

    open fun isPlaceInnerAlone(): Boolean {
        return mApplyPlaceMode == modePlaceInnerAlone
    }

    open fun isPlaceMulti(): Boolean {
        return mApplyPlaceMode == modePlaceMulti
    }

    open fun isPlaceOther(): Boolean {
        // True for 0, 4, 5 and every value except 2 and 3; for example, after reset (mode 0) it
        // returns true.
        return mApplyPlaceMode != modePlaceFine && mApplyPlaceMode != modePlaceMulti
    }

    override fun isLoading(): Boolean {
        // True exactly when the mode is 3 (modePlaceFine), the same test as isFineFeelMode.
        return mApplyPlaceMode == modePlaceFine
    }

    override fun setPeopleNum(peopleNum: String?) {
        mSelectPeopleNum = peopleNum
    }

    override fun getPeopleNum(): String {
        // A null count is reported as an empty string.
        return mSelectPeopleNum ?: ""
    }

    /**
     * Parses the count only when isCustomDigitsOnly returns true; for example, "2" gives 2, and
     * null gives 0.
     */
    val selectPeopleNumForInt: Int
        get() = mSelectPeopleNum?.takeIf { mSelectPeopleNum?.isCustomDigitsOnly() == true }?.toInt()
            ?: 0

    /** The place modes under the names the Java cards use. */
    open fun isOriginMode(): Boolean = isPlaceOther()

    open fun isMultiMode(): Boolean = isPlaceMulti()

    open fun isInnerAloneMode(): Boolean = isPlaceInnerAlone()

    open fun isFineFeelMode(): Boolean = mApplyPlaceMode == modePlaceFine

    /** Whether the submit button may be used; not while the price is loading. */
    open fun isSubmitEnabled(): Boolean {
        return !isLoading()
    }

    /** Whether the card offers only the single-seat price (no carpool 1+1); none by default. */
    open fun isDisallowMulti(): Boolean {
        return false
    }

    /** Whether the card is in inter-city mode, as last set by showCarpoolInfo. */
    open fun isInterMode(): Boolean {
        return isInter
    }

    override fun getOnBackView(): View? {
        return null
    }

    override fun isErrorViewVisible(): Boolean {
        // False when errorView is null.
        return errorView?.visibility == View.VISIBLE
    }

    override fun getLocationStatus(): Int {
        return locationStatus
    }

    override fun setLocationStatus(locationStatus: Int) {
        this.locationStatus = locationStatus
    }

    override fun setToLocationIsVisible(visibility: Boolean) {
        showOtherCallBack?.onToggled(visibility)
    }

    /**
     * Fixed defaults that subclasses may override: price type 0, part order type -1.
     */
    override fun getPriceType(): Int {
        return 0
    }

    override fun getOrderType(): Int {
        return mApplyPlaceMode
    }

    override fun getPartOrderType(): Int {
        return -1
    }

    override fun isAcceptMore(): Boolean {
        return acceptMore
    }

    override fun getPassengerSubmitInfoView(): IPassengerSubmitInfoView ?{
        return this
    }

    override fun setShowOtherCallBack(callBack: SwitchListener) {
        this.showOtherCallBack = callBack
    }

    /**
     * Empty here; the argument is not read.
     */
    override fun setSubmitEnabled(isDisallowMulti: Boolean) {
    }



    override fun setAcceptMore(acceptMore: Boolean) {
        this.acceptMore = acceptMore
    }

    /**
     * Starting and stopping the animation both hide the error view.
     */
    override fun setAnimationStart() {
        errorView?.visibility = View.GONE
    }

    override fun setAnimationStop() {
        errorView?.visibility = View.GONE
    }
    override fun isAdsShowing(): Boolean {
        return false
    }

    override fun onShow() {
    }

    override fun onRefresh() {
    }

    override fun setPriceLabel(defTimeStr: String?, defPassengerNumber: Int) {
        // defTimeStr is ignored; for example, 3 stores "3".
        this.mSelectPeopleNum = defPassengerNumber.toString()
    }

    override fun refreshPrice() {
        this.mSelectPeopleNum = ""
        this.acceptMore = true
    }

    override fun setTimeRange(expectStartTime: String?, expectEndTime: String?) {
        // Hands this view and the time range to PassengerSubmitInfoHelper.
        PassengerSubmitInfoHelper.onAddressSelected(this,expectStartTime,expectEndTime)
    }

    override fun setCallBack(freeRideSubmitCallback: FreeRideSubmitCallback?) {
        this.freeRideSubmitCallback = freeRideSubmitCallback
    }

    override fun setAds(map_boot_ad: AdEntity?) {
    }

    override fun setAds(adEntityVO: AdEntityVO?) {
    }

    override fun setInterStartTime(timeStr: String?) {
    }

    override fun resetView() {
    }

    override fun setVicariousPhone(phone: String) {
    }

    fun bindSubmitButton(btSubmit: LoadingButton?, customRoundImageView: CustomRoundImageView?) {
    }

    override fun setCarpoolTip(time: String?, peopleNum: String?, isInter: Boolean) {
    }

    override fun getView(): View {
        return this
    }

    /**
     * Does nothing when imageView is null or url is null or empty; both listener methods return
     * false, so Glide still puts the result into the view itself.
     */
    fun loadAdImage(XY: IntArray, url: String?, imageView: ImageView?) {
        imageView?.takeIf { !url.isNullOrEmpty() }?.let { view ->
            GlideImageUtil.loadRgb565(view.context, url, imageView, object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    // Scale the image to a 20dp height and anchor it just above the given point
                    if (view.isAttachedToWindow && null != resource) {
                        val width: Int = resource.intrinsicWidth
                        val height: Int = resource.intrinsicHeight
                        val viewHeight: Int = 20.dpToPxInt()
                        // The 1.0f forces float division to keep the aspect ratio; for example, a
                        // 120x40 image at density 2 gets viewHeight 40 and viewWidth 120*40/40 =
                        // 120.
                        val viewWidth: Int = (width * 1.0f * viewHeight / height).toInt()
                        // The parent must give the view MarginLayoutParams, or this cast throws.
                        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.width = viewWidth
                        layoutParams.height = viewHeight
                        view.layoutParams = layoutParams

                        // The right edge lands 6dp to the right of XY[0] and the bottom edge 6dp
                        // above XY[1]; for example, with XY (500, 300), a 120x40 image and density
                        // 2, the margins are left 500-120+12 = 392 and top 300-40-12 = 248.
                        layoutParams.leftMargin = (XY.get(0) - viewWidth) + DisplayUtils.dpToPx(6f)
                        layoutParams.topMargin = (XY.get(1) - viewHeight) - DisplayUtils.dpToPx(6f)
                    }
                    return false
                }
            })
        }
    }

    /**
     * Empty hook for subclasses.
     */
    open fun onPrepare() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Because registration lasts only while the view is attached, the @Subscribe methods below
        // receive events only during that time.
        EventBusHelper.registerIfNotRegistered(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusHelper.unregister(this)
    }

    /**
     * MAIN delivers the event on the main thread; on success the current mode is submitted again
     * through the callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFaceRecognitionSuccess(event: FaceRecognitionEvent?) {
        freeRideSubmitCallback?.onSubmitClick(mApplyPlaceMode)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestOrder(event: RequestOrderEvent?) {
        (event?.takeIf { it.isRequest && it.rideEntity != null })?.let {
            RequestRideResp().apply { ride = it.rideEntity }
        }?.let {
            freeRideSubmitCallback?.onRideRequested(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVerifySuccess(verifyNameEvent: VerifyNameEvent?) {
        // A null event or a false result shows the failure toast; a true result passes
        // requestRideEntity straight to the callback.
        if (verifyNameEvent?.isVerifyResult == true) {
            freeRideSubmitCallback?.onRideRequested(verifyNameEvent.requestRideEntity)
        } else {
            ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.take_order_verify_fail))
        }
    }
}
