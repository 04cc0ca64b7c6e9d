/*
 * Binds a map point entity to an integer index so the point's position travels with it. Both
 * fields are public, set by the constructor, and exposed through getters only.
 */
package h.n.a.j.model;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 *  封装明确的坐标点，顺便绑定对应的索引
 */
public class PointWithIndex {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int index;
    public MapPointEntity point;

    public PointWithIndex(int index, MapPointEntity point) {
        this.index = index;
        this.point = point;
    }

    public int getIndex() {
        return index;
    }

    public MapPointEntity getPoint() {
        return point;
    }
}
