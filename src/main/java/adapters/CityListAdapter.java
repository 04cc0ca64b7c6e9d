/*
 * Feeds a sticky-header list of cities grouped by initial letter and also serves fast-scroll
 * section indexing. Each constructor stores the list and immediately runs buildSections, which
 * walks the cities once and records, for each run of equal letters, where it starts and which
 * letter it is. getPositionForSection, getSectionForPosition and getSections answer from those two
 * parallel lists. Rows show the city name from the first element of each item's inner list.
 * Headers show the item's letter upper-cased, and getHeaderId keys them by that letter's first
 * character. The section lists assume the cities arrive already sorted by letter.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.CityChooseEntity;
import com.belralor.booking.me.entity.CityItem;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter implements StickyListHeadersAdapter,
        SectionIndexer {

    /**
     * 数据
     */
    public List<CityItem> cities;
    /**
     * Parallel to sectionTitles: index k is the list position where section k begins, e.g. letters
     * A,A,B,C,C give positions [0,2,3] and titles [A,B,C].
     */
    public List<Integer> sectionPositions = new ArrayList<Integer>();
    public List<String> sectionTitles = new ArrayList<String>();
    public int selectedPosition;
    public boolean hasSelection = false;

    public LayoutInflater inflater;
    public boolean changeItemBg;

    public CityListAdapter(Context context, List<CityItem> list) {
        this.cities = list;
        buildSections();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Same as the two-argument constructor but also stores changeItemBg, which decides whether
     * getView attaches a touch listener to each row.
     */
    public CityListAdapter(Context context, List<CityItem> list, boolean changeItemBg) {
        this.cities = list;
        this.changeItemBg = changeItemBg;
        buildSections();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CityViewHolder holder;
        // A null convertView means a fresh row must be inflated; otherwise the holder stored in
        // its tag is reused so findViewById runs only once per row view.
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = inflater.inflate(R.layout.item_taxi_choose_city, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_textview);

            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        CityItem item = cities.get(position);
        if (item != null) {
            // Expects getList() to be non-empty with a CityChooseEntity first; an empty title
            // leaves whatever text the recycled row already showed.
            String title = ((CityChooseEntity) item.getList().get(0)).getCityName();
            if (!StringUtils.isEmpty(title)) {
                holder.titleView.setText(title);
            }
        }
        if (changeItemBg) {
            if (holder.titleView != null) {
                try {
                    holder.titleView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            motionEvent.getAction();
                            // Returning false leaves the touch unconsumed, so the list's normal
                            // press and click handling still runs.
                            return false;
                        }
                    });
                } catch (Exception e) {
                }
            }
        }
        return convertView;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.taxi_choose_city_header_item, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_itemText);
            holder.lineView = convertView.findViewById(R.id.tv_line);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        CityItem item = null;
        // With a null or empty list no item is read and the header keeps its previous text.
        if (cities != null && cities.size() > 0) {
            item = cities.get(position);
        }
        if (item != null) {
            String title = item.getLatter();
            if (!StringUtils.isEmpty(title)) {
                holder.textView.setText(title.toUpperCase());
            }
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        if (ListUtils.isEmpty(cities)) {
            return 0;
        }
        // The id is the letter's first char code, e.g. "b" gives 98, so consecutive items with the
        // same initial share one header; the letter must be non-empty.
        return cities.get(position).getLatter().charAt(0);
    }

    public class HeaderViewHolder {
        public TextView textView;
        public View lineView;
    }

    /**
     * @desc 城市名称
     */
    public class CityViewHolder {
        public TextView titleView;
    }

    /**
     * Records the chosen position and calls notifyDataSetChanged so the list rebinds its rows.
     */
    public void selectPosition(int position) {
        hasSelection = true;
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 按首字母划分分组，记录每组的起始位置和字母
     */
    public final void buildSections() {
        if (ListUtils.isEmpty(cities)) {
            return;
        }
        int length = cities.size();
        for (int i = 0; i < length; i++) {
            // A new section opens only when this item's letter differs from the last recorded
            // title; the very first item always opens section 0.
            if (!ListUtils.isEmpty(sectionPositions)) {
                String sectionTmp = ListUtils.last(sectionTitles);
                if (!StringUtils.equalsText(sectionTmp, cities.get(i).getLatter())) {
                    sectionPositions.add(i);
                    sectionTitles.add(cities.get(i).getLatter());
                }
            } else {
                sectionPositions.add(i);
                sectionTitles.add(cities.get(i).getLatter());
            }
        }
    }


    @Override
    public int getCount() {
        return ListUtils.isEmpty(cities) ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return ListUtils.isEmpty(cities) ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Clamps the request into the valid range, e.g. with 3 sections a request for -1 maps to 0
        // and 5 maps to 2.
        section = Math.min(Math.max(section, 0), sectionPositions.size() - 1);
        return sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section before the first start greater than position; with starts [0,2,3]
        // and position 2, index 3 is the first greater start, giving section 1. Positions at or
        // past the last start fall through to the last section.
        for (int i = 0; i < sectionPositions.size(); i++) {
            int index = sectionPositions.get(i);
            if (position < index) {
                return i - 1;
            }
        }
        return sectionPositions.size() - 1;
    }

    @Override
    public Object[] getSections() {
        return sectionTitles.toArray(new String[sectionTitles.size()]);
    }
}
