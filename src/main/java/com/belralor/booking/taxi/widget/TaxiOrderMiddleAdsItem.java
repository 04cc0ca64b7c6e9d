/*
 * Widget that inflates an ad-list layout into itself, binds its RecyclerView through ButterKnife
 * and shows ads in a vertical list through a MultiStyleAdapter. The constructors chain down to the
 * three-argument one, which does all the setup, so the adapter exists before setData can be
 * called. setData then hands any non-null list to that adapter.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.adapter.MultiStyleAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Instrumented
public class TaxiOrderMiddleAdsItem extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.recyclerView_ad_list)
    public RecyclerView recyclerView_ad_list;
    public Context context;
    public MultiStyleAdapter adapter;

    public TaxiOrderMiddleAdsItem(Context context) {
        this(context, null);
    }

    public TaxiOrderMiddleAdsItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaxiOrderMiddleAdsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.view_taxi_order_bottom_ads, this, true);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.view_taxi_order_bottom_ads, this, true);
        }
        // ButterKnife.bind fills recyclerView_ad_list from the inflated view, so it must run
        // before the tag and adapter steps below touch that field, which would otherwise still be
        // null.
        ButterKnife.bind(view);
        view.setTag(R.id.tag_view_need_count, true);
        recyclerView_ad_list.setTag(R.id.tag_view_need_count, true);

        // LinearLayoutManager built from a context alone lays its items out vertically by default.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        adapter = new MultiStyleAdapter();
        recyclerView_ad_list.setLayoutManager(manager);
        recyclerView_ad_list.setAdapter(adapter);
    }

    public void setData(List<AdEntityVO> bottomAdList) {
        // When a Robust patch supplies this method, PatchProxy runs the patched code and the
        // original body below is skipped.
        if (PatchProxy.proxy(new Object[]{bottomAdList}, this, changeQuickRedirect, false, 32630, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null list leaves the adapter's current ads unchanged, while an empty list is still
        // passed on.
        if (bottomAdList == null) {
            return;
        }
        adapter.setAds(bottomAdList);
    }
}
