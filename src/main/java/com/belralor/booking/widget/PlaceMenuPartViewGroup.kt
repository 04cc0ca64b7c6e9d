/*
 * A ConstraintLayout that inflates a fixed layout of four option TextViews: carpool, notes, travel
 * insurance and vicarious phone. Each option is switched between a checked style and a normal
 * style, and the group sends each option's clicks to its own callback. The init block inflates the
 * layout, finds the views, makes this group their click listener, and then marks travel insurance
 * as checked. Callbacks arrive later through setClickCallbacks; until then, clicks only run the
 * first call in onClick.
 */
package com.belralor.booking.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R

class PlaceMenuPartViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Nullable because they are looked up after inflation; if an id is missing, the field stays
     * null and every call on it does nothing.
     */
    private var acceptCarpoolView: TextView? = null
    private var addNotesView: TextView? = null
    private var travelInsuranceView: TextView? = null
    private var vicariousPhoneView: TextView? = null
    /**
     * The callbacks return Unit?, and onClick discards the result.
     */
    private var onAcceptCarpoolClick: (() -> Unit?)? = null
    private var onAddRemarksClick: (() -> Unit?)? = null
    private var onTravelInsuranceClick: (() -> Unit?)? = null
    private var onVicariousPhoneClick: (() -> Unit?)? = null

    /**
     * The order matters: findViews needs the inflated children, and the listener and style steps
     * need the found views.
     */
    init {
        inflateLayout()
        findViews()
        bindClickListeners()
        checkTravelInsurance()
    }

    /**
     * One listener serves all four views; onClick tells them apart by identity.
     */
    fun bindClickListeners() {
        acceptCarpoolView?.setOnClickListener(this)
        addNotesView?.setOnClickListener(this)
        travelInsuranceView?.setOnClickListener(this)
        vicariousPhoneView?.setOnClickListener(this)
    }


    /**
     * Applied at init; no method in this class switches travel insurance back to the normal style.
     */
    fun checkTravelInsurance() {
        travelInsuranceView?.also {
            applyCheckedStyle(it)
        }
    }

    fun hideTravelInsurance(){
        travelInsuranceView?.visibility = View.GONE
    }

    private fun inflateLayout() {
        // attachToRoot is true, so the inflated children become direct children of this group.
        context?.also {
            LayoutInflater.from(it)
            .inflate(R.layout.view_place_menu_part_viewgroup, this, true)
        }

    }

    fun hideVicariousPhone(){
        vicariousPhoneView?.visibility = View.GONE
    }

    fun showVicariousPhone(){
        vicariousPhoneView?.visibility = View.VISIBLE
    }
    

    /**
     * Sets style, text and visibility together. A later call with isCheck false restores every
     * property the checked style changed.
     */
    fun setAcceptCarpoolText(isCheck: Boolean, msg: String? = ""){
        acceptCarpoolView?.also {
            if (isCheck) {
                applyCheckedStyle(it)
            } else {
                applyNormalStyle(it)
            }
            it.text = msg
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Behaves like setAcceptCarpoolText, but for the notes view.
     */
    fun setAddNotesText(isCheck: Boolean, msg: String? = ""){
        addNotesView?.also {
            if (isCheck) {
                applyCheckedStyle(it)
            } else {
                applyNormalStyle(it)
            }
            it.text = msg
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike the other setters, this leaves visibility alone; hideVicariousPhone and
     * showVicariousPhone control it.
     */
    fun setVicariousPhoneText(isCheck: Boolean, phone: String? = ""){
        vicariousPhoneView?.also {
            if (isCheck) {
                applyCheckedStyle(it)
            } else {
                applyNormalStyle(it)
            }
            it.text = phone
        }
    }

    /**
     * CydeZaHelp.a runs for every click before dispatch. Views are matched by identity
     * against the found views; any other view is ignored.
     */
    override fun onClick(v: View?) {
        CydeZaHelp.a(v)

        v?.also {
            // Each branch compares v with a stored view, so a view that was never found (null)
            // cannot match a real click.
            when(it) {
                addNotesView ->{
                    onAddRemarksClick?.invoke()
                }
                travelInsuranceView ->{
                    onTravelInsuranceClick?.invoke()
                }
                acceptCarpoolView ->{
                    onAcceptCarpoolClick?.invoke()
                }
                vicariousPhoneView ->{
                    onVicariousPhoneClick?.invoke()
                }
                else -> {}
            }
        }
    }


    /**
     * Each call replaces all four handlers, so leaving out the optional ones clears any handlers
     * set earlier for them.
     */
    fun setClickCallbacks(onClickAcceptCarpool: () -> Unit?,
                          onClickAddRemarks: () -> Unit?,
                          onClickTravelInsurance: (() -> Unit?)? = null,
                          onVicariousPhone: (() -> Unit?)? = null) {
        this.onAcceptCarpoolClick = onClickAcceptCarpool
        this.onAddRemarksClick = onClickAddRemarks
        this.onTravelInsuranceClick = onClickTravelInsurance
        this.onVicariousPhoneClick = onVicariousPhone
    }

    /**
     * Calling this again re-reads the views but does not re-attach click listeners;
     * bindClickListeners must follow.
     */
    fun findViews(){
        acceptCarpoolView = findViewById(R.id.tv_accept_the_carpool)
        addNotesView = findViewById(R.id.tv_add_notes)
        travelInsuranceView = findViewById(R.id.tv_travel_insurance)
        vicariousPhoneView = findViewById(R.id.tv_add_vicarious_phone)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun applyCheckedStyle(textView: TextView) {
        // Checked style sets the orange text color, the highlighted rounded background and bold
        // type.
        textView.setTextColor(textView.resources.getColor(R.color.color_FF7700))
        textView.background = textView.resources.getDrawable(R.drawable.bg_ffdb75_r20_stroke_1)
        textView.typeface = Typeface.DEFAULT_BOLD
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun applyNormalStyle(textView: TextView) {
        // Resets the same three properties as applyCheckedStyle, so either style fully overrides
        // the other.
        textView.setTextColor(textView.resources.getColor(R.color.color_FF4D5663))
        textView.background = textView.resources.getDrawable(R.drawable.bg_ffffff_stroke_ced5dc_r20)
        textView.typeface = Typeface.DEFAULT
    }

}
