/*
 * Shows a four-part selector for start address, end address, time and seat, and forwards taps on
 * each part to a ChooseMenuListener. The constructor inflates the layout, looks up the child views
 * and registers this view as the click listener of each one, so onClick maps the tapped view id to
 * one of the four callbacks. Each setter stores its value and redraws its part. Address counts
 * above zero replace the icon with the number, while an empty time or a non-positive seat falls
 * back to a fixed placeholder label in normal type. reset runs all four setters with their empty
 * values.
 */
package com.belralor.booking.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.cydeza.CydeZaHelper
import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import com.belralor.booking.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@Instrumented
class AssemblySeatChooseMenu : LinearLayout, View.OnClickListener {
    /**
     * The child views are null until initViews runs, and they stay null if the layout lacks that
     * id, so every use below checks them first.
     */
    private var startAddressText: TextView? = null
    private var startIcon: ImageView? = null
    private var startAddressValue: TextView? = null
    private var endAddressText: TextView? = null
    private var endIcon: ImageView? = null
    private var endAddressValue: TextView? = null
    private var timeText: TextView? = null
    private var timeIcon: ImageView? = null
    private var seatText: TextView? = null
    private var seatIcon: ImageView? = null
    /**
     * Only a count above zero is displayed as a number; zero or less shows the icon instead.
     */
    private var startAddressCount = 0
    /**
     * These can be read from outside but change only through setEndAddress, setTime and setSeat,
     * so each stored value always matches the text shown for it.
     */
    var endAddressCount = 0
        private set
    var selectTime = ""
        private set
    var selectSeat = 0
        private set
    /**
     * This is null until setChooseSeatClickListener is called, and taps before that reach no
     * callback.
     */
    private var chooseListener: ChooseMenuListener? = null

    /**
     * There is one callback per part, and onClick calls at most one of them per tap.
     */
    interface ChooseMenuListener {
        fun onStartAddressClick()

        fun onEndAddressClick()

        fun onTimeClick()

        fun onSeatClick()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The order matters. initViews finds nothing by id until the layout is inflated into this
        // view, and bindClickListeners skips any field that is still null, so reordering these
        // calls would leave the parts without click listeners.
        inflateLayout()
        initViews()
        bindClickListeners()
    }

    private fun initViews() {
        // When PatchProxy.proxy reports the call as supported, the body is skipped; every method
        // in this class starts with the same early return.
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 34814,
                arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // There are ten views: each address part has a label, an icon and a value text, while time
        // and seat each have a label and an icon.
        startAddressText = findViewById(R.id.menu_tv_start_address)
        startIcon = findViewById(R.id.menu_start_img_icon)
        startAddressValue = findViewById(R.id.tv_start_address)
        endAddressText = findViewById(R.id.menu_tv_end_address)
        endIcon = findViewById(R.id.menu_end_img_icon)
        endAddressValue = findViewById(R.id.tv_end_address)
        timeText = findViewById(R.id.menu_tv_time)
        timeIcon = findViewById(R.id.menu_end_time_icon)
        seatText = findViewById(R.id.menu_tv_seat)
        seatIcon = findViewById(R.id.menu_end_seat_icon)
    }

