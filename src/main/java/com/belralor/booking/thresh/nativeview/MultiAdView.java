/*
 * Builds the native Android view behind one Flutter ad slot, choosing the widget from a "type"
 * string and, for the bottom multi-style type, from an integer style code, both read from the
 * nested "params" map of the creation arguments. The constructor does all the work: it registers
 * this object in ThreshNativeViewStore when a "__viewId__" string is present, parses the JSON
 * "data" string with GsonUtil into the entity the chosen widget expects, and hands it to that
 * widget. getView only returns the stored result, and dispose removes the store entry the
 * constructor added. The other lifecycle callbacks log and defer to the PlatformView defaults.
 */
package com.belralor.booking.thresh.nativeview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.belralor.booking.common.widget.PublicBigImageView;
import com.belralor.booking.common.widget.PublicImageLinkView;
import com.belralor.booking.common.widget.PublicItemView;
import com.belralor.booking.common.widget.PublicMultiLinkView;
import com.belralor.booking.common.widget.PublicSmallImageView;
import com.belralor.booking.common.widget.PublicTextLinkView;
import com.belralor.booking.communal.view.BannerAdView;
import com.belralor.booking.communal.view.OrangeStarBigImageAdView;
import com.belralor.booking.communal.view.PublicCompanyInfoView;
import com.belralor.booking.driver.entity.DriverEleChargeStationEntity;
import com.belralor.booking.driver.entity.DriverRecommendGasStationEntity;
import com.belralor.booking.driver.widget.DriverElectricChargeStationView;
import com.belralor.booking.driver.widget.DriverPreferentialGasStationView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.passenger.widget.FinancialServicesView;
import com.belralor.booking.thresh.LogUtils;
import com.belralor.booking.thresh.ThreshNativeViewStore;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import io.flutter.Log;
import io.flutter.plugin.platform.PlatformView;

import java.util.List;
import java.util.Map;

public class MultiAdView implements PlatformView {

    /**
     * Built from the runtime class name, so a subclass logs under its own tag.
     */
    protected String TAG = "DiDa-" + getClass().getSimpleName();

    public static final String MULTI_AD_VIEW = "thresh/native_multi_ad_view";
    /**
     * Id from the Flutter engine; it appears only in log lines and in getPlatformViewId.
     */
    private int platformViewId;

    /**
     * Key of the nested map in the creation arguments; every other key below is looked up in that
     * nested map, not in the top-level arguments.
     */
    public static final String PARAMS = "params";
    public static final String ORANGE_STAR = "orange_star";
    /**
     * Matched against the literal value "carousel_sd", so the sender must use exactly that string.
     */
    public static final String CAROUSEL_AD = "carousel_sd";
    public static final String MULTI_STYLE_BOTTOM = "multi_style_bottom";

    public static final String TYPE = "type";
    public static final String DATA = "data";

    public static final String MULTI_STYLE_TYPE = "multiStyleType";

    /**
     * Optional key; only a String value causes registration in the store.
     */
    public static final String NATIVE_VIEW_ID = "__viewId__";
    /**
     * Stays null when no string id was sent, and dispose then passes that null to
     * removeNativeView.
     */
    private String viewId;


    private Context mContext;
    /**
     * Non-null once the constructor returns, because of the fallback at its end.
     */
    private View targetMultiAdView;

