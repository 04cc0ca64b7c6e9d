/*
 * Shows the home screen for a driver who has not passed verification yet: a preview of one nearby
 * trip, a choice of verification method driven by an A/B flag, a help-center shortcut and a
 * promotional popup. The view model is created in onCreateView, and onViewCreated relies on it
 * when it binds the views, sets up the verify section, registers on the event bus, starts the
 * loads and then observes two LiveData streams. The popup ad is requested only after a
 * splash-dismiss event, or on a tab resume before any popup has been built. Every click is routed
 * by view id through one onClick, and the verification and help paths first require a logged-in
 * user.
 */
package com.belralor.booking.home.fragment

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.app.AppConfig
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.activity.SchemaActivity
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.fragment.BaseFragment
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.dialog.AdPopupDialog
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.home.activity.UnverifiedDriverPhotoVerifyActivity
import com.belralor.booking.home.viewmodel.UnVerifiedDriverVM
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.entity.GetDriverNearbyMergeEntity
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.SplashDismissEvent
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.ResourceUtil
import abtest.flags.AbTestFeatures
import app.route.RouterManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tab.TabLifecycle
import tab.TabResumeListener

/**
 * V3版本：首页 - 未认证司机状态
 * 支持 AI 认证和拍照认证两种认证方式
 */
class MainUnverifiedDriverGuideFragmentV3 : BaseFragment(), View.OnClickListener, TabResumeListener {

    /**
     * View references are filled in bindViews and stay null until then, so every use goes through
     * a safe call and does nothing before binding.
     */
    private var kefuIcon: ImageView? = null
    private var recommendOrderLayout: ConstraintLayout? = null
    private var distanceView: TextView? = null
    private var priceView: TextView? = null
    private var startAddressView: TextView? = null
    private var destinationView: TextView? = null
    private var verifyMethodTitle: TextView? = null
    private var verifyMethodSubtitle: TextView? = null
    private var verifyButtonsLayout: ConstraintLayout? = null
    private var aiVerifyLayout: ConstraintLayout? = null
    private var photoVerifyLayout: LinearLayout? = null
    private var immediateVerifyView: TextView? = null

    private var viewModel: UnVerifiedDriverVM? = null
    private var typeface: Typeface? = null
    /**
     * Holds the last popup built and is never set back to null here, so once any ad has been
     * built, onTabResumed stops requesting the boot ad.
     */
    var adDialog: AdPopupDialog? = null

    companion object {
        fun newInstance(): MainUnverifiedDriverGuideFragmentV3 {
            return MainUnverifiedDriverGuideFragmentV3()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        val root = inflater.inflate(R.layout.fragment_main_unverified_driver_guide_v3, container, false)
        root.setLayerType(View.LAYER_TYPE_NONE, null)
        // The view model must exist before onViewCreated runs, because registerAndLoad and
        // observeViewModel call it straight away.
        initViewModel()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // Runs after bindViews, because on unbound (null) views every setter call would be skipped
        // silently.
        updateVerifyViews()
        registerAndLoad()
        // Observing after the loads have started still delivers their results, since LiveData
        // hands an active observer the latest value it holds.
        observeViewModel()
    }

    private fun bindViews(view: View) {
        typeface = ResourceUtil.getInstance().getBarlowBoldTypeface()
        kefuIcon = view.findViewById(R.id.iv_kefu_box)
        recommendOrderLayout = view.findViewById(R.id.cl_recommend_order)
        distanceView = view.findViewById(R.id.tv_distance_value)
        priceView = view.findViewById(R.id.tv_price_value)
        startAddressView = view.findViewById(R.id.tv_start_location)
        destinationView = view.findViewById(R.id.tv_destination)
        verifyMethodTitle = view.findViewById(R.id.tv_verify_method_title)
        verifyMethodSubtitle = view.findViewById(R.id.tv_verify_method_subtitle)
        verifyButtonsLayout = view.findViewById(R.id.ll_verify_buttons_test)
        aiVerifyLayout = view.findViewById(R.id.fl_ai_verify)
        photoVerifyLayout = view.findViewById(R.id.ll_photo_verify)
        immediateVerifyView = view.findViewById(R.id.tv_immediate_verify)

        distanceView?.typeface = typeface
        priceView?.typeface = typeface
        kefuIcon?.setOnClickListener(this)
        recommendOrderLayout?.setOnClickListener(this)
        aiVerifyLayout?.setOnClickListener(this)
        photoVerifyLayout?.setOnClickListener(this)
        immediateVerifyView?.setOnClickListener(this)
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UnVerifiedDriverVM::class.java)
    }

