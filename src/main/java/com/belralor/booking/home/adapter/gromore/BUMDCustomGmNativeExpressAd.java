/*
 * Wraps one loaded UMN native ad bean as a GroMore express ad. The constructor marks it as express
 * and attaches any bidding price. render builds a UMNNativeAdView, links the bean's click,
 * exposure and close events to GroMore callbacks, draws and registers the bean into that view and
 * then reports success. getExpressView hands that view to GroMore, and onDestroy releases the
 * bean.
 */
package com.belralor.booking.home.adapter.gromore;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zaltelio.adtype.nativead.api.UMNNativeAdBean;
import com.zaltelio.adtype.nativead.api.UMNNativeAdView;
import com.zaltelio.adtype.nativead.api.UMNNativeEventListener;
import com.zaltelio.core.bean.UMNNativeExtraInfo;

/**
 * description:模板自渲染
 */
public class BUMDCustomGmNativeExpressAd extends MediationCustomNativeAd {
    public static ChangeQuickRedirect changeQuickRedirect;
    public UMNNativeAdBean umnNativeAdBean;
    public Context context;
    public static final String TAG = "----" + BUMDCustomGmNativeExpressAd.class.getSimpleName();
    public UMNNativeAdView adContainer;

    public BUMDCustomGmNativeExpressAd(Context context, UMNNativeAdBean umnNativeAdBean, double price) {
        this.umnNativeAdBean = umnNativeAdBean;
        this.context = context;
        setExpressAd(true);

        // The price is set only for client bidding and only when it is above 0. An eCPM of 0,
        // which the loader passes when none could be parsed, therefore leaves no bidding price.
        if (isClientBidding() && price > 0) {
            setBiddingPrice(price);
        }
    }

    @Override
    public View getExpressView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13792, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // A view that already exists is returned, so repeated calls give the same instance.
        // Without one, a view is created and cached.
        if (adContainer != null) {
            return adContainer;
        }
        adContainer = new UMNNativeAdView(context);
        return adContainer;
    }

    @Override
    public void render() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13791, new Class[0], void.class).isSupported) {
            return;
        }
        // 设置 UMNNativeAdView 到中间层，供 GroMore 控制显示和点击
        adContainer = new UMNNativeAdView(context);
        // render stores a freshly created view in adContainer every time, so once render has run,
        // getExpressView returns that instance.
        if (umnNativeAdBean != null) {
            umnNativeAdBean.setNativeEventListener(new UMNNativeEventListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAdClicked() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13795, new Class[0], void.class).isSupported) {
                        return;
                    }
                    callAdClick();
                }

                @Override
                public void onAdExposure() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13794, new Class[0], void.class).isSupported) {
                        return;
                    }
                    callAdShow();
                }

                @Override
                public void onAdClose() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13796, new Class[0], void.class).isSupported) {
                        return;
                    }
                    // A close from the SDK is passed on as a dislike with index -1 and fixed
                    // reason text, since onAdClose carries no reason.
                    callDislikeSelected(-1, "信息流模板dislike接口无关闭原因");
                }
            });
        }

        //渲染绘制到传入的nativeAdView
        UMNNativeExtraInfo extraInfo = new UMNNativeExtraInfo();
        // The bean is drawn into the view first and registered second, and success is reported
        // only after both steps.
        umnNativeAdBean.renderView(adContainer, null);
        umnNativeAdBean.register(adContainer, extraInfo);
        callRenderSuccess(-1, -2);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13793, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
        if (umnNativeAdBean != null) {
            umnNativeAdBean.destory();

        }
    }

}
