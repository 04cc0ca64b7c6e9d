/*
 * Holds the data a quick order card uses together: a vehicle type entity, quick order info and a
 * price range response. Access is through plain getters and setters, with no validation or
 * copying. The constructor seeds the first two fields with new objects, so readers can skip null
 * checks unless a setter later passes null.
 */
package com.belralor.booking.newpassengerhome.entity;

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class QuickOrderInfoEntityV950 {

    /**
     * Static hook read by the Robust patch library. Nothing in this class reads it, and it stays
     * null unless something outside assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TalreVexTypeEntity talreVexTypeEntity;
    public QuickOrderInfo quickOrderInfo;
    public PriceRangeResp priceRangeResp;

    /**
     * Pre-fills quickOrderInfo and talreVexTypeEntity with empty objects, so their getters return
     * non-null until a setter passes null. priceRangeResp starts null, and callers must check it.
     */
    public QuickOrderInfoEntityV950() {
        if (this.quickOrderInfo == null) {
            this.quickOrderInfo = new QuickOrderInfo();
        }
        if (this.talreVexTypeEntity == null) {
            this.talreVexTypeEntity = new TalreVexTypeEntity();
        }
    }

    public TalreVexTypeEntity getTalreVexTypeEntity() {
        return talreVexTypeEntity;
    }

    public PriceRangeResp getPriceRangeResp() {
        return priceRangeResp;
    }

    public QuickOrderInfo getQuickOrderInfo() {
        return quickOrderInfo;
    }

    public void setTalreVexTypeEntity(TalreVexTypeEntity talreVexTypeEntity) {
        this.talreVexTypeEntity = talreVexTypeEntity;
    }

    public void setPriceRangeResp(PriceRangeResp priceRangeResp) {
        this.priceRangeResp = priceRangeResp;
    }

    public void setQuickOrderInfo(QuickOrderInfo quickOrderInfo) {
        this.quickOrderInfo = quickOrderInfo;
    }
}
