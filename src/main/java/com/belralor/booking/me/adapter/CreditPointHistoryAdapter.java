/*
 * Shows credit-score history entries in a RecyclerView and falls back to a single placeholder row
 * when the list is null or empty. getItemCount and getItemViewType use the same emptiness test, so
 * either every position is an entry row or position 0 is the only row and is the placeholder.
 * setHistoryList and setState both change fields that onBindViewHolder reads, and both refresh the
 * whole list. The placeholder shows a no-data or a network-error message depending on state. Each
 * method first lets PatchProxy take the call when its result reports isSupported.
 */
package com.belralor.booking.me.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.entity.CreditPointHisEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;
import app.util2.CreditPointManager;
import app.util2.DateUtils2;
import app.util2.ResourceUtil;

import java.util.List;

/**
 * 信用分历史
 */
@Instrumented
public class CreditPointHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    //都加一列空数据
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Null until setHistoryList is called; a null list and an empty list both produce the
     * placeholder row.
     */
    public List<CreditPointHisEntity> historyList;

    public static final int STATE_NORMAL = 0;//正常
    public static final int STATE_ERROR = 1;//网络错误
    /**
     * Only STATE_ERROR changes anything, by switching the placeholder to the network-error image
     * and text; any other value gives the no-data placeholder.
     */
    public int state = STATE_NORMAL;


    public CreditPointHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Loading a list resets state to STATE_NORMAL, so an earlier network error is no longer shown
     * if the new list is empty.
     */
    public void setHistoryList(List<CreditPointHisEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 20703, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.historyList = list;
        state = STATE_NORMAL;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20708, new Class[0], Integer.TYPE);
        // Example: a list of 5 entries gives 5 rows, while null or an empty list gives 1 row, the
        // placeholder.
        return proxyResult.isSupported ? (int) proxyResult.result : historyList != null && historyList.size() > 0 ?
                historyList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20707, new Class[]{Integer.TYPE}, Integer.TYPE);
        // The type depends only on whether the list has entries, not on position, so the
        // placeholder can appear only alone at position 0.
        return proxyResult.isSupported ? (int) proxyResult.result : historyList != null && historyList.size() > 0 ? TYPE_ITEM : TYPE_EMPTY;
    }

    //适配空布局

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 20706, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Dispatches on the holder class rather than the view type; onCreateViewHolder makes each
        // class match its type.
        if (holder instanceof CreditPointHistoryViewHolder) {
            CreditPointHistoryViewHolder creditPointHistoryViewHolder = (CreditPointHistoryViewHolder) holder;
            // Entry holders are shown only while the row count equals the list size, so position
            // indexes the list directly.
            CreditPointHisEntity historyEntity = historyList.get(position);
            if (historyEntity != null) {
                int score = historyEntity.getCredit_point();
                creditPointHistoryViewHolder.tv_score.setText(String.valueOf(score));
                // The score's range sets the colour and the label: a highlight of 0 picks
                // color_868DA3 and rounded_rect_868da3, and any other value picks the 28C09A pair,
                // with the range title as the label text.
                CreditPointEntity creditPointRange = CreditPointManager.findCreditPointRange(score);
                if (creditPointRange != null) {
                    creditPointHistoryViewHolder.tv_score.setTextColor(creditPointRange.getHighlight() == 0 ? context.getResources().getColor(R.color.color_868DA3) : context.getResources().getColor(R.color.color_28C09A));
                    creditPointHistoryViewHolder.tv_level.setBackgroundResource(creditPointRange.getHighlight() == 0 ? R.drawable.rounded_rect_868da3 :
                            R.drawable.rounded_rect_28c09a);
                    creditPointHistoryViewHolder.tv_level.setText(creditPointRange.getTitle());
                } else {
                    // When no range matches, the label's background and text are cleared so a
                    // recycled row keeps no earlier level.
                    creditPointHistoryViewHolder.tv_score.setTextColor(context.getResources().getColor(R.color.color_868DA3));
                    creditPointHistoryViewHolder.tv_level.setBackgroundResource(0);
                    creditPointHistoryViewHolder.tv_level.setText("");
                }
                String formatDate = historyEntity.getDate();
                if (!TextHelper.isEmpty(formatDate)) {
                    // The stored date is read as yyyyMMdd and shown with dots between year, month
                    // and day.
                    creditPointHistoryViewHolder.tv_date.setText(DateUtils2.reformatDate(formatDate, "yyyyMMdd",
                            "yyyy.MM.dd"));
                } else {
                    // A missing or empty date clears the text so a recycled row keeps no earlier
                    // date.
                    creditPointHistoryViewHolder.tv_date.setText("");
                }

            }

        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            // STATE_NORMAL, and any value other than STATE_ERROR, shows the no-data image and
            // message.
            if (state != STATE_ERROR) {
                emptyViewHolder.iv_empty_view.setImageResource(R.drawable.empty_page_riding_record);
                emptyViewHolder.tv_empty_view.setText(ResourceUtil.getInstance().getString(R.string.userinfo_creditPointHistory_noDataStr));
            } else {
                emptyViewHolder.iv_empty_view.setImageResource(R.drawable.img_empty_page_network_fail);
                emptyViewHolder.tv_empty_view.setText(ResourceUtil.getInstance().getString(R.string.net_error_message));
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20705, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) return (RecyclerView.ViewHolder) proxyResult.result;
        // TYPE_EMPTY inflates the placeholder layout, and every other type falls through to an
        // entry row.
        if (viewType == TYPE_EMPTY) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The instanceof test is true for any non-null inflater, so inflation goes through
            // XMLParseInstrumentation.inflate. attachToRoot is false, which leaves adding the view
            // to RecyclerView.
            View view = !(inflater instanceof LayoutInflater)
                    ? inflater.inflate(R.layout.empty_layout_credit_point_his_list, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.empty_layout_credit_point_his_list, parent, false);
            return new EmptyViewHolder(view);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = !(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.item_credit_point_his_list, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.item_credit_point_his_list, parent, false);
        return new CreditPointHistoryViewHolder(view);
    }

    /**
     * Only the placeholder reads state, so this has a visible effect only while the list is null
     * or empty.
     */
    public void setState(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 20704, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.state = state;
        notifyDataSetChanged();
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_empty_view)
        public ImageView iv_empty_view;

        @BindView(R.id.tv_empty_view)
        public TextView tv_empty_view;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through the generated _ViewBinding
            // class.
            ButterKnife.bind(this, itemView);
        }
    }

    public class CreditPointHistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date)
        public TextView tv_date;//日期
        @BindView(R.id.tv_level)
        public TextView tv_level;//文案
        @BindView(R.id.tv_score)
        public TextView tv_score;//信用分

        public CreditPointHistoryViewHolder(View itemView) {
            super(itemView);
            // Binding must come before setTypeface, because tv_score is null until
            // ButterKnife.bind fills it.
            ButterKnife.bind(this, itemView);
            Typeface bold = ResourceUtil.getInstance().getBoldTypeface();
            tv_score.setTypeface(bold, Typeface.BOLD);
        }
    }
}
