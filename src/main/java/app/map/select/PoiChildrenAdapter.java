/*
 * Lists the child POIs of one map point in a grid and reports which child was tapped, together
 * with the parent point and that point's position. setPoint must be called first: it stores the
 * parent and its position and picks the child list, taking marked children when a config flag is
 * on and falling back to the point's normal children otherwise. getView binds each child's
 * shortened name and a ratio badge, and it hides the badge for small ratios or when an A/B control
 * group is active. Unlike MapPointAdapter it keeps no check state and draws no selection
 * highlight.
 */
package app.map.select;

import android.content.Context;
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
import com.tortelix.order.service.data.api.response.carpool.item.MyPoiChildrenInfo;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.ab.DDABTest;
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
public class PoiChildrenAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int MIN_RATIO = 10;
    private Context context;
    private List<MyPoiChildrenInfo> children = new ArrayList<>();
    private PoiSelectListener listener;
    /**
     * Parent point and its position as given by setPoint, passed back unchanged in every onSelect.
     */
    private MapPointEntity mapPoint;
    private int position;

    public PoiChildrenAdapter(Context context, PoiSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18188, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null child list, which setPoint can store when the point returns none, counts as zero
        // rows.
        return children == null ? 0 : children.size();
    }

    public List<MyPoiChildrenInfo> getChildren() {
        return this.children;
    }

    @Override
    public MyPoiChildrenInfo getItem(int position2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position2)}, this, changeQuickRedirect, false,
                18189, new Class[]{int.class}, MyPoiChildrenInfo.class);
        if (result.isSupported) {
            return (MyPoiChildrenInfo) result.result;
        }
        // Reads the current list directly, so a position outside it throws.
        return children.get(position2);
    }

    @Override
    public long getItemId(int position2) {
        return (long) position2;
    }

    /**
     * A null point clears mapPoint and sets position but keeps the previous children, so the grid
     * can show old children while taps report a null parent.
     */
    public void setPoint(MapPointEntity point, int position2) {
        if (PatchProxy.proxy(new Object[]{point, new Integer(position2)}, this, changeQuickRedirect, false, 18186,
                new Class[]{MapPointEntity.class, int.class}, void.class).isSupported) {
            return;
        }
        this.mapPoint = point;
        this.position = position2;
        if (point != null) {
            // If the flag is on and the point has 2 marked children, those 2 are shown; if the
            // flag is off or the marked list is empty, getPoiChildrenInfos is used.
            List<MyPoiChildrenInfo> realChildren = isLongControlOn() && CollectionUtils.size(point.getMarkedChildrenPoi()) > 0 ? point.getMarkedChildrenPoi() : point.getPoiChildrenInfos();
            this.children = realChildren;
        }
    }

    private boolean isLongControlOn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18187, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reads the remote config switch on every call, so the choice follows the config's value
        // at the time setPoint runs.
        return ConfigWrapperManager.Companion.getInstance().isPassengerAoiStationRecommendPoi();
    }

    // Returns the ratio text only when it is at least 10%, otherwise an empty string.
    private String getRatioLabel(int index) {
        int i;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false,
                18191, new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String label = "";
        try {
            String percent = children.get(index).getShow_ratio();
            if (!TextUtils.isEmpty(percent)) {
                // "15%" parses to 15 and is shown as "15%", while "9%" gives "". Text without a
                // percent sign, text that doesn't parse, and an index out of range are all caught
                // and return "".
                i = Integer.parseInt(percent.substring(0, percent.indexOf("%")));
            } else {
                i = 0;
            }
            if (i >= 10) {
                label = percent;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return label;
    }

    @Override
    public View getView(int position2, View convertView, ViewGroup parent) {
        PoiViewHolder holder;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position2), convertView, parent}, this,
                changeQuickRedirect, false, 18190, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        if (convertView == null) {
            LayoutInflater inflate = LayoutInflater.from(context);
            if (!(inflate instanceof LayoutInflater)) {
                convertView = inflate.inflate((int) R.layout.item_map_select_gridview, parent, false);
            } else {
                convertView = XMLParseInstrumentation.inflate(inflate, (int) R.layout.item_map_select_gridview, parent, false);
            }
            holder = new PoiViewHolder(convertView);
        } else {
            holder = (PoiViewHolder) convertView.getTag();
        }
        holder.text.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PoiChildrenAdapter.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18192,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                if (!(PoiChildrenAdapter.this.listener == null || PoiChildrenAdapter.this.children == null || PoiChildrenAdapter.this.children.size() <= 0)) {
                    // Sends the child at the captured row position, along with the parent point
                    // and position stored by setPoint.
                    PoiChildrenAdapter.this.listener.onSelect((MyPoiChildrenInfo) PoiChildrenAdapter.this.children.get(position2), PoiChildrenAdapter.this.mapPoint, PoiChildrenAdapter.this.position);
                }
                MethodInfo.onClickEventEnd();
            }
        });
        if (!(this.children == null || this.children.size() <= 0)) {
            if (this.children.get(position2) != null) {
                holder.text.setText(TextHelper.ellipsizeCenterAt(this.children.get(position2).getShowName(), 7, 3));
            }
            // The badge is hidden when the ratio is below ten percent or when the named experiment
            // is active, and the experiment check runs only for a non-empty label.
            if (TextUtils.isEmpty(getRatioLabel(position2)) || DDABTest.Companion.getInstance().isExperimentActive("Rhea_MapLongControl:__control")) {
                holder.percentLabel.setVisibility(View.INVISIBLE);
            } else {
                holder.percentLabel.setVisibility(View.VISIBLE);
                holder.percentLabel.setText(getRatioLabel(position2));
                // The first child gets the orange label background and every other child the deep
                // one; no selection state changes this.
                if (position2 == 0) {
                    holder.percentLabel.setBackgroundResource(R.drawable.site_selection_descendant_node_label_orange_2);
                } else {
                    holder.percentLabel.setBackgroundResource(R.drawable.site_selection_descendant_node_label_deep_2);
                }
            }
        }
        return convertView;
    }

    public interface PoiSelectListener {
        /**
         * The int argument is the position stored by setPoint, not the tapped child's index.
         */
        void onSelect(MyPoiChildrenInfo myPoiChildrenInfo, MapPointEntity mapPointEntity, int i);
    }

    public class PoiViewHolder {
        TextView percentLabel;
        TextView text;

        PoiViewHolder(View view) {
            this.text = (TextView) view.findViewById(R.id.textView);
            this.percentLabel = (TextView) view.findViewById(R.id.tv_percent_label);
            view.setTag(this);
        }
    }
}
