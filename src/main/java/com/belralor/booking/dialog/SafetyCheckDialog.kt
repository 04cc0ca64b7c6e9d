/*
 * Builds and drives the trip safety checklist shown inside a SafeInfoDialogForThresh, for either
 * the passenger side or the driver side of an order. setupRecycler wires up the list, subscribes
 * to the SecureViewModel's scene and switch LiveData, and then requests the scene. When a scene
 * arrives, buildItems turns its ride status and scene codes into four sections of rows and records
 * the list position of each actionable row in the index fields. loadStatus, updateLabels,
 * updateSwitchState, onSwitchChanged and onItemClick all share those positions: they patch single
 * rows in place, or send a tap to a settings screen or a web page. After layout, the dialog height
 * is capped at 80% of the display.
 */
package com.belralor.booking.dialog

import android.text.TextUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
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
import app.util2.ScreenUtil
import com.belralor.booking.util.AdTrackUtil
import storage2.UserPrefs

/**
 * 安全功能
 */
class SafetyCheckDialog(
    private val dialog: SafeInfoDialogForThresh,
    businessId: String,
    businessIds: String,
    businessStatus: Int,
    private val isFromPsg:Boolean // 从乘客打开true 从车主打开false
) {

    /**
     * Assigned in setupRecycler and read by postAdjustLayout and adjustDialogHeight, so
     * setupRecycler must run before any height adjustment is posted.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * setupRecycler replaces this with a new adapter before attaching the click listener, so the
     * listener always sits on the adapter the RecyclerView actually uses.
     */
    private var adapter = SecurityCenterCheckAdapter()
    /**
     * Holds the rows of all four sections in display order. Every index field below is a position
     * in this list, and the adapter receives it through setItems.
     */
    private val items = arrayListOf<SecurityCenterCheckItemEntity>() // 列表展示全部数据

    /**
     * Each index field holds the list position of one actionable row, or -1 when the current role
     * and scenes did not add that row. A tapped position is never -1, and loadStatus and the
     * switch updates skip any field still at -1.
     */
    private var realNameIndex = -1 // 实名认证
    private var contactIndex = -1 // 安全联系人
    private var locationProtectIndex = -1 // 行中护航
    private var autoShareIndex = -1 // 自动分享行程
    private var phoneProtectIndex = -1 // 号码保护
    private var recordIndex = -1 // 行程录音
    private var insuranceIndex = -1 // 行程保险
    /**
     * Only the driver path sets this, to the position of the in-trip protection section title. On
     * the passenger path it stays -1, and that value is still passed to updateErrorCount.
     */
    private var switchIndex = -1 //系统开关
    /**
     * onSwitchChanged copies this from the switch data, and a tap on the recording row forwards it
     * to RecordSettingActivity. It stays -1 if that tap happens before any switch data has
     * arrived.
     */
    private var voiceSwitch = -1 // 0未开启 1已开启 -1未初始化
    /**
     * Running position counter for buildItems. It starts at -1, so the first counted row gets
     * position 0, and each index field is assigned right after the counter is raised for its own
     * row.
     */
    private var itemCount = -1
    /**
     * Receives the isFromMap value passed to setupRecycler; nothing else in this class reads it.
     */
    var sourceType: Int = 0
    private var businessId: String

    /**
     * Obtained with the dialog as the scope, so a single SecureViewModel instance provides both
     * the scene and the switch LiveData observed in observeData.
     */
    private var viewModel: SecureViewModel? =
        ViewModelProviders.of(dialog).get(SecureViewModel::class.java)
    private var businessIds: String
    private var businessStatus: Int
    /**
     * buildItems overwrites this whenever the scene set is non-empty. A value from setNightTrip
     * therefore survives only while no scene has been parsed or when the scene set is empty.
     */
    private var hasNightTrip: Boolean = false // scene_set 中是否包含"7"
    init {
        this.businessId = businessId
        this.businessIds = businessIds
        this.businessStatus = businessStatus
    }
    // 是否是有深夜出行
    fun isNightTrip():Boolean{
        return hasNightTrip
    }

    /**
     * A value set here reaches the rows and the adapter's night mode only if the next scene has an
     * empty scene set; otherwise buildItems replaces it before it is used.
     */
    fun setNightTrip(nightTrip: Boolean) {
        hasNightTrip = nightTrip
    }
    /**
     * 初始化RecyclerView
     */
    fun setupRecycler(recyclerView: RecyclerView, isFromMap: Int) {
        // Meant to be called once. It installs the decoration, layout manager and adapter, then
        // attaches the click listener and the LiveData observers before sending the scene request,
        // so the reply reaches onSceneChanged.
        this.recyclerView = recyclerView
        this.sourceType = isFromMap
        // The 78dp value is converted to pixels for the dialog's screen density before
        // TopSpaceItemDecorate receives it.
        recyclerView.addItemDecoration(
            TopSpaceItemDecorate(1, ScreenUtil.dpToPxInt(dialog.context, 78f), true, false)
        )
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        adapter = SecurityCenterCheckAdapter()
        recyclerView.adapter = adapter
        initClickListener()
        observeData()
        requestData()
    }

    private fun requestData() {
        // A non-empty businessIds takes priority and businessId is only the fallback, so each
        // request sends exactly one of the two id strings.
        if (businessIds.isNotEmpty()) {
            viewModel?.fetchSafetyScene(businessIds)
        } else {
            viewModel?.fetchSafetyScene(businessId)
        }
    }
    /**
     * 弹框被打开之后加载自动分享+紧急联系人+实名认证
     */
    fun loadStatus(){
        // Fetches the account-level safety status and patches the rows it covers. onSceneChanged
        // calls it after the rows exist, because the response handler returns early while items is
        // empty.
        val param = HashMap<String, String>()
        val cid = UserManager.getCid()
        param["user_cid"] = cid
        param["entry_type"] = "2"
        // Coordinates are added only when a last location is known; without them the request is
        // still sent.
        val location = LocationManager.getInstance().location
        if (location != null) {
            param["longitude"] = location.longitude
            param["latitude"] = location.latitude
        }
        // The endpoint follows UserManager.isDriver(), not isFromPsg, so the role of the logged-in
        // account decides which status is fetched.
        ChannelHelper.getInstance().getAsync(
            if (UserManager.isDriver()) "user/profile/driver/safetyCenter/status" else "user/profile/passenger/safetyCenter/status",
            param,
            object :NetClient.ResultCallback<SecurityCenterPsgStatus>(){
                override fun onResponse(response: SecurityCenterPsgStatus?) {
                    // A status that arrives before any rows are built has nothing to patch and is
                    // dropped; this callback does not retry it.
                    if (response == null || ListUtils.isEmpty(items)) {
                        return
                    }
                    // Each flag maps 1 to a selected row and any other value to unselected. A row
                    // this role never added keeps its -1 index and is skipped, e.g. realNameIndex
                    // on the driver path.
                    if (realNameIndex != -1) {
                        items[realNameIndex].isSelect = (response.real_name_verification == 1)
                        // Redraws only this position once its isSelect flag has changed.
                        adapter.notifyItemChanged(realNameIndex)
                    }
                    if (phoneProtectIndex != -1) {
                        items[phoneProtectIndex].isSelect = (response.phone_protect_enable == 1)
                        adapter.notifyItemChanged(phoneProtectIndex)
                    }
                    if (contactIndex != -1) {
                        items[contactIndex].isSelect = (response.safety_contacts_enable == 1)
                        adapter.notifyItemChanged(contactIndex)
                    }
                    if (autoShareIndex != -1) {
                        items[autoShareIndex].isSelect = (response.auto_share_enable == 1)
                        adapter.notifyItemChanged(autoShareIndex)
                    }
                    // Runs after the four flags so the in-trip protection label can use
                    // has_ride_status from this response. It replaces the text that
                    // updateLabels(null) set during onSceneChanged.
                    updateLabels(response)
                }
            }
        )
    }
    /**
     * 更新行中护航项的文字与选中状态
     * @param loadedStatus 安全中心状态，为null时按本地开关与权限展示
     */
    fun updateLabels(loadedStatus: SecurityCenterPsgStatus?) {
        // Defaults to true when the preference was never written, so only an explicit false counts
        // as switched off.
        val isOpenProtect = UserPrefs.getInstance().getBoolean2("location_protect_is_open",true)
        val hasPermission = SecureModuleController.hasLocationPermission(dialog.context)

        // The label logic applies only when the protection row exists; on passenger orders with
        // the replace scene it is absent and nothing changes.
        if (locationProtectIndex != -1) {
            if (hasPermission && isOpenProtect) {
                // A has_ride_status of 1 or 2 picks the common_open text. Any other value, or a
                // null status, picks common_in_location_protect.
                if(loadedStatus != null && (loadedStatus.has_ride_status ==1 || loadedStatus.has_ride_status ==2)){
                    items[locationProtectIndex].selectText = dialog.getString(R.string.common_open)
                }else{
                    items[locationProtectIndex].selectText = dialog.getString(R.string.common_in_location_protect)
                }
              // The true/false argument pair here is the reverse of the one in the else branch,
              // which covers a missing location permission or a switched-off preference.
              // selectText changes only in this branch.
              adapter.updateSelection(locationProtectIndex, true, false, isFromPsg)
            } else {
                adapter.updateSelection(locationProtectIndex, false, true, isFromPsg)
            }
        }
    }
    /**
     * 场景维度日志
     */
    private fun logCheckShow(checkSource:String){
        val adTrackParams = mutableMapOf<String, Any>()
        // role is 1 for the passenger side and 2 for the driver side. checkSource is the scene's
        // rideScene, and onSceneChanged logs it each time a scene is shown.
        adTrackParams["role"] = if (isFromPsg == true) 1 else 2
        adTrackParams["order_id_check_source"] = checkSource
        adTrackParams["page_source"] = 2
        AdTrackUtil.onEvent(dialog.context, "qckd_safe_check_show", adTrackParams)
    }
    private fun postAdjustLayout() {
        // Posting defers the height check until after the current work on the UI thread, once the
        // rows just handed to the adapter can take part in layout.
        recyclerView.post {
            adjustDialogHeight()
        }
    }

    private fun adjustDialogHeight() {
        // Does nothing if the dialog is no longer attached to an activity.
        val activity = dialog.activity ?: return
        val display = activity.windowManager.defaultDisplay
        // The cap is 80% of the display height in pixels, e.g. a 2000 px display gives 1600 px.
        val limitedHeight = (display.height * 0.8).toInt()

        val observer = dialog.ct_parent.viewTreeObserver
        // Waits for the next layout pass so that ct_parent's height includes the newly added rows.
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on the first callback so that the resize below, which triggers another
                // layout, cannot run this check again. Each posted adjustment is therefore
                // evaluated once.
                dialog.ct_parent.viewTreeObserver.removeGlobalOnLayoutListener(this)
                // A dialog within the cap keeps its natural size; e.g. 1200 px against a 1600 px
                // cap returns here.
                if (dialog.ct_parent.height <= limitedHeight) {
                    return
                }
                val layoutParams = dialog.ct_parent.layoutParams
                // Width is set to MATCH_PARENT together with the fixed height, and the params are
                // reassigned so the change takes effect.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = limitedHeight
                dialog.ct_parent.layoutParams = layoutParams
                var params = recyclerView.layoutParams as ConstraintLayout.LayoutParams
                // Constraining the list's bottom to ct_parent makes the list end at the capped
                // parent's bottom edge instead of extending past it.
                params.bottomToBottom = R.id.ct_parent
                recyclerView.layoutParams = params
            }
        })
    }

    private fun initClickListener() {
        // The adapter reports a position in the list, which onItemClick compares against the index
        // fields set by buildItems.
        adapter.setOnItemClickListener { position -> onItemClick(position) }
    }

    private fun onItemClick(position: Int) {
        // The flag is read once, before any branch, so it reflects the state from build time or
        // the latest loadStatus patch. The same value later decides whether the dialog is
        // dismissed.
        val item = items[position]
        val isSelect = item.isSelect
        // Branches are tested in order. Because unused indexes are -1 and no position is -1, a row
        // without an index falls through to the final else.
        if (position == realNameIndex) {
            // The setup rows only act when they are unselected; tapping one that is already
            // selected does nothing and leaves the dialog open.
            if (!isSelect) {
                // 去认证
                dialog.activity?.let { NameVerifyActivity.start(it, 1) }
            }
        } else if (position == contactIndex) {
            // 去设置紧急联系人
            if (!isSelect) {
                dialog.activity?.let {
                    EmergencyContactPersonalActivity.start(it, true)
                }
            }
        } else if (position == locationProtectIndex) {
            // 行程护航
            if (!isSelect) {
                dialog.activity?.let { LocationProtectActivity.launch(it) }
            }
        }  else if (position == autoShareIndex) {
            // 自动分享行程
            if (!isSelect) {
                // Unlike the other branches, the activity comes from
                // DiDaApplicationLike.getCurrentActivity() rather than dialog.activity.
                AutoShareActivity.launch(DiDaApplicationLike.getCurrentActivity(),
                    UserManager.isDriver())
            }
        } else if (position == phoneProtectIndex) {
            // 号码保护
            if (!isSelect) {
                dialog.activity?.let { PhoneProtectActivity.start(it) }
            }
        } else if (position == recordIndex) {
            // 行程录音
            if (!isSelect) {
                dialog.context?.let {
                    // The arguments follow the account role from UserManager.isDriver(): 2 and "3"
                    // for a passenger account, 1 and "1" for a driver. voiceSwitch is -1 until
                    // onSwitchChanged has stored a value.
                    RecordSettingActivity.startWithPage(
                        it, if (!UserManager.isDriver()) 2 else 1, if (UserManager.isDriver()) "1" else "3",
                        businessId,
                        businessStatus, voiceSwitch, -1
                    )
                }
            }
        } else if (position == insuranceIndex) {
            // 行程保险
            if (isSelect == true && !TextUtils.isEmpty(item.url) && dialog.activity!= null) {
                // Insurance works the other way round from the setup rows: its page opens only
                // when the row is already selected and has a URL. Since isSelect is true, the
                // dismiss step below is skipped and the dialog stays open.
                WebviewActivity.startFromActivity(
                    dialog.activity,
                    AppConfig.getH5Url(item.url), "",
                    false,
                    false,
                    false
                )
            }
        } else {
            // Any other row with a URL, such as the notice rows, opens its page through
            // AppConfig.getH5Url. Title rows carry an empty URL, so tapping them opens nothing.
            if (!TextUtils.isEmpty(item.url) && dialog.activity != null) {
                WebviewActivity.startFromActivity(
                    dialog.activity,
                    AppConfig.getH5Url(item.url), "",
                    false,
                    false,
                    false
                )
            }
        }
        // 隐藏弹框
        if (!isSelect) {
            // Dismissal depends only on the flag read at the top. For example, tapping an
            // unselected title row with no URL still closes the dialog, while any selected row
            // leaves it open.
            dialog.dismiss()
        }
    }

    private fun onSceneChanged(sceneEntity: SafetySceneEntity?) {
        // A null scene leaves the list exactly as it was.
        if (sceneEntity == null) {
            return
        }
        // Order matters. The rows and indexes must exist before the adapter receives them, before
        // loadStatus patches by index, and before the switch and label updates look up recordIndex
        // and locationProtectIndex.
        buildItems(sceneEntity)
        // Night mode follows hasNightTrip as just parsed by buildItems, or as last set by
        // setNightTrip when the scene set was empty.
        adapter.setNightMode(hasNightTrip)
        adapter.setItems(items)
        postAdjustLayout()
        loadStatus()
        updateSwitchState()
        // Passing null makes the label depend only on the local preference and permission. The
        // loadStatus response later calls updateLabels again with server data.
        updateLabels(null)
        logCheckShow(sceneEntity.rideScene)
    }

    private fun onSwitchChanged(entity: SafeSwitchEntity?) {
        // errorCount ranges from 0 to 2: one for protection being off or lacking permission, and
        // one for a voice_switch other than 1. For example, permission granted, preference true
        // and voice_switch 0 give 1.
        var errorCount = 0
        val openByPermission = isLocationProtectOpen()
        if (!openByPermission) {
            errorCount = 1
        }
        // A null entity keeps the previous voiceSwitch and recording row state, but a count is
        // still sent, and it includes only the protection check.
        if (entity != null) {
            voiceSwitch = entity.voice_switch
            // recordIndex is -1 when the row was not added, e.g. on passenger orders with the
            // replace scene or before the scene arrives, so no recording error is counted then.
            if (recordIndex != -1) {
                if (entity.voice_switch == 1) {
                    adapter.updateSelection(recordIndex, true, false, isFromPsg)
                } else {
                    adapter.updateSelection(recordIndex, false, true, isFromPsg)
                    errorCount++
                }
            }
        }

        // Uses the same target and counting as updateSwitchState, except that recording is judged
        // by the server's voice_switch instead of the dialog's record listener.
        adapter.updateErrorCount(switchIndex, errorCount, isFromPsg)
    }

    /**
     * Builds four section lists and appends them to items in order. On both paths each section
     * starts with a TYPE_TITLE row, and every row in a section takes that section's isSelect flag,
     * so a whole section shows as passed or not.
     */
    private fun buildItems(entity: SafetySceneEntity) {

        // 构造等待车主接单
        val safeCheckItems1 = arrayListOf<SecurityCenterCheckItemEntity>()
        // 构造行程安全检测
        val safeCheckItems2 = arrayListOf<SecurityCenterCheckItemEntity>()
        // 行中安全保护
        val safeCheckItems3 = arrayListOf<SecurityCenterCheckItemEntity>()
        //  到达目的地
        val safeCheckItems4 = arrayListOf<SecurityCenterCheckItemEntity>()

        // Passenger statuses 1 to 4 and driver statuses 5 to 8 mark sections as passed
        // cumulatively. Any other value leaves all four flags false, and every row shows
        // unselected until loadStatus patches its own rows.
        val status = entity.rideStatus.toInt()
        var isSelect1 = false // 等待车主接单
        var isSelect2 = false // 行程保障检测
        var isSelect3 = false // 行中安全保护
        var isSelect4 = false // 行程到达目的地

        var nightScene = false
        var longDistanceScene = false
        var planScene = false
        var replaceScene = false
        var monitorScene = false
        // Scene codes arrive as a '|'-separated list. Kotlin's split with a String delimiter
        // treats '|' literally, and contains compares whole tokens, so "1|12" sets nightScene
        // while "12" alone does not.
        if (!StringUtils.isEmpty(entity.sceneSet)) {
            var split = entity.sceneSet.split("|")
            // 1-夜间出行场景
            // 2-长距离出行注意事项
            // 3-合理安排出行计划提醒
            // 4-代人下单注意事项
            // 5-平台加强监控
            nightScene = split.contains("1")
            longDistanceScene = split.contains("2")
            // Codes 3 and 6 both map to planScene.
            planScene = split.contains("3") || split.contains("6")
            replaceScene = split.contains("4")
            monitorScene = split.contains("5")
            // Code 7 sets hasNightTrip. It adds the same late-night notice rows as code 1, but not
            // the night monitoring row in section 3, which needs code 1.
            hasNightTrip = split.contains("7")
        }

        if (isFromPsg) { // 来源乘客
            when (status) {
                1 -> {
                    isSelect1 = true
                }

                2 -> {
                    isSelect1 = true
                    isSelect2 = true
                }

                3 -> {
                    isSelect1 = true
                    isSelect2 = true
                    isSelect3 = true
                }

                4 -> {
                    isSelect1 = true
                    isSelect2 = true
                    isSelect3 = true
                    isSelect4 = true
                }
            }
            // 等待车主接单
            val replyTime1 = TimeFormatUtils.formatMillis(entity.createTime, "MM月dd日 HH:mm")
            // The section 1 title shows createTime. Later titles show replyTime and
            // passengerConfirmGetonTime, and the arrival title shows no time.
            safeCheckItems1.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE,
                    "等待车主接单",
                    replyTime1,
                    null,
                    null,
                    "",
                    "",
                    isSelect1,
                    "",
                    "",
                    "",
                    false
                )
            )
            // Every row placed before the last indexed row must raise itemCount exactly once, or
            // the stored positions shift. Here the title takes position 0 and the assessment row
            // takes position 1.
            itemCount++
            safeCheckItems1.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_assessment_on,
                    R.drawable.security_assessment_off,
                    "评估本次行程特征",
                    "",
                    isSelect1,
                    "",
                    "已评估",
                    "",
                    true
                )
            )
            itemCount++
            if (hasNightTrip || nightScene) { // 深夜出行注意事项
                // Optional rows still raise itemCount, so when both the night and replace notices
                // are present, the section 2 title moves from position 2 to position 4.
                safeCheckItems1.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_night_on,
                        R.drawable.security_night_off,
                        "深夜出行注意安全事项",
                        "",
                        isSelect1,
                        "web/baseh5/go/code/1K4jb",
                        "去查看",
                        "保障中",
                        true
                    )
                )
                itemCount++ // 关注
            }
            if (replaceScene) {
                // 代人下单注意事项
                safeCheckItems1.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_replace_on,
                        R.drawable.security_replace_off,
                        "代人下单注意事项",
                        "",
                        isSelect1,
                        "web/baseh5/go/code/1X6Gv",
                        "去查看",
                        "保障中",
                        true
                    )
                )
                itemCount++ // 关注
            }
            // 行程安全检测
            val replyTime = TimeFormatUtils.formatMillis(entity.replyTime, "MM月dd日 HH:mm")
            safeCheckItems2.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE,
                    "行程安全保护检测",
                    replyTime,
                    null,
                    null,
                    "",
                    "",
                    isSelect2,
                    "",
                    "",
                    "",
                    false
                )
            )
            itemCount++
            safeCheckItems2.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_vehicle_on,
                    R.drawable.security_vehicle_off,
                    "车主车辆安全认证审核",
                    "",
                    isSelect2,
                    "",
                    "已审核",
                    "未审核",
                    true
                )
            )
            itemCount++
            safeCheckItems2.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_contact_on,
                    R.drawable.security_contact_off,
                    "安全联系人",
                    "",
                    isSelect2,
                    "",
                    "已设置",
                    "未设置",
                    false
                )
            )
            // With no optional section 1 rows this becomes position 4: title 0, assessment 1,
            // section 2 title 2, vehicle 3, contact 4.
            itemCount++
            contactIndex = itemCount // 关注

            safeCheckItems2.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_authentication_on,
                    R.drawable.security_authentication_off,
                    "实名认证",
                    "",
                    isSelect2,
                    "",
                    "已认证",
                    "未认证",
                    false
                )
            )
            // realNameIndex is set only on the passenger path; the driver checklist has no
            // real-name row, so its index stays -1 there.
            itemCount++
            realNameIndex = itemCount

            // 关注
            safeCheckItems2.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_share_on,
                    R.drawable.security_share_off,
                    "自动分享行程",
                    "",
                    isSelect2,
                    "",
                    "已自动分享",
                    "未设置分享",
                    false
                )
            )
            itemCount++
            autoShareIndex = itemCount // 关注

            safeCheckItems2.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_number_on,
                    R.drawable.security_number_off,
                    "号码保护",
                    "",
                    isSelect2,
                    "",
                    "已开启",
                    "去开启",
                    false
                )
            )
            // On this path phone protection comes after auto share, whereas the driver path puts
            // it in section 1.
            itemCount++
            phoneProtectIndex = itemCount // 关注
            if (longDistanceScene) { // 显示长距离注意/
                safeCheckItems2.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_long_distance_on,
                        R.drawable.security_long_distance_off,
                        "长距离出行注意事项",
                        "",
                        isSelect2,
                        "web/baseh5/go/code/1QT1c",
                        "去查看",
                        "未开启",
                        true
                    )
                )
                itemCount++ // 关注
            }
            if (replaceScene) { // 代人下单注意
                // helpBidCredit is inserted into the row text unchanged. The row has no URL and no
                // index, so a tap on it only dismisses the dialog, and only when the row is
                // unselected.
                val content = "接单车主信用分要求，${entity.helpBidCredit}分及以上"
                safeCheckItems2.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.icon_safetycenter_popup_emergencycard,
                        R.drawable.icon_safetycenter_popup_emergencycard_no,
                        content,
                        "",
                        isSelect2,
                        "",
                        "已生效",
                        "已生效",
                        true
                    )
                )
                itemCount++
            }
            // 行中安全检测
            val replyTime3 = TimeFormatUtils.formatMillis(
                entity.passengerConfirmGetonTime,
                "MM月dd日 HH:mm"
            )
            safeCheckItems3.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE,
                    "行中安全保护",
                    replyTime3,
                    null,
                    null,
                    "",
                    "",
                    isSelect3,
                    "",
                    "",
                    "",
                    false
                )
            )
            itemCount++
            if (!replaceScene) { // 不是代人下单
                // Added only when the order is not placed for someone else. Otherwise
                // locationProtectIndex and recordIndex stay -1, so updateLabels and both switch
                // updates skip these rows.
                safeCheckItems3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_protect_on,
                        R.drawable.security_protect_off,
                        "行中护航",
                        "",
                        isSelect3,
                        "",
                        "已开启",
                        "去开启",
                        false
                    )
                )
                itemCount++ // 关注
                locationProtectIndex = itemCount
                safeCheckItems3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_sound_on,
                        R.drawable.security_sound_off,
                        "行程录音",
                        "",
                        isSelect3,
                        "",
                        "已开启",
                        "去开启",
                        false
                    )
                )
                itemCount++ // 关注
                recordIndex = itemCount
            }
            // 在行程录音选项之后添加行程保险
            safeCheckItems3.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_insurance_on,
                    R.drawable.security_insurance_off,
                    "行程保险",
                    "",
                    isSelect3,
                    "web-10d73eh",
                    "生效中",
                    "未开启",
                    true
                )
            )
            // insuranceIndex is set on every passenger build, with or without the replace scene.
            itemCount++ // 关注
            insuranceIndex = itemCount

            if (!replaceScene) { // 不是代人下单
                safeCheckItems3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_fastener_on,
                        R.drawable.security_fastener_off,
                        "系好安全带提醒",
                        "建议后排落座，全程系好安全带",
                        isSelect3,
                        "",
                        "",
                        "",
                        true
                    )
                )
                // This is the last counted row on the passenger path. No index is taken after this
                // point, so the uncounted rows below keep the stored positions correct; a new
                // actionable row added below would need counting for every row above it.
                itemCount++ // 关注
            }
            // Records whether the night monitoring row was added, so that the generic monitoring
            // row for code 5 is not shown a second time.
            var hasMonitorTip = false
            // 平台加强安全监控
            if (nightScene) {
                safeCheckItems3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请确保行中护航和行程录音开启，平台会持续关注你的安全",
                        isSelect3,
                        "",
                        "生效中",
                        "保障中",
                        true
                    )
                )
                hasMonitorTip = true
            }

            // 长距离出行加强安全监控
            if (longDistanceScene) {
                safeCheckItems3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_long_distance_monitor_on,
                        R.drawable.security_long_distance_monitor_off,
                        "长距离订单加强监控",
                        "请注意提醒车主合理休息，避免疲劳驾驶，平台将持续关注你的安全",
                        isSelect3,
                        "",
                        "生效中",
                        "",
                        true
                    )
                )
            }


            // 合理安排出行计划
            if (!longDistanceScene && planScene) {
                // Shown only without the long-distance scene, whose monitoring row already carries
                // the same rest reminder text.
                safeCheckItems3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请注意提醒车主合理休息，避免疲劳驾驶，平台将持续关注你的安全",
                        isSelect3,
                        "",
                        "生效中",
                        "",
                        true
                    )
                )
            }


            // Replace-scene orders get a seat belt reminder for the actual rider in place of the
            // standard one skipped above.
            if (replaceScene) {
                // 行中注意事项-提醒车主系好安全带
                safeCheckItems3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_fastener_on,
                        R.drawable.security_fastener_off,
                        "提醒实际乘车人系好安全带",
                        "建议实际乘车人后排落座，全程系好安全带",
                        isSelect3,
                        "",
                        "",
                        "",
                        true
                    )
                )

                // 行中注意事项 -代人下单安全加强保护
                safeCheckItems3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_number_on,
                        R.drawable.security_number_off,
                        "代人下单安全加强保护",
                        "请注意实际乘车人行程情况，平台将持续关注实际乘车人的安全",
                        isSelect3,
                        "",
                        "生效中",
                        "",
                        true
                    )
                )
            }


            // Example: codes "1|5" produce a single monitoring row, from the night branch, while
            // "5" alone produces this one.
            if (monitorScene && !hasMonitorTip) {
                // 关注
                safeCheckItems3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请全程保持App与行程录音开启，平台将持续关注你的安全",
                        isSelect3,
                        "",
                        "生效中",
                        "",
                        true
                    )
                )
            }

            // 行程到达目的地
            safeCheckItems4.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE,
                    "到达目的地",
                    "",
                    null,
                    null,
                    "",
                    "",
                    isSelect4,
                    "",
                    "",
                    "",
                    false
                )
            )
        } else { // 来源车主
            // Driver statuses 5 to 8 follow the same cumulative pattern as the passenger's 1 to 4;
            // e.g. 7 selects sections 1 to 3.
            when (status) {
                5 -> {
                    isSelect1 = true
                }

                6 -> {
                    isSelect1 = true
                    isSelect2 = true
                }

                7 -> {
                    isSelect1 = true
                    isSelect2 = true
                    isSelect3 = true
                }

                8 -> {
                    isSelect1 = true
                    isSelect2 = true
                    isSelect3 = true
                    isSelect4 = true
                }
            }
            // 已接单待出发
            val replyTime = TimeFormatUtils.formatMillis(entity.replyTime, "MM月dd日 HH:mm")
            // The driver's first section title uses replyTime, which the passenger path shows on
            // its second section.
            safeCheckItems1.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE,
                    "已接单待出发",
                    replyTime,
                    null,
                    null,
                    "",
                    "",
                    isSelect1,
                    "",
                    "",
                    "",
                    false
                )
            )
            itemCount++
            safeCheckItems1.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_assessment_on,
                    R.drawable.security_assessment_off,
                    "评估本次行程特征",
                    "",
                    isSelect1,
                    "",
                    "已评估",
                    "",
                    true
                )
            )
            itemCount++
            safeCheckItems1.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_number_on,
                    R.drawable.security_number_off,
                    "号码保护",
                    "",
                    isSelect1,
                    "",
                    "已开启",
                    "未开启",
                    false
                )
            )
            // The pre-increment assigns the new position directly: after title 0 and assessment 1,
            // phone protection gets 2.
            phoneProtectIndex = ++itemCount //关注
            if (hasNightTrip || nightScene) { // 深夜出行注意事项
                // The night scene adds two counted notice rows on this path, one more than on the
                // passenger path.
                safeCheckItems1.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_night_on,
                        R.drawable.security_night_off,
                        "深夜出行注意事项",
                        "",
                        isSelect1,
                        "web/baseh5/go/code/dAEUG",
                        "去查看",
                        "未开启",
                        true
                    )
                )
                itemCount++// 关注
                safeCheckItems1.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_night_driver_safe_on,
                        R.drawable.security_night_driver_safe_off,
                        "车主安全功能使用要求",
                        "",
                        isSelect1,
                        "web/baseh5/go/code/qnN55",
                        "去查看",
                        "未开启",
                        true
                    )
                )
                itemCount++// 关注
            }
            if (longDistanceScene) { // 展示长距离
                safeCheckItems1.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_long_distance_on,
                        R.drawable.security_long_distance_off,
                        "长距离出行注意事项",
                        "",
                        isSelect1,
                        "web/baseh5/go/code/dAEUB",
                        "去查看",
                        "未开启",
                        true
                    )
                )
                itemCount++// 关注
            }
            if (planScene) {// 合理安排出行提醒
                safeCheckItems1.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_plan_on,
                        R.drawable.security_plan_off,
                        "合理安排出行计划提醒",
                        "",
                        isSelect1,
                        "web/baseh5/go/code/1fR2F",
                        "去查看",
                        "未开启",
                        true
                    )
                )
                itemCount++// 关注
            }

            if (replaceScene) {
                // 代人下单注意事项
                safeCheckItems1.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_replace_on,
                        R.drawable.security_replace_off,
                        "代人下单注意事项",
                        "",
                        isSelect1,
                        "web/baseh5/go/code/dAEUt",
                        "去查看",
                        "未开启",
                        true
                    )
                )
                itemCount++ // 关注
            }
            // 行程安全检测
            val replyTime2 = TimeFormatUtils.formatMillis(entity.driverSetoutTime, "MM月dd日 HH:mm")
            safeCheckItems2.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE,
                    "行程安全保护检测",
                    replyTime2,
                    null,
                    null,
                    "",
                    "",
                    isSelect2,
                    "",
                    "",
                    "",
                    false
                )
            )
            itemCount++
            safeCheckItems2.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_contact_on,
                    R.drawable.security_contact_off,
                    "安全联系人",
                    "",
                    isSelect2,
                    "",
                    "已设置",
                    "未设置",
                    false
                )
            )
            // With no optional section 1 rows: phone 2, section 2 title 3, contact 4, auto share
            // 5.
            itemCount++// 关注
            contactIndex = itemCount

            safeCheckItems2.add(// 关注
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_share_on,
                    R.drawable.security_share_off,
                    "自动分享行程",
                    "",
                    isSelect2,
                    "",
                    "已自动分享",
                    "未设置分享",
                    false
                )
            )
            itemCount++
            autoShareIndex = itemCount

            if (replaceScene) { // 代人下单-与实际乘车人沟通好安全
                safeCheckItems2.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_number_on,
                        R.drawable.security_number_off,
                        "车主与实际乘车人沟通加强提示",
                        "车主确认到达起点，平台将主动外呼车主与实际乘车人，提醒双方联系上车",
                        isSelect2,
                        "",
                        "生效中",
                        "",
                        true
                    )
                )
                // Counted even though this row has no index, because indexed rows still follow in
                // section 3.
                itemCount++ //关注
            }
            // 行中安全保护
            val replyTime3 =
                TimeFormatUtils.formatMillis(entity.passengerConfirmGetonTime, "MM月dd日 HH:mm")
            safeCheckItems3.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE,
                    "行中安全保护",
                    replyTime3,
                    null,
                    null,
                    "",
                    "",
                    isSelect3,
                    "",
                    "",
                    "",
                    false
                )
            )
            // The section 3 title doubles as the switch row. Its position is the target that both
            // switch update methods pass to updateErrorCount.
            switchIndex = ++itemCount
            safeCheckItems3.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.security_protect_on,
                    R.drawable.security_protect_off,
                    "行中护航",
                    "",
                    isSelect3,
                    "",
                    "已开启",
                    "去开启",
                    false
                )
            )
            // The driver path always adds protection and recording, so both indexes are set
            // regardless of scenes. With no optional rows the positions are switch 6, protection
            // 7, recording 8, insurance 9.
            itemCount++ // 关注
            locationProtectIndex = itemCount
            safeCheckItems3.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.icon_safetycenter_mic_small,
                    R.drawable.icon_safetycenter_mic_small_no,
                    "行程录音",
                    "",
                    isSelect3,
                    "",
                    "已开启",
                    "去开启",
                    false
                )
            )
            itemCount++ // 关注
            recordIndex = itemCount
            // 在行程录音选项之后添加行程保险
            safeCheckItems3.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT,
                    "",
                    "",
                    R.drawable.icon_safetycenter_popup_travelguarantee,
                    R.drawable.icon_safetycenter_popup_travelguarantee_no,
                    "行程保险",
                    "",
                    isSelect3,
                    "web-10d73eh",
                    "生效中",
                    "未开启",
                    true
                )
            )
            itemCount++ // 关注
            insuranceIndex = itemCount

            // After insurance no further rows are counted or indexed, as on the passenger path.
            var hasMonitorTip = false
            // 加强安全监控
            if (nightScene) {
                safeCheckItems3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请确保行中护航和行程录音开启，平台会持续关注你的安全",
                        isSelect3,
                        "",
                        "生效中",
                        "",
                        true
                    )
                )
                hasMonitorTip = true
            }
            // 长距离出行加强安全监控
            if (longDistanceScene) {
                safeCheckItems3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_long_distance_monitor_on,
                        R.drawable.security_long_distance_monitor_off,
                        "长距离订单加强监控",
                        "请注意合理休息，避免疲劳驾驶，平台将持续关注你的安全",
                        isSelect3,
                        "",
                        "生效中",
                        "未开启",
                        true
                    )
                )
            }
            // 合理安排出行计划
            if (!longDistanceScene && planScene) {
                // Same rule as on the passenger path: this row is skipped when the long-distance
                // monitoring row is present.
                safeCheckItems3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请注意合理休息，避免疲劳驾驶，平台将持续关注你的安全",
                        isSelect3,
                        "",
                        "生效中",
                        "未开启",
                        true
                    )
                )
            }
            // 行中注意事项 代人下单安全加强保护
            if (replaceScene) {
                // Only the driver's replace-scene rows appear here; the actual-rider seat belt
                // reminder exists only on the passenger path.
                safeCheckItems3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_number_on,
                        R.drawable.security_number_off,
                        "代人下单安全加强保护",
                        "请注意全程打开App与行程录音，平台将持续关注你的安全",
                        isSelect3,
                        "",
                        "生效中",
                        "未开启",
                        true
                    )
                )
            }

            // Code 5 adds monitoring only when the night branch did not already add it.
            if (monitorScene && !hasMonitorTip) {
                safeCheckItems3.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT,
                        "",
                        "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请全程保持App与行程录音开启，平台将持续关注你的安全",
                        isSelect3,
                        "",
                        "生效中",
                        "未开启",
                        true
                    )
                )
            }

            // 行程到达目的地
            safeCheckItems4.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE,
                    "到达目的地",
                    "",
                    null,
                    null,
                    "",
                    "",
                    isSelect4,
                    "",
                    "",
                    "",
                    false
                )
            )

        }
        // Sections are appended in a fixed order, 1 to 4, which is the order the running itemCount
        // assumed. addAll appends to whatever items already holds.
        items.addAll(safeCheckItems1)
        items.addAll(safeCheckItems2)
        items.addAll(safeCheckItems3)
        items.addAll(safeCheckItems4)
    }


    private fun observeData() {
        // Both observers are bound to the dialog's lifecycle. Switch data may arrive before the
        // scene, in which case recordIndex and switchIndex are still -1 and only the protection
        // check is counted.
        viewModel?.getSafeSwitchLiveData()?.observe(dialog) { onSwitchChanged(it) }
        viewModel?.safetySceneLiveData?.observe(dialog) { onSceneChanged(it) }
    }

    /**
     * 行程护航是否开启（开关与定位权限同时满足）
     */
    fun isLocationProtectOpen(): Boolean {
        // Uses the same preference default and permission check as updateLabels, and is true only
        // when both hold.
        val isOpen = UserPrefs.getInstance().getBoolean2("location_protect_is_open", true)
        val hasPermission = SecureModuleController.hasLocationPermission(dialog.context)
        return hasPermission && isOpen
    }

    /**
     * 更新系统开关状态
     */
    fun updateSwitchState() {
        // Called right after the rows are built. Recording is judged by the dialog's record
        // listener rather than voice_switch, and a missing listener counts as not recording.
        var errorCount = 0
        if (!isLocationProtectOpen()) {
            errorCount = 1 // 行程护航异常
        }
        if (recordIndex != -1) {
            // For example, protection on with no active recording gives errorCount 1, and both off
            // gives 2.
            if (dialog.getRecordListener() != null && dialog.getRecordListener()!!.isRecording()) {
                adapter.updateSelection(recordIndex, true, false, isFromPsg)
            } else {
                adapter.updateSelection(recordIndex, false, true, isFromPsg)
                errorCount = errorCount + 1 // 行程录音异常
            }
        }

        // Whichever of this method and onSwitchChanged runs last decides the count most recently
        // passed to the adapter for switchIndex.
        adapter.updateErrorCount(switchIndex, errorCount, isFromPsg)
    }


}
