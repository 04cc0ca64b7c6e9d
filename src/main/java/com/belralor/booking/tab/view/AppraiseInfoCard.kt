/*
 * Shows a user's mileage, credit score, flower count, favorable rate and medal count in an
 * inflated layout, and turns a tap on any of these blocks into a listener callback followed by
 * navigation. The constructor runs initViews, which caches the child views and wires the credit,
 * rate and medal blocks to onClick. setData fills the texts and attaches the flower and mileage
 * click handlers, because those need the entity's URLs. As a result, the flower and mileage blocks
 * do nothing on tap until setData has been called.
 */
package com.belralor.booking.tab.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelix.order.service.data.api.response.carpool.common.AppraiseInfoEntity
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.me.activity.ThreshUserMedalActivity
import com.belralor.booking.me.controller.UserManager
import app.route.RouterManager
import java.util.Locale

/**
 * 评价信息卡片
 */
class AppraiseInfoCard : ConstraintLayout, View.OnClickListener {
    private var distanceText: TextView? = null
    private var creditScoreText: TextView? = null
    private var redFlowerText: TextView? = null
    private var favorableRateText: TextView? = null
    private var medalText: TextView? = null

    private var distanceLayout: ConstraintLayout? = null
    private var distanceWanText: TextView? = null
    private var creditScoreLayout: ConstraintLayout? = null
    private var redFlowerLayout: ConstraintLayout? = null
    private var favorableRateLayout: ConstraintLayout? = null
    private var medalLayout: ConstraintLayout? = null

    /**
     * Optional observer that is told about each tap before the card navigates; it cannot cancel
     * the navigation.
     */
    private var listener: OnAppraiseActionListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }


    /**
     * Views are matched by equality against the cached layouts, so a null view or any other view
     * falls through with no effect.
     */
    override fun onClick(v: View?) {
        CydeZaHelp.trackViewOnClick(v)
        when (v) {
            creditScoreLayout -> {
                listener?.onCreditScoreClick()
                RouterManager.getInstance().open("/profile/home/credit_score")
            }
            favorableRateLayout -> {
                listener?.onEvaluationClick()
                val parameter = hashMapOf<String, String>()
                parameter["userCid"] = UserManager.getCid()
                RouterManager.getInstance().buildPostcard("/profile/home/my_evaluation") {
                    it.withSerializable("parameter", parameter)
                    it.withString("page", "MyReviewPage")
                    it.withBoolean("destroy_engine_with_activity", true)
                }.navigation()
            }
            medalLayout -> {
                listener?.onMedalClick()
                ThreshUserMedalActivity.launch(context)
            }
        }
    }

    /**
     * 设置个人信息数据
     */
    fun setData(userInfoEntity: AppraiseInfoEntity?) {
        // A null entity, or null fields in it, show as 0 for counts and as an empty string for the
        // favorable rate.
        val distance = userInfoEntity?.total_mileage ?: 0
        distanceText?.text = formatMileage(distance)
        // The unit label uses the same strict "over 10000" test as formatMileage. So 10000 itself
        // shows as "10000" with no label, while 12345 shows as "1.2" with the label.
        distanceWanText?.visibility = if (distance > 10000) View.VISIBLE else View.GONE
        creditScoreText?.text = (userInfoEntity?.credit_points ?: 0).toString()
        redFlowerText?.text = (userInfoEntity?.flower_count ?: 0).toString()
        favorableRateText?.text = userInfoEntity?.favorable_rate ?: ""
        medalText?.text = (userInfoEntity?.medal_count ?: 0).toString()
        // These handlers capture this entity, so each setData call replaces them. A null or empty
        // URL still fires the callback but opens nothing.
        redFlowerLayout?.setOnClickListener {
            listener?.onRedFlowerClick()
            if (!TextUtils.isEmpty(userInfoEntity?.flower_home_url)) {
                WebviewActivity.openUrl(context, userInfoEntity?.flower_home_url)
            }
        }
        distanceLayout?.setOnClickListener {
            listener?.onDistanceClick()
            if (!TextUtils.isEmpty(userInfoEntity?.carpool_data_url)) {
                WebviewActivity.openUrl(context, userInfoEntity?.carpool_data_url)
            }
        }
    }

    /**
     * 里程超过一万时按万为单位，保留一位小数
     */
    private fun formatMileage(mileage: Int?): String {
        // Above 10000 the value is divided by 10000 and printed with one decimal, e.g. 12345 gives
        // 1.2345 and then "1.2". Locale.US keeps the decimal point a dot whatever the device
        // locale.
        return if (mileage != null) {
            if (mileage > 10000) {
                val value = mileage.toDouble() / 10000
                String.format(Locale.US, "%.1f", value)
            } else {
                mileage.toString()
            }
        } else {
            "0"
        }
    }

    private fun initViews(context: Context?) {
        context?.let {
            // Inflating with this card as root attaches the layout's children directly to it,
            // which is why findViewById on the card finds them.
            LayoutInflater.from(it).inflate(R.layout.view_appraise_info, this)
            distanceLayout = findViewById(R.id.clDistance)
            distanceText = findViewById(R.id.tvDistance)
            distanceWanText = findViewById(R.id.tvDistanceWan)
            creditScoreLayout = findViewById(R.id.clCreditScore)
            creditScoreText = findViewById(R.id.tvCreditScore)
            redFlowerLayout = findViewById(R.id.clRedFlower)
            redFlowerText = findViewById(R.id.tvRedFlower)
            favorableRateLayout = findViewById(R.id.clFavorableRate)
            favorableRateText = findViewById(R.id.tvFavorableRate)
            medalLayout = findViewById(R.id.clMedal)
            medalText = findViewById(R.id.tvMedal)
            // Only these three blocks route through onClick; the other two get their handlers in
            // setData.
            creditScoreLayout?.setOnClickListener(this)
            favorableRateLayout?.setOnClickListener(this)
            medalLayout?.setOnClickListener(this)
        }

    }

    fun setOnClickItemListener(listener: OnAppraiseActionListener?) {
        this.listener = listener
    }

    interface OnAppraiseActionListener {
        fun onCreditScoreClick()
        fun onMedalClick()
        fun onRedFlowerClick()
        fun onDistanceClick()
        fun onEvaluationClick()
    }

}
