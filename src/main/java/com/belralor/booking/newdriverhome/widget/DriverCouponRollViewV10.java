/*
 * Shows coupon entries in a RollView that is inflated inside this full-width container. setCoupons
 * builds the adapter on the first non-empty list and afterwards swaps the adapter's data in place.
 * Each call also re-registers the item click handler so that it is bound to the list just passed.
 * A tapped entry opens its URL through SchemaActivity and then reports its button text as a click
 * event.
 */
package com.belralor.booking.newdriverhome.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import app.util.CollectionUtils;
import com.belralor.booking.home.entity.EarnCouponEntity;
import app.util2.AdReporter;
import com.belralor.booking.widget.RollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverCouponRollViewV10 extends LinearLayout {

    public RollView rollView;
    public RollView.RollAdapter adapter;

    public DriverCouponRollViewV10(Context context) {
        this(context, null);
    }

    public DriverCouponRollViewV10(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverCouponRollViewV10(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

        // With attachToRoot true, inflate adds the layout under this view and returns this view,
        // so the lookup searches the inflated children.
        View v = LayoutInflater.from(context).inflate(R.layout.item_recommend_coupon_roll_v10, this, true);
        rollView = v.findViewById(R.id.rollViewCoupon);
    }

    /**
     * Does nothing for an empty list, a position outside the list, a null entry or a missing
     * context, so a stale index cannot throw; the clicked view is not used.
     */
    private void onCouponClick(final List<EarnCouponEntity> datas, View view, int position) {
        if (!CollectionUtils.isEmpty(datas)
                && position >= 0 && position < datas.size()) {
            if (datas.get(position) == null) {
                return;
            }
            if (getContext() == null) {
                return;
            }
            EarnCouponEntity entity = datas.get(position);
            SchemaActivity.start(getContext(), entity.getUrl());
            trackButtonClick(entity.getButton_text());
        }
    }

    /**
     * The event always uses the same name, with the button text under "content", which is null
     * when the entity has no button text.
     */
    public final void trackButtonClick(String buttonContent) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", buttonContent);
        AdReporter.onEvent(getContext(), "ckd_driver_home_middle_click", map);
    }

    /**
     * A null or empty list returns at once and leaves the previously shown coupons and click
     * handler in place.
     */
    public void setCoupons(List<EarnCouponEntity> datas) {
        if (CollectionUtils.isEmpty(datas)) {
            return;
        }
        rollView.setAlphaEnabled(true);
        // The adapter is created once with this list; later calls only replace its data and ask it
        // to refresh.
        if (adapter == null) {
            adapter = new RollView.RollAdapter<EarnCouponEntity>(datas) {
                @Override
                public View createView(Context context, ViewGroup parent, View convertView, EarnCouponEntity data) {
                    // A recycled row is reused; a new one is inflated only when none is supplied.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_roll_v10, null);
                    }
                    if (data != null) {
                        TextView tvTitle = convertView.findViewById(R.id.tvTitle);
                        // Empty content leaves the title text the reused row already had.
                        if (!TextUtils.isEmpty(data.getContent())) {
                            tvTitle.setText(Html.fromHtml(data.getContent()));
                        }
                        TextView btnGo = convertView.findViewById(R.id.btnGo);
                        if (!TextUtils.isEmpty(data.getButton_text())) {
                            btnGo.setText(Html.fromHtml(data.getButton_text()));
                            btnGo.setVisibility(VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the button's space, so rows keep
                            // the same layout with or without a button.
                            btnGo.setVisibility(INVISIBLE);
                        }
                    }
                    return convertView;
                }
            };
            rollView.setAdapter(adapter);
        } else {
            adapter.setDataList(datas);
            adapter.notifyDataChanged();
        }
        // The listener is replaced on every call, so click positions index into the list from the
        // latest call.
        rollView.setOnItemClick((v, position) -> {
            onCouponClick(datas, v, position);
        });
    }
}
