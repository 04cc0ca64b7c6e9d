/*
 * Drives the driver verification checklist screen, which shows the identity, driver license,
 * vehicle license and commuting city rows and the bottom submit bar. The fragment reads all state
 * from a DriverVerifyListVM: its cached verification data and identity info feed the refresh
 * methods, and its LiveData events feed the observers registered in onCreate. A row tap opens a
 * verification activity for a result, and onActivityResult reloads the cache and redraws every
 * row. Submitting runs checkCarOwnerAgreement, which either saves directly or asks the view model
 * for a car-info check whose result may open an owner-agreement dialog before saving.
 */
package com.belralor.booking.home.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.push.BusDispatcher
import app.chat.model.UserInfoUpdatedEvent
import app.prefs.AppPreferences
import app.util.GlideImageUtils
import app.util.TextHelper
import app.analytics.events.ApiConfig
import app.boot.task.DriverBootAdTask
import app.boot.task.DriverVerifyTipsTask
import app.cache.LocationHelper
import app.home.index.HomeActionHandler
import app.home.index.HomeNavigator
import app.config.dynamic2.DynamicCmsConfig
import app.ui.text.FontStyleSpan
import app.util2.AdReporter
import app.util2.CarColorUtils
import com.belralor.booking.util.NotificationDialogUtil
import app.util2.ResourceUtil
import app.util2.ScreenUtil
import app.analytics.order.DriverCertifyTracker
import app.build.TaskLauncherFactory
import app.cydeza.CydeZaHelper
import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.activity.BaseActivity
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.fragment.BaseFragment
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.driver.activity.DriverVerifyActivity
import com.belralor.booking.driver.entity.DriverPromoteInfo
import com.belralor.booking.entity.DriverVerifyCacheDataEntity
import com.belralor.booking.home.activity.SelectOpenCityActivity
import com.belralor.booking.home.controller.task.driver.DUnverifiedWeChatNoticeTask
import com.belralor.booking.home.viewmodel.DriverVerifyListVM
import com.belralor.booking.http.ResultGatherTpl
import com.belralor.booking.me.activity.FaceDetectionActivity
import com.belralor.booking.me.activity.NameVerifyActivity
import com.belralor.booking.me.activity.NameVerifyResultActivity
import com.belralor.booking.me.entity.GetDriverCarInfoCheck
import com.belralor.booking.me.widget.CarVerifyAgreeDialog
import com.belralor.booking.me.widget.NameVerifyTipsDialog
import com.belralor.booking.widget.AutoSizeTextView
import com.belralor.booking.widget.BottomNavigationBar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * A row tap goes through onClick. Data comes back through the view model observers and
 * onActivityResult. Every visual row state is recomputed from the view model cache by the refresh
 * methods, never kept separately.
 */
class DriverVerifyListNewFragment : BaseFragment(), View.OnClickListener {
    /**
     * All view fields stay null until bindViews runs, and every write to them uses a safe call. An
     * observer that fires before the view exists therefore does nothing.
     */
    private var mAppBarLayout: AppBarLayout? = null
    private var mBottomBar: BottomNavigationBar? = null
    private var mBtnDriverVerifyGuide: TextView? = null
    private var mClCarVerify: ViewGroup? = null
    private var mClDriverVerifyTitle: ViewGroup? = null
    private var mClIdCardVerify: ViewGroup? = null
    private var mClLicenseVerify: ViewGroup? = null
    private var mClPromoteInfo: ConstraintLayout? = null
    private var mClRoot: ViewGroup? = null
    private var mCollapsingToolbar: CollapsingToolbarLayout? = null
    private var mDividerTitle: View? = null
    private var mIvMainTip: ImageView? = null
    /**
     * Despite the names, this field is bound to the expiry-date prefix label, while
     * mTvDrivingLicenseDateSuffix holds the date value itself; see bindViews.
     */
    private var mTvDrivingLicenseDate: TextView? = null
    private var mTvDrivingLicenseDateSuffix: TextView? = null
    /**
     * Created in onCreate and scoped to this fragment. It holds the cache entity and identity info
     * that every refresh and click branch reads.
     */
    private var mViewModel: DriverVerifyListVM? = null
    /**
     * Shown only together with the submit label in updateSubmitState, so it shows exactly when
     * submitting is possible.
     */
    private var mViewShadow: View? = null
    private var mTvLicenseDesc: TextView? = null
    private var mTvLicenseStatus: TextView? = null
    private var mTvPromoteInfo: AutoSizeTextView? = null
    private var mTvIdCardDesc: TextView? = null
    private var mTvIdCardStatus: TextView? = null
    private var mTvIdCardName: TextView? = null
    private var mTvIdCardNumber: TextView? = null
    private var mTvCarInfoDesc: TextView? = null
    private var mTvCarInfoStatus: TextView? = null
    private var mTvLicensePlate: TextView? = null
    private var mTvCarInfo: TextView? = null
    private var mClLocationCity: ViewGroup? = null
    private var mTvLocationCityDesc: TextView? = null
    private var mTvLocationCityStatus: TextView? = null
    private var mTvLocationCityPrefix: TextView? = null
    private var mTvLocationCity: TextView? = null
    private var mTvLocationCitySuffix: TextView? = null

