/*
 * Drives the driver-verification screen: it shows the upload and check status of the driver's
 * license and the vehicle license, a reward ad with an expiry countdown, a banner background, a
 * popup ad, the authorization agreement and the final submit button. onCreateView registers
 * observers on the fragment-scoped UnVerifiedDriverVM. onViewCreated then reads the config flag,
 * requests the ads, registers for EventBus and binds the views, and onResume reloads driver info
 * each time, so the observers repaint the screen after every return. Submission runs from the
 * confirm dialog, through an optional car-owner check and consent dialog or a face-verification
 * activity result, to submitDriverVerify, and success is broadcast as DriverVerifySubmitEvent.
 * Shared state between these paths is the single countdown timer, expireTime and unValidDate, the
 * current popup dialog and the selected state of the agreement check icon.
 */
package com.belralor.booking.home.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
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

import com.tortelix.order.service.data.api.response.carpool.driver.DriverInfoData
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity
import com.evterix.cydeza.CydeZaHelp
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.R
import com.belralor.booking.app.AppConfig
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.app.thresh.ThreshPageRouter
import com.belralor.booking.common.activity.SchemaActivity
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.fragment.BaseFragment
import com.belralor.booking.common.util.GlideImageUtil
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.TimeFormatUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.dialog.AdPopupDialog
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.home.activity.IndexViewModel
import com.belralor.booking.home.viewmodel.UnVerifiedDriverVM
import com.belralor.booking.login.entity.V3UserInfoEntity
import com.belralor.booking.me.activity.FaceDetectionActivity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.entity.GetDriverCarInfoCheck
import com.belralor.booking.me.widget.CarVerifyAgreeDialog
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.DriverVerifySubmitEvent
import com.belralor.booking.notification.event.SplashDismissEvent
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.CarColorHelper
import com.belralor.booking.util.DateTimeUtils
import app.util2.ScreenUtil
import com.tortelix.imservice.util.GsonUtil
import app.tracking.CertifyEventReporter
import app.report.AppLogger
import app.ui.SpannableTextBuilder
import storage2.UserPrefs
import tab.TabResumeListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import java.util.HashMap

/**
 * 车主认证流程页面
 */
class MainUnverifiedDriverPhotoVerifyFragmentV3 : BaseFragment(), View.OnClickListener, TabResumeListener {

    /**
     * Created in observeViewModels with this fragment as owner. It is the source of every LiveData
     * observed here and the target of every load, check and submit call, so all uses go through ?.
     * in case it is not yet set.
     */
    private var driverVerifyVm: UnVerifiedDriverVM? = null
    private var driverLicenseViewButton: TextView? = null
    private var driverLicenseUploadButton: TextView? = null
    private var drivingLicenseViewButton: TextView? = null
    private var drivingLicenseUploadButton: TextView? = null
    private var rewardViewText: TextView? = null
    private var rewardMoneyText: TextView? = null
    private var rewardText: TextView? = null
    private var countdownText: TextView? = null
    private var firstOrderRewardIcon: ImageView? = null
    /**
     * At most one timer runs at a time: startCountDown cancels any previous timer before creating
     * a new one, cancelCountDown nulls the field, and onDestroy cancels it so it stops writing
     * into the views.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Reward expiry formatted as yyyy.MM.dd HH:mm:ss, set whenever a certify-list ad arrives and
     * passed to the marketing page (as "" while still null).
     */
    var unValidDate: String? = null
    private var agreementCheckIcon: ImageView? = null
    private var agreementLayout: View? = null
    private var agreementText: TextView? = null
    /**
     * Scoped to the host activity, so it is shared with it; here it is only read for the real name
     * passed to face detection.
     */
    private var indexVm:IndexViewModel? = null
    /**
     * Last popup created by showAdPopup; it is only assigned there and not set back to null, so
     * after the first popup onTabResumed stops requesting the boot ad.
     */
    var adPopupDialog: AdPopupDialog? = null
    private var kefuBoxImage: ImageView? = null
    private var backgroundImage: ImageView? = null
    private var rewardView: View? = null
    private var rewardDivider: View? = null
    private var submitAuthButton: TextView? = null
    private var bottomLayout: ConstraintLayout? = null
    private var divider1: View? = null
    private var ruleLayout: LinearLayout? = null
    private var carInfoLayout: LinearLayout? = null
    private var carPlateLayout: LinearLayout? = null
    private var idCardInfoLayout: LinearLayout? = null
    private var expireDateLayout: LinearLayout? = null
    private var drivingLicenseStatusIcon: ImageView? = null
    private var drivingLicenseFinishIcon: ImageView? = null
    private var drivingLicenseDesc: TextView? = null
    private var driverLicenseStatusIcon: ImageView? = null
    private var driverLicenseFinishIcon: ImageView? = null
    private var driverLicenseDesc: TextView? = null
    private var rewardStatusIcon: ImageView? = null
    private var idCardInfo: TextView? = null
    private var expireDateText: TextView? = null
    private var carPlateText: TextView? = null
    private var carInfoText: TextView? = null
    /**
     * Absolute epoch millis at which the reward countdown ends; the same value is persisted in
     * UserPrefs and reused on later visits.
     */
    var expireTime: Long? = null

    /**是否开启车主信息一致性校验。*/
    private var carOwnerVerifyEnabled: Boolean = false

    /**
     * 埋点，上传/查看 banner 点击
     */
    private fun trackBannerClick(banner_content:Int,banner_type:Int,wether_agree_agreement:Int){
        // From the call sites: banner_content is 1 for upload and 2 for view, banner_type is 1 for
        // the driver's license and 2 for the vehicle license, and the agreement value is 1 when
        // the check icon is selected, 2 when not, and 0 on the view and allowed-upload paths.
        val extraData: MutableMap<String,Any> = hashMapOf()
        extraData["banner_content"] = banner_content
        extraData["banner_type"] = banner_type
        extraData["if_certify_accredit"] = wether_agree_agreement
        AdTrackUtil.onEvent(context, "ddcx_sfc_driver_certify_list_page_upload_check_banner_ck",extraData)
    }

