/*
 * Binds ProvinceCityEntity rows and fills the city name on every row except the last. The last
 * row's item view is hidden, and its divider and delete views depend on how the item count
 * compares with historyCount.
 */
package com.belralor.booking.driver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.belralor.booking.driver.R;

import javax.validation.constraints.NotNull;

public class DSelectCityHistoryAdapter extends BaseQuickAdapter<ProvinceCityEntity, BaseViewHolder> {

    public int historyCount;

    public DSelectCityHistoryAdapter() {
        super(R.layout.v7);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ProvinceCityEntity item) {
        // With 4 rows, positions 0 to 2 show their item view and position 3 hides it.
        helper.setGone(R.id.item, helper.getAdapterPosition() == getItemCount() - 1);
        // On the last row, a count equal to historyCount hides the down divider and shows del; any
        // other count shows the divider and hides del.
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            // 上面的分割线
            helper.setGone(R.id.down, getItemCount() == historyCount);
            // 删除
            helper.setGone(R.id.del, getItemCount() != historyCount);
        } else {
            helper.setGone(R.id.down, true);
            helper.setGone(R.id.del, true);
        }

        if (helper.getAdapterPosition() == getItemCount() - 1) {
            return;
        }

        helper.setText(R.id.name, item.getCity_name());
    }


    /**
     * Has to be set before binding, because the last row's layout compares the item count against
     * it.
     */
    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }
}
