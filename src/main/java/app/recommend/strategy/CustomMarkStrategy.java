/*
 * Toggles the checked state only for entries that carry the custom mark and refuses all others
 * with a toast. hasUserSelected follows the outcome of the last toggle attempt, and getSource also
 * sets it. Status-1 handling strips the mark from checked entries, so they become locked.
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
 * 推荐策略：只有带自定义标记的项可切换选中状态
 */
public class CustomMarkStrategy extends BaseRecommendDataStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean selectPlace(@NonNull CandidateLineInfoEntity entity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 27742, new Class[]{CandidateLineInfoEntity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // A refused tap shows a toast and also resets hasUserSelected to false, which overwrites
        // an earlier successful toggle.
        if (entity.isCustomMark()) {
            entity.reverseChecked();
            hasUserSelected = true;
            return true;
        } else {
            ToastUtil.showToast(getContext().getString(R.string.no_selected_alternative));
            hasUserSelected = false;
            return false;
        }
    }

    @Override
    public void handleEntity(@Status int status, @NonNull CandidateLineInfoEntity entity, int selfOrder) {
        if (PatchProxy.proxy(new Object[]{new Integer(status), entity, new Integer(selfOrder)}, this, changeQuickRedirect, false, 27743, new Class[]{Integer.TYPE, CandidateLineInfoEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.handleEntity(status, entity, selfOrder);

        // For status 1, checked entries lose their custom mark after the base handling, so
        // selectPlace can no longer toggle them.
        if (status == 1) {
            // Item type is reset for every status-1 entity, whether or not it is checked.
            entity.setItemType(0);
            if (entity.isChecked()) {
                entity.setCustomMark(false);
            }
        }
    }

    /**
     * 声明参与过选择动作
     */
    @Override
    public String getSource() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27744, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Asking for the source counts as a user selection, so hasUserSelected is true afterwards
        // even if the last selectPlace was refused.
        hasUserSelected = true;
        return super.getSource();
    }
}