    private fun observeViewModel() {
        // A null value is ignored, so the trip card keeps its previous visibility. A non-empty
        // list shows only its first entry and fires the card-shown event on each update.
        viewModel?.nearbyDrivers?.observe(viewLifecycleOwner) { nearbyDriverList ->
            if (null != nearbyDriverList) {
                if (!ListUtils.isEmpty(nearbyDriverList.list)) {
                    bindRecommendOrder(nearbyDriverList.list[0])
                    recommendOrderLayout?.visibility = View.VISIBLE
                    AdTrackUtil.onEvent(context, "ddcx_sfc_driver_certify_list_page_nearTemporaryRoute_part_sw", null)
                } else {
                    recommendOrderLayout?.visibility = View.GONE
                }
            }
        }
        viewModel?.bootAd?.observe(viewLifecycleOwner) { adEntityVO ->
            if (adEntityVO != null) {
                showAdDialog(adEntityVO)
            }
        }
    }

    /**
     * 更新认证方式布局显示
     * 根据开关切换 AI 认证和拍照认证的显示
     */
    private fun updateVerifyViews() {
        // Both branches leave the subtitle visible. Only the title, the two-button group and the
        // single immediate button switch between the two modes.
        val isAiEnabled = AbTestFeatures.isAiDriverLicenseEnabled()
        if (isAiEnabled) {
            // 开关开启：显示 AI 和拍照两种方式
            verifyMethodTitle?.text = "选择认证方式"
            verifyMethodSubtitle?.visibility = View.VISIBLE
            verifyButtonsLayout?.visibility = View.VISIBLE
            immediateVerifyView?.visibility = View.GONE
            AdTrackUtil.onEvent(context, "ddcx_sfc_driver_certify_list_page_ai_certify_btn_sw", null)
        } else {
            // 开关关闭：仅显示拍照认证
            verifyMethodTitle?.text = "上传证件 最快3分钟完成"
            verifyMethodSubtitle?.visibility = View.VISIBLE
            verifyButtonsLayout?.visibility = View.GONE
            immediateVerifyView?.visibility = View.VISIBLE
        }
        // trackCertifyShow reads the same flag again, so btn_type reports 1 when the AI buttons
        // are shown and 2 when only photo upload is shown.
        trackCertifyShow()
    }

    /**
     * 绑定推荐订单信息到UI
     */
    private fun bindRecommendOrder(orderInfo: GetDriverNearbyMergeEntity) {
        distanceView?.text = orderInfo.getDistance()
        startAddressView?.text = orderInfo.startAddress
        destinationView?.text = orderInfo.endAddress
        priceView?.text = orderInfo.getOrderAmount()
    }

