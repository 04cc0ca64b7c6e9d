/*
 * Wraps the GDT native unified ad SDK as a paster ad source for the mediation layer. loadCustomAd
 * checks the media and slot ids and initializes the SDK. Only on init success does it call loadAd,
 * which requests up to ten native ads. The load callback stores the raw ads and wraps those that
 * clear the bidding floor as paster ads. It then reports them through loadListener with an average
 * bid price, and notifyWin and notifyLoss later walk the raw ad list to send each ad its bidding
 * outcome.
 */
package com.zaltelio.network.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.zaltelio.adtype.paster.api.UMNPasterParams;
import com.zaltelio.adtype.paster.custom.UMNCustomPasterAd;
import com.zaltelio.adtype.paster.custom.UMNCustomPasterAdapter;
import com.zaltelio.core.common.BaseDevConfig;
import com.zaltelio.core.utils.error.ErrorInfo;
import com.zaltelio.crypto.AdLoadParams;
import com.zaltelio.crypto.SdkInitCallback;
import com.zaltelio.crypto.BiddingResult;
import com.zaltelio.crypto.AdLog;

import java.util.ArrayList;
import java.util.List;

public class GdtPasterAdapter extends UMNCustomPasterAdapter {


    /**
     * Set by loadCustomAd before SDK init, so loadAd and every wrapped ad use the caller's
     * context.
     */
    public Context context;
    /**
     * Every ad returned by the SDK, including those skipped for being under the floor; both
     * bidding notification methods iterate this list.
     */
    public List<NativeUnifiedADData> adDataList;
    /**
     * Only the wrapped ads that passed the floor check; it becomes pasterInfo.adList.
     */
    public List<UMNCustomPasterAd> pasterAds;

