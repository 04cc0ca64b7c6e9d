/*
 * Registers a custom ad network with the GroMore mediation layer and starts the UMN SDK for it.
 * GroMore reads the network version through getNetworkSdkVersion and calls initializeADN to start
 * the network. When isInit() is false, a Runnable is posted through ThreadUtils.runOnUIThread.
 * That Runnable builds a privacy config and an app config, initialises UMNAdManager with the
 * application context and then reports back with callInitSuccess. Each method first offers its
 * call to Robust's PatchProxy, and a result from a loaded patch replaces the method body.
 */
package com.belralor.booking.home.adapter.gromore;

import android.content.Context;
import android.location.Location;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zaltelio.core.api.UMNAdConfig;
import com.zaltelio.core.api.UMNAdManager;
import com.zaltelio.core.api.UMNPrivacyConfig;

import java.util.List;
import java.util.Map;

/**
 * description: 初始化adapter
 */
public class BUMDCustomConfigAdapter extends MediationCustomInitLoader {
    /**
     * Robust sets this static when a patch for the class is loaded, and PatchProxy reads it on
     * each call; while it stays null, the methods run their own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getNetworkSdkVersion() {
        // The int passed to PatchProxy identifies this method to a patch. When a patch handles the
        // call, isSupported is true and the patch's result is returned as is.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13771, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The version string is read from UMNAdManager each time rather than kept in the adapter,
        // so it follows the SDK that is linked in.
        return UMNAdManager.getSdkVersion();
    }

    @Override
    public void initializeADN(Context context, final MediationCustomInitConfig mediationCustomInitConfig, Map<String, Object> map) {
        // Only mediationCustomInitConfig.getAppId() goes into the SDK config, and init below is
        // given DiDaApplicationLike.context.
        if (PatchProxy.proxy(new Object[]{context, mediationCustomInitConfig, map}, this, changeQuickRedirect, false, 13770, new Class[]{Context.class, MediationCustomInitConfig.class, Map.class}, void.class).isSupported) {
            return;
        }
        // When isInit() is already true, nothing is posted and callInitSuccess is not called again
        // from this method.
        if (!isInit()) {
            // Init and the success callback both run inside the posted Runnable, so initializeADN
            // can return before the SDK has started, and GroMore hears of success only once the
            // Runnable runs.
            ThreadUtils.runOnUIThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13772, new Class[0], void.class).isSupported) {
                        return;
                    }
                    // 隐私配置
                    UMNPrivacyConfig privacyConfig = new UMNPrivacyConfig() {
                        // These are the privacy answers handed to the SDK. Location, phone state,
                        // external writes, MAC address and app-list use are refused with fixed
                        // false values. getO supplies the OAID, and the remaining getters pass
                        // through UMNPrivacyConfig's own answers unless a patch answers.
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean isCanUseLocation() {
                            // The constant flags here, including isA, isW, isO and appList, have
                            // no PatchProxy check, so a patch cannot change them, unlike
                            // getLocation below.
                            return false;
                        }

                        @Override
                        public Location getLocation() {
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13773, new Class[0], Location.class);
                            if (result.isSupported) {
                                return (Location) result.result;
                            }
                            return super.getLocation();
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            return false;
                        }

                        @Override
                        public boolean isCanUseWriteExternal() {
                            return false;
                        }

                        @Override
                        public String getDevImei() {
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13775, new Class[0], String.class);
                            if (result.isSupported) {
                                return (String) result.result;
                            }
                            return super.getDevImei();
                        }

                        // getO is the only getter that supplies a device value of its own. It
                        // reads DiDaApplicationLike.getOAID() on every call, so the SDK gets
                        // whatever value the application holds at that moment.
                        @Override
                        public String getO() {
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13776, new Class[0], String.class);
                            if (result.isSupported) {
                                return (String) result.result;
                            }
//                        OAID（Open Anonymous Device Identifier，中文译为开放匿名设备标识符）
                            return DiDaApplicationLike.getOAID();
                        }

                        @Override
                        public boolean isCanUseMacAddress() {
                            return false;
                        }

                        @Override
                        public String getA() {
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13777, new Class[0], String.class);
                            if (result.isSupported) {
                                return (String) result.result;
                            }
                            return super.getA();
                        }

                        @Override
                        public String getMacAddress() {
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13778, new Class[0], String.class);
                            if (result.isSupported) {
                                return (String) result.result;
                            }
                            return super.getMacAddress();
                        }

                        @Override
                        public boolean isLimitPersonalAds() {
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13779, new Class[0], boolean.class);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                            return super.isLimitPersonalAds();
                        }

                        @Override
                        public boolean isProgrammaticRecommend() {
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13780, new Class[0], boolean.class);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                            return super.isProgrammaticRecommend();
                        }

                        @Override
                        public boolean isA() {
                            return false;
                        }

                        @Override
                        public boolean isW() {
                            return false;
                        }

                        // Unlike isA and isW, which are fixed at false, this flag is fixed at
                        // true.
                        @Override
                        public boolean isO() {
                            //设置采集oaid开关
                            return true;
                        }

                        @Override
                        public boolean appList() {
                            // Refusing here does not stop getAppList below from returning the
                            // superclass list, because the SDK is given the two answers
                            // separately.
                            return false;
                        }

                        @Override
                        public List<String> getAppList() {
                            // 返回应用列表信息
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13774, new Class[0], List.class);
                            if (result.isSupported) {
                                return (List) result.result;
                            }
                            return super.getAppList();
                        }
                    };
                    // setDebug(false) is fixed in code, so the mediation config cannot switch
                    // debug on. The app id is read inside the Runnable from the captured final
                    // parameter.
                    UMNAdConfig umnAdConfig = new UMNAdConfig.Builder()
                            .setAppId(mediationCustomInitConfig.getAppId())
                            .setPrivacyConfig(privacyConfig)
                            .setDebug(false)
                            .build();
                    // 初始化
                    UMNAdManager.getInstance().init(DiDaApplicationLike.context, umnAdConfig);
                    // Success is reported as soon as init returns, with no check of init's
                    // outcome.
                    callInitSuccess();
                }
            });
        }
    }
}
