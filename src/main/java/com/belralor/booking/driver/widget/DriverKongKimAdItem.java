/*
 * Shows the driver home page's service-ad grid and weather strip from one DriverServiceAdEntity.
 * setData splits the middle ad list. Ten or fewer ads go straight into the grid. A longer list is
 * kept twice: as a folded list of nine plus a "more" tile, and as a full list plus a "collapse"
 * tile, and the grid starts folded. setCarServiceData rebuilds the grid from whichever list it
 * gets, and tapping a fold tile swaps the lists through the static helpers. The weather block
 * joins temperature, weather text and air data, and opens a detail page on tap.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.CarPageWeatherEntity;
import com.belralor.booking.driver.entity.DriverServiceAdEntity;
import com.belralor.booking.entity.AdCustom;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdInformation;
import com.belralor.booking.home.widget.DiscoveryFlexBoxItem;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.AdTrackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util3.ImageLoader2;

import app.ui.SpannableTextBuilder;

/**
 * 司机首页的服务广告与天气展示
 */
public class DriverKongKimAdItem extends LinearLayout {

    public Context mContext;
    @BindView(R.id.tv_temperature)
    TextView tv_temperature;
    @BindView(R.id.iv_temperature)
    ImageView iv_temperature;
    @BindView(R.id.ll_weather_info)
    LinearLayout ll_weather_info;
    @BindView(R.id.tv_weather_text)
    TextView tv_weather_text;
    @BindView(R.id.tv_air_desc)
    TextView tv_air_desc;
    @BindView(R.id.tv_air_quality)
    TextView tv_air_quality;
    @BindView(R.id.gl_car_service)
    GridLayout glCarService;
    /**
     * Bold typeface loaded once in initView, used for the temperature and AQI texts.
     */
    public Typeface typeface;
    /**
     * Tile width in pixels, one fifth of the screen width at init; a 1080 px screen gives 216 px.
     */
    public int itemWidth;
    /**
     * Folded list: the first nine ads plus the "more" tile. It is filled only when setData gets
     * more than ten ads, and it is left empty by a setData with one to ten ads.
     */
    public List<AdEntityVO> displayAds;
    /**
     * Full list: every ad plus the "collapse" tile, filled under the same condition as displayAds.
     */
    public List<AdEntityVO> fullAds;


    public DriverKongKimAdItem(Context context) {
        super(context);
        initView(context);
    }

