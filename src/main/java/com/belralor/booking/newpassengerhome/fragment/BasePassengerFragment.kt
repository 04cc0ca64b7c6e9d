package com.belralor.booking.newpassengerhome.fragment

import android.view.View

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.belralor.booking.common.fragment.BaseFragment
import com.belralor.booking.entity.AdNewEntity
import com.belralor.booking.home.entity.QuickOrderInfo

/**
 * Subclasses must implement every hook below, so code holding this base type can drive any
 * passenger home page the same way.
 */
abstract class BasePassengerFragment : BaseFragment() {

    abstract fun hideTopPanel()

    abstract fun setTopViewVisible(shouldShow: Boolean)

    abstract fun resetState()

    abstract fun getCurrentMode(): Int

    abstract fun refreshPage()

    /**
     * Either view may be null, so callers must null-check before measuring or positioning it.
     */
    abstract fun getStatusView(): View?

    abstract fun getBottomView(): View?

    /**
     * 抽屉面板是否显示
     */
    abstract fun isPanelShowing(): Boolean

    /**
     * 地图是否加载完成
     */
    abstract fun isMapLoaded(): Boolean

    abstract fun isAdShowing(): Boolean

    /**
     * 显示地图甩点
     * @param basePointType [BasePointType]
     */
    abstract fun showPointType(basePointType: Int)

    abstract fun clearMarkers()

    abstract fun hidePointType(basePointType: Int)

    /**
     * Locating is started and stopped through this pair, so every start should be balanced by a
     * stop.
     */
    abstract fun startLocating()
    abstract fun stopLocating()

    /**
     * 更新起始点布局
     */
    abstract fun updateDepartureView()

    /**
     * 更新目的地布局
     */
    abstract fun updateDestinationView()

    abstract fun showQuickOrder(quickOrderInfo: QuickOrderInfo?)

    abstract fun showAd(entityList: AdNewEntity?, runnable: Runnable?)

    abstract fun hideQuickOrder(quickOrderInfo: QuickOrderInfo?)

    abstract fun setStartAddressVisible(isShowStartAddress: Boolean)

    /**
     * 用于地点选中
     */
    abstract fun onPointSelected(point: MapPointEntity?)

    abstract fun onMapStatusChanged(handMovement: Int)


    abstract fun onBackPressed(): Boolean

    abstract fun onDismissed()

    abstract fun onDismiss()

}
