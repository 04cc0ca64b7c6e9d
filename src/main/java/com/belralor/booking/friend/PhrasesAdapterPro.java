/*
 * Binds each UsualMessageEntity to one row inflated from item_phrases, showing its message in
 * tvPhrases; every bind first goes through the PatchProxy hook.
 */
package com.belralor.booking.friend;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belralor.booking.R;
import com.belralor.booking.friend.entity.UsualMessageEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.validation.constraints.NotNull;

/**
 * 自定义语句列表适配器
 */
public class PhrasesAdapterPro extends BaseQuickAdapter<UsualMessageEntity, BaseViewHolder> {
    /**
     * Static hook shared by all instances and passed to PatchProxy.proxy in convert.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PhrasesAdapterPro() {
        super(R.layout.item_phrases);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, UsualMessageEntity item) {
        // When the proxy reports the call as supported, the method returns early and nothing is
        // written to tvPhrases.
        if (PatchProxy.proxy(new Object[]{holder, item}, this, changeQuickRedirect, false, 11661, new Class[]{BaseViewHolder.class, UsualMessageEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        holder.setText(R.id.tvPhrases, item.getMessage());
    }
}
