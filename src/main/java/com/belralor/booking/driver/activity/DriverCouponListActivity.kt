/*
 * Shows the coupons a driver can apply to one ride and either binds the chosen one on the server
 * or hands the choice back to the caller. The launchers in the companion object pack the ride and
 * selection into extras, which onCreate reads into fields before loading the list. The adapter's
 * select listener and the list load both call showSelectedCoupon, which keeps selectedCoupon, the
 * bottom bar's button text and the earnings bubble in step. The bottom bar's confirm action then
 * branches on isBind: it posts a bind request, or it sets a result intent and finishes.
 */
package com.belralor.booking.driver.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.app.AppConfig
import com.belralor.booking.common.activity.BaseActivity
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.common.fragment.BaseFragment
import com.belralor.booking.driver.R
import com.belralor.booking.driver.adapter.DriverCouponListAdapter
import com.belralor.booking.entity.DriverCouponEntity
import com.belralor.booking.entity.DriverCouponListEntity
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.MKUtils
import com.belralor.booking.util.MoneyFormatter
import app.util2.ScreenUtil
import com.belralor.booking.widget.BottomNavigationBar
import app.ui.SpannableTextBuilder

class DriverCouponListActivity : BaseActivity() {

    var rideId: String = ""

    var ecoRouteType: Int = 0

    var couponRecycler: RecyclerView? = null

    var titleText: TextView? = null

    var useRuleText: TextView? = null

    private var adapter: DriverCouponListAdapter? = null

    var bottomBar: BottomNavigationBar? = null

    var couponBubble: TextView? = null

    /**
     * The coupon the confirm action acts on. It is set by the adapter listener, by
     * showSelectedCoupon, or while loading when an id matches selectedCouponId.
     */
    var selectedCoupon: DriverCouponEntity? = null

    /**
     * The coupon id the caller passed in. The launchers substitute "" for null, so "no coupon yet"
     * usually arrives as an empty string rather than null.
     */
    var selectedCouponId: String? = null

    var isBind: Boolean? = false
    
    var isMixOrder: Boolean? = false

    var mixType: Int = 0

