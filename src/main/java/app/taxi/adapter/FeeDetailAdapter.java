/*
 * Shows a list of fee lines. Each line has a description, an optional secondary description, and
 * an amount followed by 元. setFees can replace the whole list and refreshes the attached view; a
 * null list shows as empty.
 */
package app.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.taxi.item.FeeDetailEntity;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;

import java.util.List;

@Instrumented
public class FeeDetailAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null is allowed, and getCount then reports zero rows.
     */
    public List<FeeDetailEntity> fees;
    /**
     * Used to obtain a LayoutInflater each time a new row is inflated.
     */
    public Context context;

    /**
     * Swaps the list reference and calls notifyDataSetChanged, so the attached view re-reads the
     * count and rebinds its rows. Passing null empties the list.
     */
    public void setFees(List<FeeDetailEntity> fees) {
        if (PatchProxy.proxy(new Object[]{fees}, this, changeQuickRedirect, false, 31734, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.fees = fees;
        notifyDataSetChanged();
    }

    /**
     * Unlike setFees, the constructor sends no change notification, because a new adapter has
     * nothing attached to it yet.
     */
    public FeeDetailAdapter(Context context, List<FeeDetailEntity> fees) {
        this.fees = fees;
        this.context = context;
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31731, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return fees != null ? fees.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 31732, new Class[]{Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        return fees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 31733, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        FeeDetailHolder holder;
        View rowView = convertView;
        // A new row is inflated with a null root, so no parent-derived layout params are applied
        // at inflation time. The row's child views are then cached in a FeeDetailHolder tag.
        if (rowView == null) {
            holder = new FeeDetailHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            if(inflater instanceof LayoutInflater){
                rowView = XMLParseInstrumentation.inflate(inflater, R.layout.item_fee_detail, null);
            }else{
                rowView = inflater.inflate(R.layout.item_fee_detail, null);
            }
            holder.descView = (TextView) rowView.findViewById(R.id.tv_desc_feeDetail);
            holder.secDescView = (TextView) rowView.findViewById(R.id.tv_sec_desc_feeDetail);
            holder.moneyView = (TextView) rowView.findViewById(R.id.tv_money_feeDetail);
            rowView.setTag(holder);
        } else {
            holder = (FeeDetailHolder) rowView.getTag();
        }
        FeeDetailEntity item = fees.get(position);
        holder.descView.setText(item.getDesc());
        // The secondary line is shown only when it is non-empty and is explicitly hidden
        // otherwise, so a recycled row that showed one for an earlier fee does not keep it.
        if (!TextHelper.isEmpty(item.getSecDesc())) {
            holder.secDescView.setVisibility(View.VISIBLE);
            holder.secDescView.setText(item.getSecDesc());
        } else {
            holder.secDescView.setVisibility(View.GONE);
        }
        // The amount is concatenated as it is with 元, for example a money value of 12.5 renders as
        // "12.5元". No formatting or rounding is applied here.
        holder.moneyView.setText(item.getMoney() + "元");
        return rowView;
    }

    /**
     * Child views cached as the row's tag, so a recycled row skips its three findViewById lookups.
     */
    public class FeeDetailHolder {
        public TextView descView;
        public TextView secDescView;
        public TextView moneyView;
    }
}
