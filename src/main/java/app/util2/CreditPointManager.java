/*
 * Looks up credit-point level ranges in the common configuration from UserManager, either the
 * whole list or the one range that holds a given score; each call reads the configuration again.
 */
package app.util2;

import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.belralor.booking.entity.CommonConfigsEntity;

import com.belralor.booking.me.controller.UserManager;

import java.util.List;

/**
 * 信用分管理类
 */
public class CreditPointManager {

    public static CreditPointManager instance;

    /**
     * Lazily creates one instance under a lock on the class object, so concurrent first callers
     * get the same object.
     */
    public static CreditPointManager getInstance() {
        synchronized (CreditPointManager.class) {
            if (instance == null) {
                instance = new CreditPointManager();
            }
        }
        return instance;
    }

    // 获取信用分等级区间
    public static List<CreditPointEntity> getCreditPointRanges() {
        CommonConfigsEntity entity = UserManager.getCommonConfigs();
        if (entity == null) {
            return null;
        }
        return entity.getCredit_point_range();
    }

    // 根据分数获取对应的信用分等级区间
    public static CreditPointEntity findCreditPointRange(int score) {
        CommonConfigsEntity entity = UserManager.getCommonConfigs();

        // A missing configuration, a null list or an empty list gives null, the same result as a
        // score that matches no range.
        if (entity == null || entity.getCredit_point_range() == null || entity.getCredit_point_range().size() <= 0) {
            return null;
        }

        CreditPointEntity pointEntity = null;
        for (int i = 0; i < entity.getCredit_point_range().size(); i ++) {
            pointEntity = entity.getCredit_point_range().get(i);
            if (pointEntity != null) {
                // Ranges are half-open and checked in list order, and the first match wins: with
                // ranges 0–60 and 60–100, a score of 60 lands in the second and 100 in neither.
                if (score >= pointEntity.getMin() && score < pointEntity.getMax()) {
                    return pointEntity;
                }
            }
        }

        return null;
    }

    /**
     * Both display checks always return false.
     */
    public static boolean shouldShowCreditPoint() {
        return false;
    }

    public static boolean shouldShowCreditPointTip() {
        return false;
    }

}
