/*
 * Builds and drives the safety-check list shown inside SafeInfoDialog. It fetches a safety scene
 * through SecureViewModel and turns it into a flat list of title and content rows for
 * SecurityCenterCheckAdapter. bindRecyclerView is the entry point: it wires the adapter, click
 * handling and LiveData observers, then requests the scene. When the scene arrives, onSceneChanged
 * rebuilds the rows and records where the toggleable rows sit in the *Index fields. It then calls
 * loadSafetyStatus, updateRecordingState and updateLocationProtect, which all reach rows through
 * those stored positions, as do the switch observer and the click router.
 */
package com.belralor.booking.dialog

import android.view.Display
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belralor.booking.R
import com.belralor.booking.app.AppConfig
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.TimeFormatUtils
import com.belralor.booking.driver.entity.SafetySceneEntity
import com.belralor.booking.entity.SafeSwitchEntity
import com.belralor.booking.entity.SecurityCenterCheckItemEntity
import com.belralor.booking.home.activity.RecordSettingActivity
import com.belralor.booking.home.widget.TopSpaceItemDecorate
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.map.utils.LocationManager
import com.belralor.booking.me.activity.AutoShareActivity
import com.belralor.booking.me.activity.LocationProtectActivity
import com.belralor.booking.me.activity.NameVerifyActivity
import com.belralor.booking.me.activity.PhoneProtectActivity
import com.belralor.booking.me.adapter.SecurityCenterCheckAdapter
import com.belralor.booking.me.controller.SecureModuleController
import com.belralor.booking.me.controller.SecureViewModel
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.entity.SecurityCenterPsgStatus
import com.belralor.booking.setting.activity.EmergencyContactPersonalActivity
import com.belralor.booking.util.AdTrackUtil
import app.util2.ScreenUtil
import storage2.UserPrefs

/**
 * Holds the dialog it serves, the order identifiers and the order status, which are used for the
 * fetch and for the recording-settings launch. fromPassenger selects which of the two row layouts
 * buildItems produces, and it is passed along to every adapter selection update.
 */
class SafetyCheckHelper(private val dialog: SafeInfoDialog, private var businessId: String, private var businessIds: String, private var businessStatus: Int, private var fromPassenger: Boolean) {

    /**
     * Assigned only in bindRecyclerView. Because it is lateinit, calling scheduleHeightAdjust
     * before that throws.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Set by bindRecyclerView or setSource and read back through getSource. No other code in this
     * class reads it.
     */
    private var source = 0
    /**
     * buildItems overwrites this from scene code "7" when sceneSet is non-empty; otherwise a value
     * from setNightScene stays. onSceneChanged then hands it to the adapter as night mode.
     */
    private var nightScene = false
    /**
     * True when sceneSet contains code "4". It adds, drops or swaps several rows in both layouts
     * and is handed to the adapter through setHelpRide.
     */
    private var proxyOrder = false
    /**
     * Position of the driver-side in-trip title row, used as the target of updateErrorCount. The
     * passenger layout never assigns it, so there it stays at -1.
     */
    private var inTripIndex = -1
    /**
     * Last voice_switch value from the switch response, or -1 until one arrives. It is forwarded
     * to RecordSettingActivity when the recording row is clicked.
     */
    private var voiceSwitch = -1
    /**
     * Replaced by a fresh instance in bindRecyclerView, so the click listener has to be attached
     * after that replacement.
     */
    private var adapter = SecurityCenterCheckAdapter()
    /**
     * Flat row list in display order. The *Index fields hold positions in this list, and the
     * status callbacks change rows in place through them.
     */
    private var items = mutableListOf<SecurityCenterCheckItemEntity>()
    /**
     * Each *Index field holds a row position, or -1 when the current layout has no such row. Every
     * reader checks for -1 before indexing items, and onItemClick never matches -1 because click
     * positions start at 0.
     */
    private var realNameIndex = -1
    private var contactIndex = -1
    private var locationProtectIndex = -1
    private var autoShareIndex = -1
    private var phoneProtectIndex = -1
    private var recordIndex = -1
    private var insuranceIndex = -1
    /**
     * Position counter for buildItems. It starts at -1 and is incremented after each tracked
     * append, so it equals the position of the row just added, which is the value the *Index
     * fields capture.
     */
    private var itemCount = -1
    /**
     * Obtained for the dialog when the helper is constructed, so the scene and switch LiveData
     * come from the dialog's ViewModel store. Every use goes through a safe call.
     */
    private var viewModel: SecureViewModel? = ViewModelProviders.of(dialog).get(SecureViewModel::class.java)

    /**
     * Posting to the RecyclerView queues adjustDialogHeight on the main thread after the current
     * work, once the new rows have been handed to the adapter.
     */
    fun scheduleHeightAdjust() {
        recyclerView.post { adjustDialogHeight(this) }
    }