    public MultiAdView(Context context, Map args, int platformViewId) {
        this.platformViewId = platformViewId;
        LogUtils.log(TAG, "create start, platformViewId:" + this.platformViewId);

        mContext = context;

        // Unchecked cast; a "params" value that is not a map throws ClassCastException here.
        Map<String, Object> params = (Map<String, Object>) args.get(PARAMS);
        String type = (String) params.get(TYPE);

        Object viewIdValue = params.get(NATIVE_VIEW_ID);

        // instanceof is false for null and for non-string values, so such views are never
        // registered.
        if (viewIdValue instanceof String) {
            viewId = (String) viewIdValue;

            // Registration happens before any widget is built, so the store holds this object even
            // when the data later fails to parse and the empty view is used.
            ThreshNativeViewStore.INSTANCE.addNativeView(viewId, this);
        }

        // Calling equals on the constant means a null or unknown type does not throw. Such a type
        // falls back to an empty view.
        if (ORANGE_STAR.equals(type)) {
            // A null parse result leaves targetMultiAdView null, which the fallback below turns
            // into a plain View.
            AdEntityVO adEntityVO = GsonUtil.fromJson((String) params.get(DATA), AdEntityVO.class);
            if (adEntityVO != null) {
                OrangeStarBigImageAdView orangeStarBigImageAdView = new OrangeStarBigImageAdView(context);
                orangeStarBigImageAdView.setData(adEntityVO);
                targetMultiAdView = orangeStarBigImageAdView;
            }
        } else if (CAROUSEL_AD.equals(type)) {
            // The anonymous TypeToken subclass keeps the generic type List<AdEntityVO> at runtime,
            // which a class literal cannot carry because of erasure.
            List<AdEntityVO> adEntityVOList = GsonUtil.fromJsonByType((String) params.get(DATA), new TypeToken<List<AdEntityVO>>() {
            }.getType());
            // An empty JSON array parses to a non-null empty list, so it still builds a
            // BannerAdView; only a null result falls back.
            if (adEntityVOList != null) {
                BannerAdView bannerAdView = new BannerAdView(context);
                bannerAdView.setData(adEntityVOList);
                targetMultiAdView = bannerAdView;
            }
        } else if (MULTI_STYLE_BOTTOM.equals(type)) {
            // Casting Object to int unboxes an Integer, so the style code must arrive as an
            // Integer; another boxed type such as Long throws ClassCastException, and a missing
            // key throws NullPointerException.
            int multiStyleType = (int) params.get(MULTI_STYLE_TYPE);
            Log.d("fate", "=======multiStyleType:" + multiStyleType);
            // A value without a case leaves the empty view. Case 7 builds its view without
            // reading "data"; every other case needs the data to parse first.
            switch (multiStyleType) {
                // Case order does not matter and the codes are not contiguous; for example 14, 15,
                // 16 and 19 have no case.
                case 7:
                    targetMultiAdView = new PublicCompanyInfoView(context);
                    break;
                case 8:
                    // Each case declares its own local name because all cases of a switch share
                    // one scope, and reusing a name would not compile.
                    AdEntityVO adEntityVO2 = GsonUtil.fromJson((String) params.get(DATA), AdEntityVO.class);
                    if (adEntityVO2 != null) {
                        PublicBigImageView publicBigImageView = new PublicBigImageView(context);
                        publicBigImageView.setData(adEntityVO2);
                        targetMultiAdView = publicBigImageView;
                    }
                    break;
                case 9:
                    AdEntityVO adEntityVO3 = GsonUtil.fromJson((String) params.get(DATA), AdEntityVO.class);
                    if (adEntityVO3 != null) {
                        PublicSmallImageView publicSmallImageView = new PublicSmallImageView(context);
                        publicSmallImageView.setData(adEntityVO3);
                        targetMultiAdView = publicSmallImageView;
                    }
                    break;
                case 20:
                    AdEntityVO adEntityVO4 = GsonUtil.fromJson((String) params.get(DATA), AdEntityVO.class);
                    if (adEntityVO4 != null) {
                        FinancialServicesView financialServicesView = new FinancialServicesView(context);
                        // Cases 20, 10, 11 and 12 call setFromTs(true) before setData; cases 8, 9
                        // and 13 do not.
                        financialServicesView.setFromTs(true);
                        financialServicesView.setData(adEntityVO4);
                        targetMultiAdView = financialServicesView;
                    }
                    break;
                case 17:
                    DriverRecommendGasStationEntity driverRecommendGasStationEntity = GsonUtil.fromJson((String) params.get(DATA), DriverRecommendGasStationEntity.class);
                    if (driverRecommendGasStationEntity != null) {
                        DriverPreferentialGasStationView preferentialView = new DriverPreferentialGasStationView(context);
                        // Cases 17 and 18 both set page type 4 and the car-pool flag before
                        // setData, and they parse different entity classes from "data".
                        preferentialView.setPageType(4);
                        preferentialView.setIsCarPool(true);
                        preferentialView.setData(driverRecommendGasStationEntity);
                        targetMultiAdView = preferentialView;
                    }
                    break;
                case 18:
                    DriverEleChargeStationEntity driverEleChargeStationEntity = GsonUtil.fromJson((String) params.get(DATA), DriverEleChargeStationEntity.class);
                    if (driverEleChargeStationEntity != null) {
                        DriverElectricChargeStationView ecsView = new DriverElectricChargeStationView(context);
                        ecsView.setPageType(4);
                        ecsView.setIsCarPool(true);
                        ecsView.setData(driverEleChargeStationEntity);
                        targetMultiAdView = ecsView;
                    }
                    break;
                case 10:
                    AdEntityVO imageLinkEntity = GsonUtil.fromJson((String) params.get(DATA), AdEntityVO.class);
                    if (imageLinkEntity != null) {
                        PublicImageLinkView publicImageLinkView = new PublicImageLinkView(context);
                        publicImageLinkView.setFromTs(true);
                        publicImageLinkView.setData(imageLinkEntity);
                        targetMultiAdView = publicImageLinkView;
                    }
                    break;
                case 12:
                    AdEntityVO textLinkEntity = GsonUtil.fromJson((String) params.get(DATA), AdEntityVO.class);
                    if (textLinkEntity != null) {
                        PublicTextLinkView publicTextLinkView = new PublicTextLinkView(context);
                        publicTextLinkView.setFromTs(true);
                        publicTextLinkView.setData(textLinkEntity);
                        targetMultiAdView = publicTextLinkView;
                    }
                    break;
                case 11:
                    AdEntityVO itemEntity = GsonUtil.fromJson((String) params.get(DATA), AdEntityVO.class);
                    if (itemEntity != null) {
                        PublicItemView publicItemView = new PublicItemView(context);
                        publicItemView.setFromTs(true);
                        publicItemView.setData(itemEntity);
                        targetMultiAdView = publicItemView;
                    }
                    break;
                case 13:
                    AdEntityVO multipleEntity = GsonUtil.fromJson((String) params.get(DATA), AdEntityVO.class);
                    if (multipleEntity != null) {
                        PublicMultiLinkView publicMultiLinkView = new PublicMultiLinkView(context);
                        publicMultiLinkView.setData(multipleEntity);
                        targetMultiAdView = publicMultiLinkView;
                    }
                    break;
            }
        }
        // With no setter and this check, getView never returns null; the plain View has no
        // content, so the slot renders empty.
        if (targetMultiAdView == null) {
            targetMultiAdView = new View(context);
        }

        LogUtils.log(TAG, "create end, platformViewId:" + this.platformViewId);
    }

