/*
 * Displays a list of driver coupons in a RecyclerView, optionally followed by a single footer row
 * at the end. setCoupons supplies the list and showFooter/hideFooter toggle the footer.
 * getItemCount and getItemViewType derive the row count and row kind from those two pieces of
 * state, onCreateViewHolder inflates a coupon or footer layout for each kind, and onBindViewHolder
 * fills coupon rows through CouponViewNormalHolder.bind and wires footer clicks. Clicks go to the
 * CouponClickListener given at construction or to the FooterClickListener set later, and many
 * methods first ask PatchProxy whether to substitute their result.
 */
package com.belralor.booking.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.common.widget.CommonPriceTextView;
import com.belralor.booking.entity.DriverCouponEntity;
import com.belralor.booking.entity.DriverCouponSetEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.ScreenUtils;
import app.util.TextHelper;
import app.cydeza.CydeZaHelper;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

@Instrumented
public class DriverCashAdapter extends RecyclerView.Adapter<DriverCashAdapter.CouponsViewHolder> {
    /**
     * Handed to each PatchProxy.proxy call made by the adapter itself; the holder classes and
     * click listeners declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getItemViewType returns the literal values 0 and 1, which match these constants, and
     * onCreateViewHolder treats any type other than 1 as a coupon row.
     */
    public static final int TYPE_NORMAL   = 0;
    public static final int TYPE_FOOTER   = 1;
    /**
     * setCoupons stores the caller's list reference as is, so it must not be null, since
     * getItemCount calls size() on it.
     */
    public               List<DriverCouponEntity> coupons;
    public CouponClickListener couponListener;
    /**
     * While true, the footer takes one extra position after the last coupon.
     */
    public boolean        showFooter = false;
    public FooterClickListener footerListener;
    /**
     * Taken from the parent in onCreateViewHolder and read by CouponViewNormalHolder's
     * constructor; it stays null until the first holder is created.
     */
    public Context context;

    /**
     * Starts with an empty list so getItemCount works before setCoupons is called.
     */
    public DriverCashAdapter(CouponClickListener couponListener) {
        this.couponListener = couponListener;
        coupons = new ArrayList<>();
    }

    /**
     * These static accessors let the inner holder and listener classes read the outer adapter's
     * fields.
     */
    public static FooterClickListener getFooterListener(DriverCashAdapter adapter) {
        return adapter.footerListener;
    }

    public static Context getContext(DriverCashAdapter adapter) {
        return adapter.context;
    }

    public static CouponClickListener getCouponListener(DriverCashAdapter adapter) {
        return adapter.couponListener;
    }

    @Override
    public int getItemCount() {
        // When PatchProxy reports the call as supported, its result is returned instead of running
        // the rest of the method; the same guard opens most methods below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20719, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Example: 3 coupons with the footer shown give 4 items, with the footer at position 3.
        if (!this.showFooter) {
            return this.coupons.size();
        }
        return 1 + this.coupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20720, new Class[]{int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        } else if (position == getItemCount() - 1 && this.showFooter) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Common base so onCreateViewHolder can return either row kind and onBindViewHolder can call
     * bind on both.
     */
    public static abstract class CouponsViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public abstract void bind(int position, DriverCouponEntity coupon);

        public CouponsViewHolder(@NotNull View view) {
            super(view);
        }
    }

    /**
     * An inner (non-static) class so its constructor can reach the adapter's context.
     */
    public class CouponViewNormalHolder extends CouponsViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView timeView;
        public TextView expireView;
        public TextView nameView;
        public TextView descView;
        public TextView typeView;
        public CommonPriceTextView priceView;
        public TextView            disDesTopView;
        public TextView            disDesBottomView;
        public View                bgView;
        public Guideline           guideline;

        public CouponViewNormalHolder(@NotNull View view) {
            super(view);
            this.timeView = (TextView) view.findViewById(R.id.time);
            this.nameView = (TextView) view.findViewById(R.id.name);
            this.expireView = (TextView) view.findViewById(R.id.expire);
            this.descView = (TextView) view.findViewById(R.id.des);
            this.disDesTopView = (TextView) view.findViewById(R.id.dis_des_top);
            this.disDesBottomView = (TextView) view.findViewById(R.id.dis_des_bottom);
            this.priceView = (CommonPriceTextView) view.findViewById(R.id.dis_money);
            this.typeView = (TextView) view.findViewById(R.id.type);
            this.bgView = view.findViewById(R.id.view_bg);
            this.guideline = (Guideline) view.findViewById(R.id.guideline7);
            // Places the guideline at a fixed fraction of the display width, for example
            // (int)(1080 * 0.2923) = 315 on a display 1080 pixels wide. This relies on
            // onCreateViewHolder having set the adapter's context before constructing the holder.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) this.guideline.getLayoutParams();
            lp.guideBegin = (int) (ScreenUtils.getDisplayWidth(DriverCashAdapter.getContext(DriverCashAdapter.this)) * 0.2923);
            this.guideline.setLayoutParams(lp);
        }

