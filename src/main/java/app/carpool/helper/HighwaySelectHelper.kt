/*
 * Decides whether to ask a passenger how highway fees are paid, and shows that choice. When the
 * common config enables highway booking notices, construction runs a driving route search from the
 * start point to each candidate line's destination. Any line whose first route has a positive fee
 * is flagged high-speed freight. showFeeSelectDialog later shows a SelectHighwayPayDialog only if
 * a checked line is flagged and no option has been confirmed yet. It preselects an option from the
 * stored fee type or the grayscale flag and passes the confirmed fee type to its callback.
 */
package app.carpool.helper

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.analytics.order.PassengerTracker
import com.belralor.booking.me.controller.UserManager
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.evterix.didamap.entity.RouteEntity
import com.evterix.didamap.map.model.PlanEnum
import com.evterix.didamap.map.view.DiDaMapView
import com.belralor.booking.common.dialog.BottomDialog
import com.belralor.booking.dialog.SelectHighwayPayDialog
import com.belralor.booking.passenger.entity.CandidateLineInfoEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import map.callback.RouteCallback

/**
 * A positive highwayFeeType becomes the dialog's preset index by subtracting one;
 * highwayFeeGrayscale matters only when highwayFeeType is not positive.
 */
class HighwaySelectHelper(
    startMapPoint: MapPointEntity?,
    var candidateLines: List<CandidateLineInfoEntity>?,
    var highwayFeeGrayscale: Int,
    var highwayFeeType: Int,
    var context: Context?
) {
    companion object {
        /**
         * Robust patch hook passed to every PatchProxy.proxy call below; when a call reports
         * isSupported, the patched result replaces the method body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? =
            null
        const val DIALOG_TAG = "HighwaySelectHelperDialog"

        /**
         * Dialog option indexes; FEE_OPTION_THREE has no case in mapGrayscaleToType and so maps to
         * 0.
         */
        const val FEE_OPTION_NONE = 0
        const val FEE_OPTION_ONE = 1
        const val FEE_OPTION_TWO = 2
        const val FEE_OPTION_THREE = 3

        /**
         * Fee types handed to the showFeeSelectDialog callback, each one more than its option
         * index.
         */
        const val FEE_MODE_SINGLE = 1
        const val FEE_MODE_DOUBLE = 2
        const val FEE_MODE_TRIPLE = 3
    }

    /**
     * Read once at construction; when false no route search runs, so only lines already flagged
     * high-speed freight can trigger the dialog.
     */
    private val highSpeedNotifyEnabled: Boolean
    /**
     * Set once a fee option is confirmed; after that showFeeSelectDialog returns false without
     * showing anything.
     */
    private var bookNotified = false
    /**
     * The candidate ride line id, as a string, of the latest route found with a positive fee; null
     * until one is found.
     */
    var dialogText: String? = null

    init {
        val commonConfigs = UserManager.getCommonConfigInfo()
        highSpeedNotifyEnabled = 1 == commonConfigs.highway_book_notify_enable
        if (highSpeedNotifyEnabled && startMapPoint != null) {
            this.drawRoutes(startMapPoint, this.candidateLines)
        }
    }

    /**
     * True when any candidate line is both checked and flagged high-speed freight; null or empty
     * candidateLines give false.
     */
    private fun hasHighSpeedFreightLine(): Boolean {
        val result = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            27304,
            arrayOfNulls<Class<*>>(0),
            Boolean::class.javaPrimitiveType
        )
        if (result.isSupported) {
            return result.result as Boolean
        }

        val lines = candidateLines
        if (lines != null) {
            for (entity in lines) {
                if (entity.isChecked && entity.isHighSpeedFreight) {
                    return true
                }
            }
        }

        return false
    }

    private fun drawRoutes(
        entity: MapPointEntity,
        list: List<CandidateLineInfoEntity>?
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(entity, list),
                this,
                changeQuickRedirect,
                false,
                27302,
                arrayOf<Class<*>>(
                    MapPointEntity::class.java,
                    List::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        // Without a context or a list nothing is searched; each line gets its own DiDaMapView,
        // used only to run a driving route search from the start point to that line's to_poi.
        if (context != null && list != null) {
            for (candidateLine in list) {
                val didaMapView = DiDaMapView(context, null)
                didaMapView.ddMap.searchRoute(
                    PlanEnum.DRIVINGROUTE,
                    true,
                    entity.newGetDDLatLng(),
                    candidateLine.getTo_poi().newGetDDLatLng(),
                    object : RouteCallback {
                        override fun success(arrayList: ArrayList<RouteEntity>?) {
                            if (PatchProxy.proxy(
                                    arrayOf<Any?>(arrayList),
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    27305,
                                    arrayOf<Class<*>>(ArrayList::class.java),
                                    Void.TYPE
                                ).isSupported
                            ) {
                                return
                            }

                            // Only the first returned route is checked: a fee of 15 flags the
                            // line, while a fee of 0 leaves it unflagged.
                            val routeEntity = arrayList!![0]!!
                            if (routeEntity is RouteEntity && routeEntity.fee > 0) {
                                candidateLine.setHighSpeedFreight(true)
                                val currentText = dialogText
                                if (currentText != null) {
                                    r.o1.u_2.a(currentText)
                                }
                                // The last fee-bearing callback wins; with two such lines,
                                // dialogText holds the id of whichever callback ran later.
                                dialogText = candidateLine.getCandidate_ride_line_id().toString()
                            }
                        }

                        override fun failed(i: Int, s: String?) {
                            // Do not handle failure
                        }
                    })
            }
        }
    }

    // Maps the option index chosen in the dialog to the highway fee type
    private fun mapGrayscaleToType(mode: Int): Int {
        when (mode) {
            FEE_OPTION_NONE -> return FEE_MODE_SINGLE
            FEE_OPTION_ONE -> return FEE_MODE_DOUBLE
            FEE_OPTION_TWO -> return FEE_MODE_TRIPLE
            else -> return 0
        }
    }

    /**
     * Returns true whenever a checked high-speed line exists and no option was confirmed, even if
     * hostActivity is null and nothing is shown; otherwise false.
     */
    fun showFeeSelectDialog(
        hostActivity: AppCompatActivity?,
        rideModel: Int,
        block: (Int) -> Unit
    ): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(hostActivity, rideModel, block),
            this,
            changeQuickRedirect,
            false,
            27303,
            arrayOf<Class<*>>(
                AppCompatActivity::class.java,
                Int::class.java,
                Function1::class.java
            ),
            Boolean::class.javaPrimitiveType
        )
        if (result.isSupported) {
            return result.result as Boolean
        }

        val hasHighSpeedFreightLine = this.hasHighSpeedFreightLine()
        if (hasHighSpeedFreightLine && !bookNotified) {
            if (hostActivity != null) {
                val presetOption: Int
                // A stored type of 2 gives option 1. With no stored type, grayscale 1 on ride
                // model 7 gives option 1, and anything else gives option 0.
                if (highwayFeeType > 0) {
                    presetOption = highwayFeeType - 1
                } else if (highwayFeeGrayscale == 1 && rideModel == 7) {
                    presetOption = FEE_OPTION_ONE
                } else {
                    presetOption = FEE_OPTION_NONE
                }

                val dialog: SelectHighwayPayDialog
                dialog = SelectHighwayPayDialog.newInstance(
                    object : SelectHighwayPayDialog.PayModeListener {
                        override fun onPayModeConfirmed(selectedIndex: Int) {
                            if (PatchProxy.proxy(
                                    arrayOf<Any>(selectedIndex),
                                    this,
                                    changeQuickRedirect as ChangeQuickRedirect?,
                                    false,
                                    27306,
                                    arrayOf<Class<*>?>(Int::class.javaPrimitiveType),
                                    Void.TYPE
                                ).isSupported
                            ) {
                                return
                            }

                            // Choosing index 2 passes FEE_MODE_TRIPLE (3) to block and tracks 3 as
                            // the picked option.
                            block(mapGrayscaleToType(selectedIndex))
                            bookNotified = true
                            PassengerTracker.highSpeedFeeClick(
                                1,
                                if (rideModel == 7) 2 else 1,
                                selectedIndex + 1,
                                0
                            )
                        }
                    }, presetOption, rideModel != 7
                )
                // Cancelling only records a tracking event; bookNotified stays false, so a later
                // call can show the dialog again.
                dialog.setOnCancelListener(object : BottomDialog.CancelListener {
                    override fun onCancel() {
                        if (PatchProxy.proxy(
                                arrayOfNulls<Any>(0),
                                this,
                                changeQuickRedirect as ChangeQuickRedirect?,
                                false,
                                27307,
                                arrayOfNulls<Class<*>>(0),
                                Void.TYPE
                            ).isSupported
                        ) {
                            return
                        }

                        PassengerTracker.recomDestinationExtraFeeCancelClick(hostActivity)
                    }
                })
                // Shown under DIALOG_TAG in the host's fragment manager; the show events are
                // tracked afterwards.
                dialog.show(hostActivity.supportFragmentManager, DIALOG_TAG)
                PassengerTracker.recomDestinationExtraFeeShow(hostActivity)
                PassengerTracker.highSpeedFeeShowBasic(2, if (rideModel == 7) 2 else 1)
            }

            return hasHighSpeedFreightLine
        }

        return false
    }
}
