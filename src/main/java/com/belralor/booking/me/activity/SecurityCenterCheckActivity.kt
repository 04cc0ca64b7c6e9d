/*
 * Builds and shows a trip safety checklist for one order: stage titles and check rows whose set
 * depends on the role, the ride stage and scene codes. The start intent carries the order and the
 * role. onPostInitView reads them and observes two SecureViewModel live data, and the first
 * onResume asks the view model for the safety scene. When the scene arrives, buildCheckItems fills
 * items and stores the list positions of the interactive rows in the *Index fields.
 * requestSafetyStatus, updateRecordStatus, updateLocationProtectItem and the click listener use
 * those positions to change or open single rows, and later resumes only refresh the switch states.
 */
package com.belralor.booking.me.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belralor.booking.R
import com.belralor.booking.app.AppConfig
import com.belralor.booking.common.activity.BaseActivity
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.TimeFormatUtils
import com.belralor.booking.driver.entity.SafetySceneEntity
import com.belralor.booking.entity.SecurityCenterCheckItemEntity
import com.belralor.booking.home.activity.RecordSettingActivity
import com.belralor.booking.home.widget.TopSpaceItemDecorate
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.map.utils.LocationManager
import com.belralor.booking.me.adapter.SecurityCenterCheckAdapter
import com.belralor.booking.me.controller.SecureModuleController
import com.belralor.booking.me.controller.SecureViewModel
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.entity.SecurityCenterPsgStatus
import com.belralor.booking.record.manager.RecordManager
import com.belralor.booking.setting.activity.EmergencyContactPersonalActivity
import app.util2.ScreenUtil
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.widget.BottomNavigationBar
import storage2.UserPrefs

class SecurityCenterCheckActivity: BaseActivity() {
    /**
     * Assigned in initView; reading any of these, adapter above all, before initView has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: ViewGroup
    lateinit var recyclerView: RecyclerView
    lateinit var bottomNavigationBar: BottomNavigationBar
    lateinit var adapter: SecurityCenterCheckAdapter
    lateinit var view_top: View

    /**
     * Read from the intent extras in onPostInitView. businessId is also the key sent to
     * fetchSafetyScene and to the recording checks.
     */
    private var businessId: String? = null
    private var businessType: String? = null
    /**
     * Obtained in onPostInitView; while it is null, every call made through ?. is skipped
     * silently.
     */
    private var viewModel: SecureViewModel? = null

    /**
     * Flat list handed to the adapter: top, middle, bottom and end sections, in that order. The
     * *Index fields below are positions in this list, so they are valid only for the list as
     * buildCheckItems built it.
     */
    private val items = ArrayList<SecurityCenterCheckItemEntity>()
    /**
     * Each index stays -1 when its row is not built for this role or scene. Every updater checks
     * for -1 before touching items. A clicked position is used to index items before the when, so
     * it is never -1 there.
     */
    private var realNameIndex = -1                                  // 实名认证
    private var safetyContactIndex = -1                             // 紧急联系人
    private var autoShareIndex = -1                                 // 自动分享行程
    private var phoneProtectIndex = -1                              // 号码保护
    private var recordIndex = -1                                    // 行程录音
    private var protectIndex = -1                                   // 行中护航
    private var insuranceIndex = -1                                 // 行程保险
    /**
     * Set from scene code 7, or through setNightTravel, and passed to adapter.setNightMode after
     * the rows are built.
     */
    private var nightTravel = false                                 // 深夜出行
    /**
     * Set from scene code 4. It changes which rows buildCheckItems adds and is passed to
     * adapter.setHelpRide.
     */
    private var proxyOrder = false                                  // 是否代人下单
    /**
     * Last voice_switch value from the safe-switch live data; it stays -1 until the first response
     * and is forwarded to RecordSettingActivity.
     */
    private var voiceSwitch = -1                                     // 行程录音开关，1为开启
    /**
     * Set only in the driver branch, to the position of the in-trip title row. For the passenger
     * layout it stays -1 and is still passed to updateErrorCount.
     */
    private var passengerProtectIndex = -1                          // 行中安全保护标题
    /**
     * Holds the position of the last counted row. It starts at -1, so the first increment yields
     * 0. buildCheckItems never resets it.
     */
    private var itemCounter = -1                                    // 当前检测项下标
    /**
     * Defaults to -1 when the extra is absent, which lies outside both recordable ranges checked
     * in updateRecordStatus.
     */
    private var businessStatus = -1                                 // 业务状态
    /**
     * Lets onResume tell the first resume, which fetches the scene, from later ones, which only
     * refresh states.
     */
    private var firstResume = true

    /**
     * Chooses the passenger (true) or driver (false) layout. It maps to 1 or 2 wherever a role
     * code is sent: recording calls, the switch request and tracking.
     */
    var isFromPsg: Boolean = false

