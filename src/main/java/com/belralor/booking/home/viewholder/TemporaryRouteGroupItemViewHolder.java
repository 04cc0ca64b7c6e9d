/*
 * Binds one list row that summarizes a pack of grouped ride orders: a "view all" count, a
 * match-and-fare line, a subsidy note and up to three passenger avatars. The constructor looks up
 * the child views and loads a bold typeface. setContext must be called before bindPackage reaches
 * the span-building branch, because SpanTextBuilder and ContextCompat.getColor read the stored
 * context. bind fills the views through bindPackage and then installs a row click that passes the
 * pack entity to the optional PromptHelper.
 */
package com.belralor.booking.home.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;
import com.belralor.booking.R;
import com.belralor.booking.driver.adapter.MultiBookingListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.config.dynamic2.SpanTextBuilder;
import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.util.TextHelper;
import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;

public class TemporaryRouteGroupItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Static, so all instances of this holder share it; each method passes it to PatchProxy.proxy
     * and returns at once, skipping its own body, when that call reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Loaded once per holder in the constructor and applied, together with a bold StyleSpan, only
     * to the match percent.
     */
    public Typeface typeface;
    /**
     * Stays null until setContext is called; bindPackage reads it only when it rebuilds the
     * content line.
     */
    public Context context;
    public TextView subsidyPriceTextView;
    /**
     * Holds the entity from the last non-null model given to bindPackage; the click handler reads
     * the pack entity from the bound item instead.
     */
    public PackEntity packEntity;

    public TextView moreTextView;
    public TextView contentTextView;
    public TextView subContentTextView;
    public ImageView headOneImageView;
    public ImageView headTwoImageView;
    public ImageView headThreeImageView;
    /**
     * May be null, in which case row clicks are ignored.
     */
    @Nullable
    public final MultiBookingListAdapter.PromptHelper itemClickListener;

    public TemporaryRouteGroupItemViewHolder(@NonNull View itemView, @Nullable MultiBookingListAdapter.PromptHelper itemClickListener) {
        super(itemView);
        this.initViews(itemView);
        this.itemClickListener = itemClickListener;
        typeface = ResourceUtil.getInstance().getBoldTypeface();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void bind(DriverOrderListPackageModel item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 15636, new Class[]{DriverOrderListPackageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        bindPackage(item);
        // A new listener replaces the old one on every bind, so a recycled row always reports the
        // item it was bound to last.
        this.itemView.setOnClickListener((view) -> {
            if (PatchProxy.proxy(new Object[]{item, view}, this, changeQuickRedirect, false, 15637, new Class[]{DriverOrderListPackageModel.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (this.itemClickListener != null) {
                this.itemClickListener.onPackageClick(item.getPackEntity());
            }
        });
    }

    private void initViews(View itemView) {
        if (PatchProxy.proxy(new Object[]{itemView}, this, changeQuickRedirect, false, 15634, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Views are resolved once per holder; bindPackage assumes all seven are present in the row
        // layout.
        this.moreTextView = itemView.findViewById(R.id.tv_more);
        this.contentTextView = itemView.findViewById(R.id.tv_content);
        this.subContentTextView = itemView.findViewById(R.id.tv_sub_content);
        this.headOneImageView = itemView.findViewById(R.id.iv_user_head_one);
        this.headTwoImageView = itemView.findViewById(R.id.iv_user_head_two);
        this.headThreeImageView = itemView.findViewById(R.id.iv_user_head_three);
        this.subsidyPriceTextView = itemView.findViewById(R.id.tv_subsidy_price);
    }

    public void bindPackage(DriverOrderListPackageModel driverOrderListPackageModel) {
        if (PatchProxy.proxy(new Object[]{driverOrderListPackageModel}, this, changeQuickRedirect, false, 15635, new Class[]{DriverOrderListPackageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null model changes nothing, so the views keep whatever an earlier bind set.
        if (driverOrderListPackageModel != null) {
            this.packEntity = driverOrderListPackageModel.getPackEntity();
            // Counts above 99 are capped: 150 shows "查看全部99+" and 42 shows "查看全部42".
            if (driverOrderListPackageModel.getPackNum() > 99) {
                this.moreTextView.setText("查看全部99+");
            } else {
                this.moreTextView.setText("查看全部" + driverOrderListPackageModel.getPackNum());
            }
            String orderType;
            // Only order types 1 and 2 have their own labels; every other value, including 0, uses
            // the default label.
            switch (this.packEntity.getOrder_type()) {
                case 1:
                    orderType = "拼团单";
                    break;
                case 2:
                    orderType = "合拼单";
                    break;
                default:
                    orderType = "优选合拼单";
            }
            // The whole line is rebuilt only when a match percent exists and the fare is positive.
            // Otherwise the line is cleared. The fare is held in fen and
            // passed to formatLongPlainOne for display.
            if (!TextHelper.isEmpty(this.packEntity.getPack_match_percent()) && this.packEntity.getTotal_price_fen() > 0) {
                // Segments are appended in display order: label, bold match percent with "%",
                // order-type label with the fare caption, then the bold fare after "¥".
                SpanTextBuilder spanTextBuilder = new SpanTextBuilder(context);
                spanTextBuilder.appendColoredText("顺路度",
                        ContextCompat.getColor(context, R.color.color_1C1F21));
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                spanTextBuilder.appendSpans(this.packEntity.getPack_match_percent() + "%",
                        new Object[]{typeface, boldSpan});
                spanTextBuilder.appendColoredText(orderType + " ｜ 车费",
                        ContextCompat.getColor(context, R.color.color_1C1F21));
                spanTextBuilder.appendBoldText("¥" + NumberFormatUtil.formatLongPlainOne(this.packEntity.getTotal_price_fen()));
                this.contentTextView.setText(spanTextBuilder.getText());
            } else {
                this.contentTextView.setText("");
            }

            // The subsidy amount appears only for order type 1 with a nonzero subsidy, and then in
            // both the sub line and the badge; every other case hides the badge so a recycled row
            // cannot keep an old one.
            if (this.packEntity.getOrder_type() == 1) {
                if (this.packEntity.getGroup_subsidy_price() != 0) {
                    this.subContentTextView.setText("均已支付，且愿意平摊高速费，有拼团奖励" + NumberFormatUtil.formatLongPlainOne(this.packEntity.getGroup_subsidy_price()) + "元");

                    this.subsidyPriceTextView.setVisibility(View.VISIBLE);
                    this.subsidyPriceTextView.setText("接单奖励最高" + NumberFormatUtil.formatLongPlainOne(this.packEntity.getGroup_subsidy_price()) + "元");
                } else {
                    this.subContentTextView.setText("均已支付，且愿意平摊高速费");

                    this.subsidyPriceTextView.setVisibility(View.GONE);
                }
            } else {
                this.subContentTextView.setText("接更多单，收入更高");

                this.subsidyPriceTextView.setVisibility(View.GONE);
            }

            // Avatars load only when there are at least two rides. The isEmpty check also covers a
            // null list before size() is read. An avatar with no URL, or with no ride, shows the
            // default head.
            if (!CollectionUtils.isEmpty(this.packEntity.getRides()) && this.packEntity.getRides().size() >= 2) {
                // Rides are read by position: the first two fill the first two avatars, and the
                // third avatar needs a third ride. A pack with 3 rides fills all three; one with 2
                // gets the default head in the third slot.
                RideItemInfoEntity headOneRides = this.packEntity.getRides().get(0);
                RideItemInfoEntity headTwoRides = this.packEntity.getRides().get(1);
                if (headOneRides != null &&
                        headOneRides.getPassenger_user_info() != null &&
                        !TextHelper.isEmpty(headOneRides.getPassenger_user_info().getLogourl())) {
                    // default_head is also passed as the placeholder, so the slot shows it until
                    // the image arrives.
                    GlideImageUtils.loadWithResourcePlaceholders(headOneRides.getPassenger_user_info().getLogourl(),
                            headOneImageView, R.drawable.default_head);
                } else {
                    headOneImageView.setImageResource(R.drawable.default_head);
                }

                if (headTwoRides != null &&
                        headTwoRides.getPassenger_user_info() != null &&
                        !TextHelper.isEmpty(headTwoRides.getPassenger_user_info().getLogourl())) {
                    GlideImageUtils.loadWithResourcePlaceholders(headTwoRides.getPassenger_user_info().getLogourl(),
                            headTwoImageView, R.drawable.default_head);
                } else {
                    headTwoImageView.setImageResource(R.drawable.default_head);
                }

                if (this.packEntity.getRides().size() >= 3) {
                    RideItemInfoEntity headThreeRides = this.packEntity.getRides().get(2);
                    if (headThreeRides != null &&
                            headThreeRides.getPassenger_user_info() != null &&
                            !TextHelper.isEmpty(headThreeRides.getPassenger_user_info().getLogourl())) {
                        GlideImageUtils.loadWithResourcePlaceholders(headThreeRides.getPassenger_user_info().getLogourl(),
                                headThreeImageView, R.drawable.default_head);
                    } else {
                        headThreeImageView.setImageResource(R.drawable.default_head);
                    }
                } else {
                    headThreeImageView.setImageResource(R.drawable.default_head);
                }
            } else {
                headOneImageView.setImageResource(R.drawable.default_head);
                headTwoImageView.setImageResource(R.drawable.default_head);
                headThreeImageView.setImageResource(R.drawable.default_head);
            }
        }
    }

}
