/*
 * Backs a grid of map pickup points: each row shows a point's shortened second POI name and, when
 * its share is at least ten percent, a ratio badge. Tapping a row marks that entity as the only
 * checked one in the shared list and passes it to the MapPointSelectListener given at
 * construction. Row views are recycled through a MapPointViewHolder kept as the view's tag. Every
 * bind reattaches the click handler and restyles the row from the entity's check flag, so
 * selection lives in the entities rather than in the views. Most methods first let PatchProxy
 * supply the result and run their own body only when it reports no support.
 */
package app.map.select;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util.CollectionUtils;
import app.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class MapPointAdapter extends BaseAdapter {
    /**
     * Redirect handle handed to every PatchProxy.proxy call in the outer class; the click handler
     * declares its own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int MIN_RATIO = 10;
    private Context context;
    /**
     * Starts as an empty list so getCount and getView have a list to read before setItems is first
     * called.
     */
    private List<MapPointEntity> items = new ArrayList<>();
    private MapPointSelectListener listener;

    public MapPointAdapter(Context context, MapPointSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // When the proxy reports support, its boxed result replaces the item count.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18193, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return CollectionUtils.size(this.items);
    }

    public List<MapPointEntity> getItems() {
        return this.items;
    }

    public void setItems(List<MapPointEntity> items2) {
        // Stores the caller's list itself, and nothing here asks the view to redraw, so rows
        // change only when getView runs again.
        this.items = items2;
    }

    @Override
    public MapPointEntity getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false,
                18194, new Class[]{int.class}, MapPointEntity.class);
        if (result.isSupported) {
            return (MapPointEntity) result.result;
        }
        // Reads the live list directly, so a position beyond its size throws.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MapPointViewHolder holder;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this,
                changeQuickRedirect, false, 18195, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflates the grid item layout only when no recycled view is offered; a new holder tags
        // the view for later reuse.
        if (convertView == null) {
            LayoutInflater inflate = LayoutInflater.from(this.context);
            if (!(inflate instanceof LayoutInflater)) {
                convertView = inflate.inflate((int) R.layout.item_map_select_gridview, parent, false);
            } else {
                convertView = XMLParseInstrumentation.inflate(inflate, (int) R.layout.item_map_select_gridview, parent, false);
            }
            holder = new MapPointViewHolder(convertView);
        } else {
            // A recycled view already carries the holder that its constructor set as the tag.
            holder = (MapPointViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind so that the captured position matches the row
        // this recycled view shows now.
        holder.text.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MapPointAdapter.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18199,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                // Skips selection when no listener is set or the list is null or empty.
                if (!(MapPointAdapter.this.listener == null || MapPointAdapter.this.items == null || MapPointAdapter.this.items.size() <= 0)) {
                    // Flags are updated before the listener is told, so onSelect already sees only
                    // this entity checked.
                    MapPointAdapter.this.setExclusiveCheck((MapPointEntity) MapPointAdapter.this.items.get(position), MapPointAdapter.this.items);
                    MapPointAdapter.this.listener.onSelect((MapPointEntity) MapPointAdapter.this.items.get(position));
                }
                MethodInfo.onClickEventEnd();
            }
        });
        // Binding is skipped for a null or empty list, and a reused view keeps its old contents.
        if (!(this.items == null || this.items.size() <= 0)) {
            if (this.items.get(position) != null) {
                // The name is passed to TextHelper.ellipsizeCenterAt with the arguments 7 and 3
                // before display.
                holder.text.setText(TextHelper.ellipsizeCenterAt(this.items.get(position).getSecondPoiName(), 7, 3));
            }
            // The label is computed a second time below; both calls parse the same ratio string.
            if (!TextUtils.isEmpty(getRatioLabel(position))) {
                holder.percentLabel.setVisibility(View.VISIBLE);
                holder.percentLabel.setText(getRatioLabel(position) + "选择");
                // Position 0 starts with the orange label and the other rows with the deep one,
                // but updateItemStyle below overrides this.
                if (position == 0) {
                    holder.percentLabel.setBackgroundResource(R.drawable.site_selection_descendant_node_label_orange_2);
                } else {
                    holder.percentLabel.setBackgroundResource(R.drawable.site_selection_descendant_node_label_deep_2);
                }
            } else {
                holder.percentLabel.setVisibility(View.INVISIBLE);
            }
            // Runs last so the check state decides the final backgrounds; a checked row 2 ends up
            // orange even though the branch above gave it the deep label.
            updateItemStyle(holder, this.items.get(position));
        }
        return convertView;
    }

    // Unchecks every item in the list and checks only the current one.
    private void setExclusiveCheck(MapPointEntity currentItem, List<MapPointEntity> items2) {
        if (PatchProxy.proxy(new Object[]{currentItem, items2}, this, changeQuickRedirect, false, 18196,
                new Class[]{MapPointEntity.class, List.class}, void.class).isSupported) {
            return;
        }
        // For an empty list nothing is changed, and even currentItem stays unchecked.
        if (CollectionUtils.size(items2) > 0) {
            for (MapPointEntity entity : items2) {
                if (entity != null) {
                    entity.setCheck(false);
                }
            }
            // currentItem is expected to be a member of the list, so after the loop exactly one
            // entry is checked.
            if (currentItem != null) {
                currentItem.setCheck(true);
            }
        }
    }

    /**
     * Checked entities get the orange label and the orange rounded text background. Unchecked ones
     * get the deep label and the plain child background. The label text stays white in both cases,
     * and nothing happens when holder or entity is null.
     */
    public void updateItemStyle(MapPointViewHolder holder, MapPointEntity entity) {
        if (PatchProxy.proxy(new Object[]{holder, entity}, this, changeQuickRedirect, false, 18197,
                new Class[]{MapPointViewHolder.class, MapPointEntity.class}, void.class).isSupported) {
            return;
        }
        if (holder != null && entity != null) {
            if (entity.isCheck()) {
                holder.percentLabel.setBackgroundResource(R.drawable.site_selection_descendant_node_label_orange_2);
                holder.text.setBackgroundResource(R.drawable.bg_shape_ffff7700_r16);
                holder.percentLabel.setTextColor(Color.parseColor("#ffffffff"));
                return;
            }
            holder.percentLabel.setBackgroundResource(R.drawable.site_selection_descendant_node_label_deep_2);
            holder.text.setBackgroundResource(R.drawable.bg_item_child);
            holder.percentLabel.setTextColor(Color.parseColor("#ffffffff"));
        }
    }

    // Returns the ratio text only when it is at least 10%, otherwise an empty string.
    private String getRatioLabel(int index) {
        int i;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false,
                18198, new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Stays empty unless a parsed value reaches the threshold, and any failure also yields
        // empty.
        String label = "";
        try {
            String percent = this.items.get(index).getShowRatio();
            if (!TextUtils.isEmpty(percent)) {
                // Parses the digits before the first percent sign: "23%" gives 23, which passes
                // and returns "23%", while "8%" gives 8 and returns "".
                i = Integer.parseInt(percent.substring(0, percent.indexOf("%")));
            } else {
                i = 0;
            }
            if (i >= 10) {
                label = percent;
            }
        } catch (Exception e2) {
            // Catches a missing percent sign (indexOf is -1, so substring throws), digits that
            // don't parse, and an index outside the list, and each yields "".
            e2.printStackTrace();
        }
        return label;
    }

    /**
     * Receives the entity the user tapped, after it has been made the list's only checked entry.
     */
    public interface MapPointSelectListener {
        void onSelect(MapPointEntity mapPointEntity);
    }

    /**
     * Caches the row's two TextViews so a recycled row needs no further findViewById lookups.
     */
    public class MapPointViewHolder {
        public TextView percentLabel;
        public TextView text;

        MapPointViewHolder(View view) {
            this.text = (TextView) view.findViewById(R.id.textView);
            this.percentLabel = (TextView) view.findViewById(R.id.tv_percent_label);
            // Tagging the view lets getView recover this holder through convertView.getTag().
            view.setTag(this);
        }
    }
}