    /**
     * The observers use the fragment itself as lifecycle owner, not the view lifecycle, so they
     * stay registered across view recreation until the fragment is destroyed.
     */
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        mViewModel = ViewModelProvider(this).get(DriverVerifyListVM::class.java)
        // t1 tells whether a request is in flight and t2 is the loading message: true shows the
        // loading dialog with t2, false dismisses it.
        mViewModel?.getSubmitResult()?.observe(this, object : Observer<ResultGatherTpl<Boolean, String>> {
            override fun onChanged(resultGatherTpl: ResultGatherTpl<Boolean, String>?) {
                if (resultGatherTpl == null) {
                    return
                }
                if (resultGatherTpl.t1) {
                    showLoadingDialog(resultGatherTpl.t2)
                } else {
                    dismissLoadingDialog()
                }
            }
        })
        // Fires after fetchIdentityInfo from onResume. Only the name row and the submit state
        // depend on identity info, so only those are redrawn here, both against the current cache.
        mViewModel?.getIdentityInfoEvent()?.observe(this, object : Observer<IdentityInfo> {
            override fun onChanged(identityInfo: IdentityInfo?) {
                if (identityInfo != null) {
                    refreshNameView(identityInfo, mViewModel?.getCacheData())
                    updateSubmitState(mViewModel?.getCacheData())
                }
            }
        })
        // On a successful save, opens the guide web page, then schedules the notification dialog
        // about 500 ms later and posts UserInfoUpdatedEvent on the bus. A false value does
        // nothing.
        mViewModel?.getSubmitSuccessEvent()?.observe(this, object : Observer<Boolean> {
            override fun onChanged(bool: Boolean?) {
                if (bool!!) {
                    WebviewActivity.start(mActivity as Context?, ApiConfig.buildWebUrl("web-carpool-newguide/?form=identityMsg"), "", false, false, false)
                    triggerVerifyGuide()
                    BusDispatcher.postToBus(UserInfoUpdatedEvent())
                }
            }
        })
        // Answers the checkCarInfo request from checkCarOwnerAgreement. t1 is the owner name that
        // was sent and t2 the server check. A failed or missing check stops here without saving.
        mViewModel?.getCarInfoCheckEvent()?.observe(this, object : Observer<ResultGatherTpl<String, GetDriverCarInfoCheck>> {
            override fun onChanged(resultGatherTpl: ResultGatherTpl<String, GetDriverCarInfoCheck>?) {
                if (resultGatherTpl != null) {
                    val ownerName = resultGatherTpl.t1
                    val getDriverCarInfoCheck = resultGatherTpl.t2
                    if (getDriverCarInfoCheck != null && getDriverCarInfoCheck.isSuccess()) {
                        // The agreement dialog is needed only when is_identity is 1 and is_same is
                        // anything but 1. For example, is_identity 1 with is_same 0 shows the
                        // dialog, while is_identity 0 saves at once.
                        if (getDriverCarInfoCheck.is_identity == 1 && getDriverCarInfoCheck.is_same != 1) {
                            showCarOwnerVerify(ownerName)
                        } else {
                            val viewModel = mViewModel
                            if (viewModel != null) {
                                viewModel.saveVerifyData(mViewModel?.getCacheData())
                            }
                        }
                    }
                }
            }
        })
        // Only error code 1082 gets a dialog, which shows the server message. Every other code, or
        // a null code, is ignored here.
        mViewModel?.getErrorCodeEvent()?.observe(this, object : Observer<ResultGatherTpl<Int, String>> {
            override fun onChanged(resultGatherTpl: ResultGatherTpl<Int, String>?) {
                if (resultGatherTpl == null) {
                    return
                }
                val num = resultGatherTpl.t1 as Int?
                val message = resultGatherTpl.t2
                if (num != null && num.toInt() == 1082) {
                    showIdOccupiedDialog(message)
                }
            }
        })
        // Starts face detection with the identity name, or an empty name when identity info is
        // missing. The result arrives as REQUEST_FACE_VERIFY in onActivityResult.
        mViewModel?.getFaceRecognizeEvent()?.observe(this, object : Observer<Boolean> {
            override fun onChanged(bool: Boolean?) {
                if (bool!!) {
                    val name = mViewModel?.getIdentityInfo()?.name ?: ""
                    FaceDetectionActivity.startForRealNameFromFragment(this@DriverVerifyListNewFragment, name, REQUEST_FACE_VERIFY)
                }
            }
        })
        // Picks the promote banner text by progress. Without promote info or cache, it falls back
        // to the CMS tip image.
        mViewModel?.getPromoteInfo()?.observe(this, object : Observer<DriverPromoteInfo> {
            override fun onChanged(driverPromoteInfo: DriverPromoteInfo?) {
                if (driverPromoteInfo != null && mViewModel != null && mViewModel?.getCacheData() != null) {
                    // Neither the driver license nor the vehicle license is verified yet
                    if (mViewModel?.getCacheData()?.is_pass_license_verify != 1 && mViewModel?.getCacheData()?.is_pass_vehicle_verify != 1) {
                        // An empty button1 text falls back to the tip image instead of showing an
                        // empty banner.
                        if (!TextHelper.isEmpty(driverPromoteInfo.getListPageButton1())) {
                            mClPromoteInfo?.setVisibility(View.VISIBLE)
                            mTvPromoteInfo?.setText(driverPromoteInfo.getListPageButton1())
                            return
                        }
                        updateMainPageTip()
                        return
                    }
                    // Reached once at least one license has passed. For example,
                    // is_pass_license_verify 1 with is_pass_vehicle_verify 0 skips the block above
                    // and uses button2.
                    if (!TextHelper.isEmpty(driverPromoteInfo.getListPageButton2())) {
                        mClPromoteInfo?.setVisibility(View.VISIBLE)
                        mTvPromoteInfo?.setText(driverPromoteInfo.getListPageButton2())
                    } else {
                        updateMainPageTip()
                    }
                    return
                }
                updateMainPageTip()
            }
        })
    }

    /**
     * Shows the CMS tip image instead of the promote banner. The banner is always hidden first, so
     * the two never show together.
     */
    private fun updateMainPageTip() {
        mClPromoteInfo?.setVisibility(View.GONE)
        // The image and click URLs come from the same CMS entry. The image URL alone decides
        // whether the tip appears, so an empty click URL still shows the image.
        val imageUrl = DynamicCmsConfig.getConfigImage().getDriverVerify_MainPageTipImg().getimageUrl()
        val clickUrl = DynamicCmsConfig.getConfigImage().getDriverVerify_MainPageTipImg().geturl()
        if (!TextHelper.isEmpty(imageUrl)) {
            GlideImageUtils.loadImage(imageUrl, mIvMainTip)
            mIvMainTip?.setVisibility(View.VISIBLE)
            mIvMainTip?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    CydeZaHelper.trackViewClick(view)
                    DriverCertifyTracker.clickCertifyBanner(activity, imageUrl, clickUrl)
                    WebviewActivity.start(activity, clickUrl, "", false, false, false)
                }
            })
            // An impression is tracked on every call that shows the image, which includes each
            // promote-info update that falls back here.
            DriverCertifyTracker.trackCertifyBannerView(activity, imageUrl)
            return
        }
        // With no configured image, the tip is hidden, so neither banner nor tip is visible.
        mIvMainTip?.setVisibility(View.GONE)
    }

    /**
     * Starts the identity, status and promote fetches, then redraws at once from the current
     * cache. Fetched identity and promote info are applied later through the observers.
     */
    public override fun onResume() {
        super.onResume()
        mViewModel?.fetchIdentityInfo()
        mViewModel?.refreshVerifyStatus()
        refreshAllViews(mViewModel?.getCacheData(), mViewModel?.getIdentityInfo())
        mViewModel?.fetchPromoteInfo()
    }

    /**
     * Submit entry point from the bottom bar's right text. The owner-name check runs only when the
     * view model has cache data and reports owner verification as enabled.
     */
    private fun checkCarOwnerAgreement() {
        if (mViewModel?.getCacheData() != null && mViewModel?.isCarOwnerVerifyEnabled() == true) {
            val carOwnerName = mViewModel?.getCacheData()?.getCar_owner_name()
            // The last agreed owner name is kept in user preferences by showCarOwnerVerify. If the
            // current owner name matches it, the user is not asked again and the data is saved
            // directly.
            if (!TextHelper.isEqual(carOwnerName, AppPreferences.getInstance().readUserString("sp_user_verify_car_agree_name", ""))) {
                // Asynchronous: the outcome comes back through the getCarInfoCheckEvent observer,
                // which either saves or opens the agreement dialog.
                mViewModel?.checkCarInfo(mViewModel?.getCacheData()?.getCar_owner_name())
                return
            }
        }
        mViewModel?.saveVerifyData(mViewModel?.getCacheData())
    }

    /**
     * Saving happens only when the user agrees, and agreeing also stores ownerName. Later submits
     * with the same owner then skip the check. Dismissing without agreeing saves nothing.
     */
    private fun showCarOwnerVerify(ownerName: String) {
        val carVerifyAgreeDialog = CarVerifyAgreeDialog()
        carVerifyAgreeDialog.setListener(object : CarVerifyAgreeDialog.OnAgreeListener {
            override fun onAgree() {
                AppPreferences.getInstance().cacheUserString("sp_user_verify_car_agree_name", ownerName)
                val viewModel = mViewModel
                if (viewModel != null) {
                    viewModel.saveVerifyData(mViewModel?.getCacheData())
                }
            }
        })
        carVerifyAgreeDialog.show(getParentFragmentManager(), getTag())
    }

    /**
     * Sends the rule-click analytics event with type and status both fixed at 0.
     */
    private fun trackRuleClick() {
        val hashMap = HashMap<String, Any>()
        hashMap.put("type", 0)
        hashMap.put("status", 0)
        AdReporter.onEvent(mActivity, "ckd_basic_app_certify_click_rule", hashMap)
    }

    /**
     * Dispatches on the request codes from the companion object. REQUEST_FACE_NAME_VERIFY has no
     * branch, so its result is not handled here.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            REQUEST_SELECT_CITY -> {
                // -1 is Activity.RESULT_OK. A cancelled pick, or a city without a name, leaves the
                // stored commuting city unchanged.
                if (resultCode == -1 && intent != null) {
                    val serializableExtra = intent.getSerializableExtra("select_city_location") as MapPointEntity?
                    if (serializableExtra != null && serializableExtra.getCity() != null && !TextHelper.isEmpty(serializableExtra.getCity().cityName)) {
                        // Converts the picked city's id into this app's city id through
                        // LocationHelper before storing it.
                        val integer = LocationHelper.getCityIdByBaiduId(serializableExtra.getCity().baidu_city_id)
                        mViewModel?.setCommutingCityId(integer)
                        if (mViewModel != null) {
                            mViewModel!!.setCommutingCityName(serializableExtra.getCity().cityName)
                        }
                    }
                }
                // Runs for cancelled picks as well, so the row is redrawn and the cache is saved
                // with the current page type either way.
                refreshLocationCityView(if (mViewModel != null) mViewModel!!.getCacheData() else null, getPageType())
                mViewModel?.saveCacheData()
            }
            REQUEST_NAME_VERIFY, REQUEST_DRIVER_LICENSE, REQUEST_VEHICLE_LICENSE -> {
                // The verification screens may have changed the stored data, so the cache is
                // reloaded before every row is redrawn.
                mViewModel?.loadCacheData()
                refreshAllViews(mViewModel?.getCacheData(), mViewModel?.getIdentityInfo())
            }
            REQUEST_FACE_VERIFY -> {
                // Only a successful face check marks the name as verified. Cancelling leaves the
                // flag as it was.
                if (resultCode == -1) {
                    mViewModel?.setNameVerified(true)
                }
            }
        }
    }

    /**
     * Called once from onViewCreated. It sets the view model's entrance and edit values before the
     * first full redraw.
     */
    private fun loadVerifyData() {
        mViewModel?.setEntranceAndEdit(1001, 0)
        refreshAllViews(mViewModel?.getCacheData(), mViewModel?.getIdentityInfo())
    }

    /**
     * Shows the title divider once the app bar has moved and reports to the home activity whether
     * the bar is still partly expanded.
     */
    private fun setupAppBarScroll() {
        mAppBarLayout?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                // The offset is 0 when the bar is fully expanded and grows more negative as it
                // collapses. More than 10 px of travel shows the divider.
                if (Math.abs(i) > 10) {
                    mDividerTitle?.setAlpha(1.0f)
                } else {
                    mDividerTitle?.setAlpha(0.0f)
                }
                // f is the expanded fraction. For example, an offset of -150 with a scroll range
                // of 300 gives 1 - 0.5 = 0.5, which reports expanded; an offset of -300 gives 0,
                // which reports collapsed.
                val f = 1 - Math.abs((i * 1.0f) / appBarLayout.totalScrollRange)
                if (HomeNavigator.isHomeActivity(mActivity)) {
                    (mActivity as HomeActionHandler).onAppBarExpandChanged(f > 0.0f)
                }
            }
        })
    }

    /**
     * The order matters: views must be bound before the scroll listener and the first redraw use
     * them. The three boot tasks then run for this fragment.
     */
    public override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        bindViews(view)
        setupAppBarScroll()
        loadVerifyData()
        TaskLauncherFactory.forFragment(this).addTask(DriverBootAdTask()).addTask(DriverVerifyTipsTask()).addTask(DUnverifiedWeChatNoticeTask()).run()
    }

    /**
     * Lets a caller redraw only the city row for a given page type; 2 hides the row, as
     * refreshLocationCityView shows.
     */
    fun refreshLocationCity(i: Int) {
        refreshLocationCityView(if (mViewModel != null) mViewModel!!.getCacheData() else null, i)
    }

    /**
     * Briefly disables the tapped view so a double tap does not open two screens. Each row then
     * routes by its view id.
     */
    override fun onClick(view: View?) {
        CydeZaHelper.trackViewClick(view)
        ScreenUtil.disableClickTemporarily(view)
        val id = view?.id
        if (id == R.id.cl_location_city) {
            DriverCertifyTracker.trackItemClick(4)
            SelectOpenCityActivity.start(this, 0, REQUEST_SELECT_CITY)
        } else if (id == R.id.cl_driver_id) {
            DriverCertifyTracker.trackItemClick(1)
            // Without name verification, the name verification screen opens. If identity info asks
            // for a face check, the tips dialog leads to face detection. Otherwise the result page
            // opens, and both remaining branches do the same thing.
            if (mViewModel == null || !mViewModel!!.isNameVerified()) {
                NameVerifyActivity.start(mActivity, 2, 5, REQUEST_NAME_VERIFY)
            } else if (mViewModel != null && mViewModel!!.getIdentityInfo() != null && mViewModel!!.getIdentityInfo().isIs_need_face()) {
                showNameVerifyTips(true)
            } else if (mViewModel != null) {
                NameVerifyResultActivity.launchWithFromType(mActivity, 5)
            } else {
                NameVerifyResultActivity.launchWithFromType(mActivity, 5)
            }
        } else if (id == R.id.cl_driver_license) {
            // Both license rows are gated the same way: without name verification, a tips dialog
            // leads to the name screen; a pending face check leads to face detection. Only a fully
            // verified name opens the license screen.
            if (mViewModel == null || !mViewModel!!.isNameVerified()) {
                showNameVerifyTips(false)
            } else if (mViewModel != null && mViewModel!!.getIdentityInfo() != null && mViewModel!!.getIdentityInfo().isIs_need_face()) {
                showNameVerifyTips(true)
            } else {
                DriverCertifyTracker.trackItemClick(2)
                // The entrance type falls back to 0 when there is no view model. Its result
                // returns as REQUEST_DRIVER_LICENSE and triggers a cache reload.
                startActivityForResult(DriverVerifyActivity.createIntent(requireContext(), if (mViewModel != null) mViewModel!!.entranceType else 0, 21, if (mViewModel != null) mViewModel!!.getIdentityInfo() else null, null, null), REQUEST_DRIVER_LICENSE)
            }
        } else if (id == R.id.cl_vehicle_license) {
            if (mViewModel == null || !mViewModel!!.isNameVerified()) {
                showNameVerifyTips(false)
            } else if (mViewModel != null && mViewModel!!.getIdentityInfo() != null && mViewModel!!.getIdentityInfo().isIs_need_face()) {
                showNameVerifyTips(true)
            } else {
                DriverCertifyTracker.trackItemClick(3)
                // Same as the driver license row, but for the vehicle license page. Its result
                // returns as REQUEST_VEHICLE_LICENSE.
                startActivityForResult(DriverVerifyActivity.createIntent(requireContext(), if (mViewModel != null) mViewModel!!.entranceType else 0, 31, if (mViewModel != null) mViewModel!!.getIdentityInfo() else null, null, null), REQUEST_VEHICLE_LICENSE)
            }
        } else if (id == R.id.btn_driver_verify_guide) {
            WebviewActivity.start(mActivity as Context?, ApiConfig.buildWebUrl("web/baseh5/go/code/CyqGE"), "", false, false, false)
            trackRuleClick()
        }
    }

    /**
     * The check runs against this fragment's activity, but the dialog is shown about 500 ms later
     * on whatever activity is current, which can be the web page opened just before. A failing
     * cast or show is caught and only printed.
     */
    private fun triggerVerifyGuide() {
        if (NotificationDialogUtil.canShowDialog(mActivity as BaseActivity, "action_driver_verify")) {
            Handler().postDelayed({
                try {
                    NotificationDialogUtil.showNotificationDialog(DiDaApplicationLike.getCurrentActivity() as BaseActivity, "action_driver_verify")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 500L)
        }
    }

    /**
     * Inflated without attaching; the views are looked up later in bindViews.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        return layoutInflater.inflate(R.layout.fragment_driver_verify_list_new, viewGroup, false)
    }

    /**
     * needFace decides what confirming the dialog does: true starts face detection with
     * REQUEST_FACE_NAME_VERIFY, false opens name verification with REQUEST_NAME_VERIFY.
     */
    private fun showNameVerifyTips(needFace: Boolean) {
        val dialog = NameVerifyTipsDialog.newInstance()
        dialog.setVerifyListener(object : NameVerifyTipsDialog.VerifyListener {
            override fun onVerified() {
                if (needFace) {
                    val name = mViewModel?.getIdentityInfo()?.name ?: ""
                    FaceDetectionActivity.startForRealNameFromFragment(this@DriverVerifyListNewFragment, name, REQUEST_FACE_NAME_VERIFY)
                    return
                }
                NameVerifyActivity.start(mActivity, 2, 5, REQUEST_NAME_VERIFY)
            }
        })
        // Shown through the child fragment manager, unlike the agreement and occupied-ID dialogs,
        // which use the parent manager.
        dialog.show(getChildFragmentManager(), getTag())
    }

    /**
     * Looks up every view, wires the click and bottom-bar listeners, and applies the one-time
     * styling. It must run before any refresh can change the views.
     */
    private fun bindViews(view: View) {
        mAppBarLayout = view.findViewById(R.id.appbar_layout)
        mClRoot = view.findViewById(R.id.cl_container)
        mCollapsingToolbar = view.findViewById(R.id.collapsing_toolbar)
        mIvMainTip = view.findViewById(R.id.iv_verify_tip)
        mBottomBar = view.findViewById(R.id.bottom_bar)
        mViewShadow = view.findViewById(R.id.view_shadow)
        mBtnDriverVerifyGuide = view.findViewById(R.id.btn_driver_verify_guide)
        mClDriverVerifyTitle = view.findViewById(R.id.cl_header_container)
        mDividerTitle = view.findViewById(R.id.divider_title)
        mTvIdCardNumber = view.findViewById(R.id.tv_driver_id_no)
        mTvIdCardName = view.findViewById(R.id.tv_driver_name)
        mClIdCardVerify = view.findViewById(R.id.cl_driver_id)
        mClLicenseVerify = view.findViewById(R.id.cl_driver_license)
        mClCarVerify = view.findViewById(R.id.cl_vehicle_license)
        mTvLicenseDesc = view.findViewById(R.id.tv_item_driver_license_desc)
        mTvLicenseStatus = view.findViewById(R.id.tv_item_driver_license_status)
        mClPromoteInfo = view.findViewById(R.id.cl_promote_info)
        mTvPromoteInfo = view.findViewById(R.id.tv_promote_info)
        mTvCarInfoDesc = view.findViewById(R.id.tv_item_vehicle_license_desc)
        mTvCarInfoStatus = view.findViewById(R.id.tv_item_vehicle_license_status)
        mTvLicensePlate = view.findViewById(R.id.tv_vehicle_license_plate_no)
        mTvCarInfo = view.findViewById(R.id.tv_vehicle_license_info)
        mTvIdCardDesc = view.findViewById(R.id.tv_item_driver_id_desc)
        mTvIdCardStatus = view.findViewById(R.id.tv_item_driver_id_status)
        // The ids here explain the swapped names: the Suffix field shows the date value and the
        // Date field shows the prefix label.
        mTvDrivingLicenseDateSuffix = view.findViewById(R.id.tv_driver_license_expire_date)
        mTvDrivingLicenseDate = view.findViewById(R.id.tv_driver_license_expire_date_prefix)
        mTvLocationCityPrefix = view.findViewById(R.id.tv_location_city_prefix)
        mTvLocationCity = view.findViewById(R.id.tv_location_city)
        mTvLocationCitySuffix = view.findViewById(R.id.tv_location_city_suffix)
        mClLocationCity = view.findViewById(R.id.cl_location_city)
        mTvLocationCityDesc = view.findViewById(R.id.tv_item_location_city_desc)
        mTvLocationCityStatus = view.findViewById(R.id.tv_item_location_city_status)
        mClLocationCity?.setOnClickListener(this)
        mClIdCardVerify?.setOnClickListener(this)
        mClLicenseVerify?.setOnClickListener(this)
        mClCarVerify?.setOnClickListener(this)
        mBtnDriverVerifyGuide?.setOnClickListener(this)
        // Back only works inside MainUnverifiedDriverNewFragment, which switches to its other
        // child. Under any other parent, the tap does nothing.
        mBottomBar?.setOnBackImageViewClickListener(object : BottomNavigationBar.OnBackImageClickListener {
            override fun onBackClick() {
                val parentFragment = parentFragment
                if (parentFragment is MainUnverifiedDriverNewFragment) {
                    parentFragment.switchFragment(true)
                }
            }
        })
        mBottomBar?.setOnRightTextViewClickListener(object : BottomNavigationBar.OnRightTextClickListener {
            override fun onRightTextClick() {
                checkCarOwnerAgreement()
            }
        })
        // Set here at first, but updateSubmitState clears it whenever a requirement is missing,
        // which hides the submit action.
        mBottomBar?.setRightText(ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_btn_submit))
        // Pushes the content down by the status bar height while keeping the other margins. A
        // container without margin params is left as it is.
        val marginLayoutParams = mClRoot?.getLayoutParams() as ViewGroup.MarginLayoutParams?
        if (marginLayoutParams != null) {
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, ScreenUtil.getStatusBarHeight(this.context), marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin)
        }
        mClRoot?.setLayoutParams(marginLayoutParams)
        if (mCollapsingToolbar != null) {
            mCollapsingToolbar!!.setExpandedTitleColor(Color.parseColor("#1C1F21"))
            mCollapsingToolbar!!.setCollapsedTitleTextColor(Color.parseColor("#1C1F21"))
            mCollapsingToolbar!!.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD)
            mCollapsingToolbar!!.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD)
            mCollapsingToolbar!!.setTitle(ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_title))
        }
        // The ID number and the license date value use the bold typeface; the plate number gets it
        // through a span in refreshVehicleLicenseViews.
        val fontTypeface = ResourceUtil.getInstance().getBoldTypeface()
        mTvIdCardNumber?.setTypeface(fontTypeface)
        mTvDrivingLicenseDateSuffix?.setTypeface(fontTypeface)
        DriverCertifyTracker.showDriverCertifyView()
    }

    /**
     * Stores the page type as the commuting mode before anything else, so mode 2 is recorded even
     * though the row is then hidden and left unfilled.
     */
    private fun refreshLocationCityView(driverVerifyCacheDataEntity: DriverVerifyCacheDataEntity?, i: Int) {
        val locationCityByLocation: String
        mViewModel?.setCommutingMode(i)
        if (i == 2) {
            mClLocationCity?.setVisibility(View.GONE)
            return
        }
        mClLocationCity?.setVisibility(View.VISIBLE)
        mTvLocationCityStatus?.setText(getItemStatusText(4))
        // A missing cache, city id or city name falls back to the current location city. That city
        // is written into the view model only when its name is not empty.
        if (driverVerifyCacheDataEntity == null || driverVerifyCacheDataEntity.commuting_city_id == null || TextHelper.isEmpty(driverVerifyCacheDataEntity.commuting_city_name)) {
            val locationCityName: String = LocationHelper.getInstance().getCityName()
            val integer = LocationHelper.getCityIdByBaiduId(LocationHelper.getInstance().getCityCode())
            if (!TextHelper.isEmpty(locationCityName)) {
                mViewModel?.setCommutingCityId(integer)
                mViewModel?.setCommutingCityName(locationCityName)
            }
            locationCityByLocation = locationCityName
        } else {
            locationCityByLocation = driverVerifyCacheDataEntity.commuting_city_name
        }
        // The row is styled complete when a name exists from either source. For example, an empty
        // cache with a located city still shows the completed arrow style.
        applyStatusStyle(mTvLocationCityStatus, if (!TextHelper.isEmpty(locationCityByLocation)) 1 else 0)
        if (!TextHelper.isEmpty(locationCityByLocation)) {
            // The name is wrapped in corner brackets and shown with its prefix and suffix labels,
            // and the description is hidden.
            mTvLocationCity?.setText("「$locationCityByLocation」")
            mTvLocationCityDesc?.setVisibility(View.GONE)
            mTvLocationCity?.setVisibility(View.VISIBLE)
            mTvLocationCityPrefix?.setVisibility(View.VISIBLE)
            mTvLocationCitySuffix?.setVisibility(View.VISIBLE)
            return
        }
        // With no city from either source, only the description is shown.
        mTvLocationCityDesc?.setVisibility(View.VISIBLE)
        mTvLocationCity?.setVisibility(View.GONE)
        mTvLocationCityPrefix?.setVisibility(View.GONE)
        mTvLocationCitySuffix?.setVisibility(View.GONE)
    }

    /**
     * A single-button alert that shows the server message under a fixed title. It is used only for
     * the 1082 error event.
     */
    private fun showIdOccupiedDialog(message: String) {
        AlertDialog.Builder().setTitle(ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_id_occupied_dialog_title)).setContent(message).setSingleButton(true).setConfirmText(ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_id_occupied_dialog_btn)).build().show(parentFragmentManager, AlertDialog::class.java.name)
    }

    /**
     * Redraws every row and then the submit state from one cache snapshot. The city row goes first
     * because it may fill the commuting city into the view model.
     */
    private fun refreshAllViews(driverVerifyCacheDataEntity: DriverVerifyCacheDataEntity?, identityInfo: IdentityInfo?) {
        refreshLocationCityView(driverVerifyCacheDataEntity, getPageType())
        refreshNameView(identityInfo, driverVerifyCacheDataEntity)
        refreshLicenseView(driverVerifyCacheDataEntity)
        refreshVehicleLicenseViews(driverVerifyCacheDataEntity)
        updateSubmitState(driverVerifyCacheDataEntity)
    }

    /**
     * Unverified vehicles show only the description. A verified vehicle shows the plate line and a
     * brand-and-color line.
     */
    private fun refreshVehicleLicenseViews(driverVerifyCacheDataEntity: DriverVerifyCacheDataEntity?) {
        mTvCarInfoStatus?.setText(getItemStatusText(3))
        applyStatusStyle(mTvCarInfoStatus, driverVerifyCacheDataEntity?.is_pass_vehicle_verify ?: 0)
        if (driverVerifyCacheDataEntity == null || driverVerifyCacheDataEntity.is_pass_vehicle_verify != 1) {
            mTvCarInfoDesc?.setVisibility(View.VISIBLE)
            mTvLicensePlate?.setVisibility(View.GONE)
            mTvCarInfo?.setVisibility(View.GONE)
            return
        }
        // The plate is shown only when both province and rest number exist. Otherwise the plate
        // view keeps its earlier text but is still made visible below.
        if (!TextHelper.isEmpty(driverVerifyCacheDataEntity.province) && !TextHelper.isEmpty(driverVerifyCacheDataEntity.restCarNumber)) {
            val spannableStringBuilder = SpannableStringBuilder(driverVerifyCacheDataEntity.province + driverVerifyCacheDataEntity.restCarNumber)
            // The province prefix keeps the default font, the rest uses the number typeface
            spannableStringBuilder.setSpan(FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 1, spannableStringBuilder.length, 33)
            mTvLicensePlate?.setText(spannableStringBuilder)
        }
        val stringBuilder = StringBuilder()
        if (!TextHelper.isEmpty(driverVerifyCacheDataEntity.carBrand)) {
            stringBuilder.append(driverVerifyCacheDataEntity.carBrand)
        }
        // A color is appended only when its code is non-zero and its name is not the fixed
        // excluded label. For example, a brand "X" with a named color "Red" gives "X·Red"; an
        // empty brand gives a line that starts with "·".
        if (driverVerifyCacheDataEntity.car_color != 0 && !TextHelper.isEqual(CarColorUtils.getColorName(driverVerifyCacheDataEntity.car_color), "其他")) {
            stringBuilder.append("·").append(CarColorUtils.getColorName(driverVerifyCacheDataEntity.car_color))
        }
        mTvCarInfo?.setText(stringBuilder)
        mTvCarInfoDesc?.setVisibility(View.GONE)
        mTvLicensePlate?.setVisibility(View.VISIBLE)
        mTvCarInfo?.setVisibility(View.VISIBLE)
    }

    /**
     * Identity text appears only after the cache reports a passed name verification. If identity
     * info is still null, the name and number views keep their old text.
     */
    private fun refreshNameView(identityInfo: IdentityInfo?, driverVerifyCacheDataEntity: DriverVerifyCacheDataEntity?) {
        mTvIdCardStatus?.setText(getItemStatusText(1))
        applyStatusStyle(mTvIdCardStatus, if (driverVerifyCacheDataEntity == null || !driverVerifyCacheDataEntity.is_pass_name_verify) 0 else 1)
        if (driverVerifyCacheDataEntity == null || !driverVerifyCacheDataEntity.is_pass_name_verify) {
            mTvIdCardDesc?.setVisibility(View.VISIBLE)
            mTvIdCardName?.setVisibility(View.GONE)
            mTvIdCardNumber?.setVisibility(View.GONE)
            return
        }
        if (identityInfo != null) {
            mTvIdCardName?.setText(if (identityInfo.name == null) "" else identityInfo.name)
            mTvIdCardNumber?.setText(if (identityInfo.idcard_no == null) "" else identityInfo.idcard_no)
        }
        mTvIdCardDesc?.setVisibility(View.GONE)
        mTvIdCardName?.setVisibility(View.VISIBLE)
        mTvIdCardNumber?.setVisibility(View.VISIBLE)
    }

    /**
     * When the license has passed but the expiry date is empty, the description and date views are
     * left as they were.
     */
    private fun refreshLicenseView(driverVerifyCacheDataEntity: DriverVerifyCacheDataEntity?) {
        mTvLicenseStatus?.setText(getItemStatusText(2))
        applyStatusStyle(mTvLicenseStatus, driverVerifyCacheDataEntity?.is_pass_license_verify ?: 0)
        if (driverVerifyCacheDataEntity == null || driverVerifyCacheDataEntity.is_pass_license_verify != 1) {
            mTvLicenseDesc?.setVisibility(View.VISIBLE)
            mTvDrivingLicenseDate?.setVisibility(View.GONE)
            mTvDrivingLicenseDateSuffix?.setVisibility(View.GONE)
            return
        }
        if (!TextHelper.isEmpty(driverVerifyCacheDataEntity.license_expire_date)) {
            mTvLicenseDesc?.setVisibility(View.GONE)
            mTvDrivingLicenseDate?.setVisibility(View.VISIBLE)
            // The fixed long-term value is shown by itself in the prefix label, and the date value
            // is hidden.
            if (TextHelper.isEqual(driverVerifyCacheDataEntity.license_expire_date, "长期有效")) {
                mTvDrivingLicenseDate?.setText("长期有效")
                mTvDrivingLicenseDateSuffix?.setVisibility(View.GONE)
                return
            }
            // Any other date shows the fixed prefix label with the date in the suffix view.
            mTvDrivingLicenseDate?.setText("有效期至")
            mTvDrivingLicenseDateSuffix?.setText(driverVerifyCacheDataEntity.license_expire_date)
            mTvDrivingLicenseDateSuffix?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Submitting is offered only when the commuting city id is set, the name has passed, and both
     * licenses report 1. An empty right text removes the action, and the shadow follows it.
     */
    private fun updateSubmitState(driverVerifyCacheDataEntity: DriverVerifyCacheDataEntity?) {
        if (driverVerifyCacheDataEntity != null && driverVerifyCacheDataEntity.commuting_city_id != null && driverVerifyCacheDataEntity.is_pass_name_verify && driverVerifyCacheDataEntity.is_pass_license_verify == 1 && driverVerifyCacheDataEntity.is_pass_vehicle_verify == 1) {
            mBottomBar?.setRightText(ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_btn_submit))
            mViewShadow?.setVisibility(View.VISIBLE)
        } else {
            mBottomBar?.setRightText("")
            mViewShadow?.setVisibility(View.GONE)
        }
    }

    // Status label of an item: 1 name, 2 driver license, 3 vehicle license, 4 commuting city, 5 vehicle photo
    private fun getItemStatusText(@DriverVerifyActivity.PageType i: Int): String? {
        // Reads the view model's cache itself rather than taking it as a parameter, so it reflects
        // the cache at call time. Any other type value returns an empty string.
        val driverVerifyCacheDataEntity = if (mViewModel != null) mViewModel!!.getCacheData() else null
        return when (i) {
            1 -> if (driverVerifyCacheDataEntity != null && driverVerifyCacheDataEntity.is_pass_name_verify) ResourceUtil.getInstance().getString(R.string.carpool_verify_result_status_success) else ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_status_verify)
            2 -> if (driverVerifyCacheDataEntity != null && driverVerifyCacheDataEntity.is_pass_license_verify == 1) ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_status_done) else ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_status_init)
            3 -> if (driverVerifyCacheDataEntity != null && driverVerifyCacheDataEntity.is_pass_vehicle_verify == 1) ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_status_done) else ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_status_init)
            4 -> if (driverVerifyCacheDataEntity != null && driverVerifyCacheDataEntity.commuting_city_id == null) ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_location_city_status_init) else ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_location_city_status_done)
            5 -> if (driverVerifyCacheDataEntity != null && driverVerifyCacheDataEntity.is_pass_vehicle_photo_verify == 1) ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_status_done) else ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_status_init)
            else -> ""
        }
    }

    // 0 shows the incomplete button style, 1 the completed arrow style
    private fun applyStatusStyle(textView: TextView?, i: Int) {
        // A null view is skipped, and values other than 0 and 1 leave the style untouched.
        if (textView == null) {
            return
        }
        if (i == 0) {
            // The incomplete style is white text on the incomplete background, with no arrow and
            // 16 dp by 14 dp padding.
            textView.setTextColor(ContextCompat.getColor(mActivity, R.color.white))
            textView.setBackgroundResource(R.drawable.bg_btn_driver_verify_main_incomplete)
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            textView.setPadding(ScreenUtil.dp2px(16.0f).toInt(), ScreenUtil.dp2px(14.0f).toInt(), ScreenUtil.dp2px(16.0f).toInt(), ScreenUtil.dp2px(14.0f).toInt())
        } else if (i == 1) {
            textView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_1C1F21))
            textView.setBackground(null)
            // The complete style has no background and a right arrow drawable inset by 2 px from
            // its top left. Its padding is 10 dp, with no end padding so the arrow sits at the
            // edge.
            val drawable = ResourcesCompat.getDrawable(resources, R.drawable.public_arrow_right_deepgray_10, null)
            drawable?.setBounds(2, 2, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
            textView.setCompoundDrawables(null, null, drawable, null)
            textView.setPadding(ScreenUtil.dp2px(10.0f).toInt(), ScreenUtil.dp2px(10.0f).toInt(), ScreenUtil.dp2px(0.0f).toInt(), ScreenUtil.dp2px(10.0f).toInt())
        }
    }

    /**
     * The page type comes from the parent's firstStatus when the parent is
     * MainUnverifiedDriverNewFragment; under any other parent it is 1.
     */
    private fun getPageType(): Int {
        val parentFragment = parentFragment
        return if (parentFragment is MainUnverifiedDriverNewFragment) {
            parentFragment.firstStatus
        } else 1
    }

    companion object {

        /**
         * Each request code is distinct so onActivityResult can route results. The two face codes
         * are kept apart because only REQUEST_FACE_VERIFY is acted on.
         */
        const val REQUEST_SELECT_CITY = 1001

        const val REQUEST_NAME_VERIFY = 1002

        const val REQUEST_DRIVER_LICENSE = 1003

        const val REQUEST_VEHICLE_LICENSE = 1004

        const val REQUEST_FACE_NAME_VERIFY = 1005

        const val REQUEST_FACE_VERIFY = 1006

        /**
         * Takes no arguments; all state comes from the view model and the parent fragment.
         */
        fun newInstance(): DriverVerifyListNewFragment {
            return DriverVerifyListNewFragment()
        }
    }
}
