/*
 * Lists complaint reasons as tappable rows and reports each tap to the ComplaintListener given at
 * construction. Rows are recycled through ComplaintViewHolder and show the item's title. A click
 * goes to onNotBoarded when the title exactly equals one fixed text, and to onComplaintSelected
 * with the title and id for every other item.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.taxi.entity.ComplaintItem;

import java.util.ArrayList;

public class ComplaintAdapter extends BaseAdapter {

    /**
     * 数据
     */
    public ArrayList<ComplaintItem> complaints;
    public LayoutInflater inflater;
    public ComplaintListener listener;

    public ComplaintAdapter(Context context, ArrayList<ComplaintItem> mList,
                            ComplaintListener onItemClickListener) {

        this.complaints = mList;
        this.listener = onItemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(complaints) ? 0 : complaints.size();
    }

    @Override
    public Object getItem(int position) {
        // When the list is null or empty this returns the Integer 0 rather than a ComplaintItem.
        return ListUtils.isEmpty(complaints) ? 0 : complaints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ComplaintViewHolder holder;
        if (convertView == null) {
            holder = new ComplaintViewHolder();
            convertView = inflater.inflate(R.layout.item_taxi_complaint_tag, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_question);
            convertView.setTag(holder);

        } else {
            holder = (ComplaintViewHolder) convertView.getTag();
        }
        final ComplaintItem item = complaints.get(position);
        // A null item leaves the recycled row's previous title and click listener in place.
        if (item != null) {
            holder.titleView.setText(item.getTitle());
            // The listener is replaced on every bind so a recycled row reports the item now at
            // this position, not the one it showed before.
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    // Exact text comparison, so any other wording, even a near match, is reported
                    // through onComplaintSelected.
                    if (item.getTitle().equals("我未上车")) {
                        listener.onNotBoarded(item.getTitle());
                    } else {
                        listener.onComplaintSelected(item.getTitle(), item.getId());
                    }
                }
            });
        }
        return convertView;
    }

    public class ComplaintViewHolder {
        public TextView titleView;
    }

    /**
     * Two callbacks: one for the not-boarded choice with just its title, one for every other
     * reason with title and id.
     */
    public interface ComplaintListener {
        void onComplaintSelected(String string, int complaintId);

        void onNotBoarded(String string);
    }

}
