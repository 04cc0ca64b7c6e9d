/*
 * Connects a third-party splash ad SDK to the mediation layer's custom splash loader. load runs on
 * the UI thread. It reads the slot ID, sizes the splash to the current activity's default display,
 * creates the SDK ad with a listener and starts loading. The listener turns SDK events into the
 * base class's load, show, click and dismiss callbacks. showAd and onDestroy act on the ad
 * instance that load stores in ubixSplashAd, so they do nothing until load has created it.
 */
package com.belralor.booking.home.adapter.gromore;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zaltelio.adtype.splash.api.UMNSplashAd;
import com.zaltelio.adtype.splash.api.UMNSplashInfo;
import com.zaltelio.adtype.splash.api.UMNSplashListener;
import com.zaltelio.adtype.splash.api.UMNSplashParams;
import com.zaltelio.core.api.UMNError;

public class BUMDCustomSplashAdapter extends MediationCustomSplashLoader {
    /**
     * Checked at the top of every method and Runnable here: when PatchProxy.proxy returns a result
     * with isSupported set, the method returns at once, with result.result as its value if it has
     * one, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final String TAG;

    public UMNSplashAd ubixSplashAd;

    public Context mContext;

    /**
     * Returns true only when the base class's bidding type is 1. This decides whether
     * onAdLoadSuccess must report a parsed price or may report success without one.
     */
    public boolean isClientBidding() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13803, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return getBiddingType() == 1;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13804, new Class[0], void.class).isSupported) {
            return;
        }
        // The null check covers an adapter destroyed before load created the ad, or after the slot
        // ID lookup failed.
        super.onDestroy();
        if (this.ubixSplashAd != null) {
            this.ubixSplashAd.destroy();
        }
    }

    public BUMDCustomSplashAdapter() {
        this.TAG = "BUMDCustomSplashAdapter";
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        if (PatchProxy.proxy(new Object[]{viewGroup}, this, changeQuickRedirect, false, 13802, new Class[]{ViewGroup.class}, void.class).isSupported) {
            return;
        }
        // Showing is posted to the UI thread. If the ad or the container is null, nothing is shown
        // and no callback is sent.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13812, new Class[0], void.class).isSupported) {
                    return;
                }
                if (BUMDCustomSplashAdapter.this.ubixSplashAd != null && viewGroup != null) {
                    BUMDCustomSplashAdapter.this.ubixSplashAd.show(viewGroup);
                }
            }
        });
    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        if (PatchProxy.proxy(new Object[]{context, adSlot, mediationCustomServiceConfig}, this, changeQuickRedirect, false, 13801, new Class[]{Context.class, AdSlot.class, MediationCustomServiceConfig.class}, void.class).isSupported) {
            return;
        }
        ThreadUtils.runOnUIThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13805, new Class[0], void.class).isSupported) {
                    return;
                }
                // The context is stored here and cast to Activity when the ad is built, so load
                // requires an Activity context. Otherwise the cast throws inside this Runnable.
                BUMDCustomSplashAdapter.this.mContext = context;
                // Display size comes from the application's current activity, not from the passed
                // context, so a current activity must exist when this runs.
                Display defaultDisplay = DiDaApplicationLike.getCurrentActivity().getWindowManager().getDefaultDisplay();
                String slotId;
                try {
                    // Any exception from the slot ID lookup becomes a load failure with code -1.
                    // The method returns before an ad is created.
                    slotId = mediationCustomServiceConfig.getADNNetworkSlotId();
                } catch (Exception e) {
                    BUMDCustomSplashAdapter.this.callLoadFail(-1, "代码位ID不合法");
                    return;
                }
                // The splash size is the default display's full height and width as the Display
                // getters report them.
                UMNSplashParams params = new UMNSplashParams.Builder().setSlotId(slotId).setSplashHeight(defaultDisplay.getHeight()).setSplashWidth(defaultDisplay.getWidth()).build();
                UMNSplashListener listener = new UMNSplashListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAdClicked() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13806, new Class[0], void.class).isSupported) {
                            return;
                        }
                        BUMDCustomSplashAdapter.this.callSplashAdClicked();
                    }

                    @Override
                    public void onAdDismiss(boolean z) {
                        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13807, new Class[]{boolean.class}, void.class).isSupported) {
                            return;
                        }
                        String str = "onAdDismiss " + z;
                        BUMDCustomSplashAdapter.this.callSplashAdDismiss();
                    }

                    @Override
                    public void onAdExposure() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13808, new Class[0], void.class).isSupported) {
                            return;
                        }
                        BUMDCustomSplashAdapter.this.callSplashAdShow();
                    }

                    @Override
                    public void onAdLoadSuccess(UMNSplashInfo uMNSplashInfo) {
                        if (PatchProxy.proxy(new Object[]{uMNSplashInfo}, this, changeQuickRedirect, false, 13809, new Class[]{UMNSplashInfo.class}, void.class).isSupported) {
                            return;
                        }
                        // With client bidding, the eCPM string is parsed as the price passed to
                        // the mediation layer, and a missing or invalid eCPM is reported as a
                        // load failure. Otherwise success is reported without a price.
                        if (BUMDCustomSplashAdapter.this.ubixSplashAd != null && BUMDCustomSplashAdapter.this.ubixSplashAd.getEcpmInfo() != null) {
                            String ecpm = BUMDCustomSplashAdapter.this.ubixSplashAd.getEcpmInfo().getEcpm();
                            if (BUMDCustomSplashAdapter.this.isClientBidding()) {
                                double price;
                                try {
                                    // For example, an eCPM of "12.5" reports success with price
                                    // 12.5. "abc" throws NumberFormatException and a null string
                                    // throws NullPointerException, and both become a load failure.
                                    price = Double.parseDouble(ecpm);
                                } catch (NumberFormatException | NullPointerException e) {
                                    BUMDCustomSplashAdapter.this.callLoadFail(-1, "eCPM不合法");
                                    return;
                                }
                                BUMDCustomSplashAdapter.this.callLoadSuccess(price);
                            } else {
                                BUMDCustomSplashAdapter.this.callLoadSuccess();
                            }
                        } else if (BUMDCustomSplashAdapter.this.isClientBidding()) {
                            BUMDCustomSplashAdapter.this.callLoadFail(-1, "eCPM不合法");
                        } else {
                            BUMDCustomSplashAdapter.this.callLoadSuccess();
                        }
                    }

                    @Override
                    public void onError(UMNError uMNError) {
                        if (PatchProxy.proxy(new Object[]{uMNError}, this, changeQuickRedirect, false, 13810, new Class[]{UMNError.class}, void.class).isSupported) {
                            return;
                        }
                        String str = "onError" + uMNError.toString();
                        // The mediation layer always gets -1 as the code and the SDK error's msg
                        // as the text.
                        BUMDCustomSplashAdapter.this.callLoadFail(-1, uMNError.msg);
                    }

                    @Override
                    public void showError(UMNError uMNError) {
                        if (PatchProxy.proxy(new Object[]{uMNError}, this, changeQuickRedirect, false, 13811, new Class[]{UMNError.class}, void.class).isSupported) {
                            return;
                        }
                        String str = "showError:" + uMNError.toString();
                        // A show error is reported as a dismiss rather than a load failure, so the
                        // mediation flow ends the same way as when the ad is closed.
                        BUMDCustomSplashAdapter.this.callSplashAdDismiss();
                    }
                };
                BUMDCustomSplashAdapter adapter = BUMDCustomSplashAdapter.this;
                // The ad is assigned before loadAd runs, so onAdLoadSuccess can read its eCPM info
                // through ubixSplashAd.
                adapter.ubixSplashAd = new UMNSplashAd((Activity) adapter.mContext, params, listener);
                BUMDCustomSplashAdapter.this.ubixSplashAd.loadAd();
            }
        });
    }
}
