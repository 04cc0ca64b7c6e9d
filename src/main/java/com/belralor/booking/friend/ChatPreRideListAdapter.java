/*
 * Shows a list of strings in a RecyclerView, one text row per item, and reports taps back to a
 * listener with the row position and the ride type the adapter was built with. onCreateViewHolder
 * inflates a row into a ChatPreRideListHolder, and onBindViewHolder fills its text and attaches
 * the click handler. Each overridable method first offers the call to the Robust patch proxy and
 * returns the patch's result whenever that reports support.
 */
package com.belralor.booking.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;

import java.util.ArrayList;

import javax.validation.constraints.NotNull;

@Instrumented
public class ChatPreRideListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stored by reference from the constructor, so changes the caller makes to the list show up on
     * the next bind.
     */
    public ArrayList<String> items;

    public OnItemClickListener listener;

    public Context            context;

    /**
     * Never changed here; it is passed back unchanged with every click so one listener can tell
     * which list was tapped.
     */
    public int                rideType;

    public ChatPreRideListAdapter(Context context, int rideType, ArrayList<String> items, OnItemClickListener listener) {
        this.context = context;
        this.rideType = rideType;
        this.items = items;
        this.listener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,11553,new Class[0],Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list counts as empty, so RecyclerView asks for no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(PatchProxy.proxy(new Object[]{holder,new Integer(position)},this,changeQuickRedirect,false,11552,new Class[]{RecyclerView.ViewHolder.class,Integer.TYPE},Void.TYPE).isSupported){return;}
        if (holder instanceof ChatPreRideListHolder) {
            ChatPreRideListHolder holder1 = (ChatPreRideListHolder) holder;
            // Guards against a list emptied after the count was taken; position must still be
            // below items.size().
            if (items == null || items.size() == 0) {
                return;
            }
            holder1.textView.setText(items.get(position));
            // With no listener the row shows its text but gets no click handler from here.
            if (listener != null) {
                holder1.itemLayout.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        // The enter call is matched by onClickEventEnd on both return paths below.
                        MethodInfo.onClickEventEnter(v, ChatPreRideListAdapter.class);
                        if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,11554,new Class[]{View.class},Void.TYPE).isSupported){
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        CydeZaHelper.trackClick(v);
                        // position is the final value captured at bind time, so tapping row 2
                        // reports 2 and the stored rideType.
                        listener.onItemClick(position,rideType);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup,new Integer(i)},this,changeQuickRedirect,false,11551,new Class[]{ViewGroup.class,Integer.TYPE},RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // The row is inflated without attaching it to viewGroup, since RecyclerView adds it
        // itself.
        View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.item_chat_pre_list, viewGroup, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.item_chat_pre_list, viewGroup, false);
        return new ChatPreRideListHolder(view);
    }

    public interface OnItemClickListener {
        /**
         * item数据点击
         *
         * @param position item位置
         * @param type     类型
         */
        void onItemClick(int position, int type);
    }

    public class ChatPreRideListHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public LinearLayout itemLayout;

        public ChatPreRideListHolder(View itemView) {
            super(itemView);
            // Both views must exist in item_chat_pre_list, or binding fails on a null view.
            textView = itemView.findViewById(R.id.tv_chat_pre_ride_item);
            itemLayout = itemView.findViewById(R.id.item_view);
        }
    }
}
