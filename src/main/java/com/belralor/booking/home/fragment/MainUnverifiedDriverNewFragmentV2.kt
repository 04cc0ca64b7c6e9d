/*
 * Shows the home screen for a driver who has not finished verification. It renders the upload
 * state of the driver license and vehicle license, a reward card with a persisted seven-day
 * countdown, a background banner, a popup ad and a nearby-orders list, and it runs the submit
 * flow. onCreateView creates the ViewModels and attaches every LiveData observer; onViewCreated
 * then starts the loads and binds the views, and onResume reloads driver info so the screen
 * re-renders whenever it comes back. Taps go through onClick to web pages, router pages or
 * dialogs. Submitting may pass through a car-owner check, an owner-consent dialog or face
 * detection, and each of these can end in submitDriverVerify.
 */
package com.belralor.booking.home.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.report.AppLogger
import app.tracking.CertifyEventReporter
import app.ui.SpannableTextBuilder
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.R
import com.belralor.booking.app.AppConfig
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.app.thresh.ThreshPageRouter
import com.belralor.booking.common.activity.SchemaActivity
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.fragment.BaseFragment
import com.belralor.booking.common.util.GlideImageUtil
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.TimeFormatUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.dialog.AdPopupDialog
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.home.activity.IndexViewModel
import com.belralor.booking.home.adapter.NearbyOrdersAdapter
import com.belralor.booking.home.viewmodel.UnVerifiedDriverVM
import com.belralor.booking.me.activity.FaceDetectionActivity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.entity.GetDriverCarInfoCheck
import com.belralor.booking.me.entity.GetDriverNearbyMergeEntity
import com.belralor.booking.me.widget.CarVerifyAgreeDialog
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.DriverVerifySubmitEvent
import com.belralor.booking.notification.event.SplashDismissEvent
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.CarColorHelper
import com.belralor.booking.util.DateTimeUtils
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.ResourceUtil
import storage2.UserPrefs
import tab.TabLifecycle
import tab.TabResumeListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 我 -> 首页 （车主认证 未认证司机状态）
 */