    public void loadAd(AdLoadParams adLoadParams) {

        BaseDevConfig devConfig = mBaseAdConfig.devConfig;
        if (devConfig instanceof UMNPasterParams) {
            UMNPasterParams baseAdConfig = ((UMNPasterParams) devConfig);
            // Relies on context already being set; it is only reached from the init success
            // callback.
            nativeAd = new NativeUnifiedAD(context, adLoadParams.uniteAdParam.slotId, new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    showLog(TAG, "onADLoaded:" + list.size());
                    adDataList = list;
                    pasterAds = new ArrayList<>();
                    long totalPrice = 0;
                    for (NativeUnifiedADData data : list) {
                        try {
                            //如果是竞价的广告，自渲染这边需要进行竞价比较使用
                            if (adLoadParams.uniteAdParam.adLoadType == 1) {
                                // If getECPM throws, the exception is logged and the ad is still
                                // wrapped below without adding to totalPrice.
                                int price = data.getECPM();
                                showLog(TAG, "竞价price:" + price);
                                //竞价ecpm 大于底价的
                                if (biddingFloorEcpm > price) {
                                    continue;
                                }
                                totalPrice += price;
                            }
                        } catch (Exception e) {
                            AdLog.logException(e);
                        }
                        GdtPasterAd rewardAd = new GdtPasterAd(context, data,pasterInfo);
                        pasterAds.add(rewardAd);
                    }
                    try {
                        if (adLoadParams.uniteAdParam.adLoadType == 1) {
                            // A zero total means no ad cleared the floor or none had a readable
                            // price; success is still reported, flagged by nativeException, and
                            // adList is left unset.
                            if (totalPrice == 0) {
                                pasterInfo.nativeException = 1;
                                loadListener.onAdCacheSuccess(pasterInfo);
                                return;
                            }
                            // A nonzero total implies at least one wrapped ad, so the size is
                            // never zero here. Example: floor 400 with prices 300 and 500 skips
                            // the 300 ad, giving a total of 500 over one ad and an average of 500.
                            int avgPrice = (int) (totalPrice / pasterAds.size());
                            pasterInfo.setBiddingEcpm(avgPrice);
                        }
                    } catch (Exception e) {
                        AdLog.logException(e);
                    }
                    pasterInfo.adList = pasterAds;
                    loadListener.onAdCacheSuccess(pasterInfo);
                }

                @Override
                public void onNoAD(AdError adError) {
                    showLog(TAG, " onError " + adError.getErrorMsg());
                    if (loadListener != null)
                        loadListener.onNoAdError(new ErrorInfo("-1000", "没有广告填充", adError.getErrorCode()+"", adError.getErrorMsg()).setInfo(pasterInfo));
                }
            });
            // Clamps the request to the range 1 to 10: an adCount of 15 requests 10, and 0 or a
            // negative count requests 1.
            int adCount = Math.min(baseAdConfig.adCount, 10);
            if (adCount <= 0) {
                adCount = 1;
            }
            nativeAd.loadData(adCount);
        }
    }

    /**
     * Replaced on every loadAd call, so only the latest request is held.
     */
    public NativeUnifiedAD nativeAd;

    @Override
    public void loadCustomAd(Context context, AdLoadParams adLoadParams, Object... object) {
        createNativeInfo(adLoadParams);

        this.context = context;
        // Any empty id or a null varargs array ends the load with error 500302 before SDK init.
        if (TextUtils.isEmpty(adLoadParams.uniteAdParam.mediaId) || TextUtils.isEmpty(adLoadParams.uniteAdParam.slotId) || object == null) {
            if (loadListener != null) {
                loadListener.onNoAdError(new ErrorInfo("500302",GdtInitManager.getInstance().getName()+"appid或 slotid 为空").setInfo(pasterInfo));
            }
            return;
        }
        GdtInitManager.getInstance().initSDK(context, adLoadParams, new SdkInitCallback() {

            @Override
            public void onError(Throwable e) {
                if (loadListener != null)
                    loadListener.onNoAdError(new ErrorInfo("500041", GdtInitManager.getInstance().getName() + "初始化失败 " + e.getMessage()).setInfo(pasterInfo));
            }

            @Override
            public void onSuccess() {
                loadAd(adLoadParams);
            }
        });
    }

    @Override
    public void notifyLoss(BiddingResult biddingResult) {
        try {
            if (adDataList != null) {
                for (int i = 0; i < adDataList.size(); i++) {
                    // lossInfo.price is overwritten for each ad, so each notification carries that
                    // ad's own ECPM and the shared result keeps the last one.
                    biddingResult.lossInfo.price = adDataList.get(i).getECPM();
                    adDataList.get(i).sendLossNotification(GdtBiddingUtils.getFailInfo(biddingResult));
                    if (AdLog.debug)
                        AdLog.log(TAG, "竞价回传_notifyLoss:" + GdtBiddingUtils.getFailInfo(biddingResult));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyWin(BiddingResult biddingResult) {
        try {
            if (adDataList != null) {
                // Each ad gets its own outcome from its ECPM versus the floor, so one call may
                // send both wins and losses; an exception stops the remaining ads.
                for (int i = 0; i < adDataList.size(); i++) {
                    int ecpm = adDataList.get(i).getECPM();
                    if (biddingFloorEcpm > ecpm) {
                        //竞败
                        biddingResult.lossInfo.price = ecpm;
                        adDataList.get(i).sendLossNotification(GdtBiddingUtils.getFailInfo(biddingResult));
                        if (AdLog.debug)
                            AdLog.log(TAG, "竞价回传_notifyLoss:" + GdtBiddingUtils.getFailInfo(biddingResult));
                    } else {
                        //竞胜
                        biddingResult.winInfo.price = ecpm;
                        adDataList.get(i).sendWinNotification(GdtBiddingUtils.getSuccMap(biddingResult));
                        if (AdLog.debug)
                            AdLog.log(TAG, "竞价回传_notifyWin:" + GdtBiddingUtils.getSuccMap(biddingResult));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