    private fun showAdDialog(adEntity: AdEntityVO) {
        // Closes any popup still on screen before the field is replaced, so two ad dialogs are
        // never open together.
        dismissDialog(adDialog)
        adDialog = AdPopupDialog(activity, adEntity)
        adDialog?.setCloseClickListener { dismissDialog(adDialog) }
        adDialog?.setAddClickListener {
            // The dialog closes before navigating. An empty adUrl therefore just closes the popup
            // and opens nothing.
            dismissDialog(adDialog)
            val adUrl = adEntity.adUrl
            if (!StringUtils.isEmpty(adUrl)) {
                val scheme = Uri.parse(adUrl).scheme
                // Links with the app's own "belralor" scheme go to internal routing. Anything
                // else, including a URL with no scheme (null), goes to AdTrackUtil.openAdTarget.
                if (TextUtils.equals(scheme, "belralor")) {
                    SchemaActivity.launchFromUrl(activity, adUrl)
                } else {
                    AdTrackUtil.openAdTarget(activity, adEntity)
                }
            }
        }
        // If show() throws, the error is only printed. adDialog still holds the new dialog, which
        // also stops later tab resumes from loading the ad again.
        try {
            adDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissDialog(dialog: AdPopupDialog?) {
        if (dialog != null && dialog.isShowing) {
            // Only a dialog that is currently showing is dismissed, so a null or hidden dialog is
            // a no-op.
            dialog.dismissDirectly()
        }
    }

    override fun onClick(v: View?) {
        // Every click is passed to CydeZaHelp.trackClick before the id switch, including clicks on
        // ids that no branch handles.
        CydeZaHelp.trackClick(v)
        when (v?.id) {
            R.id.iv_kefu_box -> openHelpCenter()
            R.id.cl_recommend_order -> {
                ToastUtil.showToastText("去提交认证后可查看路线")
                AdTrackUtil.onEvent(context, "ddcx_sfc_driver_certify_list_page_nearTemporaryRoute_part_ck", null)
            }
            R.id.fl_ai_verify -> {
                // The AI and photo buttons report the same click event, and btn_type (1 or 2)
                // tells them apart. The single immediate-verify button reports no click event.
                trackCertifyClick(1)
                val aiVerifyUrl = AppConfig.getH5Url("web-driver-verification/verification-chat?hideBackButton=true")
                // Opened with the application-wide context rather than the fragment's activity.
                WebviewActivity.openUrl(DiDaApplicationLike.context, aiVerifyUrl)
            }
            R.id.ll_photo_verify -> {
                trackCertifyClick(2)
                gotoPhotoVerify()
            }
            R.id.tv_immediate_verify -> gotoPhotoVerify()
        }
    }

    private fun openHelpCenter() {
        // A logged-out user is sent to the login route, and the help center does not open on this
        // click.
        if (!UserManager.isLoggedIn()) {
            RouterManager.getInstance().navigate("/profile/home/login", null)
            return
        }
        // The relative path built here is
        // "web-helpcenter/?from=helpcenter&type=2&qiYvPageName=11", which AppConfig.getH5Url then
        // turns into the page address.
        val sb = StringBuffer("web-helpcenter/?from=helpcenter")
        sb.append("&type=2")
        sb.append("&qiYvPageName=11")
        WebviewActivity.openWebviewWithTransition(activity, AppConfig.getH5Url(sb.toString()), "", false, false, false)
    }

    /**
     * 进入拍照认证页面
     */
    private fun gotoPhotoVerify() {
        if (!UserManager.isLoggedIn()) {
            RouterManager.getInstance().navigate("/profile/home/login", null)
            return
        }
        // When the fragment is detached, context is null and the click does nothing.
        context?.let {
            UnverifiedDriverPhotoVerifyActivity.start(it)
        }
    }

    private fun registerAndLoad() {
        // Registration happens each time the view is created. It is undone only in onDestroy.
        EventBusHelper.register(this)
        viewModel?.loadNearbyDrivers()
        // The same "newPage" load also runs in every onResume, so driver info is fetched again
        // each time the fragment returns to the foreground.
        viewModel?.loadDriverInfo("newPage")
    }

    /**
     * Delivered on the main thread. The boot ad is requested only after the splash screen reports
     * that it has gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SplashDismissEvent?) {
        viewModel?.loadBootAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun onTabResumed() {
        TabLifecycle.dispatchResumed(this)
        // Each tab resume reloads the nearby trips, and the observer then refreshes or hides the
        // trip card.
        viewModel?.loadNearbyDrivers()
        // The boot ad is requested only while no popup has been built in this fragment's lifetime.
        if (adDialog == null) {
            viewModel?.loadBootAd()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel?.loadDriverInfo("newPage")
    }

    override fun onTabPaused() {
        TabLifecycle.dispatchPaused(this)
    }

    /** 上报认证按钮展示（sw） */
    private fun trackCertifyShow() {
        // The flag is read when this runs, so a flag change between the layout update and this
        // report would give mismatched values.
        val params = hashMapOf<String, Any>().apply {
            put("btn_type", if (AbTestFeatures.isAiDriverLicenseEnabled()) 1 else 2)
        }
        AdTrackUtil.onEvent(context, "ddcx_sfc_driver_certify_sw", params)
    }

    /** 上报认证按钮点击（ck） @param btnType 1=AI智能认证 2=拍照认证 */
    private fun trackCertifyClick(btnType: Int) {
        // btnType is passed through unchanged as btn_type. Its callers pass only 1 or 2.
        val params = hashMapOf<String, Any>().apply {
            put("btn_type", btnType)
        }
        AdTrackUtil.onEvent(context, "ddcx_sfc_driver_certify_list_page_ai_certify_btn_ck", params)
    }
}
