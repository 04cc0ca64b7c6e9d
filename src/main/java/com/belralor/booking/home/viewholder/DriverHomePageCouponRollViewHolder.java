/*
 * Drives a RollView carousel of earn-coupon entries. bindCoupons creates a RollView.RollAdapter on
 * the first call, and on later calls reuses it by swapping its data list and signalling the
 * change. Each row is inflated from item_coupon_roll and filled with an icon, HTML content and an
 * HTML button label. Every bind also installs a new click handler over the current list; a tap
 * opens the entry's URL through SchemaActivity and reports a click event carrying the button text.
 */
package com.belralor.booking.home.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.home.entity.EarnCouponEntity;
import com.belralor.booking.widget.RollView;

import app.util.GlideImageUtils;
import app.util2.AdReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DriverHomePageCouponRollViewHolder extends RecyclerView.ViewHolder {

    public RollView rollView;
    /**
     * Created by the first bindCoupons call and kept for later binds, so null means nothing has
     * been bound yet.
     */
    public RollView.RollAdapter adapter;
    /**
     * Used to inflate rows, start SchemaActivity and report events, in place of the parent view's
     * context.
     */
    public Context context;

    public DriverHomePageCouponRollViewHolder(@NonNull View itemView, @NonNull Context context) {
        super(itemView);
        this.context = context;
        rollView = itemView.findViewById(R.id.rollCoupon);
    }


    public void bindCoupons(List<EarnCouponEntity> mCoupons) {
                // 轮滑
                rollView.setAlphaEnabled(true);
                if (this.adapter == null) {
                    this.adapter = new RollView.RollAdapter<EarnCouponEntity>(mCoupons) {
                        @Override
                        public View createView(Context context, ViewGroup parent, View convertView, final EarnCouponEntity item) {
                            // A given convertView is reused, so every branch below must reset each
                            // child's image, text or visibility. Otherwise a recycled row would
                            // keep the previous coupon's values.
                            if (convertView == null) {
                                convertView = XMLParseInstrumentation.inflate(LayoutInflater.from(DriverHomePageCouponRollViewHolder.this.context),R.layout.item_coupon_roll, null);
                            }
                            // A null item leaves the row as freshly inflated or as it was last
                            // filled.
                            if (item != null) {
                                ImageView ivIcon = convertView.findViewById(R.id.ivIcon);
                                if (!TextUtils.isEmpty(item.getIcon_url())) {
                                    GlideImageUtils.loadImage(item.getIcon_url(), ivIcon);
                                    ivIcon.setVisibility(View.VISIBLE);
                                } else {
                                    // INVISIBLE rather than GONE keeps the icon's space in the row
                                    // layout.
                                    ivIcon.setVisibility(View.INVISIBLE);
                                }
                                TextView tvContent = convertView.findViewById(R.id.tvContent);
                                if (!TextUtils.isEmpty(item.getContent())) {
                                    tvContent.setText(Html.fromHtml(item.getContent()));
                                } else {
                                    tvContent.setText("");
                                }
                                TextView tvGo = convertView.findViewById(R.id.tvGo);
                                if (!TextUtils.isEmpty(item.getButton_text())) {
                                    tvGo.setText(Html.fromHtml(item.getButton_text()));
                                    tvGo.setVisibility(View.VISIBLE);
                                } else {
                                    tvGo.setVisibility(View.INVISIBLE);
                                }
                            }
                            return convertView;
                        }
                    };
                    rollView.setAdapter(this.adapter);
                } else {
                    // Later binds reuse the adapter: the new list replaces the old one, and
                    // notifyDataChanged tells the RollView about the change.
                    this.adapter.setDataList(mCoupons);
                    this.adapter.notifyDataChanged();
                }
                // The handler is replaced on every bind, and the lambda captures this call's
                // mCoupons, so clicks act on the most recently bound list.
                rollView.setOnItemClick((view, position) -> {
                    if (mCoupons == null || mCoupons.size() <= 0) {
                        return;
                    }
                    // Guards against positions outside the list; for example, position 3 with a
                    // 3-item list returns without navigating.
                    if (position < 0 || position >= mCoupons.size()) {
                        return;
                    }
                    if (mCoupons.get(position) == null) {
                        return;
                    }
                    // 跳转
                    EarnCouponEntity earnCouponEntity = mCoupons.get(position);
                    SchemaActivity.start(context, earnCouponEntity.getUrl());
                    // The reported content is the button text, which may be empty or null, since
                    // only the URL path relies on the item.
                    trackClick(earnCouponEntity.getButton_text());
                });
    }

    /**
     * Sends ckd_driver_home_middle_click through AdReporter with one content entry, using the
     * holder's context.
     */
    private void trackClick(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        AdReporter.onEvent(context, "ckd_driver_home_middle_click", params);
    }
}
