/*
 * A strip that cycles coupon entries through a RollView, each row showing HTML-formatted content
 * and an optional button label. setCoupons builds the RollAdapter on its first call and afterwards
 * only swaps its data list. Each call also replaces the click handler, so clicks resolve against
 * the newest list. A click opens the entry's url through SchemaActivity and reports an analytics
 * event carrying the button text.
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
import com.belralor.booking.home.entity.EarnCouponEntity;
import com.belralor.booking.widget.RollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.CollectionUtils;
import app.util2.AdReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverCouponRollView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RollView rollView;
    /**
     * Created on the first non-empty setCoupons call and reused by every later one.
     */
    public RollView.RollAdapter adapter;

    public DriverCouponRollView(Context context) {
        this(context, null);
    }

    public DriverCouponRollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverCouponRollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The view sets its own layout params to full width and content height before inflating.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with attach set to true makes the layout a child of this view; the RollView is
        // then looked up inside it.
        rollView = (RollView) LayoutInflater.from(context).inflate(R.layout.item_recommend_coupon_roll, this, true).findViewById(R.id.rollViewCoupon);
    }

    public void setCoupons(List<EarnCouponEntity> items) {
        if(PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 22533, new Class[]{List.class}, Void.TYPE).isSupported) return;
        // An empty input returns before the roll view is touched, so the previously shown coupons
        // stay.
        if(CollectionUtils.isEmpty(items)){
            return;
        }
        rollView.setAlphaEnabled(true);
        if(adapter == null){
            // createView receives the reusable contentView when one is passed in and inflates
            // item_recommend_roll only when it is null.
            adapter = new RollView.RollAdapter<EarnCouponEntity>(items) {
                @Override
                public View createView(Context context, ViewGroup parent, View contentView, EarnCouponEntity data) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, parent, contentView, data}, this, changeQuickRedirect, false, 22536, new Class[]{Context.class, ViewGroup.class, View.class, EarnCouponEntity.class}, View.class);
                    if(proxyResult.isSupported) return (View) proxyResult.result;
                    if (contentView == null) {
                        contentView = LayoutInflater.from(context).inflate(R.layout.item_recommend_roll, null);
                    }
                    // Null data returns the view as inflated, or as it was last bound.
                    if (data != null) {
                        TextView textView = (TextView) contentView.findViewById(R.id.tvTitle);
                        // Empty content leaves the title text untouched.
                        if (!TextUtils.isEmpty(data.getContent())) {
                            textView.setText(Html.fromHtml(data.getContent()));
                        }
                        TextView tvBtnGo = (TextView) contentView.findViewById(R.id.btnGo);
                        // INVISIBLE rather than GONE keeps the button's space, so rows with and
                        // without a label lay out the same.
                        if (TextUtils.isEmpty(data.getButton_text())) {
                            tvBtnGo.setVisibility(View.INVISIBLE);
                        } else {
                            tvBtnGo.setText(Html.fromHtml(data.getButton_text()));
                            tvBtnGo.setVisibility(View.VISIBLE);
                        }
                    }

                    return contentView;
                }
            };
            rollView.setAdapter(adapter);
        }else {
            // Later calls reuse the adapter: they swap the list and notify it so the roll redraws.
            adapter.setDataList(items);
            adapter.notifyDataChanged();
        }
        // The lambda captures this call's items, which is why it is set again on every call: it
        // must match the list the adapter now holds.
        rollView.setOnItemClick((view, position)->{
            if(PatchProxy.proxy(new Object[]{items, view, position}, this, changeQuickRedirect, false, 22535, new Class[]{List.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) return;
            if(!CollectionUtils.isEmpty(items)){
                // Positions outside the captured list are ignored; for example, with three items,
                // position 3 returns without action.
                if(position < 0 || position >= items.size()) return;
                if(items.get(position) == null) return;
                if(getContext() == null) return;
                EarnCouponEntity data = items.get(position);
                SchemaActivity.start(getContext(), data.getUrl());
                // The button text, not the content, is what gets reported.
                trackClick(data.getButton_text());
            }
        });
    }

    /**
     * Reports the click under the event name shown, with the label stored under the key "content".
     */
    private void trackClick(String coupon) {
        if(PatchProxy.proxy(new Object[]{coupon}, this, changeQuickRedirect, false, 22534, new Class[]{String.class}, Void.TYPE).isSupported) return;
        Map<String, Object> maps = new HashMap<>();
        maps.put("content", coupon);
        AdReporter.onEvent(getContext(), "ckd_driver_home_middle_click", maps);
    }
}