class MainUnverifiedDriverNewFragmentV2 : BaseFragment(),
    View.OnClickListener,
    TabResumeListener {

    /**
     * The vehicle license upload button. Its background and text colour change in the driverInfo
     * observer depending on whether the driver license is still missing.
     */
    var drivingLicenseUploadText: TextView? = null
    var carInfoLayout: LinearLayout? = null
    var carplateLayout: LinearLayout? = null

    /**
     * Holds the single running countdown. startCountdown cancels the old one before it replaces
     * it, and cancelCountdown sets this back to null.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * The absolute time, in epoch millis, at which the reward window ends. It is set only in the
     * certifyListAd observer and is persisted in UserPrefs so the window survives restarts.
     */
    var expireTime: Long? = null
    /**
     * The expiry time formatted as yyyy.MM.dd HH:mm:ss. The reward view click forwards it to the
     * marketing page, or sends an empty string if no reward data has arrived yet.
     */
    var unValidDate: String? = null
    /**
     * The most recently created popup ad. onTabResumed asks for a boot ad only while this is still
     * null, so once a dialog exists, later tab resumes request no more.
     */
    var verifyDialog: AdPopupDialog? = null // 弹窗
    private var viewModel: UnVerifiedDriverVM? = null
    private var indexViewModel: IndexViewModel? = null
    /**
     * Read from dynamic config in initViewModelData and true only when the config value equals 1.
     * It decides whether confirming submit first goes through the car-owner check.
     */
    private var carOwnerVerifyEnabled: Boolean = false

    var ivKefuBox: ImageView? = null
    var ivBackground: ImageView? = null
    var bottomLayout: ConstraintLayout? = null
    var submitAuthText: TextView? = null
    var ruleLayout: LinearLayout? = null

    var driverLicenseStatusIcon: ImageView? = null
    var driverLicenseFinishIcon: ImageView? = null
    var driverLicenseDesc: TextView? = null
    var idCardInfoText: TextView? = null
    var expireDateText: TextView? = null
    var driverLicenseViewText: TextView? = null
    var driverLicenseUploadText: TextView? = null
    var idCardInfoLayout: LinearLayout? = null
    var expireDateLayout: LinearLayout? = null

    var drivingLicenseStatusIcon: ImageView? = null
    var drivingLicenseFinishIcon: ImageView? = null
    var drivingLicenseDesc: TextView? = null
    var carplateText: TextView? = null
    var carInfoText: TextView? = null
    var drivingLicenseViewText1: TextView? = null

    var line1View: View? = null

    var rewardView: View? = null
    var rewardStatusIcon: ImageView? = null
    var firstOrderRewardIcon: ImageView? = null
    var rewardMoneyText: TextView? = null
    var rewardText: TextView? = null
    var countdownText: TextView? = null

    var rewardViewText: TextView? = null

    var rewardLineView: View? = null

    var agreementLayout: View? = null
    var agreementSelectedIcon: ImageView? = null
    var agreementText: TextView? = null

    var nearbyOrdersView: View? = null
    var nearbyOrdersRecycler: RecyclerView? = null
    var nearbyOrdersLayout: ConstraintLayout? = null
    var nearbyOrdersTitleText: TextView? = null
    var nearbyAdapter: NearbyOrdersAdapter? = null

    companion object {
        /**
         * The length of the reward window. It is multiplied out to 7 × 24 × 60 × 60 × 1000 =
         * 604,800,000 ms wherever a new window starts.
         */
        const val EXPIRE_DAYS = 7L
        /**
         * Passed to face detection and matched again in onActivityResult, so that only that result
         * triggers a submit.
         */
        const val REQUEST_CODE_FACE = 1116

        fun newInstance(): MainUnverifiedDriverNewFragmentV2 {
            return MainUnverifiedDriverNewFragmentV2()
        }
    }

    /**
     * 显示提交确认弹窗
     */
    private fun showSubmitConfirmDialog() {
        // The dialog is created before its builder so the click lambdas can close over it and
        // dismiss it.
        val dialog = AlertDialog()
        val builder = AlertDialog.Builder()
        builder.setTitle("确认提交")
            .setMessage("确认提交认证资料，提交后资料不可修改。")
            .setConfirmText("确认")
            .setCancelText("关闭")
            .setCancelClickListener { dialog.dismiss() }
            .setConfirmClickListener {
                dialog.dismiss()

                // 检测是否车主认证
                val driverInfo = viewModel?.driverInfo?.value?.driver_info

                // 判断是否需要做车主认证
                if (driverInfo != null && carOwnerVerifyEnabled) {
                    val lastCarOwnerName = viewModel?.driverInfo?.value?.driver_info?.car_owner_name
                    if (!StringUtils.equalsText(lastCarOwnerName, UserPrefs.getInstance().getString("sp_user_verify_car_agree_name", ""))) {
                        // The owner name travels with the request and returns as pair.t1 in the
                        // carInfoCheckResult observer, which passes it on to the consent dialog.
                        viewModel?.checkCarInfo( viewModel?.driverInfo?.value?.driver_info?.car_owner_name?: "")
                    } else {
                        viewModel?.submitDriverVerify()
                    }
                } else {
                    // Without the config flag or without loaded driver info, no owner check is
                    // done.
                    viewModel?.submitDriverVerify()
                }
            }
        dialog.setBuilder(builder)
        dialog.show(this.childFragmentManager, this.tag)
    }

    /**
     * Sends a click event with three fields. Callers pass bannerContent 1 for an upload tap and 2
     * for a view tap, bannerType 1 for the driver license and 2 for the vehicle license, and
     * isShow 1 when the agreement is checked, 2 when it is unchecked, or 0 for view taps and the
     * vehicle upload path.
     */
    private fun trackBannerExposure(bannerContent: Int, bannerType: Int, isShow: Int){
        val trackData: MutableMap<String, Any> = HashMap()
        trackData["banner_content"] = bannerContent
        trackData["banner_type"] = bannerType
        trackData["if_certify_accredit"] = isShow
        AdTrackUtil.onEvent(context,"ddcx_sfc_driver_certify_list_page_upload_check_banner_ck", trackData)
    }

    override fun initTabHelper() {
        TabLifecycle.bindTab(this) // 初始化Tab 可见回调
    }

    /**
     * Runs from onViewCreated, after onCreateView has created viewModel. Each viewModel call here
     * depends on that order, because viewModel is still null before observeViewModels runs.
     */
    private fun initViewModelData() {
        // 是否开启车主认证
        carOwnerVerifyEnabled = DynamicConfigManager.getInstance().getConfig().driverVerify_CarOwnerVerifyEnable == 1

        // The results of these three loads arrive through the certifyListAd, bannerAd and
        // nearbyDrivers observers.
        viewModel?.loadCertifyListAd()

        // Registration lets onEventMainThread receive SplashDismissEvent. onDestroy unregisters
        // it.
        EventBusHelper.register(this)
        viewModel?.loadBannerAd()
        viewModel?.loadNearbyDrivers()
    }

    /**
     * Shown when the checked owner is the identity holder but the details do not match. Agreeing
     * stores the name, so a later confirm with the same owner name skips the check and submits
     * directly.
     */
    private fun showCarOwnerAgreeDialog(hintCarOwnerName: String) {
        val dialog = CarVerifyAgreeDialog()
        dialog.setListener{
            UserPrefs.getInstance().putString("sp_user_verify_car_agree_name", hintCarOwnerName)
            // 直接提交
            viewModel?.submitDriverVerify()
        }
        dialog.show(this.childFragmentManager, this.tag)
    }

    /**
     * Looks up every view and attaches this fragment as the click listener, so onClick can
     * dispatch by view id. The divider, reward card, reward divider and nearby-orders block start
     * hidden; only the certifyListAd and nearbyDrivers observers make them visible.
     */
    private fun bindViews(view: View) {
        ivKefuBox = view.findViewById(R.id.iv_kefu_box)
        ivBackground = view.findViewById(R.id.ivBg)
        ruleLayout = view.findViewById(R.id.ll_rule)
        bottomLayout = view.findViewById(R.id.cl_bottom)
        submitAuthText = view.findViewById(R.id.tv_submit_auth)

        driverLicenseStatusIcon = view.findViewById(R.id.iv_driver_license_status_icon)
        driverLicenseFinishIcon = view.findViewById(R.id.iv_driver_license_finish_icon)
        driverLicenseDesc = view.findViewById(R.id.tv_driver_license_des)
        idCardInfoText = view.findViewById(R.id.tv_IdCard_info)
        expireDateText = view.findViewById(R.id.tv_exp_date)
        driverLicenseViewText = view.findViewById(R.id.tv_driver_license_view)

        driverLicenseUploadText = view.findViewById(R.id.tv_driver_license_upload)
        idCardInfoLayout = view.findViewById(R.id.ll_IdCard_info)
        expireDateLayout = view.findViewById(R.id.ll_exp_date)
        drivingLicenseStatusIcon = view.findViewById(R.id.iv_driving_license_status_icon)
        drivingLicenseFinishIcon = view.findViewById(R.id.iv_driving_license_finish_icon)
        drivingLicenseDesc = view.findViewById(R.id.tv_driving_license_des)
        carplateText = view.findViewById(R.id.tv_carplate)
        carInfoText = view.findViewById(R.id.tv_car_info)
        drivingLicenseViewText1 = view.findViewById(R.id.tv_driving_license_view)
        drivingLicenseUploadText = view.findViewById(R.id.tv_driving_license_upload)

        carInfoLayout=view.findViewById(R.id.ll_car_info)
        carplateLayout=view.findViewById(R.id.ll_carplate_number)

        line1View = view.findViewById(R.id.iv_line1)
        line1View?.visibility = View.GONE
        rewardView = view.findViewById(R.id.reward_view)
        rewardView?.visibility = View.GONE
        rewardStatusIcon = view.findViewById(R.id.iv_reward_status_icon)
        firstOrderRewardIcon = view.findViewById(R.id.first_order_reward_icon)
        rewardMoneyText = view.findViewById(R.id.tv_reward_money)
        rewardText = view.findViewById(R.id.tv_reward_text)
        countdownText = view.findViewById(R.id.tv_countdown_time)
        rewardViewText = view.findViewById(R.id.tv_reward_view)
        rewardLineView = view.findViewById(R.id.iv_line_reward)
        rewardLineView?.visibility = View.GONE

        nearbyOrdersView = view.findViewById(R.id.orders_view)
        nearbyOrdersView?.visibility = View.GONE
        // These three are looked up inside nearbyOrdersView rather than the root view, so they
        // stay null if that container is missing.
        nearbyOrdersRecycler = nearbyOrdersView?.findViewById(R.id.rv_nearby_orders)
        nearbyOrdersLayout = nearbyOrdersView?.findViewById(R.id.cl_nearby_orders)
        nearbyOrdersTitleText = nearbyOrdersView?.findViewById(R.id.tv_nearby_orders_title_num)
        nearbyOrdersLayout?.setOnClickListener(this)

        agreementLayout = view.findViewById(R.id.ll_agreement)
        agreementSelectedIcon = view.findViewById(R.id.iv_selected)
        agreementText = view.findViewById(R.id.tv_agreement)
        // Makes only the text between the book-title marks tappable; see buildAgreementSpan.
        agreementText?.setText(buildAgreementSpan(this.resources.getString(R.string.driver_verified_agreement_context)))
        // A transparent highlight stops a tinted background from flashing when the span is tapped.
        // LinkMovementMethod is what routes taps to the ClickableSpan at all.
        agreementText?.highlightColor = this.resources.getColor(R.color.transparent)
        agreementText?.movementMethod = LinkMovementMethod.getInstance()

        val typeface = ResourceUtil.getInstance().barlowBoldTypeface
        nearbyOrdersTitleText?.typeface = typeface
        ivKefuBox?.setOnClickListener(this)
        ruleLayout?.setOnClickListener(this)
        agreementSelectedIcon?.setOnClickListener(this)
        submitAuthText?.setOnClickListener(this)
        driverLicenseViewText?.setOnClickListener(this)
        driverLicenseUploadText?.setOnClickListener(this)
        drivingLicenseViewText1?.setOnClickListener(this)
        drivingLicenseUploadText?.setOnClickListener(this)
        rewardViewText?.setOnClickListener(this)
    }

    @SuppressLint("ResourceAsColor")
    private fun observeViewModels() {
        activity?.let {
            // Scoped to the activity, so it is shared with the hosting activity. Here only its
            // userInfo real name is read, for face detection.
            indexViewModel = ViewModelProvider(it).get(IndexViewModel::class.java)
        }
        // Scoped to this fragment. Every load and submit call in the fragment goes through this
        // instance.
        viewModel = ViewModelProvider(this).get(UnVerifiedDriverVM::class.java)

        // Re-renders both license sections on every driver-info emission, which happens after each
        // onResume load and possibly more often.
        viewModel?.driverInfo?.observe(viewLifecycleOwner) { data ->
            val driverInfo = data?.driver_info
            if (driverInfo != null) {
                // Copies the fresh driver info onto the cached current user and saves it, so other
                // screens that read UserManager see the same upload state.
                UserManager.getCurrentUser()?.let {
                    it?.driverInfo = driverInfo
                    AppLogger.info(
                        TAG,
                        "saveUserInfo: class Name = ${MainUnverifiedDriverNewFragmentV2::class.java.simpleName}; " +
                                "userinfo = ${GsonUtil.toJson(it)}"
                    )
                    UserManager.saveUserInfo(it)
                }

                // Both rows are reset to hidden first, so only the driver-license-present branch
                // below can show them again.
                idCardInfoLayout?.visibility = View.GONE
                expireDateLayout?.visibility = View.GONE

                // 驾驶证：
                val driverLicenseUrl = driverInfo.getDriverlicensephotourl() ?: ""
                // No driver license photo: the section shows the incomplete icon, the description
                // and the upload button, and shows the agreement checkbox that gates uploading. It
                // reports view state 1 for not uploaded and 0 for uploaded.
                if (StringUtils.isEmpty(driverLicenseUrl)) {
                    driverLicenseStatusIcon?.setImageResource(R.drawable.icon_nocomplete_small)
                    driverLicenseDesc?.visibility = View.VISIBLE
                    driverLicenseUploadText?.visibility = View.VISIBLE
                    driverLicenseViewText?.visibility = View.GONE
                    agreementLayout?.visibility = View.VISIBLE

                    // 未上传驾驶证
                    CertifyEventReporter.reportCertifyView(1)
                } else {
                    // 已上传驾驶证
                    CertifyEventReporter.reportCertifyView(0)

                    driverLicenseStatusIcon?.setImageResource(R.drawable.icon_complete_small)
                    driverLicenseDesc?.visibility = View.GONE
                    // Each detail row appears only if its own field is non-empty, for example a
                    // name without an expiry date shows only the ID row.
                    if (!StringUtils.isEmpty(driverInfo.getReal_name())) {
                        idCardInfoLayout?.visibility = View.VISIBLE
                    } else {
                        idCardInfoLayout?.visibility = View.GONE
                    }
                    if (!StringUtils.isEmpty(driverInfo.getLicense_expire_date())) {
                        expireDateLayout?.visibility = View.VISIBLE
                    } else {
                        expireDateLayout?.visibility = View.GONE
                    }
                    driverLicenseUploadText?.visibility = View.GONE
                    driverLicenseViewText?.visibility = View.VISIBLE
                    agreementLayout?.visibility = View.GONE
                }

                // 驾驶证是否校验通过
                if (driverInfo.isLic_check_pass) {
                    driverLicenseFinishIcon?.visibility = View.VISIBLE
                } else {
                    driverLicenseFinishIcon?.visibility = View.GONE
                }
                // Name and ID number are joined with no separator; either part is skipped when
                // empty.
                val idCardInfoSb = StringBuilder()
                if (!StringUtils.isEmpty(driverInfo.getReal_name())) {
                    idCardInfoSb.append(driverInfo.getReal_name())
                }
                if (!StringUtils.isEmpty(driverInfo.getLicence_id_no())) {
                    idCardInfoSb.append(driverInfo.getLicence_id_no())
                }
                idCardInfoText?.text = idCardInfoSb.toString()
                // This text is always set, but its row stays hidden unless the expiry date is
                // non-empty.
                expireDateText?.text = "有效期至 " + driverInfo.getLicense_expire_date()
                carInfoLayout?.visibility = View.GONE
                carplateLayout?.visibility = View.GONE
                // 行驶证:
                val carLicenseUrl = driverInfo.getLicensephotourl() ?: ""
                // The vehicle license has three states: locked while the driver license photo is
                // also missing, pending when only the vehicle photo is missing, and complete when
                // its photo exists.
                if (StringUtils.isEmpty(carLicenseUrl)) {
                    val driverLicensePhotoUrl = driverInfo.getDriverlicensephotourl() ?: ""
                    if (StringUtils.isEmpty(driverLicensePhotoUrl)) {
                        // In the locked state the grey upload button still responds to taps, but
                        // onClick only shows a toast asking for the driver license first.
                        drivingLicenseStatusIcon?.setImageResource(R.drawable.icon_lock_small)
                        drivingLicenseUploadText?.setBackgroundResource(R.drawable.bg_shape_e9eaea_r22)
                        activity?.resources?.getColor(R.color.color_ff1c1f21)?.let {
                            drivingLicenseUploadText?.setTextColor(it)
                        }
                    } else {
                        drivingLicenseStatusIcon?.setImageResource(R.drawable.icon_nocomplete_small)
                        drivingLicenseUploadText?.setBackgroundResource(R.drawable.bg_shape_536287_010217_r24)
                        activity?.resources?.getColor(R.color.white)?.let {
                            drivingLicenseUploadText?.setTextColor(it)
                        }
                    }
                    drivingLicenseDesc?.visibility = View.VISIBLE
                    drivingLicenseUploadText?.visibility = View.VISIBLE
                    drivingLicenseViewText1?.visibility = View.GONE
                    drivingLicenseFinishIcon?.visibility = View.GONE
                } else {
                    drivingLicenseStatusIcon?.setImageResource(R.drawable.icon_complete_small)
                    drivingLicenseDesc?.visibility = View.GONE
                    if (!StringUtils.isEmpty(driverInfo.getCartypename())) {
                        carInfoLayout?.visibility = View.VISIBLE
                    } else {
                        carInfoLayout?.visibility = View.GONE
                    }
                    if (!StringUtils.isEmpty(driverInfo.getCarplate())) {
                        carplateLayout?.visibility = View.VISIBLE
                    } else {
                        carplateLayout?.visibility = View.GONE
                    }
                    drivingLicenseUploadText?.visibility = View.GONE
                    drivingLicenseViewText1?.visibility = View.VISIBLE
                    // This visibility is overwritten by the isCar_check_pass check just below, so
                    // the badge ends up reflecting only that flag.
                    drivingLicenseFinishIcon?.visibility = View.VISIBLE
                }

                // 行驶证是否校验通过
                if (driverInfo.isCar_check_pass) {
                    drivingLicenseFinishIcon?.visibility = View.VISIBLE
                } else {
                    drivingLicenseFinishIcon?.visibility = View.GONE
                }

                val carInfoSb = StringBuilder()
                if (!StringUtils.isEmpty(driverInfo.getCartypename())) {
                    carInfoSb.append(driverInfo.getCartypename())
                }
                // The colour name from CarColorHelper is appended straight after the car type name
                // with no separator.
                carInfoSb.append(CarColorHelper.getColorName(driverInfo.getCarcolor()))
                carplateText?.text = driverInfo.getCarplate()
                carInfoText?.text = carInfoSb.toString()

                // 驾驶证和行驶证都通过了
                if (driverInfo.isLic_check_pass && driverInfo.isCar_check_pass) {
                    bottomLayout?.visibility = View.VISIBLE
                } else {
                    bottomLayout?.visibility = View.GONE
                }
            } else {
                // A response without driver_info is reported as the not-uploaded state 1, and the
                // views keep whatever they last showed.
                CertifyEventReporter.reportCertifyView(1)
            }
        }

        // Builds the reward card and decides which countdown to run. A null emission leaves the
        // card hidden and the countdown untouched.
        viewModel?.certifyListAd?.observe(viewLifecycleOwner) { data ->
            if (data != null) {
                // Attaches exposure tracking for this ad to the reward card.
                AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), rewardView, data)
                rewardView?.visibility = View.VISIBLE
                line1View?.visibility = View.VISIBLE

                rewardMoneyText?.text = data.information?.descriptionv2
                GlideImageUtil.loadWithFallback(activity, data.information?.imageUrl,firstOrderRewardIcon , R.drawable.icon_first_order_reward)
                // 构建带颜色的文本
                val rewardBuilder = SpannableTextBuilder(this.context)
                // Puts the currency unit in the highlight colour, followed by the description
                // spans from the ad data.
                rewardBuilder.appendColored("元", this.context!!.resources.getColor(R.color.color_FE5101, null))
                rewardBuilder.appendSpans(data.information?.description)
                rewardText?.text = rewardBuilder.text

                val currentTime = System.currentTimeMillis()
                val isFirstEnterPage = UserPrefs.getInstance().getBoolean("sp_is_first_enter_MainUnverifiedDriverNewFragmentV2", true)
                val savedExpireTime = UserPrefs.getInstance().getLong("sp_first_enter_MainUnverifiedDriverNewFragmentV2_time", -1L)

                // The branches are tested in order, so an expired stored window always restarts
                // before the first-entry flag is looked at. Example: stored 1,000 and now 2,000
                // gives a new expiry of 2,000 + 604,800,000 = 604,802,000.
                when {
                    savedExpireTime > 0 && savedExpireTime < currentTime -> {
                        expireTime = currentTime + EXPIRE_DAYS * 24 * 60 * 60 * 1000
                        UserPrefs.getInstance().cacheLong("sp_first_enter_MainUnverifiedDriverNewFragmentV2_time", expireTime!!)
                        startCountdown(EXPIRE_DAYS * 24 * 60 * 60 * 1000)
                    }

                    // First visit: starts a fresh window and clears the flag, so later visits take
                    // the resume branch.
                    isFirstEnterPage -> {
                        expireTime = currentTime + EXPIRE_DAYS * 24 * 60 * 60 * 1000
                        UserPrefs.getInstance().cacheLong("sp_first_enter_MainUnverifiedDriverNewFragmentV2_time", expireTime!!)
                        UserPrefs.getInstance().cacheBoolean("sp_is_first_enter_MainUnverifiedDriverNewFragmentV2", false)
                        startCountdown(EXPIRE_DAYS * 24 * 60 * 60 * 1000)
                    }

                    else -> {
                        // Resumes the saved window. Example: if 3,600,000 ms remain, a one-hour
                        // countdown starts. If the stored value equals now, or is -1, the
                        // remaining time is zero or negative, and startCountdown shows the expired
                        // text.
                        expireTime = UserPrefs.getInstance().getLong("sp_first_enter_MainUnverifiedDriverNewFragmentV2_time", -1L)
                        startCountdown(expireTime!! - currentTime)
                    }
                }

                // Formatted after every branch has set expireTime. The reward view click reads
                // this value.
                unValidDate = DateTimeUtils.formatMillis(expireTime!!, "yyyy.MM.dd HH:mm:ss")
            }
        }

        // Loads the banner and binds exposure tracking only when a non-empty image URL exists.
        // Otherwise the default top background is shown.
        viewModel?.bannerAd?.observe(viewLifecycleOwner) { data ->
            if (data != null && !StringUtils.isEmpty(data.imageUrl) && ivBackground != null) {
                GlideImageUtil.loadImage(data.imageUrl, ivBackground)
                AdTrackUtil.bindAdExposureVo(mActivity, ivBackground, data)
            } else {
                ivBackground?.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.bg_driver_top_default))
            }
        }
        // Boot ads reach this observer from loadBootAd, which is called on SplashDismissEvent or
        // on a tab resume.
        viewModel?.bootAd?.observe(viewLifecycleOwner) { entity ->
            if (entity != null) {
                showAdDialog(entity)
            }
        }

        // The ViewModel signals that real-name face detection is needed. The result returns to
        // onActivityResult with REQUEST_CODE_FACE, and only RESULT_OK goes on to submit.
        viewModel?.certifyRequiredEvent?.observe(viewLifecycleOwner) {
            if (it == true) {
                FaceDetectionActivity.startForRealNameFromFragment(
                    this,
                    indexViewModel?.userInfo?.value?.real_name,
                    REQUEST_CODE_FACE
                )
            }
        }

        // A successful submit is broadcast as DriverVerifySubmitEvent to any event-bus
        // subscribers; this fragment does nothing else on success.
        viewModel?.submitSuccessEvent?.observe(viewLifecycleOwner) {
            if (it == true) {
                EventBusHelper.post(DriverVerifySubmitEvent())
            }
        }

        // pair.t1 carries the owner name sent to checkCarInfo and pair.t2 carries the check
        // result. Both are cast directly.
        viewModel?.carInfoCheckResult?.observe(viewLifecycleOwner) { pair ->
            if (pair == null) return@observe

            val hintCarOwnerName = pair.t1 as String
            val carInfoCheck = pair.t2 as GetDriverCarInfoCheck?

            if (carInfoCheck == null || !carInfoCheck.isSuccess) return@observe

            val isIdentity = carInfoCheck.is_identity == 1
            val isSame = carInfoCheck.is_same == 1

            // Consent is asked only when is_identity is 1 and is_same is anything other than 1.
            // Every other combination submits directly.
            if (isIdentity && !isSame) {
                // 是车主且信息不一致，弹车主认证授权弹窗
                showCarOwnerAgreeDialog(hintCarOwnerName)
            } else {
                // 其他情况（非车主或车主信息一致），直接走提交流程
                viewModel?.submitDriverVerify()
            }
        }

        // An empty or null list leaves the block hidden. Each non-empty emission builds a new
        // adapter, and item taps only show a toast because route details require a submitted
        // verification.
        viewModel?.nearbyDrivers?.observe(viewLifecycleOwner) { data ->
            if (data != null && !ListUtils.isEmpty(data.list)) {
                line1View?.visibility = View.VISIBLE
                rewardLineView?.visibility = View.VISIBLE
                nearbyOrdersView?.visibility = View.VISIBLE
                nearbyAdapter = NearbyOrdersAdapter(data.list, object : NearbyOrdersAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int, order: GetDriverNearbyMergeEntity) {
                        ToastUtil.showToastText("去提交认证后可查看路线")

                        AdTrackUtil.onEvent(
                            context,
                            "ddcx_sfc_driver_certify_list_page_nearTemporaryRoute_part_ck",
                            null
                        )
                    }
                })
                nearbyOrdersRecycler?.adapter = nearbyAdapter
                // The exposure event fires once for each non-empty emission, not once per screen.
                AdTrackUtil.onEvent(
                    context,
                    "ddcx_sfc_driver_certify_list_page_nearTemporaryRoute_part_sw",
                    null
                )
            }
        }

    }

    /**
     * A cancelled or failed face detection, or any other request code, does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_FACE && resultCode == Activity.RESULT_OK) {
            // 收到上一步结果后，触发提交认证逻辑
            viewModel?.submitDriverVerify()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_rule -> {
                WebviewActivity.openWebview(mActivity, AppConfig.getH5Url("web/baseh5/go/code/CyqGE"),"", false, false, false)
            }

            R.id.iv_kefu_box -> {
                // The help-center path is built with its query parameters and then resolved to a
                // full URL by AppConfig.getH5Url.
                val url = StringBuffer("web-helpcenter/?from=helpcenter")
                    .append("&type=2")
                    .append("&qiYvPageName=11")
                WebviewActivity.openWebviewWithTransition(
                    this.activity,
                    AppConfig.getH5Url(url.toString()),
                    "",
                    false,false, false
                )
            }

            R.id.iv_selected -> {
                // Toggles the agreement checkbox, treating a missing view as unselected. The
                // driver license upload branch reads this state.
                agreementSelectedIcon?.isSelected = !(agreementSelectedIcon?.isSelected ?: false)
            }

            // Opens the license page on tab 1 with the current driver info serialized to JSON, or
            // an empty string if that is null.
            R.id.tv_driver_license_view -> {
                val bundle: HashMap<String, Any> = HashMap<String, Any>()
                val bean = viewModel?.driverInfo?.value
                bundle["driverInfo"] = GsonUtil.toJson(bean) ?: ""
                bundle["tabIndex"] = 1
                context?.let { context ->
                    ThreshPageRouter.openPage(context, "belralor://DDriverApproveSteerLicensePage", 0, bundle, 0)
                }

                trackBannerExposure(2, 1, 0)
            }

            // With the agreement checked, the upload page opens at once. Otherwise a consent
            // dialog appears, and confirming it checks the box before navigating, so the next tap
            // skips the dialog.
            R.id.tv_driver_license_upload -> {
                val isSelected = agreementSelectedIcon?.isSelected?: false
                trackBannerExposure(1, 1, if(isSelected) 1 else 2)

                if(isSelected){
                    gotoSteerLicensePage()
                }else{
                    // Reports that the consent popup was shown; the confirm listener reports the
                    // click.
                    CertifyEventReporter.reportAccreditPopSwitch(context)

                    val dialog = AlertDialog()
                    val builder = AlertDialog.Builder()
                    builder.setTitle("车主认证服务授权申请")
                        .setMessage(buildAgreementSpan(this.resources.getString(R.string.driver_verified_agreement_dialog_context)))
                        .setConfirmText("同意授权")
                        .setClickSpan(true)
                        .setCancelText("不同意")
                        .setCancelClickListener {}
                        .setConfirmClickListener {
                            agreementSelectedIcon?.isSelected = true
                            CertifyEventReporter.reportAccreditPopClick(context)
                            gotoSteerLicensePage()
                            dialog.dismiss()
                        }
                    dialog.setBuilder(builder)
                    dialog.show(this.childFragmentManager, this.tag)
                }
            }

            // Same page as the driver license view, opened on tab 2 for the vehicle license.
            R.id.tv_driving_license_view -> {
                val bundle: HashMap<String, Any> = HashMap<String, Any>()
                bundle["driverInfo"] = GsonUtil.toJson(viewModel?.driverInfo?.value)?: ""
                bundle["tabIndex"] = 2
                context?.let { context ->
                    ThreshPageRouter.openPage(context, "belralor://DDriverApproveSteerLicensePage", 0, bundle, 0)
                }

                trackBannerExposure(2, 2, 0)
            }

            R.id.tv_driving_license_upload -> {
                val driverLicensePhotoUrl = viewModel?.driverInfo?.value?.driver_info?.getDriverlicensephotourl() ?: ""
                // Vehicle upload needs a driver license photo first. Without one, only a toast and
                // tracking happen.
                if (StringUtils.isEmpty(driverLicensePhotoUrl)) {
                    ToastUtil.showToastText("请先上传驾驶证")

                    val isSelected = agreementSelectedIcon?.isSelected ?: false
                    trackBannerExposure(1, 2, if (isSelected) 1 else 2)
                } else {
                    val bundle: HashMap<String, Any> = HashMap<String, Any>()
                    bundle["driverInfo"] = GsonUtil.toJson(viewModel?.driverInfo?.value) ?: ""
                    bundle["tabIndex"] = 2
                    context?.let { context ->
                        ThreshPageRouter.openPage(
                            context,
                            "belralor://DDriverApproveSteerLicensePage",
                            0,
                            bundle,
                            0
                        )
                    }

                    trackBannerExposure(1, 2, 0)
                }
            }

            R.id.tv_submit_auth -> {
                showSubmitConfirmDialog()
            }

            R.id.tv_reward_view -> {
                // Click URLs are reported before any other step, so they are sent even when
                // richContent turns out to be empty below.
                AdTrackUtil.reportClickUrlsVo(
                    context,
                    rewardViewText,
                    true,
                    viewModel?.certifyListAd?.value?.monitor?.clickUrlList,
                    viewModel?.certifyListAd?.value
                )
                val textStr = countdownText?.text.toString()
                // Derives the coupon expiry label from the countdown text. Example: text 3 天
                // 04:05:06 后过期 gives index 1, day 3, label 3天后过期. Text that starts 00:00:00 has no
                // day separator and falls back to 1天内到期.
                val isOverdue = if (textStr.indexOf(" 天 ") > 0 && textStr.substring(0, textStr.indexOf(" 天 ")).toInt() > 0) {
                    textStr.substring(0, textStr.indexOf(" 天 ")) + "天后过期"
                } else {
                    "1天内到期"
                }
                val richContent = viewModel?.certifyListAd?.value?.personal?.richContent
                // Without richContent the marketing page does not open.
                if (StringUtils.isEmpty(richContent)) return

                var rewardCouponInfoBody = ""
                // If richContent is not JSON or lacks the rewardCouponInfo key, couponData is sent
                // as an empty string.
                try {
                    val jsonObject = JSONObject(richContent)
                    rewardCouponInfoBody = jsonObject.getString("rewardCouponInfo")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                val bundle: HashMap<String, Any> = HashMap()
                bundle["couponData"] = rewardCouponInfoBody
                bundle["couponListExpDateStr"] = isOverdue
                bundle["unValidDate"] = unValidDate ?: ""
                bundle["driverInfo"] = GsonUtil.toJson(viewModel?.driverInfo?.value) ?: ""
                ThreshPageRouter.openPage(this.context!!, "belralor://DDriverApproveMarketingPage", 0, bundle, 0)
            }

            // Same behaviour as a nearby-order item tap: a toast and the click event.
            R.id.cl_nearby_orders -> {
                ToastUtil.showToastText("去提交认证后可查看路线")

                AdTrackUtil.onEvent(
                    context,
                    "ddcx_sfc_driver_certify_list_page_nearTemporaryRoute_part_ck",
                    null
                )
            }
        }
    }


    /**
     * Observers are attached here, before onViewCreated, because observeViewModels also creates
     * viewModel, which initViewModelData needs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.fragment_main_unverified_driver_new_v2, container, false)
        view.setLayerType(View.LAYER_TYPE_NONE, null)

        observeViewModels()
        return view
    }

    /**
     * Stopping the timer prevents further ticks from writing into this fragment's views.
     * Unregistering matches the registration in initViewModelData.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelCountdown()
        EventBusHelper.unregister(this)
    }

    /**
     * Delivered on the main thread. Once the splash closes, the boot ad is requested and arrives
     * through the bootAd observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SplashDismissEvent?) {
        viewModel?.loadBootAd()
    }

    /**
     * Reloads on every resume, so uploads finished on the license pages show up here on return.
     */
    override fun onResume() {
        super.onResume()
        viewModel?.loadDriverInfo("newPage")
    }

    /**
     * Unlike onEventMainThread, this asks for a boot ad only while no ad dialog has been created
     * yet.
     */
    override fun onTabResumed() {
        TabLifecycle.resumeTab(this)

        if (verifyDialog == null) {
            viewModel?.loadBootAd()
        }
    }

    /**
     * initViewModelData runs before bindViews. Views that observers touch stay null until
     * bindViews assigns them, and every access is null-safe.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModelData()
        bindViews(view)
    }

    /**
     * A positive time replaces any running timer with a new one. Zero or a negative time shows the
     * fixed expired text instead and makes sure no timer is left running.
     */
    private fun startCountdown(time: Long) {
        if (time > 0) {
            cancelCountdown()
            countDownTimer = CountdownTimer(time, this)
            countDownTimer?.start()
        } else {
            val countdownBuilder = SpannableTextBuilder(activity)
            countdownBuilder.appendBoldWithSpan("00:00:00", 12, Color.parseColor("#b31c1f21"))
            countdownBuilder.appendSizedColored(" 后过期", 12, Color.parseColor("#b31c1f21"))
            countdownText?.text = countdownBuilder.text
            cancelCountdown()
        }
    }

    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * A non-inner class that ticks every 1000 ms and holds the fragment explicitly to update
     * countdownText. The reference is released only when the fragment cancels or finishes the
     * timer.
     */
    private class CountdownTimer(
        millisInFuture: Long,
        private val fragment: MainUnverifiedDriverNewFragmentV2
    ) : CountDownTimer(millisInFuture, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            // Milliseconds are truncated to whole seconds before formatting. Example: 90,061,500
            // ms becomes 90,061 seconds.
            val time = TimeFormatUtils.formatDurationWithSpace((millisUntilFinished / 1000).toInt())
            var countdownStr = time
            val index = time.indexOf(" 天 ")
            val countdownBuilder = SpannableTextBuilder(fragment.activity)
            // When the formatted text contains a day count before the separator, the days and the
            // rest are styled separately. index + 3 skips the three-character separator. Example:
            // 2 天 03:00:00 gives index 1, day 2, rest 03:00:00.
            if (index > 0) {
                val day = time.substring(0, index)
                countdownBuilder.appendBoldWithSpan(day, 12, Color.parseColor("#b31c1f21"))
                countdownBuilder.appendSizedColored(" 天 ", 12, Color.parseColor("#b31c1f21"))
                countdownStr = time.substring(index + 3)
                countdownBuilder.appendBoldWithSpan(countdownStr, 12, Color.parseColor("#b31c1f21"))
            } else {
                // Without a day part, the text shows 1 天 in place of the clock time. The reward
                // view click reads this text and turns it into the label 1天后过期.
                countdownBuilder.appendBoldWithSpan("1", 12, Color.parseColor("#b31c1f21"))
                countdownBuilder.appendSizedColored(" 天", 12, Color.parseColor("#b31c1f21"))
            }
            countdownBuilder.appendSizedColored(" 后过期", 12, Color.parseColor("#b31c1f21"))
            fragment.countdownText?.text = countdownBuilder.text
        }

        /**
         * Shows the same expired text as startCountdown does for a non-positive time, then drops
         * the fragment's reference to this timer.
         */
        override fun onFinish() {
            val countdownBuilder = SpannableTextBuilder(fragment.activity)
            countdownBuilder.appendBoldWithSpan("00:00:00", 12, Color.parseColor("#b31c1f21"))
            countdownBuilder.appendSizedColored(" 后过期", 12, Color.parseColor("#b31c1f21"))
            fragment.countdownText?.text = countdownBuilder.text
            fragment.cancelCountdown()
        }
    }

    // 弹窗广告...
    private fun showAdDialog(adEntityVO: AdEntityVO) {
        // Any ad dialog still showing is closed before verifyDialog is replaced, so at most one is
        // visible at a time.
        dismissAdDialog(verifyDialog)
        verifyDialog =
            AdPopupDialog(activity, adEntityVO).apply {
                setCloseClickListener {
                    dismissAdDialog(verifyDialog)
                }
                // The dialog closes before navigating. An empty ad URL ends here with no
                // navigation.
                setAddClickListener {
                    dismissAdDialog(verifyDialog)
                    val adUrl: String? = adEntityVO.adUrl
                    if (StringUtils.isEmpty(adUrl)) {
                        return@setAddClickListener
                    }
                    // Links with the in-app "belralor" scheme go through SchemaActivity. All
                    // other links go through AdTrackUtil.
                    if (TextUtils.equals(Uri.parse(adUrl).scheme, "belralor")) {
                        SchemaActivity.launchFromUrl(activity, adUrl)
                    } else {
                        AdTrackUtil.openAdTarget(activity, adEntityVO)
                    }
                }
            }
        // Any exception from show is printed and swallowed, and verifyDialog stays set, so later
        // tab resumes still skip loading a boot ad.
        try {
            verifyDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only a dialog that is currently showing is closed. A null or already hidden dialog is
     * ignored.
     */
    fun dismissAdDialog(adPopupDialog: AdPopupDialog?) {
        if (adPopupDialog != null && adPopupDialog.isShowing) {
            adPopupDialog.dismissDirectly()
        }
    }

    /**
     * 用户服务协议
     */
    private fun buildAgreementSpan(context: String): SpannableStringBuilder {
        // The parameter holds the agreement text. The clickable span runs from the first 《 through
        // the first 》 inclusive. Example: for 同意《X》 the span covers indices 2 up to 5.
        val spannableString = SpannableStringBuilder(context)

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = AppConfig.getH5Url("web-10d5f6d")
                WebviewActivity.openWebview(
                    this@MainUnverifiedDriverNewFragmentV2.mActivity,
                    url,
                    "",
                    false,false,false
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Styles the link as bold highlight-coloured text with no underline and no shadow.
                ds.isUnderlineText = false // 去掉下划线
                ds.color = this@MainUnverifiedDriverNewFragmentV2.resources.getColor(R.color.color_FE5101)
                ds.typeface = Typeface.DEFAULT_BOLD
                ds.clearShadowLayer()
            }
        }, spannableString.toString().indexOf("《"), spannableString.toString().indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * 跳转到上传驾驶证页面
     */
    private fun gotoSteerLicensePage() {
        // Tab 1 matches the driver license view button. This is the navigation reached after the
        // agreement is checked or granted.
        val msg: HashMap<String, Any> = HashMap<String, Any>()
        msg.put("driverInfo", GsonUtil.toJson(viewModel?.driverInfo?.value) ?: "")
        msg.put("tabIndex", 1)

        context?.let {
            val schameUrl = "belralor://DDriverApproveSteerLicensePage"
            ThreshPageRouter.openPage(it, schameUrl, 0, msg, 0)
        }
    }
}