    public DriverKongKimAdItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DriverKongKimAdItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Rebuilds the grid from datas. An empty or null list only hides the grid and keeps its old
     * tiles. A non-empty list removes every tile first, so calling it with the other fold list
     * replaces the tiles rather than adding to them.
     */
    private void setCarServiceData(List<AdEntityVO> datas) {
        if (ListUtils.isEmpty(datas)) {
            if (glCarService != null) {
                glCarService.setVisibility(GONE);
            }
            return;
        } else {
            if (glCarService != null) {
                glCarService.setVisibility(VISIBLE);
                glCarService.removeAllViews();
            }
        }
        for (int i = 0; i < datas.size(); i++) {
            // Tiles are created fresh on every call, so listeners and tracking are bound again
            // each time the fold is toggled.
            DiscoveryFlexBoxItem introductionView = new DiscoveryFlexBoxItem(getContext());
            AdEntityVO ad = datas.get(i);
            if (introductionView.adEntity != ad) {
                introductionView.setAdIcon(ad.getImageUrl());
                introductionView.setAdText(ad.getDescription());
                introductionView.setAdEntity(ad);
            }
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // Only the width is set here; row and column placement are left to GridLayout's
            // default automatic placement.
            layoutParams.width = itemWidth;
            // 1-based position sent as the order field of the click event, so the first tile
            // reports 1.
            final int position = i + 1;
            introductionView.setLayoutParams(layoutParams);
            introductionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    // Ads without a custom part are ordinary ads. Fold status 1 (the "more" tile)
                    // expands the grid to fullAds, and status 2 (the "collapse" tile) returns it
                    // to displayAds. Any other status is handled as a normal ad click.
                    if (ad == null || ad.getCustom() == null) {
                        handleAdClick(ad, position);
                        return;
                    }
                    if (ad.getCustom().getFoldStatus() == 1) {
                        refreshCarService(DriverKongKimAdItem.this, getFullAds(DriverKongKimAdItem.this));
                    } else if (ad.getCustom().getFoldStatus() == 2) {
                        refreshCarService(DriverKongKimAdItem.this, getDisplayAds(DriverKongKimAdItem.this));
                    } else {
                        handleAdClick(ad, position);
                    }
                }
            });
            glCarService.addView(introductionView);
            // Every tile, fold tiles included, gets the extra data {"sources":"11"} written into
            // its ad object before exposure and click tracking are bound. The same ad objects sit
            // in both fold lists, so the value is rewritten on each rebuild. Exceptions are only
            // printed, so one failing ad does not stop the remaining tiles.
            try {
                HashMap<String, Object> map = new HashMap<>();
                map.put("sources", "11");
                String extraData = com.tortelix.imservice.util.GsonUtil.toJson(map);
                ad.setExtraData(extraData);
                AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), introductionView, ad);
                AdTrackUtil.bindAdInformationClick(DiDaApplicationLike.getCurrentActivity(), introductionView, ad);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds a tile-only ad that carries just a description, an image value and a fold status in
     * its custom part. It has no ad URL, and the fold-status check in setCarServiceData catches
     * its taps.
     */
    public final AdEntityVO createFoldAd(String title, String imageUrl, int foldStatus) {
        AdEntityVO result = new AdEntityVO();
        AdInformation information = new AdInformation();
        information.setDescription(title);
        information.setImageUrl(imageUrl);
        result.setInformation(information);
        AdCustom custom = new AdCustom();
        custom.setFoldStatus(foldStatus);
        result.setCustom(custom);
        return result;
    }


    /**
     * Inflates and binds before the bound text views are touched. The typeface and tile width are
     * computed once here, so itemWidth does not follow later changes in screen width.
     */
    public final void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.sc, this);
        ButterKnife.bind(this);
        typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        itemWidth = DisplayUtils.getScreenWidth(getContext()) / 5;
        tv_temperature.setTypeface(typeface);
        tv_air_quality.setTypeface(typeface);
    }

    /**
     * Records the click only for ads with a non-empty ad URL; this method opens nothing itself.
     */
    public final void handleAdClick(AdEntityVO adEntity, int selectPosition) {
        if (adEntity == null) {
            return;
        }
        if (adEntity != null && !StringUtils.isEmpty(adEntity.getAdUrl())) {
            trackAdClick(adEntity, selectPosition);
        }
    }

    /**
     * 服务广告点击统计
     *
     * @param selectPosition 选择的位置
     */
    public final void trackAdClick(AdEntityVO adEntityVO, int selectPosition) {
        // The event carries the ad description as title, the monitor's click URL list when a
        // monitor exists, and the 1-based tile position as order.
        if (adEntityVO != null) {
            Map<String, Object> map4 = new HashMap<>();
            map4.put("title", adEntityVO.getDescription());
            if (adEntityVO.getMonitor() != null) {
                map4.put("url", adEntityVO.getMonitor().getClickUrlList());
            }
            map4.put("order", selectPosition);
            AdTrackUtil.onEvent(mContext, "ckd_basic_app_d_click_serviceModular", map4);//事件
        }
    }

    /**
     * 设置内容
     */
    public void setData(DriverServiceAdEntity serviceAd) {
        // A null entity leaves the grid, the weather block and both fold lists exactly as they
        // were.
        if (serviceAd == null) {
            return;
        }
        // A missing middle ad or an empty list hides the grid without rebuilding it, and
        // displayAds and fullAds keep their previous contents.
        if (serviceAd.getMiddle_ad() == null || ListUtils.isEmpty(serviceAd.getMiddle_ad().getAd_list())) {
            glCarService.setVisibility(GONE);
        } else {
            glCarService.setVisibility(VISIBLE);
            displayAds = new ArrayList<>();
            fullAds = new ArrayList<>();
            List<AdEntityVO> middleAd = serviceAd.getMiddle_ad().getAd_list();
            // For example, 12 ads give displayAds of ads 1 to 9 plus "more" (10 tiles) and fullAds
            // of all 12 plus "collapse" (13 tiles). Exactly 10 ads are shown as they are, with no
            // fold tiles.
            if (middleAd.size() > 10) {
                for (int i = 0; i < 9; i++) {
                    displayAds.add(middleAd.get(i));
                }
                AdEntityVO business = createFoldAd("更多服务", "image_more", 1);
                displayAds.add(business);
                for (int i = 0; i < middleAd.size(); i++) {
                    fullAds.add(middleAd.get(i));
                }
                AdEntityVO foldget = createFoldAd("收起", "image_up", 2);
                fullAds.add(foldget);
                setCarServiceData(displayAds);
            }
            if (middleAd.size() <= 10) {
                setCarServiceData(middleAd);
            }
        }

        if (serviceAd.getMiddle_ad() == null || serviceAd.getMiddle_ad().getWeather() == null) {
            ll_weather_info.setVisibility(GONE);
        } else {
            CarPageWeatherEntity weather_bean = serviceAd.getMiddle_ad().getWeather();
            ll_weather_info.setVisibility(VISIBLE);
            SpannableTextBuilder builder = new SpannableTextBuilder(mContext);
            // Min and max are joined by "~" only when both are non-empty; otherwise whichever
            // exists is used. ℃ is added only when something was written, so min 18 and max 26
            // give 18~26℃, max 26 alone gives 26℃, and neither gives empty text.
            if (!StringUtils.isEmpty(weather_bean.getTemperature_min())) {
                builder.appendText(weather_bean.getTemperature_min());
            }
            if (!StringUtils.isEmpty(builder.getText())) {
                if (!StringUtils.isEmpty(weather_bean.getTemperature_max())) {
                    builder.appendText("~");
                    builder.appendText(weather_bean.getTemperature_max());
                }
            } else {
                if (!StringUtils.isEmpty(weather_bean.getTemperature_max())) {
                    builder.appendText(weather_bean.getTemperature_max());
                }
            }
            if (!StringUtils.isEmpty(builder.getText())) {
                builder.appendText("℃");
            }
            tv_temperature.setText(builder.getText());
            ImageLoader2.loadUrlPlaceholderContext(mContext, weather_bean.getWeather_img_url(), iv_temperature, R.drawable.bgx);
            // The weather line follows the same rule, with "/" between the weather text and the
            // suggestion detail.
            SpannableTextBuilder builder2 = new SpannableTextBuilder(mContext);
            if (!StringUtils.isEmpty(weather_bean.getWeather_text())) {
                builder2.appendText(weather_bean.getWeather_text());
            }
            if (!StringUtils.isEmpty(builder2.getText())) {
                if (!StringUtils.isEmpty(weather_bean.getSuggest_detail())) {
                    builder2.appendText("/");
                    builder2.appendText(weather_bean.getSuggest_detail());
                }
            } else {
                if (!StringUtils.isEmpty(weather_bean.getSuggest_detail())) {
                    builder2.appendText(weather_bean.getSuggest_detail());
                }
            }
            tv_weather_text.setText(builder2.getText());

            // The air-quality label gets a trailing " · " before the AQI value. Empty values clear
            // both texts, so an earlier entity's data does not remain.
            if (!StringUtils.isEmpty(weather_bean.getAir_quality())) {
                tv_air_desc.setText(weather_bean.getAir_quality() + " · ");
            } else {
                tv_air_desc.setText("");
            }
            if (!StringUtils.isEmpty(weather_bean.getAqi())) {
                tv_air_quality.setText(weather_bean.getAqi());
            } else {
                tv_air_quality.setText("");
            }
            // Each setData replaces this listener, so taps use the latest weather_bean. The
            // weather click event is logged even when no detail URL is set.
            ll_weather_info.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    AdTrackUtil.onEvent(getItemContext(DriverKongKimAdItem.this), "ckd_basic_app_d_click_weather");//事件
                    if (!StringUtils.isEmpty(weather_bean.getDetail_url())) {
                        WebviewActivity.openWebview(getItemContext(DriverKongKimAdItem.this), weather_bean.getDetail_url(), "", false, false, false);
                    }
                }
            });
        }
    }

    public static Context getItemContext(DriverKongKimAdItem item) {
        return item.mContext;
    }

    /**
     * Returns the raw field, which is null until the first setData with a non-empty ad list.
     */
    public static List getFullAds(DriverKongKimAdItem item) {
        return item.fullAds;
    }

    /**
     * Used by the tile click listeners to rebuild the grid from one of the fold lists.
     */
    public static void refreshCarService(DriverKongKimAdItem item, List datas) {
        item.setCarServiceData(datas);
    }

    public static List getDisplayAds(DriverKongKimAdItem item) {
        return item.displayAds;
    }

    /**
     * Static entry point that delegates to handleAdClick, so callers outside the instance can
     * record a tile click.
     */
    public static void dispatchAdClick(DriverKongKimAdItem item, AdEntityVO adEntity, int selectPosition) {
        item.handleAdClick(adEntity, selectPosition);
    }
}
