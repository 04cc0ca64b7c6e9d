/*
 * Feeds a grid of child sites of one map point. updatePoint stores the point and a selected index
 * and picks which child list to show. getView binds each child's shortened name and an optional
 * percent label into a reused cell. A tap on a name hands back the child, the stored point and the
 * index through OnChildClickListener. The items, markedPoint and selectedIndex fields are shared
 * between binding and the click handlers. updatePoint does not notify the grid, so new items
 * appear only after the caller triggers a rebind.
 */
package map.selection;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MyPoiChildrenInfo;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.ab.DDABTest;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 子站点 gridview adapter
 */
public class PoiChildAdapter extends BaseAdapter {

    /**
     * Public and replaced wholesale by updatePoint, so it may become whatever list the point
     * returns, including null; getCount treats null as zero items.
     */
    public List<MyPoiChildrenInfo> items = new ArrayList<>();
    public Context context;
    public OnChildClickListener callback;
    /**
     * Never used for display here; it is only stored and passed back unchanged in onChildClick.
     */
    public int selectedIndex;
    public MapPointEntity markedPoint;
    public static final int MAX_VISIBLE_ITEMS = 10;

    public PoiChildAdapter(Context context, OnChildClickListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public MyPoiChildrenInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Cells are reused: a new cell creates a ViewHolder, which tags the view with itself, and
        // a recycled cell gets that holder back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_map_select_gridview, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set on every bind so a recycled cell reports its current position;
        // items, markedPoint and selectedIndex are read when the tap happens, not when the cell is
        // bound.
        holder.nameText.setOnClickListener(v ->
        {
            CydeZaHelp.trackViewClick(v);
            if (callback != null) {
                if (items != null && items.size() > 0) {
                    callback.onChildClick(items.get(position), markedPoint, selectedIndex);
                }
            }
        });
            if (items != null && items.size() > 0) {
                if (items.get(position) != null) {
                    // When the item at this position is null the name is not set, so a recycled
                    // cell keeps the name it showed before.
                    holder.nameText.setText(StringUtils.truncateMiddleWith(items.get(position).getShowName(), 7, 3));
                }

                String ratioLabel = getRatioLabel(position);
                // The label shows only when the ratio passes getRatioLabel and the named
                // experiment group is not active; otherwise INVISIBLE hides it while keeping its
                // layout space.
                if (!TextUtils.isEmpty(ratioLabel) && !DDABTest.Companion.getInstance().isExperimentActive("Rhea_MapLongControl:__control")) {
                    holder.percentLabel.setVisibility(View.VISIBLE);
                    holder.percentLabel.setText(ratioLabel);
                    // The first cell's label gets the orange background, every other shown label
                    // the deep one.
                    if (position == 0)
                        holder.percentLabel.setBackgroundResource(R.drawable.site_selection_descendant_node_label_orange_2);
                    else
                        holder.percentLabel.setBackgroundResource(R.drawable.site_selection_descendant_node_label_deep_2);
                } else {
                    holder.percentLabel.setVisibility(View.INVISIBLE);
                }
            }


        return convertView;
    }

    /**
     * Returns the item's show_ratio text unchanged when its number before the percent sign is 10
     * or more, else an empty string. For example "35%" parses "35" and returns "35%", and "8%"
     * parses 8 and returns "". A value with no percent sign makes indexOf return -1, so substring
     * throws; that is caught and also yields "".
     */
    public final String getRatioLabel(int position) {
        String ratio = "";
        try {
            String showRatio = items.get(position).getShow_ratio();
            int intRatio = !TextUtils.isEmpty(showRatio) ? Integer.parseInt(showRatio.substring(0, showRatio.indexOf("%"))) : 0;
            if (intRatio >= 10) {
                ratio = showRatio;
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return ratio;
    }

    public interface OnChildClickListener {
        void onChildClick(MyPoiChildrenInfo item, MapPointEntity markedPoint, int selectedIndex);
    }

    /**
     * Holds the two text views of one grid cell; the constructor tags the view with itself so
     * getView can recover it on reuse.
     */
    public class ViewHolder {
        public TextView nameText;
        public TextView percentLabel;

        public ViewHolder(View view) {
            nameText  = view.findViewById(com.elravo.build.R.id.textView);
            percentLabel = view.findViewById(R.id.tv_percent_label);
            view.setTag(this);
        }

    }

    /**
     * Returns the field itself rather than a copy, so edits to it change what the grid shows on
     * the next bind.
     */
    public List<MyPoiChildrenInfo> getItemList() {
        return items;
    }

    /**
     * 子站点推荐是否开启
     */
    public final boolean isChildPoiEnabled() {
        return ConfigWrapperManager.Companion.getInstance().isPassengerAoiStationRecommendPoi();
    }

    /**
     * Sets the point and index that the click callback will report, then chooses the list. It uses
     * the point's marked children when child recommendation is enabled and that list is non-empty,
     * otherwise its regular children. A null marker still updates markedPoint and selectedIndex
     * but leaves items as they were.
     */
    public void updatePoint(MapPointEntity marker, int selectedIndex) {
        this.markedPoint = marker;
        this.selectedIndex = selectedIndex;
        if (marker != null) {
            if (isChildPoiEnabled()
                    && ListUtils.sizeOrZero(marker.getMarkedChildrenPoi()) > 0) {
                items = marker.getMarkedChildrenPoi();
            } else {
                items = marker.getPoiChildrenInfos();
            }
        }
    }
}
