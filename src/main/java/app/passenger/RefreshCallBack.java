package app.passenger;

import com.belralor.booking.entity.AdEntityVO;

/**
 * Told by an ad card that its ad was closed, so the list holding the card removes that ad and
 * refreshes.
 */
public interface RefreshCallBack {

    void refresh(AdEntityVO entity);
}
