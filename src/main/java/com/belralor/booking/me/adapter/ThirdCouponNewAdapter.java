/*
 * Lists third-party coupons in a RecyclerView, with an optional ad header at position 0 and an
 * optional footer that opens the coupon history. The hasHeader and hasFooter flags decide the row
 * count and the view type at each position, and a header shifts every coupon back by one index.
 * Coupon rows choose their text, price setup and type label from the coupon type passed to
 * setCoupons. Clicks on coupons, the ad and the footer go to their listeners or to the ad click
 * handler. The context field is captured in onCreateViewHolder and used by the coupon holder
 * constructor and by the header bind.
 */
package com.belralor.booking.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.widget.CommonPriceTextView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.ThirdCouponEntity;
import com.belralor.booking.util.AdTrackUtil;
import app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

public class ThirdCouponNewAdapter extends RecyclerView.Adapter<ThirdCouponNewAdapter.BaseCouponViewHolder> {

    /**
     * Coupon type values compared with couponType in CouponViewHolder.bind; only TYPE_OIL has its
     * own branch, and every other value takes the default one.
     */
    public static final String  TYPE_JD = "jd";
    public static final String  TYPE_OIL = "oil";


    public       boolean isLoading = false;
    public       boolean hasFooter = false;
    public       boolean hasHeader = false;

    /**
     * Reset from the parent each time a holder is created, so it is set before any holder
     * constructor or header bind runs.
     */
    public       Context                    context;
    public       OnCouponClickListener      onCouponClickListener;
    public       OnCheckHistoryListener     onCheckHistoryListener;
    public List<ThirdCouponEntity.ThirdCouponBean> coupons;
    public String couponType;
    public AdEntityVO adEntity;


    public static final int TYPE_ITEM = 0;  // 普通Item View

    public static final int TYPE_FOOTER = 1;  //底部footView

    public static final int TYPE_HEADER = 2;  //顶部headerView

    /**
     * Starts with an empty list so getItemCount works before setCoupons is called.
     */
    public ThirdCouponNewAdapter(OnCouponClickListener listener) {
        this.onCouponClickListener = listener;
        this.coupons = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Counts the coupons plus one row for each extra: with 5 coupons, a header alone or a
        // footer alone gives 6 rows, and both give 7.
        return (hasHeader || hasFooter) ? (hasHeader && hasFooter) ? coupons.size() + 2 : coupons.size() + 1 : coupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(!hasHeader && !hasFooter){
            return TYPE_ITEM;
        }

        // The header takes position 0 and the footer the last position. With 5 coupons and both
        // extras, position 0 is the header, 6 is the footer, and 1 to 5 are coupons.
        if (position == 0 && hasHeader)
            return TYPE_HEADER;
        else if (position == getItemCount() - 1 && hasFooter)
            return TYPE_FOOTER;
        else
            return TYPE_ITEM;
    }


    /**
     * Only clears the flag; no change is notified here, so the caller refreshes the list.
     */
    public void removeFooter() {
        hasFooter = false;
    }

