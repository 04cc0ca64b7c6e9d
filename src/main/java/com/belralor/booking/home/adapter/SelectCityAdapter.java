/*
 * Displays the chosen cities as a RecyclerView list, holds at most five, and reports taps on a row
 * to a listener. setSelectedCities takes the caller's list, strips entries titled "全部", and then
 * either keeps the list and refreshes or keeps the previous one. getItemCount and onBindViewHolder
 * both read that same selectedCities field. Each overridable method first calls PatchProxy.proxy,
 * and when the result reports isSupported it returns that result instead of running its own body.
 */
package com.belralor.booking.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cydeza.CydeZaHelper;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.IPoiEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Instrumented
public class SelectCityAdapter extends RecyclerView.Adapter<SelectCityAdapter.ViewHolder> {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class; the integer passed
     * alongside it differs per method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Backing list for all rows; when setSelectedCities accepts a list, this field holds the
     * caller's own list object.
     */
    public List<IPoiEntity> selectedCities = new ArrayList<>();
    public OnItemSelectListener selectListener;

    public interface OnItemSelectListener {
        void onItemSelected(IPoiEntity shortPoiInfo);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13726, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // A null list counts as zero rows.
        return selectedCities != null ? selectedCities.size() : 0;
    }

    public void setSelectedCities(List<IPoiEntity> selectedCities) {
        if (PatchProxy.proxy(new Object[]{selectedCities}, this, changeQuickRedirect, false, 13723, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Kept so that a list over the limit can be rejected without losing the current rows.
        List<IPoiEntity> previousCities = this.selectedCities;
        // 过滤掉"全部"项
        this.selectedCities = selectedCities;
        // Removal goes through the iterator and edits the caller's list in place; for example,
        // seven entries with one "全部" leave six, which exceeds the cap, while six entries with one
        // "全部" leave five and are accepted.
        Iterator<IPoiEntity> iterator = this.selectedCities.iterator();
        while (iterator.hasNext()) {
            IPoiEntity city = iterator.next();
            if (city.getTitle().equals("全部")) {
                iterator.remove(); // 安全地移除"全部"项
            }
        }
        // By this point the filtered list is already stored, so the cap counts only real cities;
        // above five, the previous list is restored and only the toast is shown.
        if (this.selectedCities.size() > 5) {
            this.selectedCities = previousCities;
            ToastUtil.showToast("最多只能选择5个");
            return;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 13724, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // For any non-null inflater the instanceof test is true, so inflation goes through
        // XMLParseInstrumentation; attachToRoot is false because RecyclerView attaches the row
        // itself.
        View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.item_select_city, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.item_select_city, parent, false);
        return new ViewHolder(view);
    }

    public List<IPoiEntity> getSelectedCities() {
        return selectedCities;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 13725, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stops get(position) from running on a null or empty list.
        if (selectedCities != null && selectedCities.size() > 0) {
            IPoiEntity item = selectedCities.get(position);
            holder.cityNameView.setText(item.getTitle());

            // Each bind sets a new listener, so a recycled row reports the item captured at its
            // latest bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // Enter and End bracket both exits from onClick, including the early return
                    // when patched.
                    MethodInfo.onClickEventEnter(v, SelectCityAdapter.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13727, new Class[]{View.class}, Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(v);
                    // The listener is read when the click happens, so one set after binding still
                    // receives the tap; with none set, the click is only tracked.
                    if (selectListener != null) {
                        selectListener.onItemSelected(item);
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    public void setSelectListener(OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView cityNameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so binding only has to set the text.
            cityNameView = itemView.findViewById(R.id.select_city_name);
        }
    }
}
