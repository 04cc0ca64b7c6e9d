/*
 * Lets callers read the home map panel's state, map load status and padding, and update its panel,
 * ad and TalreVex type display.
 */
package app.home.view;

import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;

public interface HomeMapPanel {

    int getPanelState();

    boolean isMapLoaded();

    int[] getMapPadding();

    void refreshPanel();

    boolean isTalreVex();

    void setAdVisible(boolean visible);

    void showAd(AdEntityVO info);

    void showTalreVexType(TalreVexTypeEntity entity);
}
