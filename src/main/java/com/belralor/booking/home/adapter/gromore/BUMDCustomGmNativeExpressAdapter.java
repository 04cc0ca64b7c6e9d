/*
 * Loads UMN native ads in express (template) form for GroMore. load rejects a request that GroMore
 * marks as self-rendered, converts the slot's express size from dp to px and starts a UMNNativeAd.
 * When the SDK returns a bean that is itself express, the adapter reads the eCPM, wraps the bean
 * in BUMDCustomGmNativeExpressAd with that price and passes a one-item list to callLoadSuccess. A
 * mismatch in rendering mode and an SDK error both end in callLoadFail.
 */
package com.belralor.booking.home.adapter.gromore;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zaltelio.adtype.nativead.api.UMNNativeAd;
import com.zaltelio.adtype.nativead.api.UMNNativeAdBean;
import com.zaltelio.adtype.nativead.api.UMNNativeListener;
import com.zaltelio.adtype.nativead.api.UMNNativeParams;
import com.zaltelio.core.api.UMNError;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 模板信息流
 */
public class BUMDCustomGmNativeExpressAdapter extends MediationCustomNativeLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "-----" + BUMDCustomGmNativeExpressAdapter.class.getSimpleName();
    /**
     * This field is replaced on each load, and onLoaded reads the eCPM from it.
     */
    public UMNNativeAd umnNativeAd;

    @Override
    public void load(final Context context, final AdSlot adSlot, MediationCustomServiceConfig extra) {

        if (PatchProxy.proxy(new Object[]{context, adSlot, extra}, this, changeQuickRedirect, false, 13797, new Class[]{Context.class, AdSlot.class, MediationCustomServiceConfig.class}, void.class).isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("load ad");
        sb.append("getImgAcceptedWidth:" + adSlot.getImgAcceptedWidth())
                .append(" getImgAcceptedHeight:" + adSlot.getImgAcceptedHeight())
                .append(" getExpressViewAcceptedWidth" + adSlot.getExpressViewAcceptedWidth())
                .append("getExpressViewAcceptedHeight()" + adSlot.getExpressViewAcceptedHeight());
        String id = sb.toString();

        if (isNativeAd()) { // 该方式为模板类型的adapter，自渲染类型时加载失败
            callLoadFail(-2, "渲染方式不一致");
            return;
        }

        //构造广告请求参数，宽高由dp转换为px
        UMNNativeParams umnNativeParams = new UMNNativeParams.Builder()
                .setWidth(dip2px((int) adSlot.getExpressViewAcceptedWidth()))
                .setHeight(dip2px((int) adSlot.getExpressViewAcceptedHeight()))
                .setSlotId(extra.getADNNetworkSlotId())
                .setAdStyle(2)
                .build();
        //初始化组件
        umnNativeAd = new UMNNativeAd(context, umnNativeParams, new UMNNativeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(UMNError umnError) {
                if (PatchProxy.proxy(new Object[]{umnError}, this, changeQuickRedirect, false, 13800, new Class[]{UMNError.class}, void.class).isSupported) {
                    return;
                }
                // Every SDK error is reported with code -2 plus the SDK's description, so the
                // SDK's own error code does not reach GroMore.
                callLoadFail(-2, umnError.getDesc());
            }

            @Override
            public void onLoaded(UMNNativeAdBean umnNativeAdBean) {
                if (PatchProxy.proxy(new Object[]{umnNativeAdBean}, this, changeQuickRedirect, false, 13799, new Class[]{UMNNativeAdBean.class}, void.class).isSupported) {
                    return;
                }
                // The bean's own express flag is checked too, so a self-rendered bean fails with
                // code -1 even though the request passed the isNativeAd check.
                if (umnNativeAdBean.isNativeExpress()) {
                    double ecpmd = 0;
                    // A missing, empty or unparsable eCPM leaves the price at 0 and the load still
                    // succeeds, and the wrapper then sets no bidding price.
                    try {
                        if (!TextUtils.isEmpty(umnNativeAd.getEcpmInfo().getEcpm())) {
                            ecpmd = Double.parseDouble(umnNativeAd.getEcpmInfo().getEcpm());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BUMDCustomGmNativeExpressAd gmExpressAd = new BUMDCustomGmNativeExpressAd(context, umnNativeAdBean, ecpmd);
                    List<MediationCustomNativeAd> ads = new ArrayList<>();
                    ads.add(gmExpressAd);
                    // Exactly one ad is delivered per load.
                    callLoadSuccess(ads);
                } else {
                    callLoadFail(-1, "渲染方式不一致");
                }
            }
        });
        //加载信息流广告
        umnNativeAd.loadAd();

    }

    /**
     * dp转px
     */
    public static int dip2px(int dpValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(dpValue)}, null, changeQuickRedirect, true, 13798, new Class[]{int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The system display density is used, not the density of the caller's context. Callers cut
        // the slot's float size to int first, so 360.7 dp arrives as 360. Adding 0.5 before the
        // cast rounds to the nearest pixel: 100 dp at density 2.625 gives 262.5 + 0.5, which is
        // 263.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