    public void removeHeader() {
        hasHeader = false;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCouponViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // The header shows only when the ad's information holds a non-empty image URL. It then
            // loads the ad image with a size limit, binds exposure tracking to the image view and
            // sends clicks to onAdClick. Otherwise the header row stays in the count but is
            // hidden.
            if(adEntity != null && adEntity.getInformation() != null && !TextUtils.isEmpty(adEntity.getInformation().getImageUrl())){
                holder.itemView.setVisibility(View.VISIBLE);
                GlideImageUtil.loadLimitedSize(context,adEntity.getImageUrl(),((HeaderViewHolder)holder).adImageView);
                AdTrackUtil.bindAdExposureVo(context,((HeaderViewHolder)holder).adImageView,adEntity);
                ((HeaderViewHolder)holder).adImageView.setOnClickListener(view -> onAdClick(view));
            }else {
                holder.itemView.setVisibility(View.GONE);
            }

        }else {
            // Maps the adapter position to a coupon index: with a header, adapter position 3 reads
            // coupons.get(2).
            int realPosition = position;
            if(hasHeader){
                realPosition = position - 1;
            }

            if (holder instanceof CouponViewHolder) {
                // Bind gets the adapter position, not the coupon index, so the coupon listener
                // reports the adapter position, which is offset by one when a header is shown.
                if(realPosition < coupons.size()){
                    ((CouponViewHolder) holder).bind(position,coupons.get(realPosition));
                }
            }else if (holder instanceof FooterViewHolder) {
                // A tap anywhere on the footer row calls onCheckHistoryListener when one is set.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.a(view);
                        if (onCheckHistoryListener != null) {
                            onCheckHistoryListener.onCheckHistoryClick();
                        }
                    }
                });
            }
        }
    }

    private void onAdClick(View view) {
        AdTrackUtil.handleAdClick(DiDaApplicationLike.getCurrentActivity(),adEntity);
    }

    @NonNull
    @Override
    public BaseCouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saved before any holder is built, because CouponViewHolder reads it in its constructor
        // to size the guideline.
        context = parent.getContext();
        switch (viewType) {
            case TYPE_FOOTER:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_footer_layout, parent, false);
                return new FooterViewHolder(footerView);
            case TYPE_HEADER:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_header_layout, parent, false);
                return new HeaderViewHolder(headerView);
            case TYPE_ITEM:
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.third_coupon_item_pro, parent, false);
                return new CouponViewHolder(itemView);
        }
    }

    /**
     * Replaces the list and the type together and redraws every row; couponType has to be set
     * before coupon rows bind, because bind calls equals on it.
     */
    public void setCoupons(List<ThirdCouponEntity.ThirdCouponBean> coupons,String couponType) {
        this.coupons = coupons;
        this.couponType = couponType;
        notifyDataSetChanged();
    }

    /**
     * The flag is set first so getItemCount already includes the footer, which makes
     * getItemCount() - 1 the footer's index in the insert notice.
     */
    public void addFooter() {
        hasFooter = true;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Stores the ad for the header bind and announces a new row at position 0, which shifts every
     * coupon row down by one.
     */
    public void addHeader(AdEntityVO adEntity) {
        this.adEntity = adEntity;
        hasHeader = true;
        notifyItemInserted(0);
    }

    /**
     * Common holder type so one adapter can return headers, footers and coupons; onBindViewHolder
     * calls bind only on coupon holders and binds headers and footers itself.
     */
    public abstract static class BaseCouponViewHolder extends RecyclerView.ViewHolder {

        public BaseCouponViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position, ThirdCouponEntity.ThirdCouponBean couponBean);
    }

    public class CouponViewHolder extends BaseCouponViewHolder {

        public ConstraintLayout couponBg;

        public TextView timeView;

        public TextView titleView;

        public TextView expireView;

        public TextView desView;

        public CommonPriceTextView priceView;

        public TextView typeView;

        public Guideline guideline;

        public CouponViewHolder(@NotNull View itemView) {
            super(itemView);
            couponBg = itemView.findViewById(R.id.coupon_bg);
            timeView = itemView.findViewById(R.id.time);
            titleView = itemView.findViewById(R.id.title);
            expireView = itemView.findViewById(R.id.expire);
            desView = itemView.findViewById(R.id.des);
            priceView = itemView.findViewById(R.id.price);
            typeView = itemView.findViewById(R.id.type);
            guideline = itemView.findViewById(R.id.guideline7);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();

            // Places the guideline at 29.23% of the screen width from the start; on a
            // 1080-pixel-wide screen that is (int) 315.684 = 315 pixels.
            layoutParams.guideBegin = (int) (ScreenUtil.getScreenWidthPixels(context) * 0.2923);

            guideline.setLayoutParams(layoutParams);
        }

        @Override
        public void bind(int position, ThirdCouponEntity.ThirdCouponBean couponBean) {

            // A null coupon leaves the recycled row showing its earlier content.
            if (couponBean == null) return;

            expireView.setText(couponBean.getExpire_desc());
            // The expiry line is hidden when its text is empty, so it takes no space.
            expireView.setVisibility(TextUtils.isEmpty(couponBean.getExpire_desc()) ? View.GONE : View.VISIBLE);

            timeView.setText(couponBean.getValid_time_desc());

            titleView.setText(couponBean.getTitle());

            //油卡
            if(couponType.equals(TYPE_OIL)){
                // Oil coupons show the minimum-value text, call setFloatNum(2) on the price view
                // and use the "加油" label; other types show the description and the "白条" label
                // without calling setFloatNum.
                desView.setText(couponBean.getValue_min_desc());
                priceView.setTitleTextViewVisible(true);
                priceView.setFloatNum(2);
                priceView.setPriceProMax(couponBean.getMoney(),0);
                typeView.setText("加油");
            }else {//其他
                desView.setText(couponBean.getDescription());
                priceView.setTitleTextViewVisible(true);
                priceView.setPriceProMax(couponBean.getMoney(),0);
                typeView.setText("白条");
            }


            // Replaced on every bind; the listener keeps this bind's adapter position and coupon.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.a(view);
                    if (onCouponClickListener != null) {
                        onCouponClickListener.onCouponClick(position, couponBean);
                    }
                }
            });
        }
    }

    public class HeaderViewHolder extends BaseCouponViewHolder {

        public ImageView adImageView;

        public HeaderViewHolder(@NotNull View itemView) {
            super(itemView);
            adImageView = itemView.findViewById(R.id.couponAdView);
        }

        @Override
        public void bind(int position, ThirdCouponEntity.ThirdCouponBean couponBean) {

        }
    }

    public class FooterViewHolder extends BaseCouponViewHolder {

        public FooterViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position, ThirdCouponEntity.ThirdCouponBean couponBean) {

        }


    }


    /**
     * Receives the adapter position, which includes the header offset, and the coupon that was
     * bound.
     */
    public interface OnCouponClickListener {
        void onCouponClick(int position, ThirdCouponEntity.ThirdCouponBean couponBean);
    }

    public interface OnCheckHistoryListener{
        void onCheckHistoryClick();
    }

    public void setOnCheckHistoryListener(OnCheckHistoryListener onCheckHistoryListener) {
        this.onCheckHistoryListener = onCheckHistoryListener;
    }
}
