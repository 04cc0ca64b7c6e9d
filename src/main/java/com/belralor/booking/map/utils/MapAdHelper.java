/*
 * Requests a location-based map ad for a latitude and longitude and, when the reply holds a logo
 * URL and at least one point, loads that logo as a bitmap through Glide. Construction stores the
 * context, map view and source, then calls updateLocation, which calls requestAd. A usable reply
 * stores adEntity, calls onAdPointsReady and starts loadAdLogo. refreshAdLogo reloads the logo for
 * the stored ad once zoomLevel is at least 11. fromSource picks the ad_position sent; sources with
 * no position send no request and report nothing.
 */
package com.belralor.booking.map.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.evterix.didamap.map.view.DiDaMapView;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.entity.GetLbsAdEntity;
import com.belralor.booking.map.entity.LbsAdEntity;
import app.util2.ScreenUtil;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * LBS 地图广告 点位显示
 */
public class MapAdHelper {

    public static final int SOURCE_NONE = 0;
    public static final int SOURCE_HOME = 1;
    public static final int SOURCE_P_RIDE = 2; // 乘客约车详情 广告
    public static final int SOURCE_OTHER = 3;
    public static final int SOURCE_D_RIDE = 4; // 司机约车详情 广告
    public static final int SOURCE_DEST_MAP = 5; // 司机目的地地图 广告
    /**
     * Lets lint check that the int arguments and fields annotated FROMSOURCE hold one of these six
     * values.
     */
    @IntDef({SOURCE_NONE, SOURCE_HOME, SOURCE_P_RIDE, SOURCE_OTHER, SOURCE_D_RIDE, SOURCE_DEST_MAP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FROMSOURCE {}

    private Context context;
    private DiDaMapView mapView;
    private LbsAdEntity adEntity;
    public @FROMSOURCE
    int fromSource = SOURCE_NONE;
    public String latitude;
    public String longitude;
    private AdCallback adCallback = null;

    public int pendingFlag = 0;

    public MapAdHelper(Context context, DiDaMapView mapView, @FROMSOURCE int fromSource, String latitude, String longitude) {
        this(context, mapView, fromSource, latitude, longitude, true, true);
    }

    /**
     * When context or mapView is null the constructor returns before storing anything, so no
     * request is made and later null checks turn every step into a no-op.
     */
    public MapAdHelper(Context context, DiDaMapView mapView, @FROMSOURCE int fromSource, String latitude, String longitude, boolean setMapStatusChangeListener, boolean setMapClickListener) {
        if (context == null || mapView == null) {
            return;
        }
        this.context = context;
        this.mapView = mapView;
        this.fromSource = fromSource;
        // adCallback is still null at this point, so an empty location reports nothing; a callback
        // set right after construction only receives what the asynchronous reply reports.
        updateLocation(latitude, longitude); // 初始化信息

    }

    /**
     * Starts at 0, so refreshAdLogo does nothing until a caller sets the zoom to 11.0 or more.
     */
    public float zoomLevel = 0f;

    public void refreshAdLogo() { // 显示过当前定位点Logo的基础上刷新
        if (zoomLevel < 11.0F) return;
        // Reloads only when an ad with a non-empty logo URL is already stored; the points list is
        // not checked again here.
        if (adEntity != null && !TextUtils.isEmpty(adEntity.getPoint_logo_url())) {
            loadAdLogo();
        }
    }

    /**
     * 更新位置 准备刷新广告数据
     */
    public void updateLocation(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        requestAd();
    }

    /**
     * 根据 图片URL Glide加载显示 adLogo
     */
    private void loadAdLogo() {
        if (context == null || adEntity == null) return;
        
        // 48 dp in pixels, for example 144 px at a density of 3; the cast to int truncates any
        // fraction.
        float logoSize = ScreenUtil.dpToPxDefault(48.0F);

        // 图片加载完毕后调用
        Glide.with(context).asBitmap()
                .load(adEntity.getPoint_logo_url())
                .centerCrop()
                .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure in its usual way; nothing
                        // else here is told about it.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // 图片加载成功后转换为BitmapDescriptor
                        if (context != null && mapView != null && adEntity != null) {
                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(resource);
                            applyMarkerToMap(bitmapDescriptor);
                        }
                        return false;
                    }
                })
                .submit((int) logoSize, (int) logoSize);

    }

    private void applyMarkerToMap(BitmapDescriptor bitmapDescriptor) {
        onMarkerApplied();
    }

    private void onMarkerApplied() {
    }


    /**
     * 调用 LBS广告接口
     */
    private void requestAd() {
        // A missing latitude or longitude reports onAdEmpty, if a callback is set, and sends no
        // request.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            if (adCallback != null) {
                adCallback.onAdEmpty();
            }
            return;
        }
        HashMap<String, String> params = new HashMap<>(3);
        params.put("lon", longitude);
        params.put("lat", latitude);
        String adPosition = "";
        // SOURCE_NONE, SOURCE_HOME and SOURCE_OTHER leave the position empty, so the check below
        // returns without a request and without any callback.
        switch (fromSource) {
            case SOURCE_HOME:
                adPosition = "";
                break;
            case SOURCE_OTHER:
                adPosition = "";
                break;
            case SOURCE_P_RIDE:
                adPosition = "p_ride_detail";
                break;
            case SOURCE_D_RIDE:
                adPosition = "d_ride_detail";
                break;
            case SOURCE_DEST_MAP:
                adPosition = "dest_map";
                break;
        }
        if (TextUtils.isEmpty(adPosition)) {
            return;
        }

        params.put("ad_position", adPosition);
        ChannelHelper.getInstance().request("carpool/support/system/lbs/ad", params, new NetClient.ResultCallback<GetLbsAdEntity>() {
            @Override
            public void onResponse(GetLbsAdEntity result) {
                // A null reply or one without lbs_ad returns silently and keeps any ad stored
                // earlier.
                if (context == null || mapView == null || result == null || result.getLbs_ad() == null) {
                    return;
                }
                // The new ad replaces the old one before it is checked, so an empty reply still
                // overwrites the stored ad.
                adEntity = result.getLbs_ad();

                // Example: a reply with a logo URL but an empty points list counts as empty, so
                // onAdEmpty fires and no logo is loaded.
                if (TextUtils.isEmpty(adEntity.getPoint_logo_url()) || adEntity.getPoints() == null || adEntity.getPoints().isEmpty() ) {
                    if (adCallback != null) {
                        adCallback.onAdEmpty();
                    }
                    return;
                }
                if (adCallback != null) {
                    adCallback.onAdPointsReady();
                }
                // Points are reported first, then the logo load starts, so onAdPointsReady always
                // comes before any bitmap result.
                loadAdLogo();
            }
        });
    }

    /**
     * 广告点位 logo 回调
     */
    public interface AdCallback {
        /**
         * 广告点位 没有数据
         **/
        void onAdEmpty();

        /**
         * 完成点位位置集合获取
         */
        void onAdPointsReady();

        /**
         * 渲染到地图上
         */
        void  onAdShown(LbsAdEntity adEntity, int stopIndex);
        /**
         * 广告 点击后
         */
        void onAdClicked();
    }

    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    /**
     * After this call, replies that are still pending report to nobody.
     */
    public void clearAdCallback() {
        adCallback = null;
    }
}
