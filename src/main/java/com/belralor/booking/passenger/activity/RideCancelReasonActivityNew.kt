/*
 * Shows a cancel-reason screen for the ride passed in the intent, lets the passenger pick one
 * reason and type details, and submits them through RideCancelReasonViewModel. initView binds
 * views and wires the click, text and keyboard listeners. setListener creates the view models and
 * observes their list, tip and submit results. onPostInitView reads the ride, builds the adapter
 * and starts both loads; those calls are null-safe, so they only run if setListener has already
 * created the view model. The send button in the bottom bar is enabled only while a reason is
 * selected and, for the other-reason entry, the text box is not blank.
 */
package com.belralor.booking.passenger.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bonree.sdk.agent.engine.external.ActivityInfo
import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.belralor.booking.R
import com.belralor.booking.common.activity.BaseActivity
import com.belralor.booking.home.activity.IndexNewActivity
import com.belralor.booking.home.entity.QuickOrderInfo
import com.belralor.booking.me.activity.AccountActivity
import com.belralor.booking.me.controller.SecureViewModel
import com.belralor.booking.passenger.adapter.RideCancelReasonAdapter
import com.belralor.booking.passenger.viewmodel.RideCancelReasonViewModel
import com.belralor.booking.widget.BottomNavigationBar
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.common.CancelReasonEntity
import com.tortelix.order.service.data.api.response.common.GetCancelReasonListResponse
import app.cydeza.CydeZaHelper
import app.push.BusDispatcher
import app.chat.model.CancelResultEvent
import app.chat.model.RefreshHomeEvent
import com.belralor.booking.me.controller.UserManager
import app.util.CollectionUtils
import app.util2.AdReporter
import app.util2.ScreenUtil
import app.util2.SoftKeyboardLocationWatcher

@Instrumented
class RideCancelReasonActivityNew : BaseActivity() {

    private lateinit var clRoot: ConstraintLayout
    private lateinit var tvSubTitle: TextView
    private lateinit var tvCheckAccount: TextView
    private lateinit var tvStartAddress: TextView
    private lateinit var tvEndAddress: TextView
    private lateinit var btnAgain: TextView
    private lateinit var rvReasonList: RecyclerView
    private lateinit var etOtherReason: EditText
    private lateinit var bottomNavBar: BottomNavigationBar

    private var rideCancelReasonViewModel: RideCancelReasonViewModel? = null
    private var secureViewModel: SecureViewModel? = null
    private var reasonAdapter: RideCancelReasonAdapter? = null
    /**
     * Read from the intent extra and may be null, in which case the addresses stay blank and
     * rebook does nothing.
     */
    private var ride: RideEntity? = null
    private var otherReasonWatcher: TextWatcher? = null
    private var keyboardHelper: SoftKeyboardLocationWatcher? = null
    /**
     * Null until the user taps a reason; the send button and the submit path both depend on it.
     */
    private var selectedReason: CancelReasonEntity? = null
    /**
     * Trimmed text from the last edit; stays null until the user types, which is why submission
     * uses orEmpty.
     */
    private var otherReasonInput: String? = null