    /**
     * 保存tips展示时间
     */
    private fun saveHeaderTipsShowTime(){
        UserPrefs.getInstance().putLong("sp_driver_verify_list_page_header_tips_last_show_time", System.currentTimeMillis())
    }

    /**
     * Can be called repeatedly: once the field is null a second call does nothing, which is why
     * the timer's own onFinish and startCountDown may both call it.
     */
    private fun cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * Tolerates a null or already hidden dialog and only dismisses one that is showing, so the
     * close and click handlers and a replacement popup can all call it.
     */
    private fun dismissAdPopup(dialog: AdPopupDialog?) {
        if (dialog != null && dialog.isShowing) {
            dialog.dismissDirectly()
        }
    }

    /**
     * Ticks once per 1000 ms for countdownTime ms and writes straight into the fragment's
     * countdownText; it keeps a reference to the fragment, which is why onDestroy cancels it.
     */
    private class ExpireCountDownTimer(countdownTime: Long, private val fragment: MainUnverifiedDriverPhotoVerifyFragmentV3) : CountDownTimer(countdownTime, 1000) {

        /**
         * Shows a fixed zero time with the expiry suffix, the same text startCountDown shows for a
         * non-positive duration, then clears the fragment's timer field.
         */
        override fun onFinish() {
            var stringBuilder = SpannableTextBuilder(fragment.activity)
            stringBuilder.appendBoldWithSpan("00:00:00", 12, Color.parseColor("#b31c1f21"))
            stringBuilder.appendSizedColored(" 后过期", 12, Color.parseColor("#b31c1f21"))
            fragment.countdownText?.text = stringBuilder.text

            fragment.cancelCountDown()
        }

        override fun onTick(step: Long) {
            // Remaining millis are truncated to whole seconds, e.g. 604,799,500 ms becomes 604,799
            // s before formatting.
            val formatCountdown = TimeFormatUtils.formatDurationWithSpace((step / 1000).toInt())
            // A separator found at index 0 or not at all (-1) both take the else branch; only a
            // separator preceded by a day count splits the text into day and time parts.
            val index = formatCountdown.indexOf(" 天 ")
            val stringBuilder = SpannableTextBuilder(fragment.activity)
            if (index > 0) {
                stringBuilder.appendBoldWithSpan(formatCountdown.substring(0, index), 12, Color.parseColor("#b31c1f21"))
                stringBuilder.appendSizedColored(" 天 ", 12, Color.parseColor("#b31c1f21"))
                // index + 3 skips the three-character separator: with the separator at index 1,
                // the day count is substring(0, 1) and the time part starts at index 4.
                stringBuilder.appendBoldWithSpan(formatCountdown.substring(index + 3), 12, Color.parseColor("#b31c1f21"))
            } else {
                // With no day part in the formatted text, the label shows a fixed one-day value
                // instead of the hours and minutes.
                stringBuilder.appendBoldWithSpan("1", 12, Color.parseColor("#b31c1f21"))
                stringBuilder.appendSizedColored(" 天", 12, Color.parseColor("#b31c1f21"))
            }

            // Appended in both branches, so every tick ends with the same expiry suffix.
            stringBuilder.appendSizedColored(" 后过期", 12, Color.parseColor("#b31c1f21"))
            fragment.countdownText?.text = stringBuilder.text
        }

    }

    /**
     * The String parameter is the full sentence; the clickable span covers the first 《 through the
     * first 》 inclusive, so the text must contain 《 before 》. Example: in 我已阅读《协议》 the 《 is at 4
     * and the 》 at 7, giving the span [4, 8).
     */
    private fun buildAgreementSpan(context: String): SpannableStringBuilder {
        var agreementSpan = SpannableStringBuilder(context)

        var clickSpan = object : ClickableSpan() {
            // A tap is tracked first and then opens the agreement H5 page; the same span is used
            // both in the inline agreement text and in the authorization dialog.
            override fun onClick(widget: View) {
                CydeZaHelp.trackViewClick(widget)
                WebviewActivity.openWebview(mActivity, AppConfig.getH5Url("web-10d5f6d"), "", false, false, false)
            }

            // Draws the agreement name bold in R.color.color_FE5101 with no underline or shadow,
            // overriding the default link style.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = resources.getColor(R.color.color_FE5101)
                ds.typeface = Typeface.DEFAULT_BOLD
                ds.clearShadowLayer()
            }
        }

        // 《》之间的协议名可点击
        agreementSpan.setSpan(clickSpan, agreementSpan.toString().indexOf("《"), agreementSpan.toString().indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return agreementSpan
    }

    /**
     * The request code links the face-verification launch to onActivityResult, and EXPIRE_DAYS
     * sets the length of a fresh reward countdown.
     */
    companion object {

        /**
         * Takes no arguments; everything the screen needs is loaded by the view model after
         * creation.
         */
        fun newInstance(): MainUnverifiedDriverPhotoVerifyFragmentV3 {
            return MainUnverifiedDriverPhotoVerifyFragmentV3()
        }

        /**
         * 过期时间，单位天
         */
        const val EXPIRE_DAYS = 7L
        /**
         * Only a RESULT_OK reply carrying this code triggers submission in onActivityResult; other
         * codes are ignored there.
         */
        const val REQUEST_FACE_VERIFY = 1116
    }


