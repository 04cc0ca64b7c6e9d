/*
 * Maps a numeric credit score to a configured band and exposes the band list, both read from the
 * common configs held by UserManager. Bands are checked in list order, and each one covers the
 * half-open range from min up to but not including max.
 */
package com.belralor.booking.util;

import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.me.controller.UserManager;

import java.util.List;

/**
 * DES:诚信分
 */
public class CreditPointUtil {
    public static  CreditPointUtil instance;
    /**
     * The instance is created lazily the first time this is called, under the class lock, so
     * concurrent first calls share one object.
     */
    public static CreditPointUtil getInstance(){
        synchronized (CreditPointUtil.class){
            if(instance == null){
                instance=new CreditPointUtil();
            }
            return instance;
        }
    }

    /**
     * Returns the first non-null band whose range holds the point. For example, with bands 0–60
     * and 60–80, a point of 60 falls in the second band, and a point of 80 matches neither and
     * gives null.
     */
    public static CreditPointEntity getCreditPoint(int point){
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        // A missing config, a null band list or an empty band list all give null, the same as a
        // point that no band covers.
        if(commonConfigsEntity == null || commonConfigsEntity.getCredit_point_range() == null
                || commonConfigsEntity.getCredit_point_range().size() <=0) {
            return null;
        }
        for(int i=0;i<commonConfigsEntity.getCredit_point_range().size();i++){
            CreditPointEntity creditPointEntity=commonConfigsEntity.getCredit_point_range().get(i);
            if (creditPointEntity!=null&&point>=creditPointEntity.getMin()&&point<creditPointEntity.getMax()){
                return creditPointEntity;
            }
        }
        return null;
    }

    public static List<CreditPointEntity> getCreditPointRange() {
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        // Returns the config's own list, or null when no configs are loaded.
        return commonConfigsEntity == null ? null:commonConfigsEntity.getCredit_point_range();
    }

    public static boolean isCreditPointDisabled(){
        return false;
    }

    public static boolean isCreditPointFeatureOff() {
        return false;
    }

}