    private fun inflateLayout() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 34815,
                arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        val context = context
        // Passing true as the last argument adds the inflated views as children of this menu,
        // which is what lets initViews find them by id on this view.
        if (context != null) {
            val layoutInflater = LayoutInflater.from(context)
            if (layoutInflater !is LayoutInflater) {
                layoutInflater.inflate(R.layout.view_assembly_choose_menu, this, true)
            } else {
                XMLParseInstrumentation.inflate(
                    layoutInflater,
                    R.layout.view_assembly_choose_menu,
                    this,
                    true
                )
            }
        }
    }

    private fun bindClickListeners() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 34813,
                arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // The same listener, this view, serves all ten children, and onClick tells them apart only
        // by view id.
        if (startAddressText != null) {
            startAddressText!!.setOnClickListener(this)
        }
        if (startIcon != null) {
            startIcon!!.setOnClickListener(this)
        }
        if (startAddressValue != null) {
            startAddressValue!!.setOnClickListener(this)
        }
        if (endAddressText != null) {
            endAddressText!!.setOnClickListener(this)
        }
        if (endIcon != null) {
            endIcon!!.setOnClickListener(this)
        }
        if (endAddressValue != null) {
            endAddressValue!!.setOnClickListener(this)
        }
        if (timeText != null) {
            timeText!!.setOnClickListener(this)
        }
        if (seatText != null) {
            seatText!!.setOnClickListener(this)
        }
        if (timeIcon != null) {
            timeIcon!!.setOnClickListener(this)
        }
        if (seatIcon != null) {
            seatIcon!!.setOnClickListener(this)
        }
    }

    /**
     * This restores the empty look: both counts become 0 and show their icons, the time shows its
     * placeholder, and the seat shows its placeholder. The listener is kept.
     */
    fun reset() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 34822,
                arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        setStartAddress(0)
        setEndAddress(0)
        setTime("")
        setSeat(0)
    }

    override fun onClick(view: View) {
        // onClickEventEnter is paired with onClickEventEnd on both exit paths, the early patched
        // return and the normal end.
        MethodInfo.onClickEventEnter(view, AssemblySeatChooseMenu::class.java)
        if (PatchProxy.proxy(
                arrayOf<Any>(view), this, changeQuickRedirect, false, 34817,
                arrayOf<Class<*>>(View::class.java), Void.TYPE
            ).isSupported
        ) {
            MethodInfo.onClickEventEnd()
            return
        }
        CydeZaHelper.trackClick(view)
        // Three ids (label, icon and value) lead to each address callback, and two ids lead to the
        // time and seat callbacks. An id matched by none does nothing, and no callback runs while
        // chooseListener is null.
        when (view.id) {
            R.id.menu_end_img_icon, R.id.menu_tv_end_address, R.id.tv_end_address -> if (chooseListener != null) {
                chooseListener!!.onEndAddressClick()
            }

            R.id.menu_end_seat_icon, R.id.menu_tv_seat -> if (chooseListener != null) {
                chooseListener!!.onSeatClick()
            }

            R.id.menu_end_time_icon, R.id.menu_tv_time -> if (chooseListener != null) {
                chooseListener!!.onTimeClick()
            }

            R.id.menu_start_img_icon, R.id.menu_tv_start_address, R.id.tv_start_address -> if (chooseListener != null) {
                chooseListener!!.onStartAddressClick()
            }
        }
        MethodInfo.onClickEventEnd()
    }

    fun setChooseSeatClickListener(chooseSeatClickListener: ChooseMenuListener) {
        if (PatchProxy.proxy(
                arrayOf<Any>(chooseSeatClickListener),
                this,
                changeQuickRedirect,
                false,
                34816,
                arrayOf<Class<*>>(ChooseMenuListener::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // This replaces any earlier listener, because only one is held.
        chooseListener = chooseSeatClickListener
    }

    /**
     * This getter is written out because startAddressCount is private, whereas endAddressCount
     * exposes its own getter.
     */
    fun getStartAddressCount(): Int {
        return startAddressCount
    }

    fun setEndAddress(endAddress: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(endAddress),
                this,
                changeQuickRedirect,
                false,
                34819,
                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        endAddressCount = endAddress
        // For example, setEndAddress(3) hides the end icon and shows the value text reading 3.
        // setEndAddress(0), or a negative count, shows the icon again and clears and hides the
        // value text.
        if (endAddressCount > 0) {
            if (endIcon != null) {
                endIcon!!.visibility = GONE
            }
            if (endAddressValue != null) {
                endAddressValue!!.visibility = VISIBLE
                endAddressValue!!.text = endAddressCount.toString()
            }
        } else {
            if (endIcon != null) {
                endIcon!!.visibility = VISIBLE
            }
            if (endAddressValue != null) {
                endAddressValue!!.visibility = GONE
                endAddressValue!!.text = ""
            }
        }
    }

    fun setSeat(seat: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(seat),
                this,
                changeQuickRedirect,
                false,
                34821,
                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        selectSeat = seat
        // For example, setSeat(2) shows 2 followed by the seat suffix in bold, while 0 or a
        // negative number shows the placeholder label in normal type. selectSeat keeps the raw
        // number even when it is negative.
        if (selectSeat > 0) {
            if (seatText != null) {
                seatText!!.text = seat.toString() + "座"
                seatText!!.typeface = Typeface.DEFAULT_BOLD
            }
        } else {
            if (seatText != null) {
                seatText!!.text = "余座"
                seatText!!.typeface = Typeface.DEFAULT
            }
        }
    }

    fun setStartAddress(startAddress: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(startAddress),
                this,
                changeQuickRedirect,
                false,
                34818,
                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // This mirrors setEndAddress for the start part, using the start icon and start value
        // text.
        startAddressCount = startAddress
        if (startAddressCount > 0) {
            if (startIcon != null) {
                startIcon!!.visibility = GONE
            }
            if (startAddressValue != null) {
                startAddressValue!!.visibility = VISIBLE
                startAddressValue!!.text = startAddressCount.toString()
            }
        } else {
            if (startIcon != null) {
                startIcon!!.visibility = VISIBLE
            }
            if (startAddressValue != null) {
                startAddressValue!!.visibility = GONE
                startAddressValue!!.text = ""
            }
        }
    }

    fun setTime(selectTime: String?) {
        // The local copy shadows the selectTime property, which is why the assignment below is
        // qualified with this@AssemblySeatChooseMenu.
        var selectTime = selectTime
        if (PatchProxy.proxy(
                arrayOf<Any?>(selectTime),
                this,
                changeQuickRedirect,
                false,
                34820,
                arrayOf<Class<*>>(String::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Null is stored as an empty string, so callers reading selectTime never get null.
        if (selectTime == null) {
            selectTime = ""
        }
        this@AssemblySeatChooseMenu.selectTime = selectTime
        // Empty input shows the time placeholder in normal type; any other string is shown exactly
        // as given, in bold.
        if (TextUtils.isEmpty(selectTime)) {
            if (timeText != null) {
                timeText!!.text = "时间"
                timeText!!.typeface = Typeface.DEFAULT
            }
        } else {
            if (timeText != null) {
                timeText!!.text = selectTime
                timeText!!.typeface = Typeface.DEFAULT_BOLD
            }
        }
    }

    /**
     * This is shared by all instances and passed to PatchProxy.proxy on every call.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
