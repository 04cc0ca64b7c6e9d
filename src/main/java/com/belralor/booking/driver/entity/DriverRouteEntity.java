/*
 * Stores one driver route as an ORMLite table row, with the start and end held as flat columns of
 * address, latitude and longitude. setFromPoint and setToPoint copy a MapPointEntity into those
 * columns, and getFromPoint and getToPoint build a new MapPointEntity from them. So the same route
 * moves between the map-point form and the stored form. Each of these four methods first asks
 * Robust's PatchProxy whether a loaded patch handles the call, and returns early when it does.
 * Coordinates are doubles in the row but become strings in the MapPointEntity built on read.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.j256.ormlite.field.DatabaseField;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DriverRouteEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ORMLite fills this on insert because of generatedId; a new instance holds 0, which ORMLite
     * treats as not yet assigned.
     */
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * rideId
     */
    @DatabaseField(unique = true)
    public String rideId;

    /**
     * 起点
     */
    @DatabaseField
    public String fromAddress;

    /**
     * 终点
     */
    @DatabaseField
    public String toAddress;

    /**
     * 起点纬度
     */
    @DatabaseField
    public double fromLatitude;

    /**
     * 终点纬度
     */
    @DatabaseField
    public double toLatitude;

    /**
     * 起点经度
     */
    @DatabaseField
    public double fromLongitude;

    /**
     * 终点经度
     */
    @DatabaseField
    public double toLongitude;

    /**
     * 创建时间
     */
    @DatabaseField
    public long createTime;

    /**
     * No-argument constructor that ORMLite uses to build instances when reading rows; it leaves
     * createTime at 0 until the stored value is loaded.
     */
    public DriverRouteEntity() {

    }

    /**
     * Stamps createTime with the current wall-clock milliseconds, so only routes built through
     * this constructor carry a creation time before being saved. rideId is declared unique, so
     * inserting a second row with the same rideId is rejected by the database.
     */
    public DriverRouteEntity(String rideId) {
        createTime = System.currentTimeMillis();
        this.rideId = rideId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public double getFromLatitude() {
        return fromLatitude;
    }

    public void setFromLatitude(double fromLatitude) {
        this.fromLatitude = fromLatitude;
    }

    public double getToLatitude() {
        return toLatitude;
    }

    public void setToLatitude(double toLatitude) {
        this.toLatitude = toLatitude;
    }

    public double getFromLongitude() {
        return fromLongitude;
    }

    public void setFromLongitude(double fromLongitude) {
        this.fromLongitude = fromLongitude;
    }

    public double getToLongitude() {
        return toLongitude;
    }

    public void setToLongitude(double toLongitude) {
        this.toLongitude = toLongitude;
    }


    /**
     * Copies the point's short address, and its coordinates when a LatLng is present, into the
     * start columns. A null point leaves every field untouched. A point without LatLng updates the
     * address but keeps the previous coordinates. Example: a point with address "A", lat 30.5 and
     * lng 114.3 gives fromAddress "A", fromLatitude 30.5 and fromLongitude 114.3.
     */
    public void setFromPoint(MapPointEntity fromPoint) {
        // When a loaded patch handles this call, isSupported is true and the patched code has
        // already run, so the original body is skipped.
        if (PatchProxy.proxy(new Object[]{fromPoint}, this, changeQuickRedirect, false, 6705,
                new Class[]{MapPointEntity.class}, void.class).isSupported) {
            return;
        }
        if (fromPoint == null) {
            return;
        }
        this.fromAddress = fromPoint.getShort_address();
        // Without this check a point lacking coordinates would throw on .lng; the address above
        // has already been copied by then.
        if (fromPoint.getLatLng() != null) {
            this.fromLongitude = fromPoint.getLatLng().lng;
            this.fromLatitude = fromPoint.getLatLng().lat;
        }
    }

    /**
     * Mirror of setFromPoint for the end columns, with the same handling of a null point and of a
     * missing LatLng.
     */
    public void setToPoint(MapPointEntity toPoint) {
        if (PatchProxy.proxy(new Object[]{toPoint}, this, changeQuickRedirect, false, 6706,
                new Class[]{MapPointEntity.class}, void.class).isSupported) {
            return;
        }
        if (toPoint == null) {
            return;
        }
        this.toAddress = toPoint.getShort_address();
        if (toPoint.getLatLng() != null) {
            this.toLongitude = toPoint.getLatLng().lng;
            this.toLatitude = toPoint.getLatLng().lat;
        }
    }

    /**
     * Returns a new MapPointEntity on every call, so changes made to the returned object never
     * reach this row. Coordinates go through String.valueOf: 30.5 becomes "30.5", and a start that
     * was never set gives "0.0".
     */
    public MapPointEntity getFromPoint() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6707, new Class[0],
                MapPointEntity.class);
        if (result.isSupported) {
            // The patch supplies the whole return value, so the columns below are not read at all
            // in that case.
            return (MapPointEntity) result.result;
        }
        MapPointEntity mapPointEntity = new MapPointEntity();
        mapPointEntity.setShort_address(fromAddress);
        mapPointEntity.setLatitude(String.valueOf(fromLatitude));
        mapPointEntity.setLongitude(String.valueOf(fromLongitude));
        return mapPointEntity;
    }

    /**
     * Same conversion as getFromPoint but from the end columns; a route whose end was never set
     * yields a null address and "0.0" for both coordinates.
     */
    public MapPointEntity getToPoint() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6708, new Class[0],
                MapPointEntity.class);
        if (result.isSupported) {
            return (MapPointEntity) result.result;
        }
        MapPointEntity mapPointEntity = new MapPointEntity();
        mapPointEntity.setShort_address(toAddress);
        mapPointEntity.setLatitude(String.valueOf(toLatitude));
        mapPointEntity.setLongitude(String.valueOf(toLongitude));
        return mapPointEntity;
    }
}