    companion object {
        /**
         * Caps the dialog's parent layout at a share of the display height once the rows are laid
         * out, and pins the list's bottom to the parent so the list stays inside the capped area.
         */
        private fun adjustDialogHeight(helper: SafetyCheckHelper) {
            // Gives up without changes when the dialog is no longer attached to an activity.
            val activity = helper.dialog.activity ?: return
            val defaultDisplay: Display = activity.windowManager.defaultDisplay
            // The cap is 80 percent of the display height, truncated. For example, a 2340 px
            // display gives (2340 * 0.8).toInt() = 1872.
            val maxHeight = (defaultDisplay.height * 0.8).toInt()
            helper.dialog.ct_parent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener first makes the check run for one layout pass only.
                    // The layout caused by the resize below does not enter it again.
                    helper.dialog.ct_parent.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    // A parent at or below the cap keeps its current layout params; only an
                    // overflowing one is resized, to full width and the capped height.
                    if (helper.dialog.ct_parent.height > maxHeight) {
                        val layoutParams = helper.dialog.ct_parent.layoutParams
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.height = maxHeight
                        helper.dialog.ct_parent.layoutParams = layoutParams

                        // Constraining the list's bottom to ct_parent's bottom keeps it within the
                        // capped parent instead of extending past it.
                        val recyclerParams = (helper.recyclerView.layoutParams as ConstraintLayout.LayoutParams).apply {
                            bottomToBottom = R.id.ct_parent
                        }
                        helper.recyclerView.layoutParams = recyclerParams
                    }
                }
            })
        }

        /**
         * Dispatches a row click by comparing the position with the stored row positions in the
         * order of the when branches, so the first match wins. Rows with no stored position fall
         * through to the last branch, which opens their url as an H5 page if they have one.
         */
        private fun onItemClick(helper: SafetyCheckHelper, position: Int) {
            val item = helper.items[position]
            // isSelect and isOpen both read the row's current selection. A selected setting row
            // does nothing when clicked.
            val isSelect = item.isSelect
            val isOpen = item.isSelect
            when {
                // For the setting rows, only an unselected row opens its settings screen, and only
                // while the dialog still has an activity.
                position == helper.realNameIndex -> {
                    if (!isOpen) {
                        helper.dialog.activity?.let {
                            NameVerifyActivity.start(it, 1)
                        }
                    }
                }

                position == helper.contactIndex -> {
                    if (!isOpen) {
                        helper.dialog.activity?.let {
                            EmergencyContactPersonalActivity.start(it, true)
                        }
                    }
                }

                position == helper.locationProtectIndex -> {
                    if (!isOpen) {
                        helper.dialog.activity?.let {
                            LocationProtectActivity.launch(it)
                        }
                    }
                }

                // Unlike the other branches, this one launches from the application's current
                // activity, not the dialog's, and passes whether the user is a driver.
                position == helper.autoShareIndex -> {
                    if (!isOpen) {
                        AutoShareActivity.launch(
                            DiDaApplicationLike.getCurrentActivity(),
                            UserManager.isDriver()
                        )
                    }
                }

                position == helper.phoneProtectIndex -> {
                    if (!isOpen) {
                        helper.dialog.activity?.let {
                            PhoneProtectActivity.start(it)
                        }
                    }
                }

                position == helper.recordIndex -> {
                    if (!isOpen) {
                        // A driver gets role 1 and user type "1"; anyone else gets role 2 and "3".
                        // The order id, order status and last voice switch value are sent along.
                        val role = if (UserManager.isDriver()) 1 else 2
                        val userType = if (UserManager.isDriver()) "1" else "3"
                        helper.dialog.context?.let { context ->
                            RecordSettingActivity.startWithPage(context, role, userType, helper.businessId, helper.businessStatus, helper.voiceSwitch, -1)
                        }
                    }
                }

                // The insurance row works the other way from the setting rows: it opens its page
                // only when it is selected and has a url.
                position == helper.insuranceIndex -> {
                    if (isSelect && !item.url.isNullOrEmpty()) {
                        helper.dialog.activity?.let {
                            WebviewActivity.startFromActivity(it, AppConfig.getH5Url(item.url), "", false, false, false)
                        }
                    }
                }

                // Catch-all for content rows that have a url, such as the notice rows. The stored
                // path goes through AppConfig.getH5Url before the web view opens.
                !item.url.isNullOrEmpty() -> {
                    helper.dialog.activity?.let {
                        WebviewActivity.startFromActivity(it, AppConfig.getH5Url(item.url), "", false, false, false)
                    }
                }
            }
            // Any click on an unselected row closes the dialog, whichever branch ran, including
            // rows with no action. A click on a selected row leaves the dialog open.
            if (!isOpen) {
                helper.dialog.dismiss()
            }
        }

        /**
         * A null scene is ignored and the current rows stay. The order of steps matters:
         * buildItems must set the row positions and adapter flags before setItems. After that, the
         * status, recording and location updates can index items through those positions.
         */
        private fun onSceneChanged(helper: SafetyCheckHelper, scene: SafetySceneEntity?) {
            if (scene != null) {
                helper.buildItems(scene)
                helper.adapter.setNightMode(helper.nightScene)
                helper.adapter.setHelpRide(helper.proxyOrder)
                helper.adapter.setItems(helper.items)
                // The height check runs after the rows are set, because the cap depends on the
                // content height.
                helper.scheduleHeightAdjust()
                helper.loadSafetyStatus()
                helper.updateRecordingState()
                // Passing no status gives the location row its provisional in-protection text.
                // loadSafetyStatus calls this again with the server data when it responds.
                helper.updateLocationProtect(null)
                helper.trackCheckShow(scene.rideScene)
            }
        }

        /**
         * Updates the recording row from the switch response and pushes the in-trip error count.
         * Example: location protection off and voice_switch 0 give a count of 2; protection on and
         * voice_switch 1 give 0. A null entity still pushes a count, based on location protection
         * alone.
         */
        private fun onSwitchChanged(helper: SafetyCheckHelper, entity: SafeSwitchEntity?) {
            var errordCount = if (!helper.isLocationProtectOn()) 1 else 0
            if (entity != null) {
                // Stored before the row check, so later launches of the recording settings get the
                // latest value.
                helper.voiceSwitch = entity.voice_switch
                if (helper.recordIndex != -1) {
                    if (entity.voice_switch == 1) {
                        helper.adapter.updateSelection(helper.recordIndex, true, false, helper.fromPassenger)
                    } else {
                        helper.adapter.updateSelection(helper.recordIndex, false, true, helper.fromPassenger)
                        errordCount++
                    }
                }
            }
            // Writes to the same error slot as updateRecordingState, so whichever of the two runs
            // later decides the count shown.
            helper.adapter.updateErrorCount(helper.inTripIndex, errordCount, helper.fromPassenger)
        }

    }

    fun getSource(): Int {
        return source
    }

    fun setSource(value: Int) {
        source = value
    }

    fun setNightScene(value: Boolean) {
        nightScene = value
    }

    fun isNightScene(): Boolean {
        return nightScene
    }

    /**
     * Entry point, and it must run before anything that touches recyclerView. Its steps are
     * ordered: the new adapter is created and attached, bindItemClick registers on that instance,
     * the observers are set up, and only then is the fetch started.
     */
    fun bindRecyclerView(recyclerView: RecyclerView, source: Int) {
        this.recyclerView = recyclerView
        this.source = source
        // Adds a TopSpaceItemDecorate whose 78 dp value is converted to pixels for the dialog's
        // context.
        recyclerView.addItemDecoration(TopSpaceItemDecorate(1, ScreenUtil.dpToPxInt(dialog.context, 78f), true, false))
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        // Replaces the adapter created when the field was initialised. A listener set before this
        // line would sit on the discarded instance.
        adapter = SecurityCenterCheckAdapter()
        recyclerView.adapter = adapter
        bindItemClick()
        observeViewModel()
        loadData()
    }

    /**
     * The combined businessIds string takes precedence; the single businessId is used only when
     * businessIds is empty. The result arrives through safetySceneLiveData, not as a return value.
     */
    fun loadData() {
        if (businessIds.isNotEmpty()) {
            viewModel?.fetchSafetyScene(businessIds)
        } else {
            viewModel?.fetchSafetyScene(businessId)
        }
    }

    fun bindItemClick() {
        // The handler gets only a position, which onItemClick resolves against items and the
        // stored positions.
        adapter.setOnItemClickListener { position ->
            onItemClick(this, position)
        }
    }

    /**
     * Produces one of two layouts: passenger when fromPassenger is true, driver otherwise. Each
     * has a top title, a first section, a safety-check section and an in-trip section that ends in
     * an arrival title. Rows are collected in four lists and appended to items in the same order
     * the counter advances, so each stored position matches the final list. The conditional
     * monitoring rows near the end and both arrival titles do not advance itemCount, and no
     * position is stored after them.
     */
    fun buildItems(safetySceneEntity: SafetySceneEntity) {
        val titleList = mutableListOf<SecurityCenterCheckItemEntity>()
        val contentList1 = mutableListOf<SecurityCenterCheckItemEntity>()
        val contentList2 = mutableListOf<SecurityCenterCheckItemEntity>()
        val contentList3 = mutableListOf<SecurityCenterCheckItemEntity>()

        var hasNight = false
        var hasLongDistance = false
        var hasPlan = 0
        var hasSpecial = false

        // rideStatus decides how far the stage flags below reach: 1 to 4 on the passenger side and
        // 5 to 8 on the driver side. Any other value leaves every stage flag false.
        val rideStatus = safetySceneEntity.rideStatus

        // sceneSet is a "|"-separated list of scene codes
        val sceneSet = safetySceneEntity.sceneSet
        // With an empty sceneSet every local scene flag stays false, while proxyOrder and
        // nightScene keep their previous values.
        if (!StringUtils.isEmpty(sceneSet)) {
            // Matching is on whole codes after the split. So "1|4" sets hasNight and proxyOrder,
            // while "14" matches neither code.
            val scenes: List<String> = sceneSet.split("|")
            hasNight = scenes.contains("1")
            hasLongDistance = scenes.contains("2")
            // hasPlan is an Int flag: 1 when code "3" or "6" is present, otherwise 0.
            hasPlan = if (scenes.contains("3") || scenes.contains("6")) 1 else 0
            proxyOrder = scenes.contains("4")
            hasSpecial = scenes.contains("5")
            // nightScene comes only from code "7". The night notice rows accept either it or
            // hasNight, but the night monitoring rows need hasNight.
            nightScene = scenes.contains("7")
        }

        // Passenger layout. The stage flags build on each other: status 1 lights only the order
        // stage, 2 adds the review section, 3 the in-trip section, and 4 the arrival title.
        if (fromPassenger) {
            var orderStart = false
            var counchReviewStart = false
            var inTripTitleStart = false
            var recordStart = false
            when (rideStatus) {
                1 -> {
                    orderStart = true
                }

                2 -> {
                    orderStart = true
                    counchReviewStart = true
                    inTripTitleStart = false
                    recordStart = false
                }

                3 -> {
                    orderStart = true
                    counchReviewStart = true
                    inTripTitleStart = true
                    recordStart = false
                }

                4 -> {
                    orderStart = true
                    counchReviewStart = true
                    inTripTitleStart = true
                    recordStart = true
                }
            }

            // The order stage is dated by createTime. Each section title carries its stage time
            // formatted as month, day, hours and minutes.
            val createTime = TimeFormatUtils.formatMillis(safetySceneEntity.createTime, "MM月dd日 HH:mm")
            titleList.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE,
                    "等待车主接单",
                    createTime,
                    null,
                    null,
                    "",
                    "",
                    orderStart,
                    "",
                    "",
                    "",
                    false
                )
            )
            // With itemCount starting at -1, this increment brings it to 0, the title's position.
            itemCount++

            contentList1.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_assessment_on,
                    R.drawable.security_assessment_off,
                    "评估本次行程特征",
                    "",
                    orderStart,
                    "",
                    "已评估",
                    "",
                    true
                )
            )
            itemCount++

            if (nightScene || hasNight) {
                contentList1.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_night_on,
                        R.drawable.security_night_off,
                        "深夜出行注意安全事项",
                        "",
                        orderStart,
                        "web/baseh5/go/code/1K4jb",
                        "去查看",
                        "保障中",
                        true
                    )
                )
                itemCount++
            }

            // For proxy orders, the passenger side adds this notice and, further down, a credit
            // row plus a replacement seatbelt row and a protection row. It leaves out the in-trip
            // escort, recording and plain seatbelt rows.
            if (proxyOrder) {
                contentList1.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_replace_on,
                        R.drawable.security_replace_off,
                        "代人下单注意事项",
                        "",
                        orderStart,
                        "web/baseh5/go/code/1X6Gv",
                        "去查看",
                        "保障中",
                        true
                    )
                )
                itemCount++
            }
            // The passenger review section is dated by replyTime.
            val reviewTime = TimeFormatUtils.formatMillis(safetySceneEntity.replyTime, "MM月dd日 HH:mm")
            contentList2.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE,
                    "行程安全保护检测",
                    reviewTime,
                    null,
                    null,
                    "",
                    "",
                    counchReviewStart,
                    "",
                    "",
                    "",
                    false
                )
            )
            itemCount++

            contentList2.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_vehicle_on,
                    R.drawable.security_vehicle_off,
                    "车主车辆安全认证审核",
                    "",
                    counchReviewStart,
                    "",
                    "已审核",
                    "未审核",
                    true
                )
            )
            itemCount++

            contentList2.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_contact_on,
                    R.drawable.security_contact_off,
                    "安全联系人",
                    "",
                    counchReviewStart,
                    "",
                    "已设置",
                    "未设置",
                    false
                )
            )
            // With no scene codes, the passenger positions are: title 0, assessment 1, section
            // title 2, vehicle review 3, contact 4, real name 5, auto share 6, phone protection 7,
            // in-trip title 8, escort 9, recording 10, insurance 11. Each conditional row added
            // before one of these raises its position by one.
            itemCount++

            contactIndex = itemCount
            contentList2.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_authentication_on,
                    R.drawable.security_authentication_off,
                    "实名认证",
                    "",
                    counchReviewStart,
                    "",
                    "已认证",
                    "未认证",
                    false
                )
            )
            itemCount++

            realNameIndex = itemCount
            contentList2.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_share_on,
                    R.drawable.security_share_off,
                    "自动分享行程",
                    "",
                    counchReviewStart,
                    "",
                    "已自动分享",
                    "未设置分享",
                    false
                )
            )
            itemCount++

            autoShareIndex = itemCount
            contentList2.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_number_on,
                    R.drawable.security_number_off,
                    "号码保护",
                    "",
                    counchReviewStart,
                    "",
                    "已开启",
                    "去开启",
                    false
                )
            )
            itemCount++

            phoneProtectIndex = itemCount

            // The long-distance notice sits in the review section on the passenger side but in the
            // first section on the driver side.
            if (hasLongDistance) {
                contentList2.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_long_distance_on,
                        R.drawable.security_long_distance_off,
                        "长距离出行注意事项",
                        "",
                        counchReviewStart,
                        "web/baseh5/go/code/1QT1c",
                        "去查看",
                        "未开启",
                        true
                    )
                )
                itemCount++
            }

            if (proxyOrder) {
                // helpBidCredit is interpolated into the row text. For example, 80 produces
                // "80分及以上" at the end.
                val proxyDesc = "接单车主信用分要求，${safetySceneEntity.helpBidCredit}分及以上"
                contentList2.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.icon_safetycenter_popup_emergencycard,
                        R.drawable.icon_safetycenter_popup_emergencycard_no,
                        proxyDesc,
                        "",
                        counchReviewStart,
                        "",
                        "已生效",
                        "已生效",
                        true
                    )
                )
                itemCount++
            }

            // Both layouts date the in-trip section by passengerConfirmGetonTime.
            val getonTime = TimeFormatUtils.formatMillis(safetySceneEntity.passengerConfirmGetonTime, "MM月dd日 HH:mm")
            contentList3.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE,
                    "行中安全保护",
                    getonTime,
                    null,
                    null,
                    "",
                    "",
                    inTripTitleStart,
                    "",
                    "",
                    "",
                    false
                )
            )
            itemCount++
            if (!proxyOrder) {
                contentList3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_protect_on,
                        R.drawable.security_protect_off,
                        "行中护航",
                        "",
                        inTripTitleStart,
                        "",
                        "已开启",
                        "去开启",
                        false
                    )
                )
                itemCount++

                locationProtectIndex = itemCount

                contentList3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_sound_on,
                        R.drawable.security_sound_off,
                        "行程录音",
                        "",
                        inTripTitleStart,
                        "",
                        "已开启",
                        "去开启",
                        false
                    )
                )
                itemCount++

                recordIndex = itemCount

            }

            contentList3.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_insurance_on,
                    R.drawable.security_insurance_off,
                    "行程保险",
                    "",
                    inTripTitleStart,
                    "web-10d73eh",
                    "生效中",
                    "未开启",
                    true
                )
            )
            // insuranceIndex is taken here whether or not the order is a proxy order.
            itemCount++

            insuranceIndex = itemCount
            if (!proxyOrder) {
                contentList3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_fastener_on,
                        R.drawable.security_fastener_off,
                        "系好安全带提醒",
                        "建议后排落座，全程系好安全带",
                        inTripTitleStart,
                        "",
                        "",
                        "",
                        true
                    )
                )
                itemCount++
            }

            // nightFlag records that the night monitoring row was added. The special-scene
            // monitoring row further down is added only when it was not.
            var nightFlag = 0
            if (hasNight) {
                nightFlag = 1
                contentList3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请确保行中护航和行程录音开启，平台会持续关注你的安全",
                        inTripTitleStart,
                        "",
                        "生效中",
                        "保障中",
                        true
                    )
                )
            }

            if (hasLongDistance) {
                contentList3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_long_distance_monitor_on,
                        R.drawable.security_long_distance_monitor_off,
                        "长距离订单加强监控",
                        "请注意提醒车主合理休息，避免疲劳驾驶，平台将持续关注你的安全",
                        inTripTitleStart,
                        "",
                        "生效中",
                        "",
                        true
                    )
                )
            }

            // This plan monitoring row is added only when there is no long-distance row, so at
            // most one of the two is added.
            if (!hasLongDistance && hasPlan != 0) {
                contentList3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请注意提醒车主合理休息，避免疲劳驾驶，平台将持续关注你的安全",
                        inTripTitleStart,
                        "",
                        "生效中",
                        "",
                        true
                    )
                )
            }

            if (proxyOrder) {
                contentList3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_fastener_on,
                        R.drawable.security_fastener_off,
                        "提醒实际乘车人系好安全带",
                        "建议实际乘车人后排落座，全程系好安全带",
                        inTripTitleStart,
                        "",
                        "",
                        "",
                        true
                    )
                )
                contentList3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_number_on,
                        R.drawable.security_number_off,
                        "代人下单安全加强保护",
                        "请注意实际乘车人行程情况，平台将持续关注实际乘车人的安全",
                        inTripTitleStart,
                        "",
                        "生效中",
                        "",
                        true
                    )
                )
            }

            // With codes "1" and "5" both present, only the night monitoring row appears.
            if (hasSpecial && nightFlag == 0) {
                contentList3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请全程保持App与行程录音开启，平台将持续关注你的安全",
                        inTripTitleStart,
                        "",
                        "生效中",
                        "",
                        true
                    )
                )
            }
            // The arrival title is lit only at status 4, the only passenger status that sets
            // recordStart.
            contentList3.add(SecurityCenterCheckItemEntity(SecurityCenterCheckAdapter.TYPE_TITLE, "到达目的地", "", null, null, "", "", recordStart, "", "", "", false))
        } else {
            // Driver layout, keyed by statuses 5 to 8 with the same build-up: 5 lights the order
            // stage, 6 adds the review section, 7 the in-trip section, and 8 the arrival title.
            var recordStart = false
            var inTripTitleStart = false
            var orderStart = false
            var counchReviewStart = false
            when (rideStatus) {
                5 -> {
                    orderStart = true
                    counchReviewStart = false
                    inTripTitleStart = false
                    recordStart = false
                }

                6 -> {
                    orderStart = true
                    counchReviewStart = true
                    inTripTitleStart = false
                    recordStart = false
                }

                7 -> {
                    orderStart = true
                    counchReviewStart = true
                    inTripTitleStart = true
                    recordStart = false
                }

                8 -> {
                    orderStart = true
                    counchReviewStart = true
                    inTripTitleStart = true
                    recordStart = true
                }
            }

            // On the driver side, the first title is dated by replyTime instead of createTime.
            val reviewTime = TimeFormatUtils.formatMillis(safetySceneEntity.replyTime, "MM月dd日 HH:mm")
            titleList.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE,
                    "已接单待出发",
                    reviewTime,
                    null,
                    null,
                    "",
                    "",
                    orderStart,
                    "",
                    "",
                    "",
                    false
                )
            )
            itemCount++

            contentList1.add(SecurityCenterCheckItemEntity(SecurityCenterCheckAdapter.TYPE_CONTENT, "", "", R.drawable.security_assessment_on, R.drawable.security_assessment_off, "评估本次行程特征", "", orderStart, "", "已评估", "", true))
            itemCount++

            contentList1.add(SecurityCenterCheckItemEntity(SecurityCenterCheckAdapter.TYPE_CONTENT, "", "", R.drawable.security_number_on, R.drawable.security_number_off, "号码保护", "", orderStart, "", "已开启", "未开启", false))
            // With no scene codes, the driver positions are: title 0, assessment 1, phone
            // protection 2, section title 3, contact 4, auto share 5, in-trip title 6, escort 7,
            // recording 8, insurance 9. realNameIndex is never set on this side.
            itemCount++

            phoneProtectIndex = itemCount

            // A night scene adds two rows on the driver side: the night notice and the driver
            // feature requirements.
            if (nightScene || hasNight) {
                contentList1.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_night_on,
                        R.drawable.security_night_off,
                        "深夜出行注意事项",
                        "",
                        orderStart,
                        "web/baseh5/go/code/dAEUG",
                        "去查看",
                        "未开启",
                        true
                    )
                )
                itemCount++

                contentList1.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_night_driver_safe_on,
                        R.drawable.security_night_driver_safe_off,
                        "车主安全功能使用要求",
                        "",
                        orderStart,
                        "web/baseh5/go/code/qnN55",
                        "去查看",
                        "未开启",
                        true
                    )
                )
                itemCount++
            }

            if (hasLongDistance) {
                contentList1.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_long_distance_on,
                        R.drawable.security_long_distance_off,
                        "长距离出行注意事项",
                        "",
                        orderStart,
                        "web/baseh5/go/code/dAEUB",
                        "去查看",
                        "未开启",
                        true
                    )
                )
                itemCount++
            }

            // Only the driver side shows a plan notice row. Both sides use hasPlan for the in-trip
            // monitoring row.
            if (hasPlan != 0) {
                contentList1.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_plan_on,
                        R.drawable.security_plan_off,
                        "合理安排出行计划提醒",
                        "",
                        orderStart,
                        "web/baseh5/go/code/1fR2F",
                        "去查看",
                        "未开启",
                        true
                    )
                )
                itemCount++
            }

            if (proxyOrder) {
                contentList1.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_replace_on,
                        R.drawable.security_replace_off,
                        "代人下单注意事项",
                        "",
                        orderStart,
                        "web/baseh5/go/code/dAEUt",
                        "去查看",
                        "未开启",
                        true
                    )
                )
                itemCount++
            }

            // The driver review section is dated by driverSetoutTime.
            val driverSetoutTime = TimeFormatUtils.formatMillis(safetySceneEntity.driverSetoutTime, "MM月dd日 HH:mm")
            contentList2.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE,
                    "行程安全保护检测",
                    driverSetoutTime,
                    null,
                    null,
                    "",
                    "",
                    counchReviewStart,
                    "",
                    "",
                    "",
                    false
                )
            )
            itemCount++

            contentList2.add(SecurityCenterCheckItemEntity(SecurityCenterCheckAdapter.TYPE_CONTENT, "", "", R.drawable.security_contact_on, R.drawable.security_contact_off, "安全联系人", "", counchReviewStart, "", "已设置", "未设置", false))
            itemCount++

            contactIndex = itemCount
            contentList2.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_share_on,
                    R.drawable.security_share_off,
                    "自动分享行程",
                    "",
                    counchReviewStart,
                    "",
                    "已自动分享",
                    "未设置分享",
                    false
                )
            )
            itemCount++

            autoShareIndex = itemCount
            // Proxy orders add a communication reminder row in the driver review section. It comes
            // after auto share, so it does not shift any stored position before it.
            if (proxyOrder) {
                contentList2.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_number_on,
                        R.drawable.security_number_off,
                        "车主与实际乘车人沟通加强提示",
                        "车主确认到达起点，平台将主动外呼车主与实际乘车人，提醒双方联系上车",
                        counchReviewStart,
                        "",
                        "生效中",
                        "",
                        true
                    )
                )
                itemCount++
            }

            val getonTime = TimeFormatUtils.formatMillis(safetySceneEntity.passengerConfirmGetonTime, "MM月dd日 HH:mm")
            contentList3.add(SecurityCenterCheckItemEntity(SecurityCenterCheckAdapter.TYPE_TITLE, "行中安全保护", getonTime, null, null, "", "", inTripTitleStart, "", "", "", false))
            // The pre-increment stores the in-trip title's own position. This is the only
            // assignment of inTripIndex, which both error-count updates target.
            inTripIndex = ++itemCount

            contentList3.add(SecurityCenterCheckItemEntity(SecurityCenterCheckAdapter.TYPE_CONTENT, "", "", R.drawable.security_protect_on, R.drawable.security_protect_off, "行中护航", "", inTripTitleStart, "", "已开启", "去开启", false))
            itemCount++

            locationProtectIndex = itemCount
            contentList3.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.icon_safetycenter_mic_small,
                    R.drawable.icon_safetycenter_mic_small_no,
                    "行程录音",
                    "",
                    inTripTitleStart,
                    "",
                    "已开启",
                    "去开启",
                    false
                )
            )
            itemCount++

            recordIndex = itemCount
            contentList3.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.icon_safetycenter_popup_travelguarantee,
                    R.drawable.icon_safetycenter_popup_travelguarantee_no,
                    "行程保险",
                    "",
                    inTripTitleStart,
                    "web-10d73eh",
                    "生效中",
                    "未开启",
                    true
                )
            )
            itemCount++

            insuranceIndex = itemCount
            // Same rule as the passenger side: the special-scene monitoring row below is added
            // only when this night row was not.
            var nightFlag = 0
            if (hasNight) {
                nightFlag = 1
                contentList3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请确保行中护航和行程录音开启，平台会持续关注你的安全",
                        inTripTitleStart,
                        "",
                        "生效中",
                        "",
                        true
                    )
                )
            }

            if (hasLongDistance) {
                contentList3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_long_distance_monitor_on,
                        R.drawable.security_long_distance_monitor_off,
                        "长距离订单加强监控",
                        "请注意合理休息，避免疲劳驾驶，平台将持续关注你的安全",
                        inTripTitleStart,
                        "",
                        "生效中",
                        "未开启",
                        true
                    )
                )
            }

            if (!hasLongDistance && hasPlan != 0) {
                contentList3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请注意合理休息，避免疲劳驾驶，平台将持续关注你的安全",
                        inTripTitleStart,
                        "",
                        "生效中",
                        "未开启",
                        true
                    )
                )
            }

            if (proxyOrder) {
                contentList3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_number_on,
                        R.drawable.security_number_off,
                        "代人下单安全加强保护",
                        "请注意全程打开App与行程录音，平台将持续关注你的安全",
                        inTripTitleStart,
                        "",
                        "生效中",
                        "未开启",
                        true
                    )
                )
            }

            if (hasSpecial && nightFlag == 0) {
                contentList3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请全程保持App与行程录音开启，平台将持续关注你的安全",
                        inTripTitleStart,
                        "",
                        "生效中",
                        "未开启",
                        true
                    )
                )
            }
            contentList3.add(SecurityCenterCheckItemEntity(SecurityCenterCheckAdapter.TYPE_TITLE, "到达目的地", "", null, null, "", "", recordStart, "", "", "", false))
        }

        // The four lists are appended in display order, the same order the counter advanced in.
        items.addAll(titleList)
        items.addAll(contentList1)
        items.addAll(contentList2)
        items.addAll(contentList3)
    }

    /**
     * Both observers use the dialog as lifecycle owner. Updates are delivered only while it is
     * active, and the observers are removed when it is destroyed.
     */
    fun observeViewModel() {
        viewModel?.safeSwitchLiveData?.observe(dialog, Observer { entity ->
            onSwitchChanged(this, entity)
        })

        viewModel?.safetySceneLiveData?.observe(dialog, Observer { safetySceneEntity ->
            onSceneChanged(this, safetySceneEntity)
        })

    }

    /**
     * Same error-count rule as onSwitchChanged, but judged by whether the dialog's record listener
     * reports recording now; a missing listener counts as not recording. Example: location
     * protection on and not recording give a count of 1.
     */
    fun updateRecordingState() {
        var errorCount = if (!isLocationProtectOn()) 1 else 0
        if (recordIndex != -1) {
            if (dialog.recordListener != null && dialog.recordListener?.isRecording() == true) {
                adapter.updateSelection(recordIndex, true, false, fromPassenger)
            } else {
                adapter.updateSelection(recordIndex, false, true, fromPassenger)
                errorCount++
            }
        }
        adapter.updateErrorCount(inTripIndex, errorCount, fromPassenger)
    }

    fun isLocationProtectOn(): Boolean {
        // A missing preference counts as enabled. Protection is on only when that preference and
        // location permission both hold.
        val isLocationProtectOpen = UserPrefs.getInstance().getBoolean2("location_protect_is_open", true)
        return SecureModuleController.hasLocationPermission(dialog.context) && isLocationProtectOpen
    }

    /**
     * A response field equal to 1 marks that setting as enabled. The response is dropped when it
     * is null, items is still empty or the dialog is no longer added, and every index of -1 is
     * skipped. Coordinates are sent only when a location is known.
     */
    fun loadSafetyStatus() {
        val params = HashMap<String, String>()
        // The request carries the user's cid and entry type "2", plus coordinates when a location
        // is known.
        params["user_cid"] = UserManager.getCid()
        params["entry_type"] = "2"
        val currentLocation = LocationManager.getInstance().getLocation()
        if (null != currentLocation) {
            params["longitude"] = currentLocation.longitude
            params["latitude"] = currentLocation.latitude
        }
        // Drivers and passengers use different status endpoints, but both parse into
        // SecurityCenterPsgStatus.
        val url = if (UserManager.isDriver()) "user/profile/driver/safetyCenter/status" else "user/profile/passenger/safetyCenter/status"
        ChannelHelper.getInstance().getAsync(url, params, object : NetClient.ResultCallback<SecurityCenterPsgStatus>() {
            override fun onResponse(data: SecurityCenterPsgStatus?) {
                if (data != null && !ListUtils.isEmpty(items) && dialog.isAdded) {
                    if (realNameIndex != -1) {
                        // Rows are changed in place and refreshed one at a time. In the driver
                        // layout the real-name position is -1, so this block is skipped there.
                        items[realNameIndex].isSelect = (data.real_name_verification == 1)
                        adapter.notifyItemChanged(realNameIndex)
                    }
                    if (phoneProtectIndex != -1) {
                        items[phoneProtectIndex].isSelect = (data.phone_protect_enable == 1)
                        adapter.notifyItemChanged(phoneProtectIndex)
                    }
                    if (contactIndex != -1) {
                        items[contactIndex].isSelect = (data.safety_contacts_enable == 1)
                        adapter.notifyItemChanged(contactIndex)
                    }
                    if (autoShareIndex != -1) {
                        items[autoShareIndex].isSelect = data.auto_share_enable == 1
                        adapter.notifyItemChanged(autoShareIndex)
                    }
                    // Passing the response lets the location row text reflect has_ride_status,
                    // replacing the provisional text set in onSceneChanged.
                    updateLocationProtect(data)
                }
            }
        })
    }

    /**
     * The row is selected only when location permission and the location_protect_is_open
     * preference (default true) both hold. In that case the text is common_open when data reports
     * has_ride_status 1 or 2, and common_in_location_protect otherwise, including when data is
     * null. If either condition fails, updateSelection gets the opposite flag pair.
     */
    fun updateLocationProtect(data: SecurityCenterPsgStatus?) {
        val isLocationProtectOpen = UserPrefs.getInstance().getBoolean2("location_protect_is_open", true)
        val hasLocPermiss = SecureModuleController.hasLocationPermission(dialog.context)
        if (locationProtectIndex != -1) {
            if (hasLocPermiss && isLocationProtectOpen) {
                if (data != null && (data.has_ride_status == 1 || data.has_ride_status == 2)) {
                    items[locationProtectIndex].selectText = dialog.getString(R.string.common_open)
                } else {
                    items[locationProtectIndex].selectText = dialog.getString(R.string.common_in_location_protect)
                }
                adapter.updateSelection(locationProtectIndex, true, false, fromPassenger)
            } else {
                adapter.updateSelection(locationProtectIndex, false, true, fromPassenger)
            }
        }
    }

    /**
     * Reports that the check was shown, with role 1 for passengers and 2 for drivers, the scene's
     * rideScene as the check source, and page source 2.
     */
    fun trackCheckShow(checkSource: String) {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["role"] = if (fromPassenger) 1 else 2
        map["order_id_check_source"] = checkSource
        map["page_source"] = 2
        AdTrackUtil.onEvent(dialog.context, "qckd_safe_check_show", map)
    }
}
