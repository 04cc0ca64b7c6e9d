/*
 * Keeps one anchored selection. selectPlace records the tapped entity as anchorEntity, selects it
 * and applies status 2. handleEntity skips the base handling, sets item type 1 on every entity,
 * and then clears the selection according to the status.
 */
package app.recommend.strategy;

import androidx.annotation.NonNull;

import com.belralor.booking.passenger.entity.CandidateLineInfoEntity;
import com.belralor.booking.passenger.impl.BaseRecommendDataStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 推荐策略
 * 单选，只有一个item带锚点
 *
 */
public class SingleSelectStrategy extends BaseRecommendDataStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    public CandidateLineInfoEntity anchorEntity;     // 带锚点的实体

    @Override
    public boolean selectPlace(@NonNull CandidateLineInfoEntity entity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 27747, new Class[]{CandidateLineInfoEntity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // The anchor is held by reference and loses its custom mark before status 2 is applied, so
        // the status-1 rule won't deselect it, and status 2 deselects every entity except this
        // one.
        this.anchorEntity = entity;

        entity.setSelected(1);
        entity.setCustomMark(false);
        applyStatus(2);
        return true;
    }

    @Override
    public void handleEntity(@Status int status, @NonNull CandidateLineInfoEntity entity, int selfOrder) {
        if (PatchProxy.proxy(new Object[]{new Integer(status), entity, new Integer(selfOrder)}, this, changeQuickRedirect, false, 27748, new Class[]{Integer.TYPE, CandidateLineInfoEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        entity.setItemType(1);

        if (status == 3){
            return ;
        }
        else if (status == 1){
            // Status 1 deselects only checked, custom-marked entries that are not the major order;
            // status 3 returns before any selection change.
            if ((!entity.isMajorOrder()) && entity.isChecked() && entity.isCustomMark()){
                entity.setSelected(0);
            }
        }
        else if (status == 2 && anchorEntity != entity){
            entity.setSelected(0);
        }
    }
}