    companion object {
        // 启动行程检测页
        fun start(context: Context, businessType: String?, businessId: String?, businessStatus: Int, isPsg: Boolean) {
            // The extra keys and types here must match what onPostInitView reads. businessStatus
            // goes in as an Int and is read back with getIntExtra.
            Intent(context, SecurityCenterCheckActivity::class.java).run {
                putExtra("BUSINESS_TYPE", businessType)
                putExtra("BUSINESS_ID", businessId)
                putExtra("BUSINESS_STATUS", businessStatus)
                putExtra("PARAM_IS_FROM_PSG", isPsg)
                context.startActivity(this)
            }
        }
    }

    /**
     * 根据行程场景构建检测项
     */
    fun buildCheckItems(intent: SafetySceneEntity) {
        // Rows are collected into four section lists, which are appended to items in this order at
        // the end. itemCounter counts the rows as if the sections were already joined. That holds
        // because each section is filled completely before the next one starts.
        val topItems = ArrayList<SecurityCenterCheckItemEntity>()     // 开头的检测项
        val middleItems = ArrayList<SecurityCenterCheckItemEntity>()  // 中间的检测项
        val bottomItems = ArrayList<SecurityCenterCheckItemEntity>()  // 下面的检测项
        val endItems = ArrayList<SecurityCenterCheckItemEntity>()     // 结尾的检测项

        val status = intent.rideStatus
        val sceneSet = intent.sceneSet
        var isShowNightTip = false                                    // 深夜场景提醒
        var isShowLongTip = false                                     // 长距离场景提醒
        var isShowPlanTip = false                                     // 出行建议场景提醒
        var isShowRouteTip = false                                    // 路线偏离场景提醒
        // sceneSet is split on "|" and each code must match exactly. "1|4" turns on the night tip
        // and proxyOrder, while "14" matches no code. Codes 3 and 6 both enable the plan tip. When
        // sceneSet is empty, the four local tips stay false and nightTravel and proxyOrder keep
        // their previous values.
        if (!StringUtils.isEmpty(sceneSet)) {
            val sceneArray = sceneSet.split("|")
            isShowNightTip = sceneArray.contains("1")
            isShowLongTip = sceneArray.contains("2")
            isShowPlanTip = sceneArray.contains("3") || sceneArray.contains("6")
            proxyOrder = sceneArray.contains("4")                     // 代人下单场景提醒
            isShowRouteTip = sceneArray.contains("5")
            nightTravel = sceneArray.contains("7")                    // 深夜出行
        }

        // 乘客端
        if (isFromPsg) {
            var isXuanzeShow = false                                // 等待车主接单
            var isHorseShow = false                                 // 行程安全保护检测
            var isZhongYiShow = false                               // 行中安全保护
            var isMuDiShow = false                                  // 到达目的地
            // Stages add up: status 3 flags the first three sections but not the arrival row. Any
            // value other than 1 to 4, the driver codes 5 to 8 included, leaves every flag false.
            when (status) {
                1 -> {
                    isXuanzeShow = true
                }
                2 -> {
                    isXuanzeShow = true
                    isHorseShow = true
                }
                3 -> {
                    isXuanzeShow = true
                    isHorseShow = true
                    isZhongYiShow = true
                }
                4 -> {
                    isXuanzeShow = true
                    isHorseShow = true
                    isZhongYiShow = true
                    isMuDiShow = true
                }
            }

            // 等待车主接单
            val xuanzeTitle = TimeFormatUtils.formatMillis(intent.createTime, "MM月dd日 HH:mm")
            // The three timed passenger titles show createTime, replyTime and
            // passengerConfirmGetonTime, formatted as month, day and minute.
            topItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE, "等待车主接单",
                    xuanzeTitle, null, null, "", "", isXuanzeShow, "", "", "", false
                )
            )
            // Every increment follows its add, so itemCounter equals the position of the row just
            // added: this title is 0 and the trip-feature row becomes 1.
            itemCounter++
            // 行程特征
            topItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                    R.drawable.security_assessment_on,
                    R.drawable.security_assessment_off,
                    "评估本次行程特征",
                    "", isXuanzeShow, "", "已评估", "", true
                )
            )
            // The night notice below appears for scene 1 or scene 7. The night monitoring row in
            // the bottom section needs scene 1 only.
            itemCounter++
            if (nightTravel || isShowNightTip) {
                // 深夜模式注意事项
                topItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_night_on,
                        R.drawable.security_night_off,
                        "深夜出行注意安全事项",
                        "", isXuanzeShow,
                        "web/baseh5/go/code/1K4jb",
                        "去查看",
                        "保障中", true
                    )
                )
                itemCounter++
            }
            // Each optional row is counted only when it is added, so later stored indices shift by
            // one for each optional row present.
            if (proxyOrder) {
                // 代人下单注意事项
                topItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_replace_on,
                        R.drawable.security_replace_off,
                        "代人下单注意事项",
                        "", isXuanzeShow,
                        "web/baseh5/go/code/1X6Gv",
                        "去查看",
                        "保障中", true
                    )
                )
                itemCounter++
            }
            // 行程安全保护检测
            val monitorTitle = TimeFormatUtils.formatMillis(intent.replyTime, "MM月dd日 HH:mm")
            // The middle title uses replyTime, the same timestamp that the driver's first title
            // uses.
            middleItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE, "行程安全保护检测",
                    monitorTitle, null, null, "", "", isHorseShow, "", "", "", false
                )
            )
            itemCounter++
            // 车主车辆安全认证审核
            middleItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                    R.drawable.security_vehicle_on,
                    R.drawable.security_vehicle_off,
                    "车主车辆安全认证审核", "", isHorseShow,
                    "", "已审核", "未审核", true
                )
            )
            itemCounter++
            // 安全联系人
            middleItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                    R.drawable.security_contact_on,
                    R.drawable.security_contact_off,
                    "安全联系人", "", isHorseShow,
                    "", "已设置",
                    "未设置", false
                )
            )
            // Each indexed row's position is stored right after its increment. With no scene
            // codes, the passenger indices come out as contact 4, real name 5, auto share 6 and
            // phone 7.
            itemCounter++
            safetyContactIndex = itemCounter
            // 实名认证
            middleItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                    R.drawable.security_authentication_on,
                    R.drawable.security_authentication_off,
                    "实名认证",
                    "", isHorseShow, "", "已认证",
                    "未认证", false
                )
            )
            itemCounter++
            realNameIndex = itemCounter
            // 自动分享
            middleItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                    R.drawable.security_share_on,
                    R.drawable.security_share_off,
                    "自动分享行程",
                    "", isHorseShow,
                    "", "已自动分享",
                    "未设置分享", false
                )
            )
            itemCounter++
            autoShareIndex = itemCounter
            // 号码保护
            middleItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                    R.drawable.security_number_on,
                    R.drawable.security_number_off,
                    "号码保护",
                    "", isHorseShow, "",
                    "已开启",
                    "去开启", false
                )
            )
            itemCounter++
            phoneProtectIndex = itemCounter
            // The long-distance notice is counted, so with scene 2 the indices of the bottom rows
            // move up by one.
            if (isShowLongTip) {
                // 长距离出行注意事项
                middleItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_long_distance_on,
                        R.drawable.security_long_distance_off,
                        "长距离出行注意事项",
                        "", isHorseShow, "web/baseh5/go/code/1QT1c",
                        "去查看",
                        "未开启", true
                    )
                )
                itemCounter++
            }
            // helpBidCredit is appended as it comes. A value of 80 gives "接单车主信用分要求，80分及以上".
            if (proxyOrder) {
                // 接单车主的信用需要达到多少分
                val sb = StringBuilder()
                sb.append("接单车主信用分要求，")
                sb.append(intent.helpBidCredit)
                sb.append("分及以上")
                val highTip = sb.toString()
                middleItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.icon_safetycenter_popup_emergencycard,
                        R.drawable.icon_safetycenter_popup_emergencycard_no,
                        highTip,
                        "", isHorseShow,
                        "", "已生效", "已生效", true
                    )
                )
                itemCounter++
            }
            // 行中安全保护
            val protectTitle: String =
                TimeFormatUtils.formatMillis(intent.passengerConfirmGetonTime, "MM月dd日 HH:mm")
            // The in-trip section uses the passenger's board-confirmation time and the third-stage
            // flag.
            bottomItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE, "行中安全保护",
                    protectTitle, null, null, "", "", isZhongYiShow, "", "", "", false
                )
            )
            itemCounter++
            if (!proxyOrder) {
                // Without a proxy order, the protect and recording rows are built and their
                // positions are stored with a pre-increment. With proxyOrder, both indices stay
                // -1, so updateLocationProtectItem and the recording part of updateRecordStatus
                // change nothing.
                bottomItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_protect_on,
                        R.drawable.security_protect_off,
                        "行中护航",
                        "", isZhongYiShow, "",
                        "已开启",
                        "去开启", false
                    )
                )
                // ++itemCounter returns the new row's position directly. With no scene codes this
                // gives protect 9, recording 10 and then insurance 11.
                protectIndex = ++itemCounter
                // 行程录音
                bottomItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_sound_on,
                        R.drawable.security_sound_off,
                        "行程录音",
                        "", isZhongYiShow, "",
                        "已开启",
                        "去开启", false
                    )
                )
                recordIndex = ++itemCounter
            }
            // 行程保险
            bottomItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                    R.drawable.security_insurance_on,
                    R.drawable.security_insurance_off,
                    "行程保险",
                    "", isZhongYiShow, "web-10d73eh",
                    "生效中", "未开启", true
                )
            )
            // The insurance row is built in every passenger case, so insuranceIndex is always set
            // in this branch.
            insuranceIndex = ++itemCounter

            if (!proxyOrder) {
                // 系好安全带提醒
                bottomItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_fastener_on,
                        R.drawable.security_fastener_off,
                        "系好安全带提醒",
                        "建议后排落座，全程系好安全带", isZhongYiShow,
                        "", "", "", true
                    )
                )
                // The seat-belt row is counted, but the monitoring rows after it are not. No
                // stored index follows them, so skipping the increment moves no recorded position.
                itemCounter++
            }

            // 深夜和其他场景中是否有生效
            var isNightEffective = 0
            // isNightEffective records that the night monitoring row was added. With scenes 1 and
            // 5 together, the route-deviation row further down is skipped, so only one monitoring
            // row appears.
            if (isShowNightTip) {
                isNightEffective = 1
                // 深夜模式监控
                bottomItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请确保行中护航和行程录音开启，平台会持续关注你的安全", isZhongYiShow, "",
                        "生效中",
                        "保障中",
                        true
                    )
                )
            }

            // Added for scene 2 alone; it does not depend on nightTravel or proxyOrder.
            if (isShowLongTip) {
                // 长距离订单监控
                bottomItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_long_distance_monitor_on,
                        R.drawable.security_long_distance_monitor_off,
                        "长距离订单加强监控",
                        "请注意提醒车主合理休息，避免疲劳驾驶，平台将持续关注你的安全",
                        isZhongYiShow, "", "生效中", "", true
                    )
                )
            }

            // The plan-tip monitoring row appears only without the long-distance tip: "2|3" yields
            // the long-distance monitoring row only, while "3" alone yields this one.
            if (!isShowLongTip && isShowPlanTip) {
                // 平台加强安全监控
                bottomItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请注意提醒车主合理休息，避免疲劳驾驶，平台将持续关注你的安全",
                        isZhongYiShow, "", "生效中", "", true
                    )
                )
            }

            // With a proxy order, these two rows take the place of the seat-belt row that the
            // non-proxy case added earlier.
            if (proxyOrder) {
                // 系好安全带提醒
                bottomItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_fastener_on,
                        R.drawable.security_fastener_off,
                        "提醒实际乘车人系好安全带",
                        "建议实际乘车人后排落座，全程系好安全带", isZhongYiShow,
                        "", "", "", true
                    )
                )
                bottomItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_number_on,
                        R.drawable.security_number_off,
                        "代人下单安全加强保护",
                        "请注意实际乘车人行程情况，平台将持续关注实际乘车人的安全", isZhongYiShow,
                        "", "生效中", "", true
                    )
                )
            }

            // Requires scene 5 and no night-tip row, which isNightEffective tracks.
            if (isShowRouteTip && isNightEffective == 0) {
                // 路线偏离场景
                bottomItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请全程保持App与行程录音开启，平台将持续关注你的安全", isZhongYiShow, "",
                        "生效中", "", true
                    )
                )
            }

            // The arrival row has no time text and is flagged only at status 4.
            val arriveTitle = "到达目的地"
            endItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE, arriveTitle, "",
                    null, null, "", "", isMuDiShow, "", "", "", false
                )
            )
        } else {
            // 车主端
            var isHorseShow = false                                 // 已接单等待出行
            var isCompleteShow = false                              // 行程安全保护检测
            var isGetonShow = false                                  // 行中安全保护
            var isMuDiShow = false                                  // 到达目的地

            // Driver stages run 5 to 8 and add up the same way as the passenger stages. Any other
            // value, 1 to 4 included, leaves every section unflagged.
            when (status) {
                5 -> {
                    isHorseShow = true
                }
                6 -> {
                    isHorseShow = true
                    isCompleteShow = true
                }
                7 -> {
                    isHorseShow = true
                    isCompleteShow = true
                    isGetonShow = true
                }
                8 -> {
                    isHorseShow = true
                    isCompleteShow = true
                    isGetonShow = true
                    isMuDiShow = true
                }
            }

            // 已接单等待出行部分
            val timeTitle = TimeFormatUtils.formatMillis(intent.replyTime, "MM月dd日 HH:mm")
            // The driver's first title shows replyTime. Its increment comes after the add, just as
            // in the passenger branch.
            topItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE, "已接单待出发",
                    timeTitle, null, null, "", "", isHorseShow, "", "", "", false
                )
            )
            // 行程特征检测
            itemCounter++
            topItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                    R.drawable.security_assessment_on,
                    R.drawable.security_assessment_off,
                    "评估本次行程特征",
                    "", isHorseShow,
                    "", "已评估", "", true
                )
            )
            itemCounter++
            // 号码保护
            topItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                    R.drawable.security_number_on,
                    R.drawable.security_number_off,
                    "号码保护", "", isHorseShow,
                    "", "已开启", "未开启", false
                )
            )
            // With no scene codes, the driver indices are phone 2, contact 4, auto share 5,
            // in-trip title 6, protect 7, recording 8 and insurance 9. realNameIndex stays -1
            // because this branch builds no real-name row.
            itemCounter++
            phoneProtectIndex = itemCounter
            // For scene 1 or 7 the driver gets two night rows, and both are counted.
            if (nightTravel || isShowNightTip) {
                // 深夜出行注意事项
                topItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_night_on,
                        R.drawable.security_night_off,
                        "深夜出行注意事项",
                        "", isHorseShow,
                        "web/baseh5/go/code/dAEUG", "去查看", "未开启", true
                    )
                )
                itemCounter++
                topItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_night_driver_safe_on,
                        R.drawable.security_night_driver_safe_off,
                        "车主安全功能使用要求",
                        "", isHorseShow,
                        "web/baseh5/go/code/qnN55", "去查看",
                        "未开启", true
                    )
                )
                itemCounter++
            }

            if (isShowLongTip) {
                // 长距离出行注意事项
                topItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_long_distance_on,
                        R.drawable.security_long_distance_off,
                        "长距离出行注意事项",
                        "", isHorseShow, "web/baseh5/go/code/dAEUB",
                        "去查看",
                        "未开启", true
                    )
                )
                itemCounter++
            }
            // Codes 3 and 6 both reach this row. In the driver layout it sits in the top section
            // and is counted.
            if (isShowPlanTip) {
                // 合理安排出行计划提醒
                topItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_plan_on,
                        R.drawable.security_plan_off,
                        "合理安排出行计划提醒",
                        "", isHorseShow, "web/baseh5/go/code/1fR2F",
                        "去查看",
                        "未开启", true
                    )
                )
                itemCounter++
            }
            if (proxyOrder) {
                // 代人下单注意事项
                topItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_replace_on,
                        R.drawable.security_replace_off,
                        "代人下单注意事项",
                        "", isHorseShow, "web/baseh5/go/code/dAEUt",
                        "去查看",
                        "未开启", true
                    )
                )
                itemCounter++
            }

            // 行程安全保护检测
            val monitorTitle = TimeFormatUtils.formatMillis(intent.driverSetoutTime, "MM月dd日 HH:mm")
            // The driver's middle title shows driverSetoutTime.
            middleItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE, "行程安全保护检测", monitorTitle,
                    null, null, "", "", isCompleteShow, "", "", "", false
                )
            )
            itemCounter++
            // 安全联系人
            middleItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                    R.drawable.security_contact_on,
                    R.drawable.security_contact_off,
                    "安全联系人", "", isCompleteShow,
                    "", "已设置",
                    "未设置", false
                )
            )
            itemCounter++
            safetyContactIndex = itemCounter
            // 自动分享行程
            middleItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                    R.drawable.security_share_on,
                    R.drawable.security_share_off,
                    "自动分享行程",
                    "", isCompleteShow,
                    "", "已自动分享",
                    "未设置分享", false
                )
            )
            itemCounter++
            autoShareIndex = itemCounter

            // The proxy communication row is counted, so it moves the in-trip title and the rows
            // after it by one.
            if (proxyOrder) {
                middleItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_number_on,
                        R.drawable.security_number_off,
                        "车主与实际乘车人沟通加强提示",
                        "车主确认到达起点，平台将主动外呼车主与实际乘车人，提醒双方联系上车", isCompleteShow,
                        "", "生效中", "", true
                    )
                )
                itemCounter++
            }
            // 行中安全保护
            val protectTitle = TimeFormatUtils.formatMillis(intent.passengerConfirmGetonTime, "MM月dd日 HH:mm")
            bottomItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE, "行中安全保护",
                    protectTitle, null, null, "", "", isGetonShow, "", "", "", false
                )
            )
            // This points at the in-trip title row, and updateErrorCount receives it as the row
            // that shows the error count.
            passengerProtectIndex = ++itemCounter

            bottomItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                    R.drawable.security_protect_on,
                    R.drawable.security_protect_off,
                    "行中护航",
                    "", isGetonShow, "",
                    "已开启", "去开启", false
                )
            )
            // Protect, recording and insurance are always built for drivers, so these three
            // indices are always set in this branch.
            protectIndex = ++itemCounter
            // 行程录音
            bottomItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                    R.drawable.icon_safetycenter_mic_small,
                    R.drawable.icon_safetycenter_mic_small_no,
                    "行程录音",
                    "", isGetonShow, "",
                    "已开启",
                    "去开启", false
                )
            )
            recordIndex = ++itemCounter
            // 行程保险
            bottomItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                    R.drawable.icon_safetycenter_popup_travelguarantee,
                    R.drawable.icon_safetycenter_popup_travelguarantee_no,
                    "行程保险",
                    "", isGetonShow, "web-10d73eh",
                    "生效中", "未开启", true
                )
            )
            insuranceIndex = ++itemCounter

            var isNightEffective = 0
            // The same rule as on the passenger side: the night row blocks the later
            // route-deviation row.
            if (isShowNightTip) {
                isNightEffective = 1
                // 深夜模式监控
                bottomItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请确保行中护航和行程录音开启，平台会持续关注你的安全", isGetonShow,  "",
                        "生效中",
                        "",
                        true
                    )
                )
            }

            // Only this row and the four after it differ from the passenger versions in their
            // texts, and none of them is counted.
            if (isShowLongTip) {
                // 长距离订单监控
                bottomItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_long_distance_monitor_on,
                        R.drawable.security_long_distance_monitor_off,
                        "长距离订单加强监控",
                        "请注意合理休息，避免疲劳驾驶，平台将持续关注你的安全", isGetonShow, "",
                        "生效中", "未开启", true
                    )
                )
            }

            if (!isShowLongTip && isShowPlanTip) {
                // 平台加强安全监控
                bottomItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请注意合理休息，避免疲劳驾驶，平台将持续关注你的安全",
                        isGetonShow, "", "生效中",  "未开启", true
                    )
                )
            }

            if (proxyOrder) {
                // 代人下单监控
                bottomItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_number_on,
                        R.drawable.security_number_off,
                        "代人下单安全加强保护",
                        "请注意全程打开App与行程录音，平台将持续关注你的安全", isGetonShow, "",
                        "生效中", "未开启", true
                    )
                )
            }

            if (isShowRouteTip && isNightEffective == 0) {
                // 路线偏离场景
                bottomItems.add(
                    SecurityCenterCheckItemEntity(
                        SecurityCenterCheckAdapter.TYPE_CONTENT, "", "",
                        R.drawable.security_monitor_on,
                        R.drawable.security_monitor_off,
                        "平台加强安全监控",
                        "请全程保持App与行程录音开启，平台将持续关注你的安全", isGetonShow, "",
                        "生效中", "未开启", true
                    )
                )
            }

            val bottomTitle = "到达目的地"
            endItems.add(
                SecurityCenterCheckItemEntity(
                    SecurityCenterCheckAdapter.TYPE_TITLE, bottomTitle, "",
                    null, null, "", "", isMuDiShow, "", "", "", false
                )
            )
        }

        // Appending keeps the section order. The stored indices match only if items was empty and
        // itemCounter was -1 when this call started.
        items.addAll(topItems)
        items.addAll(middleItems)
        items.addAll(bottomItems)
        items.addAll(endItems)
    }

    /**
     * 位置保护开关已打开且有定位权限
     */
    fun isLocationProtectOpen(): Boolean {
        // A key that was never stored reads as true, so the result depends on the permission until
        // the switch is turned off.
        val protectSwitchOn = UserPrefs.getInstance().getBoolean("location_protect_is_open", true)
        val hasLocationPermission = SecureModuleController.hasLocationPermission(this)
        return hasLocationPermission && protectSwitchOn
    }

    /**
     * 是否是深夜出行
     */
    fun getNightTravel(): Boolean {
        // Reflects scene code 7 after buildCheckItems, unless setNightTravel has changed it since.
        return nightTravel
    }

    fun setNightTravel(nightTravel: Boolean) {
        this.nightTravel = nightTravel
    }

    /**
     * 更新录音项的显示状态
     */
    fun updateRecordStatus() {
        // errorCount starts at 1 when location protection is not active. Only the driver layout
        // adds to it for recording.
        var errorCount = if (isLocationProtectOpen()) 0 else 1
        if (recordIndex != -1) {
            // Missing authorization or permission turns the row off. Otherwise, when businessId is
            // non-empty and the order can be recorded, the live recording state decides. The order
            // can be recorded when businessType is "2", or when the status is 60..79 for a driver
            // or 60..69 for a passenger. The role in that check comes from UserManager, not
            // isFromPsg. In any other case the switch is requested, and its result is handled by
            // the observer set up in onPostInitView.
            if (!RecordManager.getInstance().isRecordAuthorizationGranted() ||
                !RecordManager.getInstance().isRecordPermissionGranted(topActivity)
            ) {
                // 未授权、无权限，行程录音停用
                adapter.updateSelection(recordIndex, false, true, isFromPsg)
                // Passenger recording problems change the row but add nothing to the count.
                if (!isFromPsg) {
                    errorCount++
                }
            } else if (!TextUtils.isEmpty(businessId) &&
                ("2" == businessType ||
                (UserManager.isDriver() && businessStatus in 60..79) ||
                (!UserManager.isDriver() && businessStatus in 60..69))
            ) {
                // 有订单且处于可录音的业务状态
                if (RecordManager.getInstance().isRecord(if (isFromPsg) 1 else 2, businessType, businessId)) {
                    // 正在录音中
                    adapter.updateSelection(recordIndex, true, false, isFromPsg)
                } else {
                    // 未在录音中
                    adapter.updateSelection(recordIndex, false, true, isFromPsg)
                    // A driver with location protection off and no recording running ends with
                    // errorCount 2.
                    if (!isFromPsg) {
                        errorCount++
                    }
                }
            } else {
                // 其余情况请求录音开关
                viewModel?.setSafeSwitch(if (isFromPsg) 1 else 2, businessId, businessType, 1)
            }
        }
        // The count is sent even when recordIndex is -1 or the switch was only requested. In the
        // request case, the live-data observer sends its own count when the result arrives.
        adapter.updateErrorCount(passengerProtectIndex, errorCount, isFromPsg)
    }

    /**
     * 更新开关状态
     */
    fun requestSafetyStatus() {
        // user_cid and entry_type are always sent; the coordinates are added only when a current
        // location exists.
        val params = HashMap<String, String>()
        val cid = UserManager.getCid()
        params["user_cid"] = cid
        params["entry_type"] = "1"
        // 获取经纬度
        val location = LocationManager.getInstance().getCurrentLocation()
        if (location != null) {
            params["longitude"] = location.getLongitude()
            params["latitude"] = location.getLatitude()
        }
        // The endpoint is chosen by UserManager.isDriver, not by isFromPsg. The callback runs
        // later, so the rows may already have been redrawn by the other updaters.
        ChannelHelper.getInstance().getAsync(if (UserManager.isDriver()) "user/profile/driver/safetyCenter/status" else "user/profile/passenger/safetyCenter/status", params, object : NetClient.ResultCallback<SecurityCenterPsgStatus>() {
            override fun onResponse(result: SecurityCenterPsgStatus?) {
                // A response that comes before buildCheckItems has filled items is dropped, so the
                // first real update comes from the call made in the scene observer.
                if (result == null || ListUtils.isEmpty(items)) {
                    return
                }
                // Only the value 1 counts as enabled. The entries are changed in place and redrawn
                // together by the single notifyDataSetChanged below.
                if (realNameIndex != -1) {
                    items[realNameIndex].isSelect = result.real_name_verification == 1
                }
                if (phoneProtectIndex != -1) {
                    items[phoneProtectIndex].isSelect = result.phone_protect_enable == 1
                }
                if (safetyContactIndex != -1) {
                    items[safetyContactIndex].isSelect = result.safety_contacts_enable == 1
                }
                if (autoShareIndex != -1) {
                    items[autoShareIndex].isSelect = result.auto_share_enable == 1
                }
                adapter.notifyDataSetChanged()
                // The protect row is handled after the redraw, using has_ride_status from the same
                // response.
                updateLocationProtectItem(result)
            }
        })
    }

    /**
     * 更新位置保护
     */
    fun updateLocationProtectItem(status: SecurityCenterPsgStatus?) {
        // Repeats the check in isLocationProtectOpen, reading the switch and the permission
        // separately.
        val protectSwitchOn = UserPrefs.getInstance()
            .getBoolean("location_protect_is_open", true)
        val hasLocationPermission = SecureModuleController.hasLocationPermission(this)
        if (protectIndex != -1) {
            // Missing permission or a switch that is off marks the row as not selected, in the
            // error state.
            if (!hasLocationPermission || !protectSwitchOn) {
                adapter.updateSelection(protectIndex, false, true, isFromPsg)
            } else {
                // has_ride_status 1 or 2 selects the common_open text. Any other value, or a null
                // status, selects common_in_location_protect. Callers pass null after a build or
                // resume, so the network result can later replace that text.
                if (status != null &&
                    (status.has_ride_status == 1 || status.has_ride_status == 2)
                ) {
                    items[protectIndex].selectText = getString(R.string.common_open)
                } else {
                    items[protectIndex].selectText = getString(R.string.common_in_location_protect)
                }

                // The text is set on the entry first, so updateSelection redraws the row with the
                // new text already in place.
                adapter.updateSelection(protectIndex, true, false, isFromPsg)
            }
        }
    }

    /**
     * role uses the same 1/2 mapping as the recording calls, and page_source is always 1.
     */
    fun trackCheckShow(checkSource: String) {
        val param: MutableMap<String, Any> = java.util.LinkedHashMap()
        param["role"] = if (isFromPsg) 1 else 2
        param["order_id_check_source"] = checkSource
        param["page_source"] = 1
        AdTrackUtil.onEvent(this, "qckd_safe_check_show", param)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_security_check
    }

    /**
     * Creates the views and the adapter. Everything in this class that touches adapter relies on
     * this having run.
     */
    override fun initView() {
        super.initView()
        rootView = findViewById(R.id.root_view)
        recyclerView = findViewById(R.id.recycler_view)
        bottomNavigationBar = findViewById(R.id.bottomNavigationBar)
        view_top = findViewById(R.id.view_top)
        // Adds a 10dp vertical item spacing before the layout manager and the adapter are
        // attached.
        recyclerView.addItemDecoration(TopSpaceItemDecorate(RecyclerView.VERTICAL, ScreenUtil.dpToPxInt(this, 10f), true, false))
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // apply returns the adapter, so the field and the RecyclerView share one instance.
        adapter = SecurityCenterCheckAdapter().apply { recyclerView.adapter = this }
        // Lets content draw behind a transparent status bar.
        topActivity.window.apply {
            decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 设置状态栏为透明色
            statusBarColor = Color.TRANSPARENT
            // This assignment replaces the one above, so the final flags are LIGHT_STATUS_BAR and
            // LAYOUT_FULLSCREEN; LAYOUT_STABLE does not remain set.
            topActivity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // Sizes view_top to the status bar height, so the content laid out below it starts under
        // the transparent bar.
        view_top.layoutParams.apply {
            width = LinearLayout.LayoutParams.MATCH_PARENT
            height = ScreenUtil.getStatusBarHeightRes(this@SecurityCenterCheckActivity)
            view_top.layoutParams = this
        }
        bottomNavigationBar.setOnBackImageViewClickListener {
            finish()
        }
    }

    /**
     * Applies ScreenUtil.setStatusBarBlack to rootView here and returns false to the base class.
     * rootView is lateinit, so this works only once initView has assigned it.
     */
    override fun shouldApplyStatusBar(): Boolean {
        ScreenUtil.setStatusBarBlack(this, rootView)
        return false
    }

    override fun onPostInitView() {
        super.onPostInitView()
        // Missing extras give a null id and type, status -1 and the driver layout.
        businessId = intent.getStringExtra("BUSINESS_ID")
        businessType = intent.getStringExtra("BUSINESS_TYPE")
        businessStatus = intent.getIntExtra("BUSINESS_STATUS", -1)
        isFromPsg = intent.getBooleanExtra("PARAM_IS_FROM_PSG", false)
        viewModel = ViewModelProviders.of(this).get(SecureViewModel::class.java)
        // Answers the setSafeSwitch request made in updateRecordStatus. It rebuilds the full error
        // count instead of adding to the earlier one.
        viewModel?.getSafeSwitchLiveData()?.observe(this, Observer {
            var errCount = if (isLocationProtectOpen()) 0 else 1
            if (it != null) {
                // voiceSwitch is stored even when there is no recording row, because the recording
                // click forwards it.
                voiceSwitch = it.voice_switch
                if (recordIndex != -1) {
                    if (it.voice_switch == 1) {
                        adapter.updateSelection(recordIndex, true, false, isFromPsg)
                    } else {
                        adapter.updateSelection(recordIndex, false, true, isFromPsg)
                        errCount++
                    }
                }
            }
            // Sent whether or not the response was null; in that case only the location part is
            // counted.
            adapter.updateErrorCount(passengerProtectIndex, errCount, isFromPsg)
        })
        // buildCheckItems must run before setItems and the updaters, because they rely on the
        // indices it stores. The adapter flags are set before the items are handed over.
        viewModel?.safetySceneLiveData?.observe(this, Observer {
            if (it != null) {
                // 构建检测项
                buildCheckItems(it)
                // 深夜出行
                adapter.setNightMode(nightTravel)
                adapter.setHelpRide(proxyOrder)
                adapter.setItems(items)

                // These are the same three refreshes that later resumes run. Then the show event
                // is tracked with the scene's rideScene.
                requestSafetyStatus()
                updateRecordStatus()
                updateLocationProtectItem(null)
                // 埋点
                trackCheckShow(it.rideScene)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The first resume only fetches the scene, and the scene observer builds the rows. This
        // needs businessId to have been read in onPostInitView. Later resumes, such as a return
        // from a screen opened by a click, refresh the switches, the recording row and the protect
        // row.
        if (firstResume) {
            viewModel?.fetchSafetyScene(businessId)
            firstResume = false
        } else {
            // 检查其他的开关状态
            requestSafetyStatus()
            // 更新录音状态
            updateRecordStatus()
            // 更新精准保护
            updateLocationProtectItem(null)
        }
    }

    override fun setListener() {
        super.setListener()
        // Clicks are matched by list position against the stored indices. Because items[it] is
        // read before the when, the position must be inside items.
        adapter.setOnItemClickListener {
            val item = items[it]
            val selected = item.isSelect
            // The when takes the first branch whose index equals the position. The indices that
            // are set point at different rows, so at most one of them matches.
            when (it) {
                // 实名认证
                realNameIndex -> {
                    // Rows with a setup screen open it only while they are not selected; a
                    // selected row ignores the click.
                    if (!selected) {
                        NameVerifyActivity.start(this, 1)
                    }
                }

                // 紧急联系人
                safetyContactIndex -> {
                    if (!selected) {
                        EmergencyContactPersonalActivity.start(this, true)
                    }
                }

                // 行中护航
                protectIndex -> {
                    if (!selected) {
                        LocationProtectActivity.launch(this)
                    }
                }

                // 自动分享行程
                autoShareIndex -> {
                    if (!selected) {
                        val isDriver = UserManager.isDriver()
                        // The auto-share screen gets the role from UserManager, not from
                        // isFromPsg.
                        AutoShareActivity.launch(this, isDriver)
                    }
                }

                // 号码保护
                phoneProtectIndex -> {
                    if (!selected) {
                        PhoneProtectActivity.start(this)
                    }
                }

                // 行程录音
                recordIndex -> {
                    // Opens the recording settings with the order data and the last voiceSwitch
                    // value, which is -1 if no switch response has arrived.
                    if (!selected) {
                        // 跳转行程录音
                        RecordSettingActivity.startWithPage(
                            this,
                            if (isFromPsg) 1 else 2,
                            businessType,
                            businessId,
                            businessStatus,
                            voiceSwitch,
                            -1
                        )
                    }
                }

                // 行程保险
                insuranceIndex -> {
                    // Insurance behaves the other way round: its page opens only while the row is
                    // selected and its url is non-empty.
                    if (selected && !TextUtils.isEmpty(item.url)) {
                        WebviewActivity.startFromActivity(this, AppConfig.getH5Url(item.url), "", false, false, false)
                    }
                }

                else -> {
                    // Any other row opens its url through AppConfig.getH5Url. Title rows and rows
                    // with an empty url do nothing.
                    if (!TextUtils.isEmpty(item.url)) {
                        WebviewActivity.startFromActivity(this, AppConfig.getH5Url(item.url), "", false, false, false)
                    }
                }
            }
        }
    }
}
