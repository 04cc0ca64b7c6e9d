/*
 * Loads and shows UMN interstitial ads on behalf of GroMore. load builds the request from the
 * mediation slot id and keeps the UMNInterstitalAd in a field. The listener turns SDK events into
 * GroMore callbacks and passes an eCPM price only when isClientBidding is true. showAd and
 * onDestroy act on that same field, so they do something only after load has run.
 */
package com.belralor.booking.home.adapter.gromore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zaltelio.adtype.interstital.api.UMNInterstitalAd;
import com.zaltelio.adtype.interstital.api.UMNInterstitalListener;
import com.zaltelio.adtype.interstital.api.UMNInterstitalParams;
import com.zaltelio.core.api.UMNError;
import com.zaltelio.core.bean.UMNAdInfo;

/**
 * description:  插屏
 */
public class BUMDCustomGmInterstitialAdapter extends MediationCustomInterstitialLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "-----" + BUMDCustomGmInterstitialAdapter.class.getSimpleName();
    /**
     * This field is null until load runs and is replaced on each later load, which is why showAd
     * and onDestroy check it for null.
     */
    public UMNInterstitalAd interstitalAd;


    public boolean isClientBidding() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13783, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A bidding type of 1 sends onAdLoadSuccess down the eCPM path, which reports a price. Any
        // other value reports success without a price.
        return getBiddingType() == 1;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig localExtra) {

        if (PatchProxy.proxy(new Object[]{context, adSlot, localExtra}, this, changeQuickRedirect, false, 13782, new Class[]{Context.class, AdSlot.class, MediationCustomServiceConfig.class}, void.class).isSupported) {
            return;
        }

        // The slot id comes from GroMore's per-network config, so the UMN slot is chosen by the
        // mediation config, not in code.
        UMNInterstitalParams umnInterstitalParams = new UMNInterstitalParams.Builder()
                .setSlotId(localExtra.getADNNetworkSlotId())
                .closeAfterClick(true)
                .build();
        interstitalAd = new UMNInterstitalAd(context, umnInterstitalParams, new UMNInterstitalListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(UMNError umnError) {
                if (PatchProxy.proxy(new Object[]{umnError}, this, changeQuickRedirect, false, 13789, new Class[]{UMNError.class}, void.class).isSupported) {
                    return;
                }
                try {
                    // The SDK gives its error code as a string. A code that is not an integer
                    // makes parseInt throw, the catch prints the trace, and GroMore gets no
                    // failure callback for this request.
                    callLoadFail(Integer.parseInt(umnError.getCode()), umnError.msg);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void showError(UMNError umnError) {
                if (PatchProxy.proxy(new Object[]{umnError}, this, changeQuickRedirect, false, 13790, new Class[]{UMNError.class}, void.class).isSupported) {
                    return;
                }
                try {
                    // Show errors take the same path as load errors and are reported through
                    // callLoadFail with the parsed code.
                    callLoadFail(Integer.parseInt(umnError.getCode()), umnError.msg);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoadSuccess(UMNAdInfo umnAdInfo) {
                if (PatchProxy.proxy(new Object[]{umnAdInfo}, this, changeQuickRedirect, false, 13788, new Class[]{UMNAdInfo.class}, void.class).isSupported) {
                    return;
                }
                if (isClientBidding()) {
                    try {
                        // A missing or empty eCPM bids 0; for example "12.5" bids 12.5. Any
                        // exception, including a parse error, reports a load failure.
                        String ecpm = interstitalAd.getEcpmInfo().getEcpm();
                        double ecpmd = 0;
                        if (!TextUtils.isEmpty(ecpm)) {
                            ecpmd = Double.parseDouble(interstitalAd.getEcpmInfo().getEcpm());
                        }
                        callLoadSuccess(ecpmd);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callLoadFail(-1, "eCPM不合法");
                    }
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onAdDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13786, new Class[0], void.class).isSupported) {
                    return;
                }
                // The remaining events map one to one onto GroMore callbacks: dismiss becomes
                // closed, exposure becomes show and click becomes click.
                callInterstitialClosed();
            }

            @Override
            public void onAdExposure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13787, new Class[0], void.class).isSupported) {
                    return;
                }
                callInterstitialShow();
            }

            @Override
            public void onAdClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13785, new Class[0], void.class).isSupported) {
                    return;
                }
                callInterstitialAdClick();
            }
        });
        // The listener is attached through the constructor before loadAd runs, so every outcome of
        // this request reaches the callbacks above.
        interstitalAd.loadAd();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13784, new Class[0], void.class).isSupported) {
            return;
        }
        // super.onDestroy runs first, then the SDK ad is released. The null check covers a destroy
        // that comes when load never ran.
        super.onDestroy();
        if (interstitalAd != null) {
            interstitalAd.destroy();
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 13781, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        // show is called only when isValid is true. Otherwise showAd returns quietly, and no show
        // or error callback is sent from here.
        if (interstitalAd != null && interstitalAd.isValid()) {
            interstitalAd.show(activity);
        }
    }
}