    /**
     * Runs from onViewCreated, after the observers are registered, so it must only look views up
     * and set static state. Reward view and both dividers start hidden until an ad arrives, the
     * agreement gets its clickable span, and nine views share this fragment as click listener.
     */
    fun bindViews(view: View) {

        //顶部更多
        kefuBoxImage = view.findViewById(R.id.iv_kefu_box)

        // Target of the banner ad image, or of the default background when the banner has no
        // image.
        backgroundImage = view.findViewById(R.id.ivBg)
        // 规则布局
        ruleLayout = view.findViewById(R.id.ll_rule)
        // 底部按钮
        bottomLayout = view.findViewById(R.id.cl_bottom)
        // 底部按钮提交按钮
        submitAuthButton = view.findViewById(R.id.tv_submit_auth)
        // 驾驶证 状态 图标
        driverLicenseStatusIcon = view.findViewById(R.id.iv_driver_license_status_icon)
        // 驾驶证认证完成时展示 对号
        driverLicenseFinishIcon = view.findViewById(R.id.iv_driver_license_finish_icon)
        // 驾驶证认证描述
        driverLicenseDesc = view.findViewById(R.id.tv_driver_license_des)
        // 身份 信息内容
        idCardInfo = view.findViewById(R.id.tv_IdCard_info)
        // 过期时间 内容
        expireDateText = view.findViewById(R.id.tv_exp_date)
        // 查看按钮
        driverLicenseViewButton = view.findViewById(R.id.tv_driver_license_view)
        // 上传按钮
        driverLicenseUploadButton = view.findViewById(R.id.tv_driver_license_upload)
        // 身份信息
        idCardInfoLayout = view.findViewById(R.id.ll_IdCard_info)
        // 过期时间
        expireDateLayout = view.findViewById(R.id.ll_exp_date)
        // 行驶证区域
        // 行驶证 状态 图标
        drivingLicenseStatusIcon = view.findViewById(R.id.iv_driving_license_status_icon)
        // 行驶证认证完成时展示 对号
        drivingLicenseFinishIcon = view.findViewById(R.id.iv_driving_license_finish_icon)
        // 行驶证认证描述
        drivingLicenseDesc = view.findViewById(R.id.tv_driving_license_des)
        // 车牌号码 内容
        carPlateText = view.findViewById(R.id.tv_carplate)
        // 车辆信息 内容
        carInfoText = view.findViewById(R.id.tv_car_info)
        // 查看按钮
        drivingLicenseViewButton = view.findViewById(R.id.tv_driving_license_view)
        // 上传按钮
        drivingLicenseUploadButton = view.findViewById(R.id.tv_driving_license_upload)

        // 车辆信息
        carInfoLayout = view.findViewById(R.id.ll_car_info)
        // 车牌号码
        carPlateLayout = view.findViewById(R.id.ll_carplate_number)

        // 虚线1
        divider1 = view.findViewById(R.id.iv_line1)
        // Shown again by the certify-list ad observer together with the reward view.
        divider1?.visibility = View.GONE
        // 奖励 有广告时展示
        rewardView = view.findViewById(R.id.reward_view)
        // Stays hidden when no certify-list ad is delivered.
        rewardView?.visibility = View.GONE
        // 奖励 状态 图标
        rewardStatusIcon = view.findViewById(R.id.iv_reward_status_icon)
        // 奖励 icon
        firstOrderRewardIcon = view.findViewById(R.id.first_order_reward_icon)
        // 奖励文案金额
        rewardMoneyText = view.findViewById(R.id.tv_reward_money)
        // 奖励文案
        rewardText = view.findViewById(R.id.tv_reward_text)
        // 奖励 过期倒计时
        countdownText = view.findViewById(R.id.tv_countdown_time)
        // 奖励 查看按钮
        rewardViewText = view.findViewById(R.id.tv_reward_view)

        rewardDivider = view.findViewById<View>(R.id.iv_line_reward)
        rewardDivider?.visibility = View.GONE

        // 协议
        agreementLayout = view.findViewById(R.id.ll_agreement)
        // 勾选按钮
        agreementCheckIcon = view.findViewById(R.id.iv_selected)
        // 车主认证协议文案
        agreementText = view.findViewById(R.id.tv_agreement)
        // The resource text must contain the 《》 pair that buildAgreementSpan looks for.
        agreementText?.text = buildAgreementSpan(resources.getString(R.string.driver_verified_agreement_context))
        // 去掉文本点击事件背景色
        agreementText?.setHighlightColor(resources.getColor(R.color.transparent))
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        agreementText?.movementMethod = LinkMovementMethod.getInstance()
        // 顶部更多按钮避开状态栏
        kefuBoxImage?.let {
            // The cast requires the parent to be a ConstraintLayout; the top margin becomes status
            // bar height plus 10 dp converted to px, keeping the button below the status bar.
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = ScreenUtil.getStatusBarHeightRes(mActivity) + ScreenUtil.dpToPxInt(DiDaApplicationLike.context, 10)
            it.layoutParams = params
        }

        // All clicks go through onClick, which dispatches on the view id.
        kefuBoxImage?.setOnClickListener(this)
        ruleLayout?.setOnClickListener(this)
        agreementCheckIcon?.setOnClickListener(this)
        submitAuthButton?.setOnClickListener(this)
        driverLicenseViewButton?.setOnClickListener(this)
        driverLicenseUploadButton?.setOnClickListener(this)
        drivingLicenseViewButton?.setOnClickListener(this)
        drivingLicenseUploadButton?.setOnClickListener(this)
        rewardViewText?.setOnClickListener(this)
    }

