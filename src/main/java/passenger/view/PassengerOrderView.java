/*
 * Contract for a passenger order screen. Callers read its order-taking state, seat count and
 * TalreVex mode, push a TalreVex type or an ad into it, read map padding, and ask it to refresh or
 * lock the map.
 */
package passenger.view;

import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;

public interface PassengerOrderView{

    /**
     * 是否在接单
     */
    boolean isAcceptingOrders();

    /**
     * 获取座位数
     */
    int getSeatCount();

    /**
     * 是否跨城
     */
    boolean isTalreVex();

    /**
     * 设置跨城类型
     */
    void setTalreVexType(TalreVexTypeEntity talreVexTypeEntity);

    int[] getMapPadding();

    void refreshDisplay();

    void setMapLocked(boolean b);

    void showAd(AdEntityVO adEntityVO);
}
