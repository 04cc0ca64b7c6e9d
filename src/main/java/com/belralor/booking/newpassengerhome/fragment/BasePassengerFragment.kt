package com.belralor.booking.newpassengerhome.fragment

import android.view.View

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.belralor.booking.common.fragment.BaseFragment
import com.belralor.booking.entity.AdNewEntity
import com.belralor.booking.home.entity.QuickOrderInfo

/**
 * Code holding this base type drives any passenger home page the same way. The abstract hooks
 * must be implemented; the open ones default to doing nothing (views absent, nothing showing).
 */
abstract class BasePassengerFragment : BaseFragment() {

    abstract fun hideTopPanel()

    open fun setTopViewVisible(shouldShow: Boolean) {}

    open fun resetState() {}

    open fun getCurrentMode(): Int = 0

    abstract fun refreshPage()

    /**
     * Either view may be null, so callers must null-check before measuring or positioning it.
     */
    open fun getStatusView(): View? = null

    open fun getBottomView(): View? = null

    /**
     * 抽屉面板是否显示
     */
    open fun isPanelShowing(): Boolean = false

    /**
     * 地图是否加载完成
     */
    open fun isMapLoaded(): Boolean = false

    open fun isAdShowing(): Boolean = false

    /**
     * 显示地图甩点
     * @param basePointType [BasePointType]
     */
    open fun showPointType(basePointType: Int) {}

    open fun clearMarkers() {}

    open fun hidePointType(basePointType: Int) {}

    /**
     * Locating is started and stopped through this pair, so every start should be balanced by a
     * stop.
     */
    open fun startLocating() {}
    open fun stopLocating() {}

    /**
     * 更新起始点布局
     */
    open fun updateDepartureView() {}

    /**
     * 更新目的地布局
     */
    open fun updateDestinationView() {}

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