    /**
     * Called from onCreateView before bindViews; the observers are tied to viewLifecycleOwner,
     * which delivers only once the view lifecycle reaches STARTED, after onViewCreated has bound
     * the view fields.
     */
    @SuppressLint("ResourceAsColor")
    fun observeViewModels() {
        // Null when the fragment has no activity, in which case the face-verification launch gets
        // a null real name.
        indexVm = activity?.let { ViewModelProvider(it).get(IndexViewModel::class.java) }
        // Fragment-scoped, so loaded data survives configuration changes of this fragment.
        driverVerifyVm = ViewModelProvider(this).get(UnVerifiedDriverVM::class.java)
        // 监听 个人信息 更新
        driverVerifyVm?.driverInfo?.observe(viewLifecycleOwner, { info:DriverInfoData ->
            run {
                // Without driver_info nothing on screen changes and only the not-uploaded view
                // event (1) is reported.
                var driverInfoEntity: DriverInfoEntity? = info.driver_info
                if (driverInfoEntity != null) {
                    // 更新并保存当前用户信息中的 DriverInfo
                    val userInfo: V3UserInfoEntity? = UserManager.getCurrentUser()
                    // Writes the fresh driver info into the cached current user and persists it,
                    // so later readers of UserManager see the same status; skipped when no user is
                    // cached.
                    if (userInfo != null) {
                        userInfo.driverInfo = driverInfoEntity
                        AppLogger.info(TAG,"saveUserInfo: class Name = " + MainUnverifiedDriverPhotoVerifyFragmentV3::class.java.simpleName)
                        UserManager.saveUserInfo(userInfo)
                    }
                    // Both detail rows are reset to hidden first and re-shown only in the uploaded
                    // branch when their fields are non-empty.
                    idCardInfoLayout?.visibility = View.GONE
                    expireDateLayout?.visibility = View.GONE
                    // ?: "" makes a null URL count as not uploaded, as does an empty one.
                    if (StringUtils.isEmpty(driverInfoEntity?.driverlicensephotourl ?: "")) {
                        // 驾驶证未上传
                        driverLicenseStatusIcon?.setImageResource(R.drawable.icon_nocomplete_small)
                        // desc 可用
                        driverLicenseDesc?.visibility = View.VISIBLE

                        // 上传可见
                        driverLicenseUploadButton?.visibility = View.VISIBLE
                        // 查看不可见
                        driverLicenseViewButton?.visibility = View.GONE

                        // 显示协议
                        agreementLayout?.visibility = View.VISIBLE

                        // View event 1 marks the driver's license as not uploaded, 0 (below) as
                        // uploaded.
                        CertifyEventReporter.reportCertifyView(1)

                    } else {
                        //已上传
                        CertifyEventReporter.reportCertifyView(0)
                        // Uploaded: the view button replaces the upload button and the agreement
                        // is hidden, since consent is only asked before the first upload.
                        driverLicenseStatusIcon?.setImageResource(R.drawable.icon_complete_small)
                        // desc 不可用
                        driverLicenseDesc?.visibility = View.GONE
                        // 认证信息
                        if (!StringUtils.isEmpty(driverInfoEntity?.real_name)) {
                            idCardInfoLayout?.visibility = View.VISIBLE
                        } else {
                            idCardInfoLayout?.visibility = View.GONE
                        }
                        if (!StringUtils.isEmpty(driverInfoEntity?.license_expire_date)) {
                            expireDateLayout?.visibility = View.VISIBLE
                        } else {
                            expireDateLayout?.visibility = View.GONE
                        }
                        // 上传不可见
                        driverLicenseUploadButton?.visibility = View.GONE
                        // 查看可见
                        driverLicenseViewButton?.visibility = View.VISIBLE

                        // 协议不可见
                        agreementLayout?.visibility = View.GONE
                    }
                    // 认证状态
                    if (driverInfoEntity?.isLic_check_pass ?: false) {
                        // The tick depends only on isLic_check_pass, so an uploaded but unchecked
                        // license shows the complete icon without the tick.
                        driverLicenseFinishIcon?.visibility = View.VISIBLE
                    } else {
                        driverLicenseFinishIcon?.visibility = View.GONE
                    }
                    // 身份信息
                    var idCardInfoBuilder:StringBuilder = StringBuilder()
                    // Name and ID number are concatenated with no separator, and an empty part is
                    // skipped; if both are empty the text is "".
                    if (!(StringUtils.isEmpty(driverInfoEntity?.real_name))) {
                        idCardInfoBuilder.append(driverInfoEntity?.real_name)
                    }
                    if (!(StringUtils.isEmpty(driverInfoEntity?.licence_id_no))) {
                        idCardInfoBuilder.append(driverInfoEntity?.licence_id_no)
                    }
                    idCardInfo?.text = idCardInfoBuilder.toString()
                    // 过期时间 描述
                    expireDateText?.text = "${"有效期至"} ${driverInfoEntity?.license_expire_date}"
                    // 车辆信息
                    carInfoLayout?.visibility = View.GONE
                    carPlateLayout?.visibility = View.GONE
                    // Three states for the vehicle license: uploaded; not uploaded with the
                    // driver's license present (active upload button); or both missing (lock icon
                    // and greyed button). The upload button stays visible even when locked.
                    if (StringUtils.isEmpty(driverInfoEntity?.licensephotourl ?: "")) {
                        // 行驶证未上传
                        if (!(StringUtils.isEmpty(driverInfoEntity?.driverlicensephotourl ?: ""))) {
                            // 驾驶证已上传，可上传行驶证
                            drivingLicenseStatusIcon?.setImageResource(R.drawable.icon_nocomplete_small)
                            // Active style, matching the state in which onClick lets the upload
                            // proceed.
                            drivingLicenseUploadButton?.setBackgroundResource(R.drawable.bg_shape_536287_010217_r24)
                            activity?.resources?.getColor(R.color.white)?.let{
                                drivingLicenseUploadButton?.setTextColor(it)
                            }

                        } else {
                            // 驾驶证未上传，行驶证锁定
                            drivingLicenseStatusIcon?.setImageResource(R.drawable.icon_lock_small)
                            // Locked style; a tap still reaches onClick, which shows a toast
                            // instead of opening the upload page.
                            drivingLicenseUploadButton?.setBackgroundResource(R.drawable.bg_shape_e9eaea_r22)
                            activity?.resources?.getColor(R.color.color_ff1c1f21)?.let {
                                drivingLicenseUploadButton?.setTextColor(it)
                            }
                        }
                        // desc 可用
                        drivingLicenseDesc?.visibility = View.VISIBLE

                        // 上传可见
                        drivingLicenseUploadButton?.visibility = View.VISIBLE
                        // 查看不可见
                        drivingLicenseViewButton?.visibility = View.GONE
                        // 认证状态
                        drivingLicenseFinishIcon?.visibility = View.GONE
                    } else {
                        // 已上传
                        drivingLicenseStatusIcon?.setImageResource(R.drawable.icon_complete_small)
                        // desc 不可用
                        drivingLicenseDesc?.visibility = View.GONE
                        // 车辆信息
                        if (!StringUtils.isEmpty(driverInfoEntity?.cartypename)) {
                            carInfoLayout?.visibility = View.VISIBLE
                        } else {
                            carInfoLayout?.visibility = View.GONE
                        }
                        // 车牌号
                        if (!StringUtils.isEmpty(driverInfoEntity?.carplate)) {
                            carPlateLayout?.visibility = View.VISIBLE
                        } else {
                            carPlateLayout?.visibility = View.GONE
                        }

                        // 上传不可见
                        drivingLicenseUploadButton?.visibility = View.GONE
                        // 查看可见
                        drivingLicenseViewButton?.visibility = View.VISIBLE
                        // 认证状态
                        drivingLicenseFinishIcon?.visibility = View.VISIBLE
                    }
                    // 认证状态
                    if (driverInfoEntity?.isCar_check_pass ?: false) {
                        // Overrides the tick set in the branch above, so the final tick follows
                        // isCar_check_pass alone, e.g. uploaded but not passed ends with no tick.
                        drivingLicenseFinishIcon?.visibility = View.VISIBLE
                    } else {
                        drivingLicenseFinishIcon?.visibility = View.GONE
                    }
                    // 车辆信息描述
                    var carInfoBuilder = StringBuilder()
                    // 填充
                    if (!(StringUtils.isEmpty(driverInfoEntity?.cartypename))) {
                        // Car type name followed directly by the color name from CarColorHelper,
                        // with no separator; the type is skipped when empty.
                        carInfoBuilder.append(driverInfoEntity?.cartypename)
                    }
                    carInfoBuilder.append(CarColorHelper.getColorName(driverInfoEntity?.carcolor))
                    // 车牌号码
                    carPlateText?.text = driverInfoEntity?.carplate
                    carInfoText?.text = carInfoBuilder.toString()
                    // 底部按钮
                    if ((driverInfoEntity?.isLic_check_pass ?: false) && (driverInfoEntity?.isCar_check_pass ?: false)) {
                        // The submit area appears only when both checks pass, so
                        // showSubmitConfirmDialog is only reachable in that state.
                        bottomLayout?.visibility = View.VISIBLE
                    } else {
                        bottomLayout?.visibility = View.GONE
                    }
                } else {
                    // Missing driver_info is reported the same as a license not yet uploaded.
                    CertifyEventReporter.reportCertifyView(1)
                }
            }
        })
        // 监听广告更新
        driverVerifyVm?.certifyListAd?.observe(viewLifecycleOwner, { adEntity:AdEntityVO? ->
            run {
                // A null ad leaves the reward view and its divider hidden and starts no countdown.
                var dataAd: AdEntityVO? = adEntity
                if (dataAd != null) {
                    // Binds exposure tracking to the reward view using the app's current activity
                    // rather than this fragment's.
                    AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), rewardView, dataAd);
                    rewardView?.visibility = View.VISIBLE
                    divider1?.visibility = View.VISIBLE

                    rewardMoneyText?.text = dataAd?.information?.descriptionv2
                    GlideImageUtil.loadWithFallback(activity, dataAd?.information?.imageUrl, firstOrderRewardIcon, R.drawable.icon_first_order_reward)
                    val targetColor = context!!.resources.getColor(R.color.color_FE5101, null)

                    // Reward text is a colored unit character followed by the ad's description
                    // spans.
                    val stringBuilder = SpannableTextBuilder(context)
                    stringBuilder.appendColored("元", targetColor)
                    stringBuilder.appendSpans(dataAd?.information?.description)

                    rewardText?.text = stringBuilder.text


                    // Three cases pick the countdown: a stored expiry already in the past restarts
                    // a full period, a first visit starts a full period, and otherwise the
                    // remaining time to the stored expiry is used.
                    val currentTimeMillis = System.currentTimeMillis()
                    val isFirstEnter: Boolean = UserPrefs.getInstance().getBoolean2(
                        "sp_is_first_enter_MainUnverifiedDriverNewFragmentV2",
                        true
                    )
                    val recordTime: Long = UserPrefs.getInstance().getLong2(
                        "sp_first_enter_MainUnverifiedDriverNewFragmentV2_time",
                        -1
                    )

                    // Case a: the stored value is an expiry that has passed, so a new expiry 7
                    // days from now is stored and counted down.
                    if (recordTime > 0 && recordTime < currentTimeMillis) {
                        // EXPIRE_DAYS is a Long, so the product is Long math: 7 × 24 × 60 × 60 ×
                        // 1000 = 604,800,000 ms.
                        expireTime = currentTimeMillis + EXPIRE_DAYS * 24 * 60 * 60 * 1000
                        UserPrefs.getInstance().cacheLong(
                            "sp_first_enter_MainUnverifiedDriverNewFragmentV2_time",
                            expireTime!!
                        )
                        startCountDown(EXPIRE_DAYS * 24 * 60 * 60 * 1000)
                    } else if (isFirstEnter) {
                        // Case b: first visit; the expiry is stored and the first-enter flag
                        // cleared, so later visits go to case a or c.
                        expireTime = currentTimeMillis + EXPIRE_DAYS * 24 * 60 * 60 * 1000
                        UserPrefs.getInstance().cacheLong(
                            "sp_first_enter_MainUnverifiedDriverNewFragmentV2_time",
                            expireTime!!
                        )
                        UserPrefs.getInstance().cacheBoolean(
                            "sp_is_first_enter_MainUnverifiedDriverNewFragmentV2",
                            false
                        )
                        startCountDown(EXPIRE_DAYS * 24 * 60 * 60 * 1000)
                    } else {
                        // Case c: the stored expiry is in the future, e.g. now + 3,600,000 gives a
                        // one-hour countdown; if the stored value is -1, the negative duration
                        // makes startCountDown show the zero text.
                        expireTime =
                            UserPrefs.getInstance().getLong2(
                                "sp_first_enter_MainUnverifiedDriverNewFragmentV2_time",
                                -1
                            )
                        startCountDown(expireTime!! - currentTimeMillis)
                    }
                    // Formatted from the same expiry as the countdown and passed to the marketing
                    // page from the reward view click.
                    unValidDate = DateTimeUtils.formatMillis(expireTime!!, "yyyy.MM.dd HH:mm:ss")
                }
            }

        })
       // 监听头部广告更新
        driverVerifyVm?.bannerAd?.observe(viewLifecycleOwner, { adEntity:AdEntityVO? ->
            run {
                // Only a non-null ad changes the background: with an image it is loaded and
                // exposure bound, without one the default drawable is set; a null ad leaves the
                // current image.
                var dataAd: AdEntityVO? = adEntity
                if (dataAd != null) {
                    if (!StringUtils.isEmpty(dataAd?.imageUrl)
                        && backgroundImage != null
                    ) {
                        GlideImageUtil.loadImage(dataAd?.imageUrl, backgroundImage)
                        AdTrackUtil.bindAdExposureVo(mActivity, backgroundImage,dataAd)
                    } else {
                        backgroundImage?.setImageDrawable(mActivity.resources.getDrawable(R.drawable.bg_driver_top_default))
                    }
                }
            }
        })
        // 弹窗广告
        driverVerifyVm?.bootAd?.observe(viewLifecycleOwner,{ adEntity:AdEntityVO? ->
            run {
                // Each non-null boot ad replaces any popup that is showing.
                if (adEntity != null) {
                    showAdPopup(adEntity)
                }
            }
        })
        // 需要人脸识别
        driverVerifyVm?.certifyRequiredEvent?.observe(viewLifecycleOwner,{ flag:Boolean? ->
            run {
                // Only true launches real-name face detection; its result comes back through
                // onActivityResult with REQUEST_FACE_VERIFY, which submits on success.
                if (flag != null) {
                    if(flag as Boolean){
                        // 跳转实名拍摄页
                        FaceDetectionActivity.startForRealNameFromFragment(
                            this@MainUnverifiedDriverPhotoVerifyFragmentV3,
                            indexVm?.getUserInfo()?.value?.real_name,
                            REQUEST_FACE_VERIFY
                        )
                    }
                }
            }
        })
        // 提交结果
        driverVerifyVm?.submitSuccessEvent?.observe(viewLifecycleOwner, { flag:Boolean? ->
            run {
                // 成功
                if (flag != null) {
                    // Only true broadcasts DriverVerifySubmitEvent to EventBus subscribers; false
                    // and null do nothing here.
                    if(flag as Boolean){
                        EventBusHelper.post(DriverVerifySubmitEvent())
                    }
                }
            }
        })

        // The result pairs the owner name (t1) with the check (t2). A failed or missing check does
        // nothing; is_identity 1 with is_same not 1 asks for consent (e.g. is_same 0); any other
        // successful result submits directly.
        driverVerifyVm?.carInfoCheckResult?.observe(viewLifecycleOwner, {
            if (it != null) {
                val carOwnName = it.t1 as String
                val carInfoCheck: GetDriverCarInfoCheck? = it.t2 as GetDriverCarInfoCheck?
                if (carInfoCheck?.isSuccess == true) {
                    if (carInfoCheck.is_identity == 1 && carInfoCheck.is_same != 1) {
                        showCarOwnerAgreeDialog(carOwnName)
                    } else {
                        driverVerifyVm?.submitDriverVerify()
                    }
                }
            }
        })

    }

    /** 显示车主信息一致性的告知类弹框。*/
    private fun showCarOwnerAgreeDialog(carOwnName: String) {
        // Confirming saves the owner name so showSubmitConfirmDialog skips the check while
        // car_owner_name stays the same, then submits; closing the dialog any other way submits
        // nothing.
        val carVerifyAgreeDialog = CarVerifyAgreeDialog()
        carVerifyAgreeDialog.setListener {
            // 保存当前车主姓名，姓名不变时不再弹出弹框
            UserPrefs.getInstance().putString("sp_user_verify_car_agree_name", carOwnName)
            driverVerifyVm?.submitDriverVerify()
        }
        carVerifyAgreeDialog.show(childFragmentManager, tag)
    }

    /**
     * A cancelled or failed face verification leaves the submission undone until the user submits
     * again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_FACE_VERIFY && resultCode == Activity.RESULT_OK) {
            driverVerifyVm?.submitDriverVerify()
        }
    }

    override fun onClick(v: View?) {
        // Every click is tracked first; a null view gives a null id and falls to the empty else
        // branch.
        CydeZaHelp.trackViewClick(v);val id = v?.id
        when (id) {
            R.id.ll_rule -> {
                WebviewActivity.openWebview(mActivity, AppConfig.getH5Url("web/baseh5/go/code/CyqGE"), "", false, false, false)
            }
            R.id.iv_kefu_box -> {
                // 跳转帮助中心
                // H5打开
                var sb: StringBuffer = StringBuffer("web-helpcenter/?from=helpcenter")
                sb.append("&type=2")
                sb.append("&qiYvPageName=11")

                // The help-center path carries its type and page parameters as query arguments and
                // opens with a transition.
                WebviewActivity.openWebviewWithTransition(activity, AppConfig.getH5Url(sb.toString()), "", false, false, false);
            }
            R.id.tv_driver_license_view -> {


                // The routed page gets the current driver info serialized to JSON ("" when
                // serialization gives null) and tabIndex 1 for the driver's license; nothing opens
                // without a context.
                var map: MutableMap<String, Any> = HashMap()
                map["driverInfo"] = GsonUtil.toJson(driverVerifyVm?.driverInfo?.value) ?: ""
                map["tabIndex"] = 1
                var context: Context? = getContext()
                if (context != null) {
                    ThreshPageRouter.openPage(
                        context,
                        "belralor://DDriverApproveSteerLicensePage",
                        0,
                        map as HashMap<String, Any>?,
                        0
                    )
                }


                trackBannerClick(2,1,0)
            }
            R.id.tv_driver_license_upload -> {

                // Tracking happens before the branch, so it records whether the agreement was
                // already accepted at the moment of the tap.
                trackBannerClick(1,1,if (agreementCheckIcon?.isSelected == true)1 else 2)

                // An accepted agreement opens the upload page directly; otherwise an authorization
                // dialog asks first.
                if (agreementCheckIcon?.isSelected == true) {
                    // 已同意协议
                    navigateToLicensePage()
                } else {

                    // 是否 同意 车主认证
                    CertifyEventReporter.reportAccreditPopSwitch(getContext())
                    var alertDialog = AlertDialog()
                    var builder = AlertDialog.Builder()
                    builder.setTitle("车主认证服务授权申请")
                    var rule =
                        resources.getString(R.string.driver_verified_agreement_dialog_context)
                    builder.setMessage(buildAgreementSpan(rule))
                    builder.setConfirmText("同意授权").setClickSpan(true)
                    builder.setCancelText("不同意")
                    builder.setCancelClickListener {
                    }
                    // Agreeing marks the check icon selected, so later taps skip the dialog, then
                    // opens the page and closes the dialog.
                    builder.setConfirmClickListener {
                        // 点击 确定授权
                        agreementCheckIcon?.setSelected(true)
                        CertifyEventReporter.reportAccreditPopClick(getContext())
                        navigateToLicensePage()
                        alertDialog.dismiss()
                    }
                    alertDialog.builder = builder
                    alertDialog.show(childFragmentManager, tag)
                }
            }
            R.id.tv_driving_license_view -> {
                // 查看
                var map: MutableMap<String, Any> = HashMap()
                // Same routed page as the driver's-license view, but tabIndex 2 opens the
                // vehicle-license tab.
                map["driverInfo"] = GsonUtil.toJson(driverVerifyVm?.driverInfo?.value) ?: ""
                map["tabIndex"] = 2
                var context: Context? = getContext()
                if (context != null) {
                    ThreshPageRouter.openPage(
                            context,
                            "belralor://DDriverApproveSteerLicensePage",
                            0,
                            map as HashMap<String, Any>?,
                            0
                    )
                }

                trackBannerClick(2,2,0)
            }

            R.id.tv_driving_license_upload -> {
                // Same condition as the locked style in the observer: no driver's license URL
                // (null or empty) blocks the vehicle-license upload with a toast.
                var driverLicenseUrl = driverVerifyVm?.driverInfo?.value?.driver_info?.driverlicensephotourl ?: ""
                if(StringUtils.isEmpty(driverLicenseUrl) ) {
                    ToastUtil.showToastText("请先上传驾驶证")

                    trackBannerClick(1,2,if (agreementCheckIcon?.isSelected == true)1 else 2)

                } else {
                    var map: MutableMap<String, Any> = HashMap()
                    map["driverInfo"] = GsonUtil.toJson(driverVerifyVm?.driverInfo?.value) ?: ""
                    map["tabIndex"] = 2
                    var context: Context? = getContext()
                    if (context != null) {
                        ThreshPageRouter.openPage(
                                context,
                                "belralor://DDriverApproveSteerLicensePage",
                                0,
                                map as HashMap<String, Any>?,
                                0
                        )
                    }

                    trackBannerClick(1,2,0)

                }
            }

            // Reports the ad's click URLs first, then builds the marketing page arguments from the
            // countdown label and the ad's richContent.
            R.id.tv_reward_view -> {
                // 查看
                var context: Context? = getContext()
                var view = rewardViewText
                var clickUrlList = driverVerifyVm?.certifyListAd?.value?.monitor?.clickUrlList
                var dataAd = driverVerifyVm?.certifyListAd?.value

                AdTrackUtil.reportClickUrlsVo(context,view,true,clickUrlList,dataAd)

                // Derives a short label from the countdown text: "3 天 12:00:00 后过期" gives prefix
                // "3" and "3天后过期"; "1 天 后过期" from the one-day fallback gives "1天后过期"; the zero
                // text "00:00:00 后过期" has no separator and keeps "1天内到期", as does a prefix of 0 or
                // less.
                var couponListExpDateStr = countdownText?.text.toString()
                var index = couponListExpDateStr.indexOf(" 天 ")
                var newCouponListExpDateStr = "1天内到期"
                if (index > 0) {
                    if (Integer.parseInt(couponListExpDateStr.substring(0, index)) > 0) {
                        newCouponListExpDateStr = couponListExpDateStr.substring(0, index) + "天后过期"
                    }
                }

                var richContent = driverVerifyVm?.certifyListAd?.value?.personal?.richContent

                // The marketing page opens only when richContent is non-empty; malformed JSON or a
                // missing rewardCouponInfo key is caught and leaves couponData as "".
                if (!StringUtils.isEmpty(richContent)) {
                    var couponData = ""
                    try {
                        var jsonObject = JSONObject(richContent)
                        couponData = jsonObject.getString("rewardCouponInfo")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    var map: MutableMap<String, Any?> = hashMapOf()
                    map["couponData"] = couponData
                    map["couponListExpDateStr"] = newCouponListExpDateStr
                    map["unValidDate"] = unValidDate ?: ""
                    map["driverInfo"] = GsonUtil.toJson(driverVerifyVm?.driverInfo?.value) ?: ""

                    ThreshPageRouter.openPage(getContext()!!, "belralor://DDriverApproveMarketingPage", 0, map as HashMap<String, Any>?, 0)
                }
            }
            R.id.iv_selected -> {
                agreementCheckIcon?.let {
                    // The selected state is the agreement consent read by both upload handlers and
                    // by tracking.
                    it.isSelected = !it.isSelected
                }
            }
            R.id.tv_submit_auth -> {
                // 提交认证
                showSubmitConfirmDialog();

            }
            else -> {

            }
        }
    }

    /**
     * Confirming closes the dialog and then either runs the car-owner check or submits directly;
     * closing submits nothing.
     */
    private fun showSubmitConfirmDialog() {

        var alertDialog = AlertDialog()
        var builder = AlertDialog.Builder()
        builder.setTitle("确认提交")
        builder.setContent("确认提交认证资料，提交后资料不可修改。")
        builder.setConfirmText("确认").setCancelText("关闭")
        builder.setCancelClickListener {
            // 关闭弹框
            alertDialog.dismiss()
        }
        builder.setConfirmClickListener {
            alertDialog.dismiss()

            // The check runs only when driver info is loaded, the config flag is on and
            // car_owner_name differs from the name saved after the last consent; its result
            // arrives through carInfoCheckResult.
            if (driverVerifyVm?.driverInfo?.value?.driver_info != null && carOwnerVerifyEnabled && !StringUtils.equalsText(driverVerifyVm?.driverInfo?.value?.driver_info?.car_owner_name, UserPrefs.getInstance().getString("sp_user_verify_car_agree_name", ""))) {
                // 本地保存的姓名与车主姓名不一致，则调接口检查一致性，如果不一致则呼起弹框。
                driverVerifyVm?.checkCarInfo(driverVerifyVm?.driverInfo?.value?.driver_info?.car_owner_name ?: "")
            } else {
                // 走原来的提交认证流程。
                driverVerifyVm?.submitDriverVerify()
            }

        }
        alertDialog.builder = builder
        alertDialog.show(childFragmentManager, tag)
    }

    /**
     * Same routed page and arguments as the driver's-license view button, but without click
     * tracking; used after the agreement is accepted.
     */
    private fun navigateToLicensePage() {
        var map: MutableMap<String, Any> = HashMap()
        map["driverInfo"] = GsonUtil.toJson(driverVerifyVm?.driverInfo?.value) ?: ""
        map["tabIndex"] = 1
        var context: Context? = getContext()
        if (context != null) {
            ThreshPageRouter.openPage(
                context,
                "belralor://DDriverApproveSteerLicensePage",
                0,
                map as HashMap<String, Any>?,
                0
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_main_unverified_driver_photo_verify_v3, container, false)
        // Disables any hardware or software layer on the root view.
        view.setLayerType(View.LAYER_TYPE_NONE, null)
        // Observers are registered here, before onViewCreated binds the views; see
        // observeViewModels for why delivery still finds them bound.
        observeViewModels()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so it no longer writes into this fragment, and unregisters the EventBus
        // subscription made in initData.
        cancelCountDown()
        EventBusHelper.unregister(this)
    }

    /**
     * Needs the registration made in initData; each dismissed splash triggers a new boot ad
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SplashDismissEvent?) {
        driverVerifyVm?.loadBootAd()
    }

    fun initData() {
        // The flag is on only when the config value equals 1, and it is read before any submission
        // can happen.
        carOwnerVerifyEnabled = DynamicConfigManager.getInstance().config.driverVerify_CarOwnerVerifyEnable == 1
        driverVerifyVm?.loadCertifyListAd()
        EventBusHelper.register(this)
        driverVerifyVm?.loadBannerAd()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from an upload page refreshes the status rows and
        // buttons.
        driverVerifyVm?.loadDriverInfo("newPage")
    }

    override fun onTabResumed() {
        super.onTabResumed()
        // Only asks for a boot ad while no popup has been created yet.
        if (adPopupDialog == null) {
            driverVerifyVm?.loadBootAd()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data requests start before the views are bound; their results reach the views through
        // the observers once the view lifecycle starts.
        initData()
        bindViews(view)
    }

    private fun startCountDown(countdownTime: Long) {

        // A positive duration replaces any running timer; zero or negative shows the fixed zero
        // text at once and clears the timer field.
        if (countdownTime > 0) {
            cancelCountDown()

            countDownTimer = ExpireCountDownTimer(countdownTime, this)
            countDownTimer?.start()
        } else {

            var stringBuilder = SpannableTextBuilder(activity)
            stringBuilder.appendBoldWithSpan("00:00:00", 12, Color.parseColor("#b31c1f21"))
            stringBuilder.appendSizedColored(" 后过期", 12, Color.parseColor("#b31c1f21"))
            countdownText?.text = stringBuilder.text

            cancelCountDown()
        }
    }

    private fun showAdPopup(adEntityVO: AdEntityVO) {
        // Any popup still showing is dismissed before the field is replaced, so only the newest
        // popup stays on screen.
        dismissAdPopup(adPopupDialog)

        adPopupDialog = AdPopupDialog(activity, adEntityVO)

        adPopupDialog?.setCloseClickListener {
            dismissAdPopup(adPopupDialog)
        }

        adPopupDialog?.setAddClickListener {
            dismissAdPopup(adPopupDialog)

            // An empty adUrl only dismisses the popup.
            if (!StringUtils.isEmpty(adEntityVO?.adUrl)) {
                var parse = Uri.parse(adEntityVO?.adUrl)
                // Links with the belralor scheme are routed inside the app. Any other URL goes
                // to the ad landing page.
                if (TextUtils.equals(parse.scheme, "belralor")) {
                    SchemaActivity.launchFromUrl(activity, adEntityVO.adUrl);
                } else {
                    AdTrackUtil.openAdTarget(activity, adEntityVO)
                }
            }
        }

        // An exception from show is caught and printed, so a failed popup does not propagate out
        // of the observer.
        try {
            if (adPopupDialog != null) {
                adPopupDialog?.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
