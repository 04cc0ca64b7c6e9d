/*
 * Serializable record of one car photo, holding its text info, state, URL, photo id and owner
 * user_cid. compareTo orders instances by ascending photo_id, so sorting a list of them puts lower
 * ids first. No other field takes part in the ordering.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class CarPhotoInfoEntity implements  Serializable,Comparable<CarPhotoInfoEntity> {

    /**
     * Fixed serialization version so serialized instances remain readable while the field layout
     * stays compatible.
     */
    public static final long serialVersionUID = -6910647350262342630L;

     public String carPhotoInfo;
    /**
     * 照片状态
     */
    public int carPhotoState;
    public String carPhotoUrl;
    public  int photo_id;
    public String user_cid;

    public String getCarPhotoInfo() {
        return carPhotoInfo;
    }

    public int getCarPhotoState() {
        return carPhotoState;
    }

    public String getCarPhotoUrl() {
        return carPhotoUrl;
    }

    public int getPhoto_id() {
        return photo_id;
    }

    public String getUser_cid() {
        return user_cid;
    }

    public void setCarPhotoInfo(String carPhotoInfo) {
        this.carPhotoInfo = carPhotoInfo;
    }

    public void setCarPhotoState(int carPhotoState) {
        this.carPhotoState = carPhotoState;
    }

    public void setCarPhotoUrl(String carPhotoUrl) {
        this.carPhotoUrl = carPhotoUrl;
    }

    public void setPhoto_id(int photo_id) {
        this.photo_id = photo_id;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }

    @Override
    public int compareTo(CarPhotoInfoEntity o) {
        // Returns the difference of the ids: for 3 against 7 the result is -4, so id 3 sorts
        // before 7. Equal ids give 0 even when URLs or states differ.
        return photo_id - o.photo_id;
    }
}