    override fun initView() {
        super.initView()
        clRoot = findViewById(R.id.clRoot)
        tvSubTitle = findViewById(R.id.tvSubTitle)
        tvCheckAccount = findViewById(R.id.tvCheckAccount)
        tvStartAddress = findViewById(R.id.tvStartAddress)
        tvEndAddress = findViewById(R.id.tvEndAddress)
        btnAgain = findViewById(R.id.btnAgain)
        rvReasonList = findViewById(R.id.rvReasonList)
        etOtherReason = findViewById(R.id.etOtherReason)
        bottomNavBar = findViewById(R.id.bottomNavBar)

        // Posts a home refresh before opening the account page with argument 1, then closes this
        // screen.
        tvCheckAccount.setOnClickListener { view ->
            MethodInfo.onClickEventEnter(view, RideCancelReasonActivityNew::class.java)
            CydeZaHelper.trackViewClick(view)
            BusDispatcher.postToBus(RefreshHomeEvent())
            AccountActivity.start(this, 1)
            finish()
            MethodInfo.onClickEventEnd()
        }

        // rebook starts the home activity before finish, so the new screen is already queued when
        // this one closes.
        btnAgain.setOnClickListener { view ->
            MethodInfo.onClickEventEnter(view, RideCancelReasonActivityNew::class.java)
            CydeZaHelper.trackViewClick(view)
            AdReporter.onEvent(this, "T_ckd_service_ride_cancel_book_again", null)
            rebook()
            finish()
            MethodInfo.onClickEventEnd()
        }

        // Back returns to IndexNewActivity after requesting a home refresh, not to whichever
        // screen opened this one.
        bottomNavBar.setOnBackImageViewClickListener(object : BottomNavigationBar.OnBackImageClickListener {
            override fun onBackClick() {
                BusDispatcher.postToBus(RefreshHomeEvent())
                IndexNewActivity.startActivity(this@RideCancelReasonActivityNew)
                finish()
            }
        })

        otherReasonWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Enable rule: with nothing selected the button is off; with the other-reason entry
            // selected it is on only if the trimmed text is non-empty, so "  " keeps it off; any
            // other reason keeps it on whatever the text.
            override fun afterTextChanged(s: Editable?) {
                if (selectedReason != null) {
                    if (TextUtils.equals("其他原因", selectedReason?.content)) {
                        val otherReason = s?.toString()?.trim()
                        if (TextUtils.isEmpty(otherReason)) {
                            bottomNavBar.setRightTextEnable(false)
                        } else {
                            bottomNavBar.setRightTextEnable(true)
                        }
                    } else {
                        bottomNavBar.setRightTextEnable(true)
                    }
                } else {
                    bottomNavBar.setRightTextEnable(false)
                }
                // Stored whether or not a reason is selected, so text typed before picking a
                // reason is still submitted.
                otherReasonInput = s?.toString()?.trim()
            }
        }
        etOtherReason.addTextChangedListener(otherReasonWatcher)

        bottomNavBar.setOnRightTextViewClickListener(object : BottomNavigationBar.OnRightTextClickListener {
            override fun onRightTextClick() {
                // Tapping send with no reason selected does nothing; the progress dialog shown
                // here is dismissed by the submit-result observer.
                selectedReason?.let {
                    showProgressDialog(null)
                    if (TextUtils.equals("其他原因", it.content)){
                        // For the other-reason entry the typed text is also stored on the entity
                        // itself, besides being passed as the last argument.
                        it.setContentUserInput(etOtherReason.text?.toString()?.trim())
                    }
                    rideCancelReasonViewModel?.submitCancelReasonWithContent(
                        UserManager.getCurrentRole(),
                        ride?.id,
                        false,
                        it,
                        otherReasonInput.orEmpty()
                    )
                    // The analytics event is sent when the request is made, before its result is
                    // known.
                    trackCancelReason()
                }
            }
        })

