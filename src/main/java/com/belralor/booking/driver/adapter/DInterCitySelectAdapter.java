/*
 * Shows a list of city choices in a RecyclerView and reports taps to a listener. setCities stores
 * the list and refreshes every row. onCreateViewHolder inflates one item layout per row, and
 * onBindViewHolder fills in the name and attaches a click handler that passes the row's position
 * and entity to OnCitySelectListener. Each overriding or setter method guarded by PatchProxy first
 * asks whether a patch handles the call and, if so, uses that result instead of running its own
 * body. The list must be set before the adapter counts or binds rows.
 */
package com.belralor.booking.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.driver.R;
import com.belralor.booking.entity.CityChooseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util.TextHelper;

import java.util.List;

@Instrumented
public class DInterCitySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int TYPE_ITEM = 0;
    public Context context;
    public List<CityChooseEntity> cities;

    /**
     * The context is used only to obtain the LayoutInflater for new rows.
     */
    public DInterCitySelectAdapter(Context context) {
        this.context = context;
    }

    public interface OnCitySelectListener {
        void onCitySelected(int position, CityChooseEntity city);
    }

    /**
     * May stay null; clicks are then tracked but not forwarded.
     */
    public OnCitySelectListener listener;

    public void setCities(List<CityChooseEntity> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6275, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The caller's list is kept by reference, not copied.
        cities = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one row type exists, so onCreateViewHolder ignores viewType.
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6276, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // The row is inflated without attaching it to parent, since RecyclerView adds item views
        // itself, and inflation goes through XMLParseInstrumentation.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view;
        if (!(layoutInflater instanceof LayoutInflater)) {
            view = layoutInflater.inflate(R.layout.vg, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.vg, parent, false);
        }
        return new DInterCitySelectItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6277, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (holder instanceof DInterCitySelectItemViewHolder) {
            DInterCitySelectItemViewHolder itemHolder = (DInterCitySelectItemViewHolder) holder;
            // The position is read from the holder and captured by the click handler, so a click
            // reports the position as of this bind.
            final int adapterPosition = itemHolder.getAdapterPosition();
            final CityChooseEntity city = cities.get(adapterPosition);
            // A null city gets empty text and no click listener.
            if (city != null) {
                // A null or empty name is shown as empty text; setting it explicitly clears text
                // left over from a recycled row.
                if (!TextHelper.isEmpty((CharSequence) city.getCityName())) {
                    itemHolder.tv_city_name.setText(city.getCityName());
                } else {
                    itemHolder.tv_city_name.setText("");
                }

                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        // Every onClickEventEnter is matched by onClickEventEnd, including on the
                        // patched early return.
                        MethodInfo.onClickEventEnter(v, DInterCitySelectAdapter.class);

                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6279, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        // The click is tracked before the listener is called, even when no
                        // listener is set.
                        CydeZaHelper.trackClick(v);
                        if (listener != null) {
                            listener.onCitySelected(adapterPosition, city);
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });
            } else {
                itemHolder.tv_city_name.setText("");
                // Removing the handler stops a recycled row from reporting an earlier city.
                itemHolder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6278, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // cities must have been set with setCities; it starts out null.
        return cities.size();
    }

    public class DInterCitySelectItemViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_city_name)
        public TextView tv_city_name;

        public DInterCitySelectItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns forwarding off.
     */
    public void setListener(OnCitySelectListener onClickListener) {
        this.listener = onClickListener;
    }
}
