/*
 * Backs a list view with fee-detail rows: each FeeDetailEntity becomes one inflated row showing a
 * description, an optional secondary description and an amount. Callers replace the whole list
 * through updateFees, which triggers a redraw. getCount, getItem and getView all read the same
 * fees field, so the list should only change through updateFees.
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
import app.util2.ResourceUtil;

import java.util.List;

/**
 * 费用明细Adapter
 */
@Instrumented
public class FeeDetailAdapter2 extends BaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read by getCount, getItem and getView; when it is null, getCount reports zero rows.
     */
    public List<FeeDetailEntity> fees;

    public Context context;

    public FeeDetailAdapter2(Context context, List<FeeDetailEntity> fees) {
        this.fees = fees;
        this.context = context;
    }

    /**
     * 更新当前显示的费用明细内容
     *
     * @param fees :当前最新显示的费用数据
     */
    public void updateFees(List<FeeDetailEntity> fees) {
        // When PatchProxy reports the call as supported, its result takes the place of the method
        // body and the list is left untouched; the same early return guards the other methods
        // below.
        if (PatchProxy.proxy(new Object[]{fees}, this, changeQuickRedirect, false, 31769, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.fees = fees;
        // Tells the attached view to query getCount and getView again against the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31766, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return fees == null ? 0 : fees.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 31767, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return fees.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay the same across updateFees calls.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), view, viewGroup}, this, changeQuickRedirect, false, 31768, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder viewHolder;
        // Recycled rows already carry a ViewHolder tag, so inflation and the findViewById lookups
        // run only for new rows.
        if (view == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = !(inflater instanceof LayoutInflater)?inflater.inflate(R.layout.taxi_pay_view_fee_detail, null):XMLParseInstrumentation.inflate(inflater, R.layout.taxi_pay_view_fee_detail, null);
            viewHolder.descView = (TextView) view.findViewById(R.id.tv_desc_feeDetail);
            viewHolder.secDescView = (TextView) view.findViewById(R.id.tv_sec_desc_feeDetail);
            viewHolder.moneyView = (TextView) view.findViewById(R.id.tv_money_feeDetail);
            // The else branch reads this tag back, so every inflated row must carry it.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        FeeDetailEntity f = this.fees.get(position);
        viewHolder.descView.setText(f.getDesc());
        // Because rows are recycled, visibility is set in both branches; otherwise a row reused
        // from an entry with a secondary text would still show that text.
        if (!TextHelper.isEmpty(f.getSecDesc())) {
            viewHolder.secDescView.setVisibility(View.VISIBLE);
            viewHolder.secDescView.setText(f.getSecDesc());
        } else {
            viewHolder.secDescView.setVisibility(View.GONE);
        }
        viewHolder.moneyView.setText(f.getMoney());
        // Applied on every bind, not only on inflation, so recycled rows also get the bold amount.
        ResourceUtil.getInstance().applyBoldTypeface(viewHolder.moneyView);
        return view;
    }

    public class ViewHolder {
        public TextView descView;
        public TextView secDescView;
        public TextView moneyView;
    }

}
