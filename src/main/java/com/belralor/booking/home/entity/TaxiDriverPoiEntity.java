/*
 * Describes one nearby driver by id together with the location points near them. It plugs into
 * INearbyDriverInfo through getID and getRealtimeLoc. Equality and hashing use driver_id alone, so
 * hash-based collections treat records with the same id as one driver. getRealtimeLoc builds its
 * list from poi_list the first time it is called and keeps that list. Each of equals, hashCode and
 * getRealtimeLoc first offers the call to the Robust PatchProxy.
 */
package com.belralor.booking.home.entity;

import com.tortelix.imservice.logic.entity.IRealtimeLoc;
import com.tortelix.imservice.logic.entity.RealtimeLocEntity;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public final class TaxiDriverPoiEntity implements INearbyDriverInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String driver_id;
    public ArrayList<RealtimeLocEntity> poi_list;//司机附近的点
    /**
     * A cache that stays null until the first getRealtimeLoc call fills it.
     */
    public List<IRealtimeLoc> realtimeLoc;//提供给地图添加图的时候

    public int orange_star_status;

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 14365, new Class[]{Object.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        /*
         * 如果是同一个引用，那么肯定是一个对象
         */
        if (this == obj) {
            return true;
        }
        // Because the class is final, the getClass check only accepts other TaxiDriverPoiEntity
        // instances; null or any other type gives false.
        if (obj != null && getClass() == obj.getClass()) {
            TaxiDriverPoiEntity other = (TaxiDriverPoiEntity) obj;
            String other_driver_id = other.driver_id;
            // Two records with null ids count as equal; otherwise String.equals compares the ids,
            // so points and orange_star_status are ignored.
            return driver_id == null ? other_driver_id == null : driver_id
                    .equals(other_driver_id);
        } else {
            return false;
        }
    }

    @Override
    public String getID() {
        return driver_id;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public ArrayList<RealtimeLocEntity> getPoi_list() {
        return poi_list;
    }

    public void setPoi_list(ArrayList<RealtimeLocEntity> poi_list) {
        this.poi_list = poi_list;
    }

    public int getOrange_star_status() {
        return orange_star_status;
    }

    public void setOrange_star_status(int orange_star_status) {
        this.orange_star_status = orange_star_status;
    }

    @Override
    public List<IRealtimeLoc> getRealtimeLoc() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14367, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // The list is built only once. Example: with 3 points in poi_list, the first call caches 3
        // entries; if setPoi_list later supplies 5, this method still returns the cached 3.
        if (realtimeLoc == null) {
            realtimeLoc = new ArrayList<>();
            // A null poi_list leaves the cached list empty rather than null.
            if (poi_list != null)
                realtimeLoc.addAll(poi_list);
        }
        // The cached instance itself is returned, so any change a caller makes to it persists for
        // later callers.
        return realtimeLoc;
    }

     @Override
      public int hashCode() {
          PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14366, new Class[0], int.class);
          if (result.isSupported) {
              return (Integer) result.result;
          }
          // A null id hashes to 0, which matches equals treating two null ids as equal.
          return driver_id != null ? driver_id.hashCode() : 0;
      }
}
