/*
 * Builds a grid of ad entry icons in one or two rows of five from an ad list and a per-source
 * config text, and routes taps to ad handling. Each call to setData rebuilds the rows from
 * scratch. The top row takes entries 0 to 4, and when the list has ten or more entries the bottom
 * row takes entries 5 to 9. Every cell is tagged with its ad, has its source stored as JSON extra
 * data and gets exposure tracking. A tap clears the cell's red point, then either switches a
 * logged-out user's home screen to tab 1 or opens the ad through the current activity; isTongcheng
 * ads must first pass a privacy auth dialog.
 */
package com.belralor.booking.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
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
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdListCache;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;

import home.HomeView;
import home.MainShareHelper;

import app.authdialog.PrivacyAuthDialog;

import app.ui.CmsConfigCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonKongNewView extends ConstraintLayout {

    /**
     * Top row, filled from list entries 0 to 4 whenever the grid is visible.
     */
    public LinearLayout kingKongLayout;
    /**
     * Bottom row, attached and shown only when the list has ten or more entries.
     */
    public LinearLayout kingKongLayout2;
    public Context context;

    public int paddingHorizontal;
    /**
     * Pixel size of the recommend tag dimension, read once in the constructor.
     */
    public final int recommendTagHeight;

    public boolean ivKongItemMargin = false;

    public CommonKongNewView(@NonNull Context context) {
        this(context, null);
    }

    public CommonKongNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonKongNewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true places both rows under this view; setData later
        // detaches them and reattaches only the rows it needs.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_common_kong_new_view, this, true);
        kingKongLayout = rootView.findViewById(R.id.llKingKong);
        kingKongLayout2 = rootView.findViewById(R.id.llKingKong2);
        recommendTagHeight = getResources().getDimensionPixelOffset(R.dimen.king_kong_recommend_tag_height);
    }

    /**
     * Handler for cells in the single-row layout. When the user is logged out, the tap only
     * switches the home screen to tab 1 and does nothing on any other screen. When logged in, it
     * opens the ad.
     */
    private void onSingleRowItemClick(ItemKongNewView itemKongNewView, AdEntityVO adEntityVO, View v) {
        itemKongNewView.setRedPointGone();
        if (!UserManager.isLoggedIn()) {
            if (MainShareHelper.isHomeView(DiDaApplicationLike.getCurrentActivity())) {
                ((HomeView) DiDaApplicationLike.getCurrentActivity()).setTabIndex(1);
            }
        } else {
            openAdWithCurrentActivity(adEntityVO);
        }
    }

    /**
     * Handler for the top row of the two-row layout; same flow as onSingleRowItemClick.
     */
    private void onTopRowItemClick(ItemKongNewView itemKongNewView, AdEntityVO adEntityVO, View v) {
        itemKongNewView.setRedPointGone();
        if (!UserManager.isLoggedIn()) {
            if (MainShareHelper.isHomeView(DiDaApplicationLike.getCurrentActivity())) {
                ((HomeView) DiDaApplicationLike.getCurrentActivity()).setTabIndex(1);
            }
        } else {
            openAdWithCurrentActivity(adEntityVO);
        }
    }

    /**
     * Handler for the bottom row of the two-row layout; same flow as onSingleRowItemClick.
     */
    private void onBottomRowItemClick(ItemKongNewView itemKongNewView, AdEntityVO adEntityVO, View v) {
        itemKongNewView.setRedPointGone();
        if (!UserManager.isLoggedIn()) {
            if (MainShareHelper.isHomeView(DiDaApplicationLike.getCurrentActivity())) {
                ((HomeView) DiDaApplicationLike.getCurrentActivity()).setTabIndex(1);
            }
        } else {
            openAdWithCurrentActivity(adEntityVO);
        }
    }

    private void openAdOnUi(Activity activity, AdEntityVO adEntityVO) {
        openAd(activity, adEntityVO);
    }

    /**
     * Callback target of the privacy auth dialog. A false result drops the click, and cmd plays no
     * part in the decision. A true result posts the opening to the UI thread, whatever thread the
     * callback arrives on.
     */
    private void openAdAfterCheck(Activity activity, AdEntityVO adEntityVO, boolean result, String cmd) {
        if (!result) {
            return;
        }
        activity.runOnUiThread(() -> openAdOnUi(activity, adEntityVO));
    }

    /**
     * True only when the ad URL has an isTongcheng query parameter equal to "true" in any letter
     * case, e.g. "page?isTongcheng=TRUE". A missing URL, a missing parameter or any other value
     * gives false.
     */
    public final boolean isTongchengAd(AdEntityVO adEntityVO) {
        if (adEntityVO == null || TextUtils.isEmpty(adEntityVO.getAdUrl())) {
            return false;
        }
        try {
            Uri uri = Uri.parse(adEntityVO.getAdUrl());
            String isTongcheng = uri.getQueryParameter("isTongcheng");
            return isTongcheng != null && "true".equalsIgnoreCase(isTongcheng);
        } catch (Exception e) {
            return false;
        }
    }

    public final void openAd(Activity activity, AdEntityVO adEntityVO) {
        // The activity captured before the auth dialog may have finished by the time this runs, so
        // the current activity is used in its place. If that one is also finishing, destroyed or
        // null, the click is dropped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            activity = DiDaApplicationLike.getCurrentActivity();
        }
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            AdTrackUtil.handleAdClick(activity, adEntityVO);
        }
    }

    public final void openAdWithCurrentActivity(AdEntityVO adEntityVO) {
        Activity activity = DiDaApplicationLike.getCurrentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Ads without the isTongcheng flag open at once, with no privacy check.
        if (!isTongchengAd(adEntityVO)) {
            AdTrackUtil.handleAdClick(activity, adEntityVO);
            return;
        }
        // The dialog reports its result later through openAdAfterCheck, which receives the
        // activity captured here.
        PrivacyAuthDialog.checkAndShowAuth(activity, (result, cmd) -> openAdAfterCheck(activity, adEntityVO, result, cmd));
    }

    public void setData(List<AdEntityVO> adEntityList, String sources) {
        // When the cache call returns true, the view is left as it is and the rows keep whatever
        // an earlier call built.
        if (AdListCache.INSTANCE.updateAdListForKey(sources, adEntityList)) {
            return;
        }
        // Fewer than five ads hide the whole grid, because each row reads entries 0 to 4 without a
        // bounds check. Four ads give GONE, five ads give one row.
        if (ListUtils.isEmpty(adEntityList) || adEntityList.size() <= 4) {
            setVisibility(GONE);
            return;
        }
        String sdk_text = null;
        // The per-icon atmosphere text comes from CMS config. Sources "8" and "10" each pick their
        // own text, and any other source, null included, gets the taxi text.
        if ("8".equals(sources)) {
            sdk_text = CmsConfigCache.INSTANCE.getConfigText().getpassenger_ride_kingkong_atmosphere();
        } else if ("10".equals(sources)) {
            sdk_text = CmsConfigCache.INSTANCE.getConfigText().getdriver_kingkong_atmosphere();
        } else {
            sdk_text = CmsConfigCache.INSTANCE.getConfigText().getpassenger_taxi_kingkong_atmosphere();
        }
        String[] arr1 = null;
        if (!TextUtils.isEmpty(sdk_text)) {
            // The text holds one label per icon separated by semicolons and is indexed by list
            // position. "a;b" gives "a" to cell 0, "b" to cell 1 and "" to every other cell.
            arr1 = sdk_text.split(";");
        }

        // Five to nine ads use one row, and entries past index 4 are not shown: seven ads display
        // only the first five.
        if (adEntityList.size() < 10) {
            kingKongLayout2.setVisibility(View.GONE);
            kingKongLayout2.removeAllViews();
            kingKongLayout.removeAllViews();
            // Detaches both rows from this view, then reattaches only the top one. addView reuses
            // the layout params the row already holds, so its constraints stay in place.
            removeAllViews();
            addView(kingKongLayout);
            setVisibility(View.VISIBLE);
            for (int i = 0; i < 5; i++) {
                AdEntityVO adEntityVO = adEntityList.get(i);
                // Null entries are skipped, so a row can hold fewer than five cells. Each cell has
                // width 0 and weight 1, so the remaining cells share the row width equally.
                if (adEntityVO != null) {
                    ItemKongNewView itemKongNewView = new ItemKongNewView(getContext());
                    itemKongNewView.setTag(R.id.tag_view_ad_entity, adEntityVO);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    lp.weight = 1.0f;
                    itemKongNewView.setLayoutParams(lp);
                    kingKongLayout.addView(itemKongNewView);

                    itemKongNewView.setAdEntity(adEntityVO, (arr1 != null && arr1.length > 0 && arr1.length > i) ? arr1[i] : "");
                    Map<String, String> mapExtraData = new HashMap<>();
                    mapExtraData.put("sources", sources);
                    // The source string is written into the ad entity itself as a JSON object
                    // under the key "sources".
                    adEntityVO.setExtraData(GsonUtil.g(mapExtraData));

                    // Exposure tracking is bound with whichever activity is current when setData
                    // runs.
                    AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), itemKongNewView, adEntityVO);
                    itemKongNewView.setOnClickListener((v) -> {
                        onSingleRowItemClick(itemKongNewView, adEntityVO, v);
                    });
                }
            }
        } else {
            // Ten or more ads attach both rows, and entries beyond index 9 are not shown.
            kingKongLayout2.setVisibility(View.VISIBLE);
            kingKongLayout2.removeAllViews();
            kingKongLayout.removeAllViews();
            removeAllViews();
            addView(kingKongLayout);
            addView(kingKongLayout2);
            setVisibility(View.VISIBLE);
            for (int i = 0; i < 5; i++) {
                AdEntityVO adEntityVO = adEntityList.get(i);
                if (adEntityVO != null) {
                    ItemKongNewView itemKongNewView = new ItemKongNewView(getContext());
                    itemKongNewView.setTag(R.id.tag_view_ad_entity, adEntityVO);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    lp.weight = 1.0f;
                    itemKongNewView.setLayoutParams(lp);
                    kingKongLayout.addView(itemKongNewView);

                    itemKongNewView.setAdEntity(adEntityVO, (arr1 != null && arr1.length > 0 && arr1.length > i) ? arr1[i] : "");
                    Map<String, String> mapExtraData = new HashMap<>();
                    mapExtraData.put("sources", sources);
                    adEntityVO.setExtraData(GsonUtil.g(mapExtraData));

                    AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), itemKongNewView, adEntityVO);
                    itemKongNewView.setOnClickListener((v) -> {
                        onTopRowItemClick(itemKongNewView, adEntityVO, v);
                    });
                }
            }
            // The atmosphere label uses the same list index i, so labels 5 to 9 of the semicolon
            // list land in this row.
            for (int i = 5; i < 10; i++) {
                AdEntityVO adEntityVO = adEntityList.get(i);
                if (adEntityVO != null) {
                    ItemKongNewView itemKongNewView = new ItemKongNewView(getContext());
                    itemKongNewView.setTag(R.id.tag_view_ad_entity, adEntityVO);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    lp.weight = 1.0f;
                    itemKongNewView.setLayoutParams(lp);
                    kingKongLayout2.addView(itemKongNewView);

                    itemKongNewView.setAdEntity(adEntityVO, (arr1 != null && arr1.length > 0 && arr1.length > i) ? arr1[i] : "");
                    Map<String, String> mapExtraData = new HashMap<>();
                    mapExtraData.put("sources", sources);
                    adEntityVO.setExtraData(GsonUtil.g(mapExtraData));

                    AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), itemKongNewView, adEntityVO);
                    itemKongNewView.setOnClickListener((v) -> {
                        onBottomRowItemClick(itemKongNewView, adEntityVO, v);
                    });
                }
            }
        }
    }


    public void setIvKongItemMargin(boolean aBoolean) {
        this.ivKongItemMargin = aBoolean;
    }

    /**
     * Takes dp. The value is converted to px and set as left and right padding on both rows, with
     * no vertical padding.
     */
    public void setPaddingHorizontal(int padding) {
        paddingHorizontal = padding;
        kingKongLayout.setPadding((int) ScreenUtil.dpToPxDefault(paddingHorizontal), 0,
                (int) ScreenUtil.dpToPxDefault(paddingHorizontal), 0);
        kingKongLayout2.setPadding((int) ScreenUtil.dpToPxDefault(paddingHorizontal), 0,
                (int) ScreenUtil.dpToPxDefault(paddingHorizontal), 0);
    }

    /**
     * True draws a white card with 20dp corners and 16dp bottom padding. False removes this view's
     * background and all of its padding.
     */
    public void setRoundedCardBackground(boolean showRoundedCard) {
        if (showRoundedCard) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(0xFFFFFFFF);
            shape.setCornerRadius(ScreenUtil.dpToPxDefault(20));
            setBackground(shape);
            setPadding(0, 0, 0, (int) ScreenUtil.dpToPxDefault(16));
        } else {
            setBackground(null);
            setPadding(0, 0, 0, 0);
        }
    }
}