    /**
     * Stays 0 unless the launcher put EXTRA_RIDE_JOIN_ID, which only startForResult and
     * startForResultWithMixOrder do; loadCoupons then sends "0".
     */
    var rideJoinId: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_driver_coupon_list
    }

    override fun initView() {
        couponRecycler = findViewById(R.id.coupon_list_recycle)
        titleText = findViewById(R.id.title_text)
        useRuleText = findViewById(R.id.use_rule)
        bottomBar = findViewById(R.id.bottom_bar)
        couponBubble = findViewById(R.id.coupon_bubble)
        // Starts the bar in the "no coupon" state until a selection or a preselected match
        // arrives.
        showSelectedCoupon(null)

        bottomBar?.setOnRightTextViewClickListener {
            // In bind mode no result intent is set; the screen closes from inside bindCoupon, and
            // "" means remove or skip.
            if (isBind == true) {
               if(selectedCoupon != null) {
                   bindCoupon(selectedCoupon!!.id.toString())
               } else {
                   bindCoupon("")
               }
                // This still runs when bindCoupon has already called finish for an unchanged
                // choice, because finish does not stop this block.
                trackSelectionClick()
            } else {
                // In result mode, "couponId" is "0" when nothing is chosen, unlike the "" used in
                // bind mode. "oldCouponId" echoes the incoming id so the caller can compare the
                // two.
                if(selectedCoupon != null) {
                    val intent = Intent().apply {
                        putExtra("couponId", selectedCoupon!!.id.toString())
                        putExtra("oldCouponId", selectedCouponId)
                    }
                    setResult(Activity.RESULT_OK, intent)
                } else {
                    val intent = Intent().apply {
                        putExtra("couponId", "0")
                        putExtra("oldCouponId", selectedCouponId)
                    }
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }
        }

        bottomBar?.setOnBackImageViewClickListener {
            finish()
        }


        useRuleText?.setOnClickListener {
            // The rule page opens only when a current user exists; without one the click does
            // nothing.
            val loginSession = UserManager.getCurrentUser()
            if (loginSession == null) {
                return@setOnClickListener
            }else{
                val ruleUrl = AppConfig.getH5Url("web/baseh5/go/code/1mBdc")
                WebviewActivity.openWebview(context, ruleUrl, "", false, false, false)
            }
        }


        couponRecycler?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        this.adapter = DriverCouponListAdapter(context)
        couponRecycler?.adapter = adapter
        adapter?.setOnCouponSelectListener(object : DriverCouponListAdapter.OnCouponSelectListener {
            override fun onCouponSelected(position: Int, coupon: DriverCouponEntity?) {
               // The selection is stored here as well as in showSelectedCoupon, because
               // showSelectedCoupon leaves the field unchanged when given null.
               this@DriverCouponListActivity.selectedCoupon = coupon
               showSelectedCoupon(coupon)
            }
        })
        // Adds a bottom inset equal to the bottom bar's height under the last row only, so the end
        // of the list can scroll clear of the bar. With 6 rows, itemCount-1 is 5, so only position
        // 5 is padded.
        couponRecycler?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val lastItemPos: Int = state.itemCount - 1
                val lp: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams
                if (lp.viewLayoutPosition >= lastItemPos) {
                    outRect.set(0, 0, 0, bottomBar!!.height)
                }
            }
        })

        // Writes a true flag under this key each time the view is initialised.
        MKUtils.putValue("SP_DRIVER_COUPON", true)
    }

    override fun shouldApplyStatusBar(): Boolean {
        // Applies the status-bar style directly as a side effect and returns false.
        ScreenUtil.setStatusBarBlack(this, null)
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent: Intent? = intent
        if (intent != null) {
            // The `!!` requires the ride id extra to be present. All four launchers put it, with
            // "" in place of null.
            rideId = getIntent().getStringExtra(EXTRA_RIDE_ID)!!
            ecoRouteType = getIntent().getIntExtra(EXTRA_ECO_TYPE, 0)
            selectedCouponId = getIntent().getStringExtra(EXTRA_SELECT_COUPON_ID)
            isBind = getIntent().getBooleanExtra(EXTRA_IS_BIND, false)
            isMixOrder = getIntent().getBooleanExtra(EXTRA_IS_MIX_ORDER, false)
            mixType = getIntent().getIntExtra(EXTRA_MIX_TYPE, 0)
            rideJoinId = getIntent().getLongExtra(EXTRA_RIDE_JOIN_ID, 0)

            loadCoupons()
            trackSelectionView()
        }
    }


    /**
     * Fetches both coupon lists for the ride and flattens them into one adapter list whose rows
     * are typed by available_type: 0 for usable, 1 for the separator row and 2 for unusable. A
     * null or unsuccessful response leaves the list and title unchanged.
     */
    private fun loadCoupons() {
        val params: HashMap<String, String> = HashMap()
        params["user_cid"] = UserManager.getCid()
        params["ride_id"] = rideId
        params["eco_route_type"] = ecoRouteType.toString()
        // mix_type is sent only for mix orders or when mixType is 4. For example, mixType 4 with
        // isMixOrder false sends "4", while mixType 2 with isMixOrder false omits the key.
        if(isMixOrder == true || mixType == 4) {
            params["mix_type"] = mixType.toString()
        }
        params["ride_join_id"] = rideJoinId.toString()

        ChannelHelper.getInstance().getAsync("carpoolpay/driver/coupon/list",
                params, object : NetClient.ResultCallback<DriverCouponListEntity?>() {
            override fun onResponse(response: DriverCouponListEntity?) {
                val coupons = ArrayList<DriverCouponEntity>()

                if (response == null) {
                    return
                }

                if (response.isSuccess) {
                    if (response.available_list != null && !response.available_list.isEmpty()) {
                        for (coupon in response.available_list) {
                            coupon.available_type = 0
                            // Preselects the coupon the caller already had. If several ids
                            // matched, the last match would win, because each match calls
                            // showSelectedCoupon.
                            if (selectedCouponId != null && selectedCouponId == coupon.id.toString()) {
                                coupon.isSelected = true
                                showSelectedCoupon(coupon)
                            }
                        }
                        coupons.addAll(response.available_list)
                        val cCount = response.available_list.size
                        titleText?.text = cCount.toString() + "张券可用"
                        titleText?.textSize = 24f
                    } else {
                        if (response.unavailable_list != null && !response.unavailable_list.isEmpty()) {
                            val cCount = response.unavailable_list.size
                            titleText?.textSize = 16f
                            titleText?.text = cCount.toString() + "张券本单不可用"
                            for (coupon in response.unavailable_list) {
                                coupon.available_type = 2
                            }
                            coupons.addAll(response.unavailable_list)
                        }
                    }
                    // When both lists are non-empty, a synthetic separator row carrying the
                    // unusable count is inserted between them. For example, 3 usable and 2
                    // unusable coupons give 6 rows: 3 of type 0, 1 of type 1 and 2 of type 2,
                    // under the title with 3.
                    if (response.available_list != null && !response.available_list.isEmpty()
                            && response.unavailable_list != null && !response.unavailable_list.isEmpty()) {
                        val tagCoupon = DriverCouponEntity()
                        tagCoupon.available_type = 1
                        tagCoupon.unavailableSize = response.unavailable_list.size
                        coupons.add(tagCoupon)

                        for (coupon in response.unavailable_list) {
                            coupon.available_type = 2
                        }
                        coupons.addAll(response.unavailable_list)
                    }
                    // If both lists are empty, an empty list is set and the title keeps its layout
                    // text.
                    adapter?.setCoupons(coupons)
                }
            }

            override fun onFail(error: BaseEntity?) {
                // Failures only defer to the base callback; the list and title are not touched.
                super.onFail(error)
            }

            override fun onNetError(exception: Exception?) {
                super.onNetError(exception)
            }
        })
    }

    /**
     * Derives bind_type by comparing the chosen id with the incoming one, treating null and ""
     * alike. For example, "12" vs "" gives 1, "" vs "7" gives 3, and "12" vs "7" gives 2. "7" vs
     * "7" or "" vs "" leaves -1, which closes the screen without a request.
     */
    private fun bindCoupon(couponId: String) {
        // 1: bind a coupon, 2: replace the bound coupon, 3: remove the bound coupon
        var bindType = -1
        if(!couponId.isNullOrEmpty() && selectedCouponId.isNullOrEmpty()) bindType = 1
        if(couponId.isNullOrEmpty() && !selectedCouponId.isNullOrEmpty()) bindType = 3
        if(!couponId.isNullOrEmpty() && !selectedCouponId.isNullOrEmpty() && couponId != selectedCouponId) {
            bindType = 2
        }
        if(bindType == -1) {
            finish()
            return
        }
        val params = HashMap<String, String>()
        val cid: String = UserManager.getCid()
        params["user_cid"] = cid
        params["ride_id"] = rideId
        params["coupon_id"] = couponId
        params["bind_type"] = bindType.toString()

        // Every outcome, whether success, server failure or network error, closes the screen, and
        // no result intent is set in this path.
        ChannelHelper.getInstance().postAsync("carpoolpay/driver/coupon/bind", params, object : NetClient.ResultCallback<BaseEntity>() {
            override fun onFail(baseEntity: BaseEntity?) {
                super.onFail(baseEntity)
                finish()
            }

            override fun onNetError(e: Exception?) {
                super.onNetError(e)
                finish()
            }

            override fun onResponse(response: BaseEntity?) {
                finish()
            }

        })

    }

    /**
     * Null switches the bar to its "no coupon" label and hides the bubble. A coupon becomes the
     * current selection, and the bubble shows its available_price formatted as yuan, in a larger
     * highlighted span.
     */
    private fun showSelectedCoupon(coupon: DriverCouponEntity?) {
        if(coupon == null) {
            bottomBar?.setRightText("不使用现金券")
            couponBubble?.visibility = View.GONE
        } else {
            selectedCoupon = coupon
            bottomBar?.setRightText("确认使用")
            val maxPrice = coupon.available_price
            val yuan: String = MoneyFormatter.formatYuanString(maxPrice)
            val builder = SpannableTextBuilder(this)
            builder.appendSpans("使用后本单多赚")
            builder.appendSizedBoldColored("$yuan", 24, ContextCompat.getColor(this, R.color.coupon_price_highlight))
            builder.appendSpans("元")
            couponBubble?.text = builder.getText()
            couponBubble?.visibility = View.VISIBLE
        }
    }

    private fun trackSelectionView() {
        // isBind is assigned from getBooleanExtra in onCreate, which yields a non-null value, so
        // this guard only matters if the field is set to null elsewhere.
        if(isBind == null) return
        var args = HashMap<String,Any?>()
        args["ride_id"] = rideId
        AdTrackUtil.onEvent(context, "ckd_DriverCouponSelectionLIst_View", args)
    }

    private fun trackSelectionClick() {
        var args = HashMap<String,Any?>()
        args["ride_id"] = rideId
        // An empty string is logged when the driver confirms without a coupon.
        args["coupon_id"] = if(selectedCoupon != null) selectedCoupon!!.id else ""
        AdTrackUtil.onEvent(context, "ckd_DriverCouponSelectionLIst_Click", args)
    }

    /**
     * These keys are shared by the launchers and onCreate, so renaming one side alone would make
     * onCreate fall back to its defaults.
     */
    companion object {
        const val EXTRA_RIDE_ID: String = "ride_id"
        const val EXTRA_ECO_TYPE: String = "eco_type"
        const val EXTRA_SELECT_COUPON_ID: String = "select_coupon_id"
        const val EXTRA_IS_BIND: String = "is_bind"
        const val EXTRA_IS_MIX_ORDER: String = "is_mix_order"
        const val EXTRA_MIX_TYPE: String = "mix_type"
        const val EXTRA_RIDE_JOIN_ID: String = "ride_join_id"

        /**
         * Starts the screen on behalf of a bottom dialog fragment. It is the only launcher besides
         * startForResultWithMixOrder that sets the mix-order flag, and it omits the ride join id,
         * so rideJoinId stays 0.
         */
        @JvmStatic
        fun startForDialog(context: FragmentActivity, fragment: BaseBottomDialogFragment,
                           rideId: String?, selectCouponId: String?, ecoRouteType: Int?, requestCode: Int,
                           isBind : Boolean, isMixOrder: Boolean, mixType : Int) {
            val intent = Intent(context, DriverCouponListActivity::class.java)
            intent.putExtra(EXTRA_RIDE_ID, rideId?:"")
            intent.putExtra(EXTRA_ECO_TYPE, ecoRouteType)
            intent.putExtra(EXTRA_SELECT_COUPON_ID, selectCouponId?:"")
            intent.putExtra(EXTRA_IS_BIND, isBind)
            intent.putExtra(EXTRA_IS_MIX_ORDER, isMixOrder)
            intent.putExtra(EXTRA_MIX_TYPE, mixType)
            context.startActivityFromFragment(fragment, intent, requestCode)
        }

        /**
         * Omits both the mix-order flag and the ride join id, so onCreate reads false and 0 for
         * them.
         */
        @JvmStatic
        fun startFromFragment(context: FragmentActivity, fragment: BaseFragment, rideId: String?, selectCouponId: String?, ecoRouteType: Int?, requestCode: Int, isBind : Boolean, mixType : Int) {
            val intent = Intent(context, DriverCouponListActivity::class.java)
            intent.putExtra(EXTRA_RIDE_ID, rideId?:"")
            intent.putExtra(EXTRA_ECO_TYPE, ecoRouteType)
            intent.putExtra(EXTRA_SELECT_COUPON_ID, selectCouponId?:"")
            intent.putExtra(EXTRA_IS_BIND, isBind)
            intent.putExtra(EXTRA_MIX_TYPE, mixType)
            context.startActivityFromFragment(fragment, intent, requestCode)
        }

        @JvmStatic
        fun startForResult(context: FragmentActivity, rideId: String?, selectCouponId: String?, ecoRouteType: Int?, requestCode: Int, isBind : Boolean, mixType : Int?, ride_join_id : Long?) {
            val intent = Intent(context, DriverCouponListActivity::class.java)
            intent.putExtra(EXTRA_RIDE_ID, rideId?:"")
            intent.putExtra(EXTRA_ECO_TYPE, ecoRouteType)
            intent.putExtra(EXTRA_SELECT_COUPON_ID, selectCouponId?:"")
            intent.putExtra(EXTRA_IS_BIND, isBind)
            intent.putExtra(EXTRA_MIX_TYPE, mixType)
            intent.putExtra(EXTRA_RIDE_JOIN_ID, ride_join_id)
            context.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun startForResultWithMixOrder(context: FragmentActivity, rideId: String?, selectCouponId: String?, ecoRouteType: Int?, requestCode: Int, isBind : Boolean, mixType : Int?, ride_join_id : Long?, is_mix_order: Boolean?) {
            val intent = Intent(context, DriverCouponListActivity::class.java)
            intent.putExtra(EXTRA_RIDE_ID, rideId?:"")
            intent.putExtra(EXTRA_ECO_TYPE, ecoRouteType)
            intent.putExtra(EXTRA_SELECT_COUPON_ID, selectCouponId?:"")
            intent.putExtra(EXTRA_IS_BIND, isBind)
            intent.putExtra(EXTRA_MIX_TYPE, mixType)
            intent.putExtra(EXTRA_RIDE_JOIN_ID, ride_join_id)
            intent.putExtra(EXTRA_IS_MIX_ORDER, is_mix_order)
            context.startActivityForResult(intent, requestCode)
        }
    }

}
