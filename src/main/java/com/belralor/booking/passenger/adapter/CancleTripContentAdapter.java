/*
 * Shows a list of cancellation reasons in a RecyclerView, colouring named phrases in each reason
 * and letting a tap on a row pass on a chat link. setItems stores the list and refreshes;
 * onCreateViewHolder inflates each row, and onBindViewHolder hands the item to the holder, which
 * records its first non-empty link, then bindContent styles the text. A row tap forwards that link
 * to the adapter's OnLinkClickListener only when it contains the chat scheme. Each method first
 * asks PatchProxy and returns early when the proxy reports the call as supported.
 */
package com.belralor.booking.passenger.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.common.CancelBlameItemVO;
import com.tortelix.order.service.data.api.response.carpool.common.HighLightWord;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

@Instrumented
public class CancleTripContentAdapter extends RecyclerView.Adapter<CancleTripContentAdapter.ViewHolder> {
    /**
     * Static hook passed to every PatchProxy call in the adapter; the holder has its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the reference given to setItems, not a copy.
     */
    public List<CancelBlameItemVO> items;

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25472, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list yields zero rows, so the RecyclerView draws nothing.
        return items != null ? items.size() : 0;
    }

    public void setItems(List<CancelBlameItemVO> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 25469, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        items = list;
        // Redraws every visible row, since any item may have changed.
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Looked up once per inflated row and reused when the holder is recycled.
         */
        public TextView contentView;
        /**
         * Set by bind to the first highlight word's non-empty link_url; an empty string means a
         * tap does nothing.
         */
        public String link = "";

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content_item);

            // The listener field is read at tap time, so calling setListener after rows exist
            // still takes effect.
            itemView.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25475,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(link) && listener != null && link.contains("belralor://chat")) {
                    listener.onLinkClick(link);
                }
            });
        }

        public void bind(CancelBlameItemVO item) {
            if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 25474,
                    new Class[]{CancelBlameItemVO.class}, void.class).isSupported) {
                return;
            }
            this.item = item;
            // Reset first so a recycled holder never keeps the previous item's link when the new
            // item has none.
            link = "";
            if (item.getHighLightWord() != null) {
                for (HighLightWord highLightWord : item.getHighLightWord()) {
                    if (!TextUtils.isEmpty(highLightWord.getLink_url())) {
                        link = highLightWord.getLink_url();
                        break;
                    }
                }
            }
        }

        public CancelBlameItemVO item;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this,
                changeQuickRedirect, false, 25470, new Class[]{ViewGroup.class, int.class}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // For any non-null inflater the instanceof test holds, so inflation goes through
        // XMLParseInstrumentation; attachToRoot false leaves attaching the row to the
        // RecyclerView.
        View view = !(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.item_cancel_content_layout, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.item_cancel_content_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 25471,
                new Class[]{ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // bind records the click link and bindContent styles the text; both read the same
        // position.
        holder.bind(items.get(position));
        bindContent(items.get(position), holder.contentView);
    }

    public void bindContent(CancelBlameItemVO item, TextView contentView) {
        if (PatchProxy.proxy(new Object[]{item, contentView}, this, changeQuickRedirect, false, 25473,
                new Class[]{CancelBlameItemVO.class, TextView.class}, void.class).isSupported) {
            return;
        }
        String item_content = item.getItem_content();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item_content);
        if (item.getHighLightWord() != null) {

            for (HighLightWord highLightWord : item.getHighLightWord()) {

                // New span objects are made for each word, because setting one span object again
                // would move it instead of adding a second range.
                ForegroundColorSpan cs = new ForegroundColorSpan(Color.parseColor("#FF7700"));
                StyleSpan sp = new StyleSpan(Typeface.BOLD);

                if (item_content.contains(highLightWord.getHigh_light_content())) {
                    // Only the first occurrence is styled: in "Contact driver now" with "driver",
                    // start is 8 and end is 14.
                    int start = item_content.indexOf(highLightWord.getHigh_light_content());
                    int end = start + highLightWord.getHigh_light_content().length();
                    //设置高亮颜色
                    spannableStringBuilder.setSpan(cs, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    //如果有链接则设置粗体
                    if (!highLightWord.getLink_url().isEmpty()) {
                        // Bold is added over the same range as the colour, marking the words that
                        // carry a link.
                        spannableStringBuilder.setSpan(sp, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            contentView.setText(spannableStringBuilder);
        } else {
            // Without highlight words the text is shown plain, with no spans.
            contentView.setText(item_content);
        }
    }

    /**
     * Shared by all holders and read when a row is tapped.
     */
    public OnLinkClickListener listener;

    public void setListener(OnLinkClickListener listener) {
        this.listener = listener;
    }

    public interface OnLinkClickListener {
        void onLinkClick(String link);
    }

    /**
     * Holds the same text the click handler matches against.
     */
    public final String chatScheme = "belralor://chat";
}