        @Override
        public void bind(final int position, final DriverCouponEntity coupon) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), coupon}, this, changeQuickRedirect, false, 20722, new Class[]{int.class, DriverCouponEntity.class}, void.class).isSupported) {
                return;
            }
            // Rows with no coupon or no coupon set info return early and keep whatever a recycled
            // view last showed.
            if (coupon == null || coupon.getCoupon_set_info() == null) {
                return;
            }
            DriverCouponSetEntity couponSetEntity = coupon.getCoupon_set_info();
            // Visibility is set on every bind because holders are recycled and would otherwise
            // keep an earlier row's state.
            this.expireView.setVisibility(TextUtils.isEmpty(coupon.getExpire_desc()) ? View.GONE : View.VISIBLE);
            this.expireView.setText(coupon.getExpire_desc());
            this.nameView.setText(couponSetEntity.getTitle());
            this.timeView.setText(coupon.getValid_time_desc());
            // Coupon type "1" shows the unit price with its title and hides both discount
            // description views. Its description comes from order_desc when the minimum order
            // value is exactly 0.0, and from value_min_desc otherwise.
            if (TextHelper.isEqual(couponSetEntity.getCoupon_type(), "1")) {
                this.priceView.setPriceProMax(couponSetEntity.getUnit_price(), 0);
                this.priceView.setTitleTextViewVisible(true);
                this.disDesTopView.setVisibility(View.GONE);
                this.disDesBottomView.setVisibility(View.GONE);
                if (couponSetEntity.getOrder_value_min() == 0.0d) {
                    this.descView.setText(couponSetEntity.getOrder_desc());
                } else {
                    this.descView.setText(couponSetEntity.getValue_min_desc());
                }
            } else if (TextHelper.isEqual(couponSetEntity.getCoupon_type(), "3")) {
                this.disDesTopView.setVisibility(View.GONE);
                this.disDesBottomView.setVisibility(View.VISIBLE);
                this.priceView.setTitleTextViewVisible(false);
                this.priceView.setPricePro(couponSetEntity.getDiscount_rate());
                this.priceView.setSuffixTextView("%");
                if (TextHelper.isEmpty(couponSetEntity.getValue_max_desc())) {
                    this.descView.setText(couponSetEntity.getOrder_desc());
                } else {
                    this.descView.setText(couponSetEntity.getValue_max_desc());
                }
            } else {
                // Any coupon_type other than "1" or "3" lands here; it differs from type "3" only
                // in showing the top description view instead of the bottom one.
                this.disDesTopView.setVisibility(View.VISIBLE);
                this.disDesBottomView.setVisibility(View.GONE);
                this.priceView.setTitleTextViewVisible(false);
                this.priceView.setPricePro(couponSetEntity.getDiscount_rate());
                this.priceView.setSuffixTextView("%");
                if (TextHelper.isEmpty(couponSetEntity.getValue_max_desc())) {
                    this.descView.setText(couponSetEntity.getOrder_desc());
                } else {
                    this.descView.setText(couponSetEntity.getValue_max_desc());
                }
            }
            if (coupon.getCoupon_set_info() == null) {
                return;
            }
            // The numeric type is separate from coupon_type. The label shows only for values other
            // than 0, 1 and 2, and its text is cleared first so a recycled row does not keep an
            // earlier label.
            int type = couponSetEntity.getType();
            this.typeView.setVisibility(type != 0 && type != 1 && type != 2 ? View.VISIBLE : View.GONE);
            this.typeView.setText("");
            // Coupons of type 0 get neither a background nor a click listener
            if (type != 0) {
                // Types 1, 2 and 4 each pick a background, and type 4 also sets a label text.
                if (type == 1) {
                    this.bgView.setBackgroundResource(R.drawable.img_coupon_corpool_normal);
                } else if (type == 2) {
                    this.bgView.setBackgroundResource(R.drawable.img_coupon_taxi_normal);
                } else if (type == 4) {
                    this.bgView.setBackgroundResource(R.drawable.img_coupon_taxi_normal);
                    this.typeView.setText("智慧出行");
                }
                // The coin_exchange tag forces the label visible with its own text, overriding the
                // type-based visibility and text above, even for types 1 and 2.
                if (!TextUtils.isEmpty(coupon.getTag()) && coupon.getTag().equals("coin_exchange")) {
                    this.typeView.setVisibility(View.VISIBLE);
                    this.typeView.setText("金币兑换");
                }
                // The listener captures this bind's position and coupon, so a click reports them
                // as they were when the row was bound.
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        // The enter and end calls bracket the handler, and the early return also
                        // calls end so each enter is paired with an end.
                        MethodInfo.onClickEventEnter(v, DriverCashAdapter.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20723, new Class[]{View.class}, void.class).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        CydeZaHelper.trackClick(v);
                        // With no coupon listener, the click is only tracked.
                        if (DriverCashAdapter.getCouponListener(DriverCashAdapter.this) != null) {
                            DriverCashAdapter.getCouponListener(DriverCashAdapter.this).onCouponClick(position, coupon);
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });
            } else {
                // Type 0 clears the background and click handling explicitly, since a recycled
                // view could still carry those from a row bound earlier.
                this.bgView.setBackground(null);
                this.itemView.setOnClickListener(null);
                this.itemView.setClickable(false);
            }
        }
    }

    public class FooterViewHolder extends CouponsViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Footer rows have nothing to bind; their click listener is attached in onBindViewHolder.
         */
        @Override
        public void bind(int position, DriverCouponEntity coupon) {
        }

        public FooterViewHolder(@NotNull View view) {
            super(view);
        }
    }

    public interface CouponClickListener {
        void onCouponClick(int position, DriverCouponEntity coupon);
    }

    public interface FooterClickListener {
        void onFooterClick();
    }

    /**
     * Refreshes the whole list rather than notifying a single removal.
     */
    public void hideFooter() {
        this.showFooter = false;
        notifyDataSetChanged();
    }

    public void showFooter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20715, new Class[0], void.class).isSupported) {
            return;
        }
        this.showFooter = true;
        // The flag is set first so that getItemCount already counts the footer, which makes the
        // inserted position equal to coupons.size().
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    @NonNull
    public CouponsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20717, new Class[]{ViewGroup.class, int.class}, CouponsViewHolder.class);
        if (result.isSupported) {
            return (CouponsViewHolder) result.result;
        }
        // Stored before creating a coupon holder because CouponViewNormalHolder's constructor
        // reads it to size its guideline.
        this.context = parent.getContext();
        if (viewType != 1) {
            LayoutInflater from = LayoutInflater.from(parent.getContext());
            // The row is inflated without attaching it to the parent, because RecyclerView
            // attaches rows itself.
            return new CouponViewNormalHolder(!(from instanceof LayoutInflater) ? from.inflate(R.layout.coupon_driver_item, parent, false) : XMLParseInstrumentation.inflate(from, R.layout.coupon_driver_item, parent, false));
        }
        LayoutInflater from2 = LayoutInflater.from(parent.getContext());
        return new FooterViewHolder(!(from2 instanceof LayoutInflater) ? from2.inflate(R.layout.coupon_footer_layout, parent, false) : XMLParseInstrumentation.inflate(from2, R.layout.coupon_footer_layout, parent, false));
    }

    /**
     * Footer clicks look the listener up at click time, so setting it later also applies to footer
     * rows that are already bound.
     */
    public void setFooterListener(FooterClickListener listener) {
        this.footerListener = listener;
    }

    public void setCoupons(List<DriverCouponEntity> coupons) {
        if (PatchProxy.proxy(new Object[]{coupons}, this, changeQuickRedirect, false, 20716, new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        // The reference is kept rather than copied, and a full refresh follows because any row may
        // have changed.
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CouponsViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 20718, new Class[]{CouponsViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // Coupon holders are bound only for positions inside the list, so anything else skips
        // bind. Footer holders get a new click listener on each bind.
        if (!(holder instanceof CouponViewNormalHolder) || position >= this.coupons.size()) {
            if (holder instanceof FooterViewHolder) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, DriverCashAdapter.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20721, new Class[]{View.class}, void.class).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        CydeZaHelper.trackClick(v);
                        // The footer listener is read when the click happens, and with none set
                        // the click is only tracked.
                        if (DriverCashAdapter.getFooterListener(DriverCashAdapter.this) != null) {
                            DriverCashAdapter.getFooterListener(DriverCashAdapter.this).onFooterClick();
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
        } else {
            holder.bind(position, this.coupons.get(position));
        }
    }
}
