/*
 * Shows route broadcasts one at a time in a RollView and opens the hot-route list when the card is
 * tapped. bindRoutes turns each broadcast's subtitle into a styled span, with the highlighted part
 * set at font size 14 and the rest colored. It then creates the roll adapter on the first bind or
 * swaps its data on later ones. The adapter inflates item_odt_route and puts the span into its
 * text view. Each bind that reaches the end also replaces the card's click listener, so the
 * listener carries that bind's drop-off point.
 */
package com.belralor.booking.home.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.driver.HomeODTRouteResp;
import com.tortelix.order.service.data.api.response.carpool.driver.OdtBroadcastEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.driver.activity.ThreshHotRouteListActivity;
import com.belralor.booking.widget.RollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.config.dynamic2.SpanTextBuilder;
import app.util.TextHelper;
import app.util2.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public final class DriverODTRouteViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RollView rollView;
    public ConstraintLayout rootLayout;
    /**
     * Stored from the constructor; used to build spans, inflate roll items and start the route
     * list.
     */
    public Context context;
    public Typeface typeface;
    /**
     * Created on the first bind that has data and reused afterwards, so later binds only replace
     * its list.
     */
    public RollView.RollAdapter rollAdapter;

    public DriverODTRouteViewHolder(@NonNull View itemView, @NonNull Context cxt) {
        super(itemView);
        this.context = cxt;
        rollView = itemView.findViewById(R.id.rollGroup);
        rootLayout = itemView.findViewById(R.id.cl_root);
        typeface = ResourceUtil.getInstance().getBoldTypeface();
    }

    public void bindRoutes(HomeODTRouteResp humanLogisticsData, MapPointEntity dropOffPoint) {
        if (PatchProxy.proxy(new Object[]{humanLogisticsData, dropOffPoint}, this, changeQuickRedirect, false, 15607,
                new Class[]{HomeODTRouteResp.class, MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null data or a null list returns before any change. The roll view, its adapter and the
        // click listener stay as the previous bind left them, and a first bind with null data sets
        // no click listener.
        if (humanLogisticsData == null) {
            return;
        }
        List<OdtBroadcastEntity> odts = humanLogisticsData.getList();
        if (odts == null) {
            return;
        }
        rollView.setAlphaEnabled(true);
        rollView.setPeriod(3000);
        List<SpannableStringBuilder> spans = new ArrayList<>();
        for (int i = 0; i < odts.size(); i++) {
            OdtBroadcastEntity odt = odts.get(i);
            // A null entry ends the loop instead of being skipped, so entries after it are
            // dropped. For [a, null, b], only a's span is built.
            if (odt == null) {
                break;
            }
            String title = odt.getSub_title();
            String specifyText = odt.getHighlight_content();
            SpanTextBuilder stb = new SpanTextBuilder(context);
            // With no highlight or no title, the whole title gets the plain color and nothing is
            // enlarged.
            if (TextHelper.isEmpty(specifyText) || TextHelper.isEmpty(title)) {
                stb.appendColoredText(title, ResourcesCompat.getColor(itemView.getResources(), R.color.color_4D535A, null));
            } else {
                // enlarge the highlighted part of the subtitle, color the rest
                int indexOf = title.indexOf(specifyText);
                // Example: title "abcXYZdef" with highlight "XYZ" gives indexOf 3 and endIdx 6.
                // "abc" is colored, "XYZ" is sized 14 and "def" is colored. If the highlight ends
                // the title, endIdx equals the length and no tail is appended. Only the first
                // occurrence is highlighted.
                if (indexOf > -1) {
                    int endIdx = indexOf + specifyText.length();
                    stb.appendColoredText(title.substring(0, indexOf), ResourcesCompat.getColor(itemView.getResources(), R.color.color_4D535A, null));
                    stb.appendFontSizedText(title.substring(indexOf, endIdx), 14);
                    if (endIdx < title.length()) {
                        stb.appendColoredText(title.substring(endIdx), ResourcesCompat.getColor(itemView.getResources(), R.color.color_4D535A, null));
                    }
                } else {
                    // The highlight does not occur in the title, so the whole title is colored
                    // plainly.
                    stb.appendColoredText(title, ResourcesCompat.getColor(itemView.getResources(), R.color.color_4D535A, null));
                }
            }
            spans.add(stb.getText());
        }
        // On the first bind the adapter is built with this list and attached. Afterwards,
        // setDataList and notifyDataChanged update it in place without reattaching.
        if (rollAdapter == null) {
            rollAdapter = new RollView.RollAdapter<SpannableStringBuilder>(spans) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public View createView(Context context, ViewGroup parent, View convertView, SpannableStringBuilder spannableStringBuilder) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{context, parent, convertView, spannableStringBuilder}, this,
                            changeQuickRedirect, false, 15608,
                            new Class[]{Context.class, ViewGroup.class, View.class, SpannableStringBuilder.class}, View.class);
                    if (result.isSupported) {
                        return (View) result.result;
                    }
                    // A reused convertView skips inflation, so only its text is replaced. New rows
                    // are inflated without a parent.
                    if (convertView == null) {
                        LayoutInflater inflater = LayoutInflater.from(DriverODTRouteViewHolder.this.context);
                        convertView = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.item_odt_route, null)
                                : XMLParseInstrumentation.inflate(inflater, R.layout.item_odt_route, null);
                    }
                    // An empty span leaves the row's text as it was, which on a recycled view is
                    // the previous span.
                    if (!TextUtils.isEmpty(spannableStringBuilder)) {
                        //has  content
                        if (convertView != null) {
                            TextView tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                            tvContent.setText(spannableStringBuilder);
                        }
                    }
                    return convertView;
                }
            };
            rollView.setAdapter(rollAdapter);
        } else {
            rollAdapter.setDataList(spans);
            rollAdapter.notifyDataChanged();
        }
        // A new listener is set on each bind that gets this far, replacing the last one and
        // capturing this bind's dropOffPoint.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // onClickEventEnter is paired with onClickEventEnd on both exits: the patched
                // early return and the normal path.
                MethodInfo.onClickEventEnter(v, DriverODTRouteViewHolder.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15609,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                // Opens the hot-route list with an empty first string, the drop-off point's short
                // address (an empty string when the point is null), and 1.
                ThreshHotRouteListActivity.startHotRouteList(context, "", dropOffPoint != null ? dropOffPoint.getShort_address() : "", 1);
                MethodInfo.onClickEventEnd();
            }
        });
    }

}
