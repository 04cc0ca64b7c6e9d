/*
 * Adapts a point to the Tencent map clustering API as a ClusterItem. The evterix LatLng given to
 * the constructor is kept as is and returned by getDDLatLng, while getPosition converts it to
 * Tencent's LatLng type through getTX() on each call. The index, isLeft flag and short address are
 * only stored for callers and play no part in positioning.
 */
package com.belralor.booking.map.entity;

import com.evterix.didamap.entity.LatLng;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterItem;

import javax.validation.constraints.NotNull;

public class TencentMapItem implements ClusterItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int index;
    public boolean isLeft;
    public LatLng latLng;
    public String shortAddress;

    /**
     * latLng is needed later, since getPosition calls a method on it and a null value would throw
     * there.
     */
    public TencentMapItem(@NotNull LatLng latLng, String shortAddress, int index, boolean isLeft) {
        this.latLng = latLng;
        this.shortAddress = shortAddress;
        this.index = index;
        this.isLeft = isLeft;
    }

    public int getCurrentIndex() {
        return this.index;
    }

    public LatLng getDDLatLng() {
        return this.latLng;
    }

    @Override // com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterItem
    public com.tencent.tencentmap.mapsdk.maps.model.LatLng getPosition() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18214, new Class[0], com.tencent.tencentmap.mapsdk.maps.model.LatLng.class);
        if (proxyResult.isSupported) {
            return (com.tencent.tencentmap.mapsdk.maps.model.LatLng) proxyResult.result;
        }
        // Unless a Robust patch answers first, converts on every call, so the clustering code gets
        // whatever getTX() returns for the current latLng.
        return this.latLng.getTX();
    }

    public String getShortAddress() {
        return this.shortAddress;
    }

    public boolean isLeft() {
        return this.isLeft;
    }
}
