/*
 * Shows a fee breakdown as one row per FeeDetailEntity, with a description, an optional second
 * description and a bold amount. setFees replaces the list and calls notifyDataSetChanged so the
 * list rebinds. getCount treats a null list as empty, and rows are recycled through FeeViewHolder.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortelix.order.service.data.api.response.taxi.item.FeeDetailEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.util.ResourceUtil;

import java.util.List;

public class FeeDetailAdapter extends BaseAdapter {

    public List<FeeDetailEntity> fees;
    public Context context;

    public FeeDetailAdapter(Context context, List<FeeDetailEntity> fees) {
        this.fees = fees;
        this.context = context;
    }

    public void setFees(List<FeeDetailEntity> fees) {
        this.fees = fees;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == fees ? 0 : fees.size();
    }

    @Override
    public Object getItem(int position) {
        // Only valid for positions below getCount; it indexes the list directly.
        return fees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeeViewHolder feeViewHolder = null;
        if (convertView == null) {
            feeViewHolder = new FeeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.taxi_pay_view_fee_detail, null);
            feeViewHolder.descView = (TextView) convertView.findViewById(R.id.tv_desc_feeDetail);
            feeViewHolder.secDescView = (TextView) convertView.findViewById(R.id.tv_sec_desc_feeDetail);
            feeViewHolder.moneyView = (TextView) convertView.findViewById(R.id.tv_money_feeDetail);
            convertView.setTag(feeViewHolder);
        } else {
            feeViewHolder = (FeeViewHolder) convertView.getTag();
        }
        FeeDetailEntity feeDetailEntity = fees.get(position);
        feeViewHolder.descView.setText(feeDetailEntity.getDesc());
        // Both branches set visibility because a recycled row may still show a previous entry's
        // second line; e.g. an entry with an empty secDesc bound after one with text hides that
        // line again.
        if (!StringUtils.isEmpty(feeDetailEntity.getSecDesc())) {
            feeViewHolder.secDescView.setVisibility(View.VISIBLE);
            feeViewHolder.secDescView.setText(feeDetailEntity.getSecDesc());
        } else {
            feeViewHolder.secDescView.setVisibility(View.GONE);
        }
        feeViewHolder.moneyView.setText(feeDetailEntity.getMoney());
        // The bold font is reapplied on each bind through the shared ResourceUtil instance, so
        // recycled rows keep it too.
        ResourceUtil.getInstance().applyBoldFont(feeViewHolder.moneyView);
        return convertView;
    }

    public class FeeViewHolder {

        public TextView descView;
        public TextView secDescView;
        public TextView moneyView;
    }
}
