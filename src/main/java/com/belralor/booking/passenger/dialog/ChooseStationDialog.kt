/*
 * Bottom sheet for choosing one or more recommended stations. Its title reads as pick-up for
 * TYPE_PICK_UP and as drop-off for any other type. The arguments carry the type, a comma-separated
 * string of already chosen ids and the station list. onCreate reads them, and onViewCreated flags
 * each station whose id is in that string before submitting the list. Selection lives in each
 * entity's isSelect, so clear and confirm both act on the same stations list. Confirm rebuilds the
 * id string from the flagged entries and sends it to the listener.
 */
package com.belralor.booking.passenger.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.ScreenUtils
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationLocationEntity
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.passenger.adapter.ChooseStationsAdapter
import kotlin.jvm.JvmStatic

class ChooseStationDialog : BaseBottomDialogFragment() {
    companion object {
        const val TYPE_PICK_UP = 1
        const val TYPE_DROP_OFF = 2
        const val TYPE_OTHER = 3
        const val KEY_STATION_TYPE = "stationType"
        const val KEY_IDS = "ids"
        const val KEY_STATION_DATA = "station_Data"
        @JvmStatic
        fun newInstance(type: Int, ids: String?, list: ArrayList<StationLocationEntity>?)
        : ChooseStationDialog {
            val dialog = ChooseStationDialog()
            val bundle = Bundle()
            bundle.putInt(KEY_STATION_TYPE, type)
            bundle.putString(KEY_IDS, ids)
            bundle.putSerializable(KEY_STATION_DATA, list)
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var titleView: TextView
    private lateinit var stationList: RecyclerView
    private lateinit var clearButton: TextView
    private lateinit var confirmButton: TextView

    private var stationType = TYPE_PICK_UP
    private var stations: ArrayList<StationLocationEntity>? = null
    private var ids: String? = null
    private var adapter: ChooseStationsAdapter? = null
    private var listener: StationsListener? = null

    /**
     * Caps the list at 40% of the display height, so on a 2000 px display a list measured at 900
     * px is set to 800 px. The listener stays registered through every layout pass and removes
     * itself only once the measured height goes over the cap.
     */
    private fun limitListHeight() {
        stationList.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val measuredHeight = stationList.measuredHeight
                val maxHeight = (ScreenUtils.getDisplayHeight(stationList.context) * 0.4f).toInt()
                if (measuredHeight > maxHeight) {
                    val params = stationList.layoutParams
                    params.height = maxHeight
                    stationList.layoutParams = params
                    stationList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            stationType = it.getInt(KEY_STATION_TYPE, TYPE_PICK_UP)
            // A missing entry yields null, and onViewCreated then returns before preselection and
            // before the list is submitted.
            stations = it.getSerializable(KEY_STATION_DATA) as ArrayList<StationLocationEntity>?
            ids = it.getString(KEY_IDS, "")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_station
    }

    override fun isShowBottomClose(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView = view.findViewById(R.id.tvTitle)
        stationList = view.findViewById(R.id.rvStations)
        clearButton = view.findViewById(R.id.tvClear)
        confirmButton = view.findViewById(R.id.tvConfirm)

        titleView.text = if (stationType == TYPE_PICK_UP) "为你推荐如下上车站点" else "为你推荐如下下车站点"
        adapter = ChooseStationsAdapter()
        stationList.adapter = adapter

        clearButton.setOnClickListener {
            // Clears every flag in place and resubmits the list so the adapter redraws; when
            // stations is null, nothing happens.
            stations?.forEach { station ->
                station.isSelect = false
            }
            stations?.let { it1 -> adapter?.submitStations(it1) }
        }

        confirmButton.setOnClickListener {
            dismissAllowingStateLoss()
            // With stations 5 and 9 flagged, the result is "5,9" with count 2. With none flagged,
            // the result is an empty string with 0.
            var selectCount = 0
            val stringBuilder = StringBuilder()
            stations?.forEach { station ->
                if (station.isSelect) {
                    stringBuilder.append(station.id).append(",")
                    selectCount++
                }
            }
            if (!TextUtils.isEmpty(stringBuilder)) {
                // 拼接完成后，去掉最后一个分隔符
                stringBuilder.setLength(stringBuilder.length - 1)
            }
            listener?.onStationsSelected(stringBuilder.toString(), selectCount)
        }

        // The buttons are wired before this return, so without stations confirm still reports an
        // empty string and 0.
        if (stations == null) {
            return
        }

        // Compares each token with station.id as text. For example, ids "3,7" flags the stations
        // whose id prints as 3 or 7. Tokens that match no station are ignored, and the inner break
        // stops at the first station with that id.
        if (!TextUtils.isEmpty(ids)) {
            val idArray = ids?.split(",")?.toList()
            if (!idArray.isNullOrEmpty()) {
                for (index in idArray) {
                    for (station in stations!!) {
                        if (station.id.toString() == index) {
                            // 如果找到匹配的 id，设置 isSelect 为 true
                            station.isSelect = true
                            break
                        }
                    }
                }
            }
        }

        // Submitted after preselection so that the first draw already shows the restored flags.
        adapter?.submitStations(stations!!)

        // 需要限制列表的最大高度
        limitListHeight()
    }

    /**
     * With no listener set, confirm still dismisses the dialog and the chosen ids are dropped.
     */
    fun setListener(listener: StationsListener) {
        this.listener = listener
    }

    interface StationsListener {
        fun onStationsSelected(ids: String? , size: Int)
    }
}