    @Override
    public View getView() {
        LogUtils.log(TAG, "getView, platformViewId:" + platformViewId);
        // An empty view when the type or style had no match, or when the data did not parse.
        return targetMultiAdView;
    }

    @Override
    public void dispose() {
        LogUtils.log(TAG, "dispose start, platformViewId:" + platformViewId);

        // Uses the same id passed to addNativeView; the widget itself is not released here.
        ThreshNativeViewStore.INSTANCE.removeNativeView(viewId);

        LogUtils.log(TAG, "dispose end, platformViewId:" + platformViewId);
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        LogUtils.log(TAG, "onFlutterViewAttached start, platformViewId:" + platformViewId);

        // Calls the interface's default method, so the log lines only bracket the default
        // behaviour.
        PlatformView.super.onFlutterViewAttached(flutterView);

        LogUtils.log(TAG, "onFlutterViewAttached end, platformViewId:" + platformViewId);
    }

    @Override
    public void onFlutterViewDetached() {
        LogUtils.log(TAG, "onFlutterViewDetached start, platformViewId:" + platformViewId);

        PlatformView.super.onFlutterViewDetached();

        LogUtils.log(TAG, "onFlutterViewDetached end, platformViewId:" + platformViewId);
    }

    @Override
    public void onInputConnectionUnlocked() {
        // Delegates to the default without logging, unlike the attach and detach callbacks.
        PlatformView.super.onInputConnectionUnlocked();
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    /**
     * Exposes the engine id stored by the constructor.
     */
    public int getPlatformViewId() {
        return platformViewId;
    }
}
