/*
 * A bottom dialog for picking one day from the next seven and any number of hourly slots on it,
 * reporting the choice through StationSelectListener. newInstance stores the previous date and
 * slot string in the arguments, and onCreate reads them back. onViewCreated then runs loadDays,
 * which builds every day with its own slot list and picks the initial day and its slots. Tapping a
 * day swaps the shared times list to that day's slots and resubmits both adapters. Confirm joins
 * the selected slots of the current times list and sends them with that day's yyyyMMdd date.
 */
package com.belralor.booking.passenger.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cydeza.ClickTracker
import app.util2.DateUtils2
import app.util2.ScreenUtil
import app.util2.ScreenUtils
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.passenger.adapter.ChooseStationsDayAdapter
import com.belralor.booking.passenger.adapter.ChooseStationsTimeAdapter
import com.belralor.booking.passenger.entity.StationDayEntity
import com.belralor.booking.passenger.entity.StationTimeEntity
import java.util.Calendar
import java.util.Date

class ChooseStationTimeDialog : BaseBottomDialogFragment() {

    private lateinit var leftArrow: ImageView
    private lateinit var dayRecycler: RecyclerView
    private lateinit var rightArrow: ImageView
    private lateinit var timeRecycler: RecyclerView
    private lateinit var confirmButton: TextView

    private var dayAdapter: ChooseStationsDayAdapter? = null
    private var timeAdapter: ChooseStationsTimeAdapter? = null
    /**
     * Stays 0 when no loaded date equals initialDate, so the first day is used as the current
     * index.
     */
    private var selectedDayIndex = 0
    /**
     * Index of the first pre-selected slot on the initial day, used only for the initial scroll of
     * the time list.
     */
    private var selectedTimeIndex = 0
    private var itemHeight = 0
    private var listener: StationSelectListener? = null

    /**
     * times always points at the slot list of the selected day (or an empty list), never at a
     * merged list.
     */
    private var days: MutableList<StationDayEntity> = mutableListOf()
    private var times: MutableList<StationTimeEntity> = mutableListOf()
    /**
     * Both default to empty when arguments are missing; loadDays fills an empty initialDate with
     * today's yyyyMMdd date.
     */
    private var initialTime: String? = ""
    private var initialDate: String? = ""

    interface StationSelectListener {
        fun onStationSelected(date: String?, time: String?)
    }

