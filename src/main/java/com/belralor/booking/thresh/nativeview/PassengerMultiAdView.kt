/*
 * A Flutter platform view that shows one passenger feed ad widget. During construction it reads a
 * nested params map, registers itself in ThreshNativeViewStore when that map holds a string view
 * id, and builds one widget chosen by multiStyleType from JSON data. If no widget was built, it
 * falls back to an empty View. getView returns that widget, and dispose removes the registration
 * under the saved id.
 */
package com.belralor.booking.thresh.nativeview

import android.content.Context
import android.view.View
import com.belralor.booking.driver.entity.DriverEleChargeStationEntity
import com.belralor.booking.driver.entity.DriverRecommendGasStationEntity
import com.belralor.booking.entity.AdEntity
import com.belralor.booking.passenger.widget.ad.DriverElectricChargeStationView
import com.belralor.booking.passenger.widget.ad.DriverPreferentialGasStationView
import com.belralor.booking.passenger.widget.ad.PublicImageLinkView
import com.belralor.booking.passenger.widget.ad.PublicItemView
import com.belralor.booking.passenger.widget.ad.PublicTextLinkView
import com.belralor.booking.thresh.LogUtils
import com.belralor.booking.thresh.ThreshNativeViewStore
import com.tortelix.imservice.util.GsonUtil
import io.flutter.plugin.platform.PlatformView

/**
 * 乘客瀑布流广告
 * */
class PassengerMultiAdView (
    context: Context,
    params: Map<*, *>,
    val platformViewId: Int
): PlatformView {
    /**
     * A log tag holding the class's simple name, shared by every log line of this view.
     */
    var TAG = "DiDa-${PassengerMultiAdView::class.java.getSimpleName()}"
    companion object {
        const val P_MULTI_AD_VIEW = "thresh/native_passenger_multi_ad_view"
        const val PARAMS = "params"
        const val DATA = "data"
        const val MULTI_STYLE_TYPE = "multiStyleType"
        const val TYPE = "type"
        //视图的唯一标识
        const val NATIVE_VIEW_ID = "__viewId__"
    }
    /**
     * The id used for both registration and removal. It keeps its initial value when params holds
     * no string id, and in that case nothing was registered.
     */
    private var viewId = ""
    /**
     * This is set by the end of init, either to a built widget or to the fallback View.
     */
    private lateinit var passengerMultiAdView: View

    init {
        LogUtils.log(TAG, "create start, platformViewId:$platformViewId")
        // The unchecked cast throws if the value under "params" is missing or is not a map, which
        // stops construction.
        val param = params[PARAMS] as Map<String, Any>
        val viewId = param[NATIVE_VIEW_ID]
        if (viewId is String) {
            this.viewId = viewId
            //把该实例存到ThreshNativeViewStore中去
            ThreshNativeViewStore.addNativeView(viewId, this)
        }
        // A missing or non-Int multiStyleType throws here, before any widget is built.
        val multiStyleType = param[MULTI_STYLE_TYPE] as Int
        // multiStyleType picks the widget: 10 image link, 11 item, 12 text link, 17 gas station,
        // 18 charge station. Each one needs "data" as JSON of its entity, and null parsed data
        // or another type falls back to an empty view.
        when(multiStyleType){
            10 -> {
                // If "data" is present but is not a String, the cast throws; a null value is
                // passed through to GsonUtil.fromJson.
                val adEntity = GsonUtil.fromJson(param[DATA] as String?, AdEntity::class.java)
                if(adEntity != null){
                    val view = PublicImageLinkView(context)
                    view.setData(adEntity)
                    passengerMultiAdView = view
                }
            }
            11 -> {
                val adEntity = GsonUtil.fromJson(param[DATA] as String?, AdEntity::class.java)
                if(adEntity != null){
                    val view = PublicItemView(context)
                    view.setData(adEntity)
                    passengerMultiAdView = view
                }
            }
            12 -> {
                val adEntity = GsonUtil.fromJson(param[DATA] as String?, AdEntity::class.java)
                if(adEntity != null){
                    val view = PublicTextLinkView(context)
                    view.setData(adEntity)
                    passengerMultiAdView = view
                }
            }
            17 -> {
                val driverRecommendGasStationEntity: DriverRecommendGasStationEntity? = GsonUtil.fromJson(param[DATA] as String?, DriverRecommendGasStationEntity::class.java)
                if(driverRecommendGasStationEntity != null){
                    val view = DriverPreferentialGasStationView(context)
                    // Both station widgets, for types 17 and 18, get page type 4 and car-pool mode
                    // before their data is set.
                    view.setPageType(4)
                    view.setIsCarPool(true)
                    view.setData(driverRecommendGasStationEntity)
                    passengerMultiAdView = view
                }
            }
            18 -> {
                val driverRecommendElectroChargeStationEntity: DriverEleChargeStationEntity? = GsonUtil.fromJson(param[DATA] as String?, DriverEleChargeStationEntity::class.java)
                if(driverRecommendElectroChargeStationEntity != null){
                    val view = DriverElectricChargeStationView(context)
                    view.setPageType(4)
                    view.setIsCarPool(true)
                    view.setData(driverRecommendElectroChargeStationEntity)
                    passengerMultiAdView = view
                }
            }
            else -> {}
        }
        // Checking the lateinit field itself means getView cannot throw
        // UninitializedPropertyAccessException, whichever branch ran.
        if (!::passengerMultiAdView.isInitialized) passengerMultiAdView = View(context)
        LogUtils.log(TAG, "create end, platformViewId:$platformViewId")
    }
    override fun getView(): View {
        LogUtils.log(TAG, "getView, platformViewId:$platformViewId")
        return passengerMultiAdView
    }

    override fun dispose() {
        LogUtils.log(TAG, "dispose start, platformViewId:$platformViewId")
        //移除本地存的PassengerMultiAdView
        ThreshNativeViewStore.removeNativeView(viewId)
        LogUtils.log(TAG, "dispose end, platformViewId:$platformViewId")
    }
}