        // Pads the root's bottom by the keyboard height while the keyboard shows so the input
        // stays visible, and resets it when hidden; the layout listener is removed in onDestroy.
        keyboardHelper = SoftKeyboardLocationWatcher(this, clRoot)
        keyboardHelper?.setListener(object : SoftKeyboardLocationWatcher.OnLocationKeyboardChangeListener {
            override fun onKeyboardChanged(showing: Boolean, bottomHeight: Int) {
                if (showing) {
                    clRoot.setPadding(0, 0, 0, bottomHeight)
                } else {
                    clRoot.setPadding(0, 0, 0, 0)
                }
            }
        })
        keyboardHelper?.addLayoutListener()
    }

    override fun setListener() {
        super.setListener()
        // Both view models are scoped to this activity, so the observers below only fire while it
        // is alive.
        rideCancelReasonViewModel = ViewModelProvider(this).get(RideCancelReasonViewModel::class.java)
        secureViewModel = ViewModelProvider(this).get(SecureViewModel::class.java)

        rideCancelReasonViewModel?.getCancelReasonListResult()?.observe(this, object : Observer<GetCancelReasonListResponse> {
            override fun onChanged(t: GetCancelReasonListResponse?) {
                // A null response or an empty list leaves the adapter's current items unchanged.
                if (t != null && !CollectionUtils.isEmpty(t.list)) {
                    reasonAdapter?.setItems(t.list)
                }
            }
        })

        rideCancelReasonViewModel?.getCancelTip()?.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                // An empty or null tip falls back to the same paid or unpaid subtitle set in
                // onPostInitView.
                if (!TextUtils.isEmpty(t)) {
                    tvSubTitle.setText(t)
                } else {
                    tvSubTitle.setText(getString(if (isRidePaid()) R.string.carpool_cancel_reason_subtitle_paid else R.string.carpool_cancel_reason_subtitle_unpaid))
                }
            }
        })

        rideCancelReasonViewModel?.getSubmitResult()?.observe(this, object : Observer<BaseEntity> {
            override fun onChanged(t: BaseEntity?) {
                // The dialog is closed on any result; only a success posts CancelResultEvent with
                // the server message and closes the screen, so a failure leaves it open to retry.
                dismissProgressDialog()
                if (t?.isSuccess() == true) {
                    BusDispatcher.postToBus(CancelResultEvent(false, t.message))
                    finish()
                }
            }
        })
    }

    override fun onPostInitView() {
        super.onPostInitView()
        // The cast is to a nullable type, so a missing extra gives null instead of throwing.
        ride = intent.getSerializableExtra(EXTRA_RIDE) as RideEntity?
        tvSubTitle.setText(getString(if (isRidePaid()) R.string.carpool_cancel_reason_subtitle_paid else R.string.carpool_cancel_reason_subtitle_unpaid))
        etOtherReason.setHint("请详细描述你遇到的情况（选填）")

        tvStartAddress.text = ride?.startAddress
        tvEndAddress.text = ride?.endAddress
        // The account link is shown only for paid rides.
        tvCheckAccount.visibility = if (isRidePaid()) View.VISIBLE else View.GONE
        // Starts disabled because no reason is selected yet.
        bottomNavBar.setRightTextEnable(false)

        reasonAdapter = RideCancelReasonAdapter()
        rvReasonList.adapter = reasonAdapter
        reasonAdapter?.setListener(object : RideCancelReasonAdapter.ReasonSelectListener {
            override fun onReasonSelected(item: CancelReasonEntity) {
                selectedReason = item
                // The hint switches between two fixed texts depending on whether the other-reason
                // entry is chosen.
                if(TextUtils.equals("其他原因",item.content))
                    etOtherReason.hint = "请详细描述你遇到的情况（必填）"
                else
                    etOtherReason.hint = "请详细描述你遇到的情况（选填）"
                // Returns early to keep the button disabled when the other-reason entry is chosen
                // and the box is blank; otherwise the button is enabled below.
                if (TextUtils.equals("其他原因", item.content)) {
                    val otherReason = etOtherReason.text?.toString()?.trim()
                    if (TextUtils.isEmpty(otherReason)) {
                        bottomNavBar.setRightTextEnable(false)
                        return
                    }
                }
                bottomNavBar.setRightTextEnable(true)
            }
        })

        rideCancelReasonViewModel?.loadCancelReasons(ride?.id, false, false)
        rideCancelReasonViewModel?.loadCancelTip(ride?.id)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the keyboard and text listeners added in initView.
        keyboardHelper?.removeLayoutListener()
        etOtherReason.removeTextChangedListener(otherReasonWatcher)
    }

    override fun getLayoutId(): Int = R.layout.activity_ride_cancel_reason_new

    override fun shouldApplyStatusBar(): Boolean {
        // Styles the status bar directly here before returning false.
        ScreenUtil.applyLightStatusBar(this, null)
        return false
    }

    override fun finishAnimation() {
        super.finishAnimation()
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out)
    }

    override fun finish() {
        super.finish()
        ActivityInfo.finishActivity(RideCancelReasonActivityNew::class.java.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override wraps its super call in paired ActivityInfo calls keyed by the
        // class name; onStop makes a single call after super.
        ActivityInfo.startTraceActivity(RideCancelReasonActivityNew::class.java.name)
        super.onCreate(savedInstanceState)
        ActivityInfo.endTraceActivity(RideCancelReasonActivityNew::class.java.name)
    }

    override fun onPause() {
        ActivityInfo.pauseActivity(RideCancelReasonActivityNew::class.java.name)
        super.onPause()
        ActivityInfo.endPauseActivity(RideCancelReasonActivityNew::class.java.name)
    }

    override fun onRestart() {
        ActivityInfo.onReStartTrace(RideCancelReasonActivityNew::class.java.name)
        super.onRestart()
        ActivityInfo.endReStartTrace(RideCancelReasonActivityNew::class.java.name)
    }

    override fun onResume() {
        ActivityInfo.resumeActivity(RideCancelReasonActivityNew::class.java.name)
        super.onResume()
        ActivityInfo.endResumeTrace(RideCancelReasonActivityNew::class.java.name)
    }

    override fun onStart() {
        ActivityInfo.onStartTrace(RideCancelReasonActivityNew::class.java.name)
        super.onStart()
        ActivityInfo.endStartTrace(RideCancelReasonActivityNew::class.java.name)
    }

    override fun onStop() {
        super.onStop()
        ActivityInfo.stopActivity()
    }

    /**
     * Builds a QuickOrderInfo from the ride and opens the home screen with it in mode 2. It writes
     * select_type 7 to both POIs and select_end_type 4 to the end POI on the ride's own objects
     * before copying them over.
     */
    private fun rebook() {
        ride?.let {
            val quickOrderInfo = QuickOrderInfo()

            it.from_poi?.select_type = 7
            it.to_poi?.select_type = 7
            it.to_poi?.select_end_type = 4

            quickOrderInfo.startAddress = it.from_poi
            quickOrderInfo.endAddress = it.to_poi
            quickOrderInfo.passengerNumber = it.person_num

            // Group rides pass only the addresses and person_num; the breakdown and flags below
            // are skipped.
            if (TextUtils.equals("group", it.ride_sub_type)) {
                IndexNewActivity.startWithQuickOrder(this, quickOrderInfo, 2)
            } else {
                // Junior or baby counts take priority: adult 2, junior 1, baby 1 gives childNum 2
                // and passengerNumber 4.
                if (it.person_num_junior > 0 || it.person_num_baby > 0) {
                    quickOrderInfo.adultNum = it.person_num_adult
                    quickOrderInfo.juniorNum = it.person_num_junior
                    quickOrderInfo.babyNum = it.person_num_baby
                    quickOrderInfo.childNum = it.person_num_junior + it.person_num_baby
                    quickOrderInfo.passengerNumber = it.person_num_junior + it.person_num_baby + it.person_num_adult
                } else if (it.person_num_adult > 0 || it.person_num_child > 0) {
                    quickOrderInfo.adultNum = it.person_num_adult
                    quickOrderInfo.juniorNum = it.person_num_child
                    quickOrderInfo.babyNum = 0
                    quickOrderInfo.childNum = it.person_num_child
                    quickOrderInfo.passengerNumber = it.person_num_child + it.person_num_adult
                } else {
                    // With every breakdown count zero, all of person_num is treated as adults.
                    quickOrderInfo.adultNum = it.person_num
                    quickOrderInfo.juniorNum = 0
                    quickOrderInfo.babyNum = 0
                    quickOrderInfo.childNum = 0
                    quickOrderInfo.passengerNumber = it.person_num
                }
                // Only a joinable value of exactly 1 marks the order as accepting more passengers.
                quickOrderInfo.isAcceptMore = it.joinable == 1
                quickOrderInfo.fromType = 2
                quickOrderInfo.isFromReBook = true
                IndexNewActivity.startWithQuickOrder(this, quickOrderInfo, 2)
            }
        }
    }

    private fun isRidePaid(): Boolean {
        // True only for the exact status "paid"; a null ride gives false.
        return TextUtils.equals("paid", ride?.status)
    }

    private fun trackCancelReason() {
        val params = HashMap<String, Any?>()
        params["ride_id"] = ride?.id
        params["reasonId"] = selectedReason?.id
        params["cancelReason"] = selectedReason?.content
        // Reads the text box at send time rather than otherReasonInput, and includes it even when
        // a non-other reason was picked.
        params["otherquestion"] = etOtherReason.text?.toString()?.trim()
        AdReporter.onEvent(this, "T_ckd_ride_cancel_reason_log_new", params)
    }

    companion object {
        /**
         * Key for the serialized RideEntity; start puts the ride in even when it is null.
         */
        const val EXTRA_RIDE = "ride"

        @JvmStatic
        fun start(context: Context, ride: RideEntity?) {
            val intent = Intent(context, RideCancelReasonActivityNew::class.java)
            intent.putExtra(EXTRA_RIDE, ride)
            context.startActivity(intent)
        }
    }

}
