/*
 * Lists complaint reasons as tappable text rows. Each row shows an item's title. A tap records the
 * click with CydeZaHelper and is then forwarded to the ComplaintListener given at construction.
 * The "我未上车" title goes to onNotBoarded, and every other title goes to onComplaintSelected with
 * the item id. The complaints list is held by reference, so callers who change it must call
 * notifyDataSetChanged.
 */
package app.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.taxi.entity.ComplaintItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util.CollectionUtils;

import java.util.ArrayList;

@Instrumented
public class ComplaintTagAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ArrayList<ComplaintItem> complaints;

    public LayoutInflater inflater;

    /**
     * Receives every tap; onClick calls it without a null check, so it must be non-null.
     */
    public ComplaintListener listener;

    public ComplaintTagAdapter(Context context, ArrayList<ComplaintItem> complaints, ComplaintListener listener) {
        this.complaints = complaints;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31757, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return !CollectionUtils.isEmpty(complaints) ? complaints.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 31758, new Class[]{Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        return CollectionUtils.isEmpty(complaints) ? 0 : complaints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycles rows through ComplaintTagHolder. A new click listener is set on every bind so that
     * it captures the current item, and it replaces the listener left from the row's previous
     * item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 31759, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        ComplaintTagHolder holder;
        View rowView = convertView;
        if (convertView == null) {
            holder = new ComplaintTagHolder();
            if(inflater instanceof LayoutInflater){
                rowView = XMLParseInstrumentation.inflate(inflater, R.layout.item_taxi_complaint_tag, parent, false);
            }else{
                rowView = inflater.inflate(R.layout.item_taxi_complaint_tag, parent, false);
            }
            holder.questionView = (TextView) rowView.findViewById(R.id.tv_question);
            rowView.setTag(holder);
        } else {
            holder = (ComplaintTagHolder) rowView.getTag();
        }
        ComplaintItem item = complaints.get(position);
        if (item != null) {
            holder.questionView.setText(item.getTitle());
            holder.questionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click tracking is bracketed: onClickEventEnd runs on both the redirected
                    // exit and the normal exit, so every onClickEventEnter is paired with an end.
                    MethodInfo.onClickEventEnter(v, ComplaintTagAdapter.class);
                    // Inside the anonymous class, this refers to the click listener, so the
                    // redirect is checked against the listener instance rather than the adapter.
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 31760, new Class[]{View.class}, Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // Tracking runs before the dispatch, so it happens for both listener branches.
                    CydeZaHelper.trackClick(v);
                    // 点击“我未上车”走单独的回调
                    if (item.getTitle().equals("我未上车")) {
                        // Only an exact, case-sensitive title match reaches this branch, and its
                        // callback receives the title but no id.
                        listener.onNotBoarded(item.getTitle());
                    } else {
                        // Every other title is reported together with its id.
                        listener.onComplaintSelected(item.getTitle(), item.getId());
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
        }
        return rowView;
    }

    public class ComplaintTagHolder {
        public TextView questionView;
    }

    /**
     * Callbacks for a tapped complaint; each click calls exactly one of them.
     */
    public interface ComplaintListener {

        void onComplaintSelected(String title, int id);

        // 点击未上车
        void onNotBoarded(String title);
    }

}
