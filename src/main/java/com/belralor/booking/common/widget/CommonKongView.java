/*
 * Shows a single row of up to five ad entry icons and sends each tap straight to ad click
 * handling. Each call to setData rebuilds the row from list entries 0 to 4 and hides the view when
 * fewer than five ads are given. Every cell is tagged with its ad, has its source stored as JSON
 * extra data and gets exposure tracking. Taps pass through no login or privacy check.
 */
package com.belralor.booking.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.AdEntityVO;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonKongView extends ConstraintLayout {

    public LinearLayout kingKongLayout;
    public Context context;

    public int paddingHorizontal;
    public final int recommendTagHeight;

    public CommonKongView(@NonNull Context context) {
        this(context, null);
    }

    public CommonKongView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonKongView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_common_kong_view, this, true);
        kingKongLayout = rootView.findViewById(R.id.llKingKong);
        recommendTagHeight = getResources().getDimensionPixelOffset(R.dimen.king_kong_recommend_tag_height);
    }

    public void setData(List<AdEntityVO> adEntityList, String sources) {
        if (context == null) {
            return;
        }
        // Fewer than five ads hide the view. With five or more, only the first five are used:
        // eight ads give cells for entries 0 to 4.
        if (ListUtils.isEmpty(adEntityList) || adEntityList.size() <= 4) {
            setVisibility(GONE);
            return;
        }
        kingKongLayout.removeAllViews();
        // Detaches the row and reattaches it, so this view holds exactly one freshly filled row;
        // the row keeps its existing layout params.
        removeAllViews();
        addView(kingKongLayout);
        setVisibility(View.VISIBLE);
        for (int i = 0; i < 5; i++) {
            AdEntityVO adEntityVO = adEntityList.get(i);
            // Null entries are skipped. The cells that remain each have width 0 and weight 1, so
            // they split the row width evenly.
            if (adEntityVO != null) {
                ItemKongView itemKongView = new ItemKongView(context);
                itemKongView.setTag(R.id.tag_view_ad_entity, adEntityVO);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                lp.weight = 1.0f;
                itemKongView.setLayoutParams(lp);
                kingKongLayout.addView(itemKongView);

                itemKongView.setAdEntity(adEntityVO);
                Map<String, String> mapExtraData = new HashMap<>();
                mapExtraData.put("sources", sources);
                // The source string is stored in the ad entity as JSON under the key "sources".
                adEntityVO.setExtraData(GsonUtil.g(mapExtraData));

                AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), itemKongView, adEntityVO);
                itemKongView.setOnClickListener((v) -> {
                    onKongItemClick(itemKongView, adEntityVO, v);
                });
            }
        }
    }

    public void setPaddingHorizontal(int padding) {
        paddingHorizontal = padding;
        kingKongLayout.setPadding((int) ScreenUtil.dpToPxDefault(paddingHorizontal), 0,
                (int) ScreenUtil.dpToPxDefault(paddingHorizontal), 0);
    }

    /**
     * Clears the red point, then opens the ad with whichever activity is current at tap time.
     */
    public static void onKongItemClick(ItemKongView itemKongView, AdEntityVO adEntityVO, View v) {
        itemKongView.setRedPointGone();
        AdTrackUtil.handleAdClick(DiDaApplicationLike.getCurrentActivity(), adEntityVO);
    }

}
