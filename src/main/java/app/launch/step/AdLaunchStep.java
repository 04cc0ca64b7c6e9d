/*
 * Fetches a boot ad for the subclass's scene during launch and shows the first entry in a popup,
 * ending the step whenever there is nothing to show. run2 builds and sends the request. onResponse
 * ends the step if the step is no longer active or the list is empty; otherwise it offers the
 * response to isHandledByChild or passes the first entry to showAd. showAd wires the click, close
 * and dismiss listeners: click and close call dismissAd, and the dismiss listener finishes the
 * step. Impressions, clicks and closes are each reported through reportAdEvent with the subclass's
 * ad type.
 */
package app.launch.step;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.analytics.MobclickAgent;

import home.HomeView;
import app.home.index.HomeNavigator;
import app.net.NetClient;
import app.ui.dialog.AdPopupDialog;
import com.belralor.booking.common.util.AdRequest;
import app.util.LoginNavigator;
import app.util2.AdReporter;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.Map;

public abstract class AdLaunchStep extends LaunchStep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only the value 2 is reported as is; reportAdEvent reports every other value as 1.
     */
    public abstract int getAdType();

    /**
     * Scenes 1, 2 and 3 select an ad position in run2; any other scene sends an empty position.
     */
    public abstract int getScene();

    private void reportClosePopup(@NonNull AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 14138, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        reportAdEvent(adEntityVO, "ckd_base_app_click_closePopup");
    }

    private void reportPopupShown(@NonNull AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 14137, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        reportAdEvent(adEntityVO, "ckd_base_app_popup");
    }

    /**
     * Supplies the value sent as the request's city id. It is read from the local-city LiveData of
     * the host's view model.
     */
    private int getDisplayCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14136, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The host activity must be a HomeView, or this cast fails. A null count is read
        // as 0.
        Integer value = (Integer) ((HomeView) this.activity).getViewModel().getLocalCityIdLive().getValue();
        if (value != null) {
            return value.intValue();
        }
        return 0;
    }

    /**
     * The default false lets run2 show the first ad. If an override returns true, run2 neither
     * shows an ad nor finishes, so the override is left to end the step.
     */
    public boolean isHandledByChild(AdNewEntity adNewEntity) {
        return false;
    }

    public void showAd(@NonNull final AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 14132, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        if (HomeNavigator.isDriverUnverifiedPageShown()) {
            logInfo("driver unverified page shown, next");
            finish();
            return;
        }
        // The listeners below capture this dialog and entry, so click and close act on the popup
        // that was actually shown.
        final AdPopupDialog adPopupDialog = new AdPopupDialog(this.activity, adEntityVO);
        adPopupDialog.setAddClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{adPopupDialog, adEntityVO, view}, this, changeQuickRedirect, false, 14143, new Class[]{AdPopupDialog.class, AdEntityVO.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            AdLaunchStep.this.logInfo("ad clicked");
            AdLaunchStep.this.handleAdClick(adPopupDialog, view, adEntityVO);
        });
        adPopupDialog.setCloseClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{adPopupDialog, adEntityVO, view}, this, changeQuickRedirect, false, 14142, new Class[]{AdPopupDialog.class, AdEntityVO.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            AdLaunchStep.this.logInfo("ad closed");
            AdLaunchStep.this.handleAdClose(adPopupDialog, adEntityVO);
        });
        // The step finishes here rather than in the click or close handlers, which only dismiss
        // the dialog.
        adPopupDialog.setOnDismissListener(dialogInterface -> {
            if (PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 14141, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                return;
            }
            AdLaunchStep.this.logInfo("dialog dismiss, next");
            AdLaunchStep.this.finish();
        });
        // reportPopupShown runs only after show returns, so a failed show is not counted as an
        // impression. The catch reports the error to analytics and ends the step so that launch
        // continues.
        try {
            adPopupDialog.show();
            reportPopupShown(adEntityVO);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(this.activity, e);
            logInfo("exception: " + e.getMessage() + " \n next");
            finish();
        }
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void run2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14131, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.run2();
        // For example, scene 2 gives "home_bottom_taxi", and scene 4 gives "".
        String adPositionEnum = getScene() == 1 ? "home_bottom_carpool" : getScene() == 2 ? "home_bottom_taxi" : getScene() == 3 ? "strong_popup" : "";
        // Sends a "boot_ad" request for the current role, cid and city id. Each callback outcome
        // either shows an ad, hands the response to the subclass, or finishes the step.
        new AdRequest.AdRequestBuilder().setRole(UserManager.getCurrentRole()).setAdType("boot_ad").setAdPosition(adPositionEnum).setUserCid(UserManager.getCid()).setCityId(Integer.valueOf(getDisplayCount())).build().send(new NetClient.ResultCallback<AdNewEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(AdNewEntity adNewEntity) {
                if (PatchProxy.proxy(new Object[]{adNewEntity}, this, changeQuickRedirect, false, 14144, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The response can arrive after the step has lost its host or business, so the
                // step finishes without showing anything.
                if (!AdLaunchStep.this.isActive()) {
                    AdLaunchStep.this.logInfo("not belong current, next");
                    AdLaunchStep.this.finish();
                } else if (adNewEntity == null || adNewEntity.getList() == null || adNewEntity.getList().size() == 0) {
                    AdLaunchStep.this.logInfo("response is invalid, next");
                    AdLaunchStep.this.finish();
                } else if (AdLaunchStep.this.isHandledByChild(adNewEntity)) {
                } else {
                    AdLaunchStep.this.showAd(adNewEntity.getList().get(0));
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 14145, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The superclass default handling runs first, then the step ends so that launch is
                // not blocked on a failed request.
                super.onFail(baseEntity);
                AdLaunchStep.this.logInfo("retrieve failed, next");
                AdLaunchStep.this.finish();
            }

            @Override
            public void onNetError(Exception exc) {
                if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 14146, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(exc);
                AdLaunchStep.this.logInfo("retrieve error, next");
                AdLaunchStep.this.finish();
            }
        });
    }

    private void reportPopupClick(@NonNull AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 14139, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        reportAdEvent(adEntityVO, "ckd_base_app_click_popup");
    }

    private void handleAdClick(@NonNull AdPopupDialog adPopupDialog, @NonNull View view, @NonNull AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adPopupDialog, view, adEntityVO}, this, changeQuickRedirect, false, 14133, new Class[]{AdPopupDialog.class, View.class, AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        String adUrl = adEntityVO.getAdUrl();
        // An ad that needs login sends a logged-out user to the login page with the ad URL.
        // Otherwise a non-empty URL is opened: the "belralor" scheme goes through
        // SchemaActivity, and any other scheme goes through AdReporter.
        if (adEntityVO.getPersonal() != null && adEntityVO.getPersonal().getNeedLogin() == 1 && !UserManager.isLoggedIn()) {
            LoginNavigator.startLoginPage(this.activity, adUrl);
        } else if (!TextUtils.isEmpty(adUrl)) {
            try {
                if ("belralor".equals(Uri.parse(adUrl).getScheme())) {
                    SchemaActivity.start(this.activity, adUrl);
                } else {
                    // This branch is given the application's current activity, not this step's
                    // activity.
                    AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(), adEntityVO);
                }
            } catch (Exception e) {
                // A failure to open the URL is only printed, so the dialog is still dismissed and
                // the click is still reported.
                e.printStackTrace();
            }
        }
        // Dismissal and the click report happen on every branch, including the login redirect and
        // an empty URL.
        dismissAd(adPopupDialog);
        reportPopupClick(adEntityVO);
    }

    private void handleAdClose(@NonNull AdPopupDialog adPopupDialog, @NonNull AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adPopupDialog, adEntityVO}, this, changeQuickRedirect, false, 14134, new Class[]{AdPopupDialog.class, AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        dismissAd(adPopupDialog);
        reportClosePopup(adEntityVO);
    }

    private void dismissAd(AdPopupDialog adPopupDialog) {
        if (PatchProxy.proxy(new Object[]{adPopupDialog}, this, changeQuickRedirect, false, 14135, new Class[]{AdPopupDialog.class}, Void.TYPE).isSupported) {
            return;
        }
        adPopupDialog.dismissNow();
    }

    /**
     * For example, an ad with a null URL under ad type 3 is reported with url "" and type 1; the
     * title is passed through as is.
     */
    private void reportAdEvent(@NonNull AdEntityVO adEntityVO, String eventId) {
        if (PatchProxy.proxy(new Object[]{adEntityVO, eventId}, this, changeQuickRedirect, false, 14140, new Class[]{AdEntityVO.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("title", adEntityVO.getTitle());
        hashMap.put("url", adEntityVO.getAdUrl() == null ? "" : adEntityVO.getAdUrl());
        hashMap.put("type", Integer.valueOf(getAdType() == 2 ? 2 : 1));
        AdReporter.onEvent(this.activity, eventId, hashMap);
    }
}
