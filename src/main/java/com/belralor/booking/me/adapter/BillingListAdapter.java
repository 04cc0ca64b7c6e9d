/*
 * Feeds a RecyclerView with account records, where each element is read as either a balance change
 * entry or a frozen balance entry. Positions become bill rows, monthly summary headers, one
 * trailing footer, or a single placeholder when the list is null or empty; getItemCount and
 * getItemViewType must agree on that layout. The driverAccount flag drops both the footer and the
 * summary headers. Callers set the tab type, tab name, descriptions and callback, then hand over
 * the list through setItems, which redraws. Tapping a row opens a detail page in WebviewActivity
 * with a query built from the entry's ids, and tapping the footer text goes to ViewCallback.
 */
package com.belralor.booking.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.BalanceChangeEntity;
import com.belralor.booking.entity.BalanceFreezeEntity;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户记录列表Adapter
 */
public class BillingListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows and open detail pages. The empty row casts it to Activity, so it must
     * be one whenever the list can be empty.
     */
    public Context context;
    public String tabName;
    /**
     * A value of 2 tags trade detail links as carpool_driver; any other value tags them as
     * passenger.
     */
    public int userType;
    public ViewCallback callback;

    /**
     * Held by reference from setItems, not copied. A null list is accepted and shown as the empty
     * row.
     */
    public List<T> items = new ArrayList<>();
    /**
     * currentDesc picks the footer text: "currentTime", "lastTime", or anything else, including
     * the initial empty string, which falls through to the month prompt built from loadMonth.
     */
    public String loadMonth, currentDesc = "";
    /**
     * When true, no footer row is added and no entry is shown as a monthly summary.
     */
    public boolean driverAccount = false;
    /**
     * Measured in pixels; the description text in the empty row sits this far above the parent's
     * bottom edge.
     */
    public int bottomMargin = DisplayUtils.dpToPx(40.0f);
    // view types
    public static final int TYPE_ITEM = 1;
    /**
     * The values only need to be distinct. onCreateViewHolder turns any type it does not match,
     * TYPE_ITEM included, into a bill row.
     */
    public static final int TYPE_SUMMARY = 3;
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_FOOTER = 2;
    /**
     * Selects the link built for a tapped change row. It is switched on as a String, so it must be
     * set before rows bind.
     */
    public String tabType;
    public Typeface typeface;

    public BillingListAdapter(Context context, int userType) {
        this.context = context;
        this.userType = userType;
        typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
    }

    @Override
    public int getItemCount() {
        // An empty or null list yields one row for the placeholder. Otherwise a non-driver list
        // gets one extra position for the footer: 3 items give 4 rows with the footer at position
        // 3, while a driver list of 3 gives exactly 3.
        if (driverAccount) {
            return items == null || items.size() == 0 ? 1 : items.size();
        }
        return items == null || items.size() == 0 ? 1 : items.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // The checks run in order and mirror getItemCount. An empty list makes position 0 the
        // placeholder, position size is the footer only for non-driver lists, and a change entry
        // with item_type 1 becomes a summary header. Freeze entries, other change entries and
        // every driver-list row fall through to TYPE_ITEM.
        if (items == null || items.size() == 0) {
            return TYPE_EMPTY;
        } else if (!driverAccount && position == items.size()) {
            return TYPE_FOOTER;
        } else if (!driverAccount && position < items.size() && items.get(position) != null
                && items.get(position) instanceof BalanceChangeEntity
                && ((BalanceChangeEntity) (items.get(position))).getItem_type() == 1) {
            return TYPE_SUMMARY;
        }

        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than view type, so each branch relies on
        // onCreateViewHolder having built the holder that matches the position.
        if (holder instanceof billViewHolder) {
            billViewHolder viewHolder = (billViewHolder) holder;
            // Bill rows fill from a change entry here and from a freeze entry in the branch below.
            if (items.get(position) instanceof BalanceChangeEntity) {
                BalanceChangeEntity changeEntity = (BalanceChangeEntity) items.get(position);
                if (changeEntity != null) {
                    String changeDesc = changeEntity.getChange_desc();
                    String changeTime = changeEntity.getChange_time();
                    String comment = changeEntity.getComment();
                    String amount = changeEntity.getBalance_change();
                    viewHolder.tv_billing_type.setText(changeDesc);
                    // Both visibility states are set because holders are recycled: a row without a
                    // tag has to hide a tag left over from an earlier item.
                    if(!StringUtils.isEmpty(changeEntity.getTag())){
                        viewHolder.tv_billing_tag.setVisibility(View.VISIBLE);
                        viewHolder.tv_billing_tag.setText(changeEntity.getTag());
                    }else {
                        viewHolder.tv_billing_tag.setVisibility(View.GONE);
                    }

                    viewHolder.tv_billing_time.setText(changeTime);
                    viewHolder.tv_billing_amount.setText(amount);
                    viewHolder.tv_billing_amount.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
                    // Built fresh on each bind and captured by the click lambda, so the link
                    // reflects this entry as it was at bind time.
                    StringBuilder arrearsDetailsH5 = new StringBuilder();
                    // The arrears tab always links by balance change id with account_type carpool.
                    // Other tabs prefer a withdrawal link, then fall back to a trade link for
                    // non-driver lists.
                    switch (tabType) {
                        case "欠款":
                            arrearsDetailsH5.append(AppConfig.getH5Url("web-public-accountdetail/"))
                                    .append("?arrears_trade_id=")
                                    .append(changeEntity.getBalance_change_id())
                                    .append("&account_type=carpool");
                            viewHolder.itemView.setOnClickListener(view -> openArrearsDetail(arrearsDetailsH5, view));
                            break;
                        default:
                            // For example, an entry with withdraw id W opens the account detail
                            // page with ?withdraw_id=W and the withdrawal progress title, whatever
                            // the account type.
                            if (changeEntity.getWithdraw_id() != null) {
                                arrearsDetailsH5.append(AppConfig.getH5Url("web-public-accountdetail/"))
                                        .append("?withdraw_id=")
                                        .append(changeEntity.getWithdraw_id());
                                viewHolder.itemView.setOnClickListener(view -> openWithdrawDetail(arrearsDetailsH5, view));
                            } else if (!driverAccount) {
                                // For userType 2 and month M, the query ends with
                                // &month=M&account_type=carpool_driver; every other user type gets
                                // passenger.
                                arrearsDetailsH5.append(AppConfig.getH5Url("web-public-accountdetail/"))
                                        .append("?account_trade_id=")
                                        .append(changeEntity.getBalance_change_id())
                                        .append("&month=")
                                        .append(changeEntity.getActual_month())
                                        .append("&account_type=")
                                        .append(userType == 2 ? "carpool_driver" : "passenger");
                                viewHolder.itemView.setOnClickListener(view -> openTradeDetail(arrearsDetailsH5, view));
                            } else {
                                // The listener is cleared because a recycled holder could
                                // otherwise still open the previous entry's link.
                                viewHolder.itemView.setOnClickListener(null);
                            }
                            break;
                    }
                }
            } else if (items.get(position) instanceof BalanceFreezeEntity) {
                BalanceFreezeEntity freezeBalanceDetails = (BalanceFreezeEntity) items.get(position);
                if (freezeBalanceDetails != null) {
                    viewHolder.tv_billing_type.setText(freezeBalanceDetails.getFreeze_reason());
                    viewHolder.tv_billing_time.setText(freezeBalanceDetails.getFreeze_time());
                    viewHolder.tv_billing_amount.setText(freezeBalanceDetails.getFreeze_balance());
                    viewHolder.tv_billing_amount.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());

                    StringBuilder listApi = new StringBuilder();
                    // Only freeze entries with a history id can be tapped. The else branch clears
                    // any listener a recycled row may still carry.
                    if (!TextUtils.isEmpty(freezeBalanceDetails.getFreeze_his_id())) {
                        listApi.append(AppConfig.getH5Url("web-public-accountdetail/"))
                                .append("?freeze_his_id=")
                                .append(freezeBalanceDetails.getFreeze_his_id());
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.trackViewOnClick(v);
                                WebviewActivity.openWebview(context, listApi.toString(), "", false, false, false);
                            }
                        });
                    } else {
                        viewHolder.itemView.setOnClickListener(null);
                    }
                }
            }
        } else if (holder instanceof summaryViewHolder) {
            summaryViewHolder viewHolder = (summaryViewHolder) holder;
            if (items.get(position) instanceof BalanceChangeEntity) {
                BalanceChangeEntity changeEntity = (BalanceChangeEntity) items.get(position);
                // The header shows the formatted month, then the total marker, then the tab name.
                viewHolder.tv_month.setText(DateUtils2.formatYearMonth(changeEntity.getActual_month()) + "总" + tabName);
                String monthly_summary = changeEntity.getMonthly_summary();

                // The span covers index 0 to 1, which is only the currency sign; the digits keep
                // the typeface the holder constructor set.
                SpannableString ss = new SpannableString("￥" + monthly_summary);
                StyleSpan typeface = new StyleSpan(Typeface.NORMAL);
                ss.setSpan(typeface, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tv_summary.setText(ss);
                // An empty or null total hides the view, so the currency sign is never shown on
                // its own.
                if (!TextUtils.isEmpty(changeEntity.getMonthly_summary())) {
                    viewHolder.tv_summary.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_summary.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof footViewHolder) {
            footViewHolder viewHolder = (footViewHolder) holder;
            // The empty row below uses the same three-way text choice. Both read currentDesc and
            // loadMonth as they stand at bind time.
            if (currentDesc.equals("currentTime")) {
                viewHolder.textView.setText("查看当月更多" + tabName + "记录");
            } else if (currentDesc.equals("lastTime")) {
                // This wording says how many recent months of records are shown, with the count
                // taken from DateUtils2.monthDifference on loadMonth.
                viewHolder.textView.setText("仅展示最近" + DateUtils2.monthDifference(loadMonth) + "个月的" + tabName + "记录");
            } else {
                viewHolder.textView.setText("轻触查看" + DateUtils2.formatYearMonthSmart(loadMonth) + tabName + "记录");
            }
            // A footer tap goes straight to the callback, so setCallback must be called before the
            // footer can be tapped.
            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    callback.onFooterClick();
                }
            });
        } else if (holder instanceof emptyViewHolder) {
            emptyViewHolder viewHolder = (emptyViewHolder) holder;
            if (currentDesc.equals("currentTime")) {
                viewHolder.tv_footer_desc.setText("查看当月更多" + tabName + "记录");
            } else if (currentDesc.equals("lastTime")) {
                viewHolder.tv_footer_desc.setText("仅展示最近" + DateUtils2.monthDifference(loadMonth) + "个月的" + tabName + "记录");
            } else {
                viewHolder.tv_footer_desc.setText("轻触查看" + DateUtils2.formatYearMonthSmart(loadMonth) + tabName + "记录");
            }

            viewHolder.tv_footer_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    callback.onFooterClick();
                }
            });
            // This requires context to be an Activity. The image's top margin is 8% of the display
            // height; for example, 2000 px gives 160 px.
            WindowManager wm = ((Activity) context).getWindowManager();
            int height = wm.getDefaultDisplay().getHeight();
            // New params replace the layout's own on every bind, centring the image horizontally
            // below the top of the parent.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) (height * 0.08);
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            viewHolder.iv_empty_view.setLayoutParams(layoutParams);


            // The description spans the full width and is pinned to the parent bottom by
            // bottomMargin, which setBottomMargin can change.
            ConstraintLayout.LayoutParams footLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            footLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            footLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            footLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            footLayoutParams.bottomMargin = bottomMargin;
            viewHolder.tv_footer_desc.setLayoutParams(footLayoutParams);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type maps to its own layout; any type not matched above inflates the bill row
        // layout.
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.empty_layout_billing_list, parent, false);
            return new emptyViewHolder(view) {
            };
        }
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_empty_footer_view, parent, false);
            return new footViewHolder(view);
        }
        if (viewType == TYPE_SUMMARY) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_summary_view, parent, false);
            return new summaryViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_billing_detail_list, parent, false);
        return new billViewHolder(view);
    }

    /**
     * All three open methods log the same analytics event. Only the withdrawal page passes a title
     * string, and the other two pass an empty title.
     */
    private void openArrearsDetail(StringBuilder arrearsDetailsH5, View view) {
        AdTrackUtil.onEvent(context, "ckd_basic_app_click_billDetails", null);
        WebviewActivity.openWebview(context, arrearsDetailsH5.toString(), "", false, false, false);
    }

    private void openWithdrawDetail(StringBuilder arrearsDetailsH5, View view) {
        AdTrackUtil.onEvent(context, "ckd_basic_app_click_billDetails", null);
        WebviewActivity.openWebview(context, arrearsDetailsH5.toString(), ResourceUtil.getInstance().getStringById(R.string.withdraw_progress), false, false, false);
    }

    private void openTradeDetail(StringBuilder arrearsDetailsH5, View view) {
        AdTrackUtil.onEvent(context, "ckd_basic_app_click_billDetails", null);
        WebviewActivity.openWebview(context, arrearsDetailsH5.toString(), "", false, false, false);
    }

    /**
     * This changes the row count and layout but does not redraw. Call it before setItems so the
     * new mode is applied.
     */
    public void setDriverAccount(boolean isDriverAccountActivity) {
        this.driverAccount = isDriverAccountActivity;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the list reference and redraws every row. A null list is shown as the empty row.
     */
    public void setItems(List<T> bankList) {
        this.items = bankList;
        notifyDataSetChanged();
    }

    public static class billViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_billing_type)
        TextView tv_billing_type;
        @BindView(R.id.tv_billing_time)
        TextView tv_billing_time;
        @BindView(R.id.tv_billing_tag)
        TextView tv_billing_tag;
        @BindView(R.id.tv_billing_amount)
        TextView tv_billing_amount;

        public billViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class summaryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_summary)
        TextView tv_summary;
        @BindView(R.id.tv_month)
        TextView tv_month;

        public summaryViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This has to come after ButterKnife.bind, because that call is what assigns
            // tv_summary.
            tv_summary.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        }
    }

    public static class footViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_footer_desc)
        TextView textView;

        public footViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class emptyViewHolder extends RecyclerView.ViewHolder {
        /**
         * This shares the footer description id with footViewHolder, since both layouts carry that
         * text under the same id.
         */
        @BindView(R.id.tv_footer_desc)
        TextView tv_footer_desc;
        @BindView(R.id.iv_empty_view)
        ImageView iv_empty_view;

        public emptyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * One callback serves taps on both the footer text and the empty-row text.
     */
    public interface ViewCallback {
        void onFooterClick();
    }


    public void setBottomMargin(int bottomMargin) {
        // Zero is ignored and the previous margin stays. Any other value is stored and triggers a
        // full redraw.
        if (bottomMargin != 0) {
            this.bottomMargin = bottomMargin;
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the footer text inputs without redrawing; they show on the next bind, such as after
     * setItems.
     */
    public void setDescriptions(String description, String loadMonth) {
        this.loadMonth = loadMonth;
        this.currentDesc = description;
    }

    /**
     * Takes effect only on the next bind, because no redraw is triggered here.
     */
    public void setTabType(String tabType) {
        this.tabType = tabType;
    }
}
