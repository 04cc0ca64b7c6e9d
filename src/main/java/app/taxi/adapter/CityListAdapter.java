/*
 * Backs a sticky-header city picker list with a fast-scroll index. The constructor scans the
 * cities once into two parallel lists: the first position of each run of equal getLatter keys, and
 * that key. The SectionIndexer methods translate between list positions and those runs. Row views
 * show the first entry's city name, and header views show the key in upper case. Header ids come
 * from the key's first character, so adjacent rows that share it sit under one sticky header.
 */
package app.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.entity.CityChooseEntity;
import com.belralor.booking.me.entity.CityItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import app.util.CollectionUtils;
import app.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择适配器
 */
@Instrumented
public class CityListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The list is held by reference. Sections are built only once, in the constructor, so changing
     * this list later leaves sectionPositions and sectionLabels stale.
     */
    public List<CityItem> cities;

    public LayoutInflater inflater;

    public CityListAdapter(Context context, List<CityItem> cities) {
        this.cities = cities;
        // This runs before inflater is set. buildSections reads only cities and the two section
        // lists, and Java field initializers have already created those lists even though they are
        // declared below.
        buildSections();
        inflater = LayoutInflater.from(context);
    }

    /**
     * sectionPositions holds the list index where each section starts, and sectionLabels holds
     * that section's key at the same index. The two lists always grow together and keep the same
     * length.
     */
    public List<Integer> sectionPositions = new ArrayList<Integer>();
    public List<String> sectionLabels = new ArrayList<String>();
    public boolean sectionSelected = false;
    public int selectedSection;

    /**
     * Example: the keys a, a, b, b, b, c give sectionPositions [0, 2, 5] and sectionLabels [a, b,
     * c]. When CollectionUtils.isEmpty(cities) holds, both lists stay empty.
     */
    private void buildSections() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31742, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!CollectionUtils.isEmpty(cities)) {
            for (int i = 0, size = cities.size(); i < size; i++) {
                // The first city always opens a section. A later city opens one only when its key
                // differs from the last recorded label, so equal keys merge only when they are
                // adjacent.
                if (!CollectionUtils.isEmpty(sectionPositions)) {
                    String lastLabel = CollectionUtils.getLast(sectionLabels);
                    if (TextHelper.isEqual(lastLabel, cities.get(i).getLatter())) {
                        continue;
                    }
                    sectionPositions.add(i);
                    sectionLabels.add(cities.get(i).getLatter());
                } else {
                    sectionPositions.add(i);
                    sectionLabels.add(cities.get(i).getLatter());
                }
            }
        }
    }

    /**
     * The header id is the char code of the key's first character; for example, the key "b" gives
     * 98. An empty city list gives 0.
     */
    @Override
    public long getHeaderId(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 31744, new Class[]{Integer.TYPE}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        if (!CollectionUtils.isEmpty(cities)) {
            CityItem cityItem = cities.get(position);
            return cityItem.getLatter().charAt(0);
        }
        return 0;
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31745, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return !CollectionUtils.isEmpty(cities) ? cities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 31746, new Class[]{Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        return !CollectionUtils.isEmpty(cities) ? cities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The section is clamped into [0, size - 1] before the lookup, so -3 maps to the first section
     * and 99 to the last. With positions [0, 2, 5], section 1 returns 2.
     */
    @Override
    public int getPositionForSection(int section) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(section)}, this, changeQuickRedirect, false, 31748, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }

        section = Math.min(Math.max(section, 0), sectionPositions.size() - 1);
        return sectionPositions.get(section);
    }

    /**
     * Scans for the first section that starts after the given position; the section just before it
     * owns the position. With positions [0, 2, 5], position 3 stops at 5 (i = 2) and returns 1,
     * while position 7 passes every start and returns the last section, 2.
     */
    @Override
    public int getSectionForPosition(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 31750, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        for (int i = 0; i < sectionPositions.size(); i++) {
            int sectionPosition = sectionPositions.get(i);
            if (position < sectionPosition) {
                return i - 1;
            }
        }
        return sectionPositions.size() - 1;
    }

    @Override
    public Object[] getSections() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31751, new Class[0], Object[].class);
        if (proxyResult.isSupported) {
            return (Object[]) proxyResult.result;
        }
        // Labels are copied into a new String array on each call, in section order, so the indexes
        // match those used by the other two SectionIndexer methods.
        String[] sections = new String[sectionLabels.size()];
        return sectionLabels.toArray(sections);
    }

    /**
     * Recycles convertView through its ItemHolder tag. A new row is inflated with parent supplying
     * the layout params but is not attached to it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 31747, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        ItemHolder viewHolder;
        View rowView = convertView;
        if (convertView == null) {
            viewHolder = new ItemHolder();
            if(inflater instanceof LayoutInflater){
                rowView = XMLParseInstrumentation.inflate(inflater, R.layout.item_taxi_choose_city, parent, false);
            }else{
                rowView = inflater.inflate(R.layout.item_taxi_choose_city, parent, false);
            }
            viewHolder.labelView = (TextView) rowView.findViewById(R.id.item_textview);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ItemHolder) rowView.getTag();
        }
        CityItem cityItem = cities.get(position);
        if (cityItem != null) {
            // The label is the city name of the first entry in the item's list, cast to
            // CityChooseEntity. An empty name leaves the TextView's current text in place.
            String cityName = ((CityChooseEntity) cityItem.getList().get(0)).getCityName();
            if (!TextHelper.isEmpty(cityName)) {
                viewHolder.labelView.setText(cityName);
            }
        }
        return rowView;
    }

    /**
     * Shows the row's key in upper case, for example "b" becomes "B". Header views are recycled
     * through HeaderHolder in the same way as rows.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 31743, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        HeaderHolder viewHolder;
        View rowView = convertView;
        if (convertView == null) {
            viewHolder = new HeaderHolder();
            if(inflater instanceof LayoutInflater){
                rowView = XMLParseInstrumentation.inflate(inflater, R.layout.taxi_choose_city_header_item, parent, false);
            }else{
                rowView = inflater.inflate(R.layout.taxi_choose_city_header_item, parent, false);
            }
            viewHolder.titleView = (TextView) rowView.findViewById(R.id.tv_itemText);
            viewHolder.dividerView = rowView.findViewById(R.id.tv_line);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderHolder) rowView.getTag();
        }
        // A null or empty cities list yields no item here, and the header keeps the text it was
        // inflated or recycled with.
        CityItem cityItem = null;
        if (cities != null && cities.size() > 0) {
            cityItem = cities.get(position);
        }
        if (cityItem != null) {
            String key = cityItem.getLatter();
            if (!TextHelper.isEmpty(key)) {
                viewHolder.titleView.setText(key.toUpperCase());

            }
        }
        return rowView;
    }

    /**
     * Records the chosen section index, sets the selected flag, and asks the attached list to
     * redraw.
     */
    public void selectSection(int sectionIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(sectionIndex)}, this, changeQuickRedirect, false, 31749, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        sectionSelected = true;
        selectedSection = sectionIndex;
        notifyDataSetChanged();
    }

    /**
     * Child views cached as the header view's tag, so a recycled header skips findViewById.
     */
    public class HeaderHolder {
        public View dividerView;
        public TextView titleView;
    }

    /**
     * Row counterpart of HeaderHolder, caching the name TextView.
     */
    public class ItemHolder {
        public TextView labelView;
    }

}
