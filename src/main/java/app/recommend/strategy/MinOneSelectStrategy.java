/*
 * Multi-select strategy that lets entries toggle freely but refuses, with a toast, to uncheck an
 * entry when hasSingleChecked() reports true. The base handling runs first for every status, and
 * status 1 also resets the item type.
 */
package app.recommend.strategy;

import androidx.annotation.NonNull;

import com.belralor.booking.R;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.passenger.entity.CandidateLineInfoEntity;
import com.belralor.booking.passenger.impl.BaseRecommendDataStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 推荐策略
 *   至少保持一项是选中状态
 */
public class MinOneSelectStrategy extends BaseRecommendDataStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean selectPlace(@NonNull CandidateLineInfoEntity entity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 27746, new Class[]{CandidateLineInfoEntity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Checking an unchecked entry is always allowed; only unchecking is guarded.
        // hasUserSelected is not touched by this strategy.
        if (entity.isChecked() && hasSingleChecked()){
            ToastUtil.showToast(getContext().getString(R.string.select_least_one));
            return false;
        }
        entity.reverseChecked();
        return true;
    }

    @Override
    public void handleEntity(@Status int status, @NonNull CandidateLineInfoEntity entity, int selfOrder) {
        if (PatchProxy.proxy(new Object[]{new Integer(status), entity, new Integer(selfOrder)}, this, changeQuickRedirect, false, 27745, new Class[]{Integer.TYPE, CandidateLineInfoEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.handleEntity(status, entity, selfOrder);

        // Unlike the custom-mark strategy, status 1 only resets the item type and leaves the
        // custom marks in place.
        if (status == 1) {
            entity.setItemType(0);
        }
    }
}
