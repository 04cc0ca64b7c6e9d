/*
 * Pairs a MapPointEntity with a selected flag. The constructor stores the point reference as
 * given, and both fields are public, so callers can change them directly.
 */
package app.map.model;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class PointFlag {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MapPointEntity point;
    public boolean selected;

    public PointFlag(MapPointEntity point2, boolean selected2) {
        this.point = point2;
        this.selected = selected2;
    }

    public MapPointEntity getPoint() {
        return this.point;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
