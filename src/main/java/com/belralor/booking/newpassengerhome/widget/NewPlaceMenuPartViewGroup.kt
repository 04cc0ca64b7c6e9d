/*
 * Lays out four option chips for a place menu (accept carpool, remarks, travel insurance and a
 * ride for a friend's phone) and routes their taps to lambdas set in setClickCallbacks. init
 * inflates the layout, looks up the chips, binds this view as their shared click listener and
 * marks the insurance chip checked, in that order, since each step needs the one before. The
 * set*Text methods apply the checked or normal style and set the text. The chip views record no
 * checked state, so the caller must pass it on each call.
 */
package com.belralor.booking.newpassengerhome.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R

/**
 * 新样式的地点菜单按钮
 * 接受拼车，添加备注，出行保险，赠乘亲友
 */
class NewPlaceMenuPartViewGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) , View.OnClickListener {

    /**
     * Each stays null until setClickCallbacks is called; a tap with no callback does nothing.
     */
    private var onAcceptCarpoolClick: (() -> Unit)? = null
    private var onAddRemarksClick: (() -> Unit)? = null
    private var onTravelInsuranceClick: (() -> Unit)? = null
    private var onVicariousPhoneClick: (() -> Unit)? = null

    //TextView
    private var acceptCarpoolText: TextView? = null
    /**
     * Assigned in findViews after inflation. An id missing from the layout leaves its field null,
     * and calls on it are skipped.
     */
    private var addNotesText: TextView? = null
    private var travelInsuranceText: TextView? = null
    private var vicariousPhoneText: TextView? = null

    init {
        inflateLayout()
        findViews()
        bindClickListeners()
        selectTravelInsurance()
    }

    private fun bindClickListeners() {
        acceptCarpoolText?.setOnClickListener(this)
        addNotesText?.setOnClickListener(this)
        travelInsuranceText?.setOnClickListener(this)
        vicariousPhoneText?.setOnClickListener(this)
    }

    //默认选中状态
    fun selectTravelInsurance(){
        // Only restyles the chip; no callback fires.
        travelInsuranceText?.applyCheckedStyle()
    }

    private fun inflateLayout() {
        context?.let { LayoutInflater.from(it).inflate(R.layout.view_new_style_place_part_viewgroup, this, true) }
    }

    /**
     * 展示赠乘亲友
     */
    fun showVicariousPhone() {
        vicariousPhoneText?.isVisible = true
    }

    /**
     * 不展示赠乘亲友
     */
    fun hideVicariousPhone() {
        vicariousPhoneText?.isVisible = false
    }

    /**
     * 不展示保险
     */
    fun hideTravelInsurance() {
        travelInsuranceText?.isVisible = false
    }

    /**
     * 接受拼车的配置文案
     *
     *
     * isCheck :
     * true:选中了
     * false：未选中
     *
     * msg :
     * 指定位置上的文案
     */
    fun setAcceptCarpoolText(isCheck: Boolean, msg: String? = "") {
        // Styles the chip by isCheck, sets msg (empty by default, null allowed) and shows the chip
        // even if it was hidden.
        acceptCarpoolText?.run {
            if (isCheck) {
                applyCheckedStyle()
            } else {
                applyNormalStyle()
            }
            text = msg
            isVisible = true
        }

    }

    fun setAddNotesText(isCheck: Boolean, msg: String? = "") {
        addNotesText?.run {

            if (isCheck) {
                applyCheckedStyle()
            } else {
                applyNormalStyle()
            }
            text = msg
            isVisible = true
        }
    }

    /**
     * isCheck :
     * true:选中了
     * false：未选中
     * @param phone 赠乘手机号
     */
    fun setVicariousPhoneText(isCheck: Boolean, phone: String? = "") {
        // Unlike the other setters, this leaves visibility alone, so showVicariousPhone is still
        // needed to make the chip appear.
        vicariousPhoneText?.run {

            if (isCheck) {
                applyCheckedStyle()
            } else {
                applyNormalStyle()
            }
            text = phone
        }
    }




    @SuppressLint("UseCompatLoadingForDrawables")
    fun TextView.applyCheckedStyle() {

        // Checked chips get orange text, the highlighted background and bold. applyNormalStyle
        // reverts all three, so the two functions must keep changing the same properties.
        setTextColor(resources.getColor(R.color.color_FE5101))
        background = resources.getDrawable(R.drawable.bg_4dffdb75_fe5101_r24)
        typeface = Typeface.DEFAULT_BOLD
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun TextView.applyNormalStyle() {
        setTextColor(resources.getColor(R.color.color_FF4D5663))
        background = resources.getDrawable(R.drawable.bg_ffffff_331c1f21_r24)
        typeface = Typeface.DEFAULT
    }

    override fun onClick(v: View?) {
        // The tap is passed to CydeZaHelp.trackClick before the null check, so it also receives
        // null.
        CydeZaHelp.trackClick(v)
        if (v == null) return
        // Matching compares against the chip fields by equality; a view that is none of them is
        // ignored.
        when (v) {
            addNotesText -> {
                onAddRemarksClick?.invoke()
            }

            travelInsuranceText -> {
                onTravelInsuranceClick?.invoke()
            }

            acceptCarpoolText -> {
                onAcceptCarpoolClick?.invoke()
            }

            vicariousPhoneText -> {
                onVicariousPhoneClick?.invoke()
            }
        }
    }

    /**
     * 传入四个 View 的回调函数
     */
    fun setClickCallbacks(
        onClickAcceptCarpool: () -> Unit,
        onClickAddRemarks: () -> Unit,
        onClickTravelInsurance: (() -> Unit)? = null,
        onVicariousPhone:(() ->Unit)? = null,
    ) {
        // Carpool and remarks callbacks are required, while insurance and phone default to null.
        // Each call replaces all four, so omitting an optional one clears it.
        this.onAcceptCarpoolClick = onClickAcceptCarpool
        this.onAddRemarksClick = onClickAddRemarks
        this.onTravelInsuranceClick = onClickTravelInsurance
        this.onVicariousPhoneClick = onVicariousPhone
    }


    private fun findViews() {
        acceptCarpoolText = findViewById(R.id.tv_accept_the_carpool)
        addNotesText = findViewById(R.id.tv_add_notes)
        travelInsuranceText = findViewById(R.id.tv_travel_insurance)
        vicariousPhoneText = findViewById(R.id.tv_add_vicarious_phone)
    }
}
