/*
 * Binds a list of strings to RecyclerView rows inflated from item_log_file_list, one string per
 * row in its tv_log text view, and forwards row taps to an optional ItemClickListener. The
 * RecyclerView calls onCreateViewHolder to build LogViewHolder rows and onBindViewHolder to fill
 * them, while getItemCount sizes the list from the same items list the caller passed in. Each
 * overridden method and the click handler first offer their call to PatchProxy, and when the
 * returned result reports isSupported, that result is used instead of running the method's own
 * body.
 */
package com.belralor.booking.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;

import java.util.List;

@Instrumented
public class LogFileListAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored by reference, so changes the caller makes to this list show up on the next count or
     * bind; it must be non-null because both read it.
     */
    public List<String> items;
    public Context context;
    public ItemClickListener clickListener;
    public LogFileListAdapter(Context context, List<String> items) {
        super();
        this.items = items;
        this.context = context;
    }

    /**
     * Must be set before rows are bound, because rows bound while it is null get no click handler
     * at all.
     */
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30720, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(
            final RecyclerView.ViewHolder holder,
            final int position
    ) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 30719, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((LogViewHolder) holder).getLogText().setText(items.get(position));
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // Enter and end calls bracket each click; the early return also calls
                    // onClickEventEnd so every enter stays paired with an end.
                    MethodInfo.onClickEventEnter(v, LogFileListAdapter.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 30721, new Class[]{View.class}, Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(v);
                    // Reports the position captured when this row was bound rather than looking it
                    // up at click time, so a row bound at 3 reports 3.
                    clickListener.onItemClick(holder.itemView, position);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 30718, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // each row itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v;
        if (!(inflater instanceof LayoutInflater)) {
            v = inflater.inflate(R.layout.item_log_file_list, parent, false);
        } else {
            v = XMLParseInstrumentation.inflate(inflater, R.layout.item_log_file_list, parent, false);
        }
        return new LogViewHolder(v);
    }

    public class LogViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView logText;

        /**
         * Looks up tv_log once per row, so each bind can set the text without searching the view
         * tree again.
         */
        public LogViewHolder(View view) {
            super(view);
            logText = view.findViewById(R.id.tv_log);
        }

        public TextView getLogText() {
            return logText;
        }
    }

    /**
     * Implemented by the caller; receives the tapped row's view and the position that row was
     * bound at.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