    companion object {
        const val KEY_STATION_TIME = "stationTime"
        const val KEY_STATION_DATE = "stationDate"
        const val DAY_COUNT = 7
        const val TIME_OFFSET_MS = 2095000
        const val MIN_START_HOUR = 4
        const val HOURS_PER_DAY = 24

        @JvmStatic
        fun newInstance(stationTime: String, stationDate: String): ChooseStationTimeDialog {
            val dialog = ChooseStationTimeDialog()
            val args = Bundle().apply {
                putString(KEY_STATION_TIME, stationTime)
                putString(KEY_STATION_DATE, stationDate)
            }
            dialog.arguments = args
            return dialog
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_choose_station_time

    override fun isShowBottomClose(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            initialTime = it.getString(KEY_STATION_TIME, "")
            initialDate = it.getString(KEY_STATION_DATE, "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        leftArrow = view.findViewById(R.id.ivLeft)
        dayRecycler = view.findViewById(R.id.rvStationsDay)
        rightArrow = view.findViewById(R.id.ivRight)
        timeRecycler = view.findViewById(R.id.rvStationsTime)
        confirmButton = view.findViewById(R.id.tvConfirm)

        dayAdapter = ChooseStationsDayAdapter()
        dayRecycler.adapter = dayAdapter
        timeAdapter = ChooseStationsTimeAdapter()
        timeRecycler.adapter = timeAdapter

        leftArrow.setOnClickListener {
            ClickTracker.trackViewClick(it)
            dayRecycler.smoothScrollToPosition(0)
        }
        rightArrow.setOnClickListener {
            ClickTracker.trackViewClick(it)
            // The size check avoids scrolling to position -1 when no days were loaded.
            if (days.size > 0) dayRecycler.smoothScrollToPosition(days.size - 1)
        }

        confirmButton.setOnClickListener {
            ClickTracker.trackViewClick(it)
            dismissAllowingStateLoss()
            // Joins the selected slots of the current day only, e.g. two selected slots give
            // "08:00-09:00；09:00-10:00"; buildTimeSlots splits this same separator when the dialog
            // reopens.
            val sb = StringBuilder()
            for (i in times.indices) {
                if (times[i].isSelect) {
                    sb.append(times[i].time)
                    sb.append("；")
                }
            }
            if (!TextUtils.isEmpty(sb)) {
                // Drops the trailing separator that the loop always appends after the last slot.
                sb.setLength(sb.length - 1)
            }
            // The callback is skipped if no days exist, so a listener may get no call at all.
            if (selectedDayIndex >= 0 && selectedDayIndex < days.size) {
                listener?.onStationSelected(days[selectedDayIndex].date, sb.toString())
            }
        }

        dayAdapter?.setListener(object : ChooseStationsDayAdapter.OnDaySelectListener {
            override fun onDaySelected(position: Int) {
                selectDay(position)
            }
        })

        // loadDays must run first: it fills days and times and sets both selected indexes that the
        // adapters and the scroll calls below read.
        loadDays()
        dayAdapter?.submitDays(days)
        timeAdapter?.setStationTimes(times)

        dayRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Arrow visibility is only refreshed once scrolling settles, showing each arrow
                // while more days lie in that direction.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.canScrollHorizontally(-1)) {
                        leftArrow.visibility = View.VISIBLE
                    } else {
                        leftArrow.visibility = View.INVISIBLE
                    }
                    if (recyclerView.canScrollHorizontally(1)) {
                        rightArrow.visibility = View.VISIBLE
                    } else {
                        rightArrow.visibility = View.INVISIBLE
                    }
                }
            }
        })

        dayRecycler.scrollToPosition(selectedDayIndex)
        timeRecycler.scrollToPosition(selectedTimeIndex)

        // Initial arrow state, since the scroll listener has not fired yet; it is judged from the
        // selected index, not from the actual scroll position.
        if (selectedDayIndex == 0) {
            leftArrow.visibility = View.INVISIBLE
        }
        if (selectedDayIndex == days.size - 1) {
            rightArrow.visibility = View.INVISIBLE
        }
    }

    private fun selectDay(index: Int) {
        if (index < 0 || index >= days.size) return
        // Tapping the day that is already selected does nothing, so its slot list and scroll
        // position stay as they are.
        if (selectedDayIndex >= 0 && selectedDayIndex < days.size && !days[index].isSelect) {
            days[selectedDayIndex].isSelect = false
            selectedDayIndex = index
            days[selectedDayIndex].isSelect = true
            // times now refers to the new day's own list, so selections left on other days are not
            // read by confirm.
            times = if (days[selectedDayIndex].timeList != null) {
                days[selectedDayIndex].timeList!!
            } else {
                mutableListOf()
            }
            dayAdapter?.submitDays(days)
            timeAdapter?.setStationTimes(times)
            dayRecycler.smoothScrollToPosition(selectedDayIndex)
        }
    }

    private fun adjustTimeListHeight() {
        timeRecycler.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (itemHeight <= 0 && timeRecycler.getChildAt(0) != null) {
                    val itemView = timeRecycler.getChildAt(0)
                    itemHeight = itemView.measuredHeight
                }
                var row = times.size / 2
                if (row <= 1) {
                    row = 1
                }
                val minHeight = (ScreenUtils.getDisplayHeight(context) * 0.4f).toInt()
                var tt = (row * (itemHeight + ScreenUtil.dpToPx(12f)) + ScreenUtil.dpToPx(85f)).toInt()
                if (tt >= minHeight) {
                    tt = minHeight
                }
                val params = timeRecycler.layoutParams
                params.height = tt
                timeRecycler.layoutParams = params
                timeRecycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun loadDays() {
        val standardInstance = Calendar.getInstance()
        standardInstance.time = Date(System.currentTimeMillis() + TIME_OFFSET_MS)
        for (i in 0 until DAY_COUNT) {
            val calendarInstance = Calendar.getInstance()
            // Day i is now plus i days at the same clock time, so only day 0 needs the current
            // hour.
            calendarInstance.add(Calendar.DATE, i)
            val timeInChineseFormat = DateUtils2.formatChineseDateTimeFromMillis(calendarInstance.timeInMillis)
            val weekInChineseFormat = DateUtils2.formatWeekday(timeInChineseFormat)
            val dayInChineseFormat = DateUtils2.formatDayLabelSlash(timeInChineseFormat)
            val dateInChineseFormat = DateUtils2.formatMillisWithPattern(calendarInstance.timeInMillis, "yyyyMMdd")
            // With no saved date, today becomes the preselected day.
            if (dayInChineseFormat == "今天" && TextUtils.isEmpty(initialDate)) {
                initialDate = dateInChineseFormat
            }
            // Today starts at the next full hour: at 14:30 this is 15, giving nine slots up to
            // 23:00-24:00; other days, and today before 04:00, start at 4, giving twenty slots. At
            // 23:xx it is 24, so today has no slots.
            var hour = calendarInstance.get(Calendar.HOUR_OF_DAY) + 1
            if (dayInChineseFormat != "今天" || hour <= MIN_START_HOUR) {
                hour = MIN_START_HOUR
            }
            // Only the day matching initialDate gets its saved slots marked.
            val times = buildTimeSlots(hour, dateInChineseFormat == initialDate)
            days.add(StationDayEntity(dayInChineseFormat, weekInChineseFormat, dateInChineseFormat, times, dateInChineseFormat == initialDate))
            if (dateInChineseFormat == initialDate) {
                this.times = times
                selectedDayIndex = i
            }
        }
    }

    // Hourly slots from startHour until midnight; on the selected date the slots saved in initialTime are pre-selected.
    private fun buildTimeSlots(startHour: Int, selectedDate: Boolean): MutableList<StationTimeEntity> {
        val list = mutableListOf<StationTimeEntity>()
        val selectedTimes = if (selectedDate) {
            initialTime?.split("；")
        } else {
            null
        }
        for (hour in startHour until HOURS_PER_DAY) {
            // Pads single-digit hours, e.g. hour 9 gives "09:00-10:00", and hour 23 ends at
            // "24:00".
            val startStr = (if (hour < 10) "0" else "") + hour + ":00"
            val endStr = (if (hour + 1 < 10) "0" else "") + (hour + 1) + ":00"
            val timeText = "${startStr}-${endStr}"
            // A saved slot is restored only when its text matches exactly.
            val selected = selectedTimes != null && selectedTimes.contains(timeText)
            list.add(StationTimeEntity(timeText, selected))
        }
        // If no slot is selected, selectedTimeIndex keeps its earlier value.
        for (i in list.indices) {
            if (list[i].isSelect) {
                selectedTimeIndex = i
                break
            }
        }
        return list
    }

    /**
     * Without a listener, confirm still dismisses the dialog but the choice is not delivered.
     */
    fun setListener(listener: StationSelectListener) {
        this.listener = listener
    }
}
