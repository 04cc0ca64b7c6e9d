/*
 * Feeds a grid of map points in which at most one is checked. getView binds each point's shortened
 * second name, an optional label reading the ratio plus "选择", and a style that depends on the
 * check flag. Tapping a name checks that point, unchecks the others and reports it through
 * OnPointSelectListener. The check flag lives on the MapPointEntity objects themselves, so it is
 * shared with whoever holds the list passed to setPoints. Neither setPoints nor a tap refreshes
 * the grid; updated names and styles show only when getView runs again.
 */
package map.selection;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点列表 gridview adapter
 */
public class PointAdapter extends BaseAdapter {
    public static final int MAX_VISIBLE_ITEMS = 10;

    /**
     * Replaced by setPoints with the caller's list itself, possibly null; getCount uses
     * ListUtils.sizeOrZero and getView checks for null before reading it.
     */
    public List<MapPointEntity> points = new ArrayList<>();
    public Context context;
    public OnPointSelectListener callback;


    public PointAdapter(Context context, OnPointSelectListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public MapPointEntity getItem(int position) {
        return points.get(position);
    }

    @Override
    public int getCount() {
        return ListUtils.sizeOrZero(points);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell creates a ViewHolder that tags the view with itself; a recycled cell recovers
        // that holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_map_select_gridview, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebound on every bind so a recycled cell acts on the point at its current position; the
        // list is read at tap time.
        holder.nameText.setOnClickListener(v ->
        {
            CydeZaHelp.trackViewClick(v);
            if (callback != null) {
                if(points != null && points.size() > 0) {
                    // 设置当前点为选中状态，其他点取消选中
                    setExclusiveCheck(points.get(position), points);
                    // Runs after the exclusive check, so the listener already sees the tapped
                    // point as the only checked one.
                    callback.onPointSelected(points.get(position));
                }
            }
        });

        if (points != null && points.size() > 0) {
            if (points.get(position) != null) {
                holder.nameText.setText(StringUtils.truncateMiddleWith(points.get(position).getSecondPoiName(), 7, 3));
            }
            // getRatioLabel runs twice here, once to test and once for the text; a ratio of "35%"
            // is shown as "35%选择".
            if (!TextUtils.isEmpty(getRatioLabel(position))) {
                    holder.percentLabel.setVisibility(View.VISIBLE);
                holder.percentLabel.setText(getRatioLabel(position) + "选择");
                // This position-based background is provisional: applyCheckStyle below sets the
                // label background again from the check flag.
                if (position == 0) holder.percentLabel.setBackgroundResource(R.drawable.site_selection_descendant_node_label_orange_2);
                else  holder.percentLabel.setBackgroundResource(R.drawable.site_selection_descendant_node_label_deep_2);
            } else {
                    holder.percentLabel.setVisibility(View.INVISIBLE);
            }
            // Runs last so the check styling overrides the position choice above; a null point
            // skips it and keeps the position background.
            applyCheckStyle(holder, points.get(position));
        }


        return convertView;
    }

    /**
     * A checked point gets the orange label and the filled name background, an unchecked one the
     * deep label and default name background. The label text colour is set in both branches so a
     * recycled cell never keeps a stale colour. Does nothing when either argument is null.
     */
    public void applyCheckStyle(ViewHolder holder, MapPointEntity entity) {
        if (holder == null || entity == null) return;
        if (entity.isCheck()) {
            // 选中状态 - 高亮样式
            holder.percentLabel.setBackgroundResource(R.drawable.site_selection_descendant_node_label_orange_2);
            holder.nameText.setBackgroundResource(R.drawable.bg_shape_ffff7700_r16);
            holder.percentLabel.setTextColor(Color.parseColor("#ffffffff"));
        } else {
            // 未选中状态 - 恢复默认样式
            holder.percentLabel.setBackgroundResource(R.drawable.site_selection_descendant_node_label_deep_2);
            holder.nameText.setBackgroundResource(R.drawable.bg_item_child);
            holder.percentLabel.setTextColor(Color.parseColor("#ffffffff"));
        }
    }

    /**
     * Returns the point's show ratio text when its number before "%" is 10 or more, else "". "12%"
     * returns "12%" and "9%" returns "". Null or empty text gives ""; a missing percent sign,
     * non-numeric text, a null list or an out-of-range position throw, are caught, and also give
     * "".
     */
    public final String getRatioLabel(int position) {
        String ratio = "";
        try {
            String showRatio = points.get(position).getShowRatio();
            int intRatio = !TextUtils.isEmpty(showRatio) ? Integer.parseInt(showRatio.substring(0, showRatio.indexOf("%"))) : 0;
            if (intRatio >= 10) {
                ratio = showRatio;
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return ratio;
    }

    public interface OnPointSelectListener {
        void onPointSelected(MapPointEntity point);
    }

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
     * Returns the field itself, so edits to the returned list change what the grid shows.
     */
    public List<MapPointEntity> getPointList() {
        return points;
    }

    /**
     * 排他性检查方法：选中当前点，取消所有其他点
     * @param selectedPoint 要选中的点
     * @param allPoints 所有点的列表
     */
    public final void setExclusiveCheck(MapPointEntity selectedPoint, List<MapPointEntity> allPoints) {
        if (ListUtils.sizeOrZero(allPoints) > 0) {
            for (MapPointEntity point : allPoints) {
                if (point != null) {
                    // 取消所有点的选中状态
                    point.setCheck(false);
                }
            }
            // 选中当前点
            if (selectedPoint != null) {
                selectedPoint.setCheck(true);
            }
        }
    }

    /**
     * Stores the reference without copying or refreshing the grid; check flags set on taps are
     * written into these same entities.
     */
    public void setPoints(List<MapPointEntity> mapPointEntity) {
        this.points = mapPointEntity;
    }
}
