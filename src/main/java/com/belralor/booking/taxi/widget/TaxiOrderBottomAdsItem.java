/*
 * Custom layout that inflates an ad section into itself and shows a vertical list of ads in a
 * RecyclerView backed by a MultiStyleAdapter. Both shorter constructors chain into the
 * three-argument one, which inflates the layout, binds the list, tags the views, and attaches a
 * LinearLayoutManager and the adapter. setAdData then passes each new list to that adapter.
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

import com.belralor.booking.R;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.adapter.MultiStyleAdapter;

import java.util.List;

public class TaxiOrderBottomAdsItem extends ConstraintLayout {

    @BindView(R.id.recyclerView_ad_list)
    RecyclerView recyclerView_ad_list;
    private Context context;
    private MultiStyleAdapter adsAdapter;

    public TaxiOrderBottomAdsItem(Context context) {
        this(context, null);
    }

    public TaxiOrderBottomAdsItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaxiOrderBottomAdsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.view_taxi_order_bottom_ads, this, true);
        // Because inflate is called with attachToRoot true, it returns this layout itself, so
        // binding on view fills this object's fields.
        ButterKnife.bind(view);

        // The root and the list carry the same true value under R.id.tag_view_need_count.
        view.setTag(R.id.tag_view_need_count, true);
        recyclerView_ad_list.setTag(R.id.tag_view_need_count, true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        adsAdapter = new MultiStyleAdapter();

        recyclerView_ad_list.setLayoutManager(layoutManager);
        recyclerView_ad_list.setAdapter(adsAdapter);
    }

    public void setAdData(List<AdEntityVO> adEntityVOS) {
        // A null list is ignored and the ads already shown stay in place, while an empty list is
        // passed on to the adapter.
        if (adEntityVOS == null) {
            return;
        }
        adsAdapter.setAds(adEntityVOS);
    }
}
