/*
 * Static helper that sends home-screen updates from a Context to view models held in that
 * Context's ViewModelStore, and keeps process-wide home state: the current ride, the map point,
 * the foreground and main-page flags, and a cached new-home flag. Each routing method first checks
 * the PatchProxy hook. Some then require the context to implement HomeActionHandler. Each then
 * casts the context to ViewModelStoreOwner and fetches a MainShare view model through
 * ViewModelProvider, so repeated calls with one owner reach one shared instance. The static fields
 * are shared by every caller in the process. setHomeForeground keeps the foreground field and a
 * stored preference in step, and isDriverUnverifiedPageShown later reads that preference.
 */
package app.home.index;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.RideHomeEntity;
import com.belralor.booking.home.activity.IndexNewActivity;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.newhome.driver.viewmodel.MainShareDriverViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareMapViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainSharePassengerViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareTaxiViewModel;
import com.belralor.booking.newpassengerhome.hepler.NewHomePageConfigHelper;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.prefs.AppPreferences;
import app.util2.DriverVerifyHelper;
import com.belralor.booking.me.controller.UserManager;

import java.util.List;

public class HomeNavigator {
    /**
     * Passed to every PatchProxy.proxy call in this class, together with that call's arguments and
     * their types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String SELECTED_TAB_INDEX_EXTRA = "extra_selected_tab_index";
    public static final String SAVE_STATE_APP_VERSION_KEY = "save_instance_state_app_version";
    public static final String BUSINESS_TYPE_KEY = "business_type";
    public static final int MODE_NONE = 0;
    public static final int MODE_TAXI = 1;
    public static final int MODE_CARPOOL = 2;
    public static final int MODE_DRIVER = 3;
    public static final int MODE_PASSENGER = 4;
    public static final int TAB_MAP = 1;
    public static final int TAB_LIST = 2;
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    public static final long ONE_WEEK_MS = 604800000L;
    /**
     * Three seconds, expressed in milliseconds.
     */
    public static final int REQUEST_DELAY_MS = 3000;
    public static final int MAX_RETRY_COUNT = 5;
    public static final int DEFAULT_PRIORITY = 99;
    public static String hideSplashAdKey = "hideSplashAd";
    /**
     * Ride shown on the home. setCurrentRideHome and replaceCurrentRideHome both overwrite it with
     * the same plain assignment, and getCurrentRideHome returns it.
     */
    public static RideHomeEntity currentRideHome;
    public static RideHomeEntity pendingRideHome;
    public static MapPointEntity currentMapPoint;
    /**
     * Set through setMainPageShown and read through isMainPageShown; no other method in this class
     * looks at it.
     */
    public static boolean mainPageShown;
    public static boolean hasPendingAd;
    /**
     * Three-state cache for isNewPassengerHomeEnabled: -1 means not yet read, 1 means enabled and
     * 0 means disabled. resetHomeModeCache sets it back to -1.
     */
    public static int cachedHomeMode = -1;
    /**
     * Read by isHomeForeground(Context) for contexts that are not IndexNewActivity, and by
     * isCarpoolHomeActive. setHomeForeground writes it and also stores the same value as a
     * preference.
     */
    public static boolean isHomeForeground;
    public static int pendingTabIndex;
    /**
     * Same string as the platform's LocationManager.PROVIDERS_CHANGED_ACTION broadcast action.
     * Unlike the other constants, it is an instance field, not a static one.
     */
    public final String providersChangedAction = "android.location.PROVIDERS_CHANGED";

    public static void setCurrentMapPoint(MapPointEntity entity) {
        currentMapPoint = entity;
    }

    /**
     * Any Activity that implements HomeActionHandler counts as the home. isHomeContext applies the
     * same test to a Context and guards several of the routing methods below.
     */
    public static boolean isHomeActivity(Activity activity) {
        return activity instanceof HomeActionHandler;
    }

    public static MapPointEntity getCurrentMapPoint() {
        return currentMapPoint;
    }

    public static boolean isHomeContext(Context context) {
        return context instanceof HomeActionHandler;
    }

    // Always false: the IndexNewActivity branches are never taken, calls go to the view models.
    public static boolean isIndexActivityContext(Context context) {
        return false;
    }

    public static boolean isNewPassengerHomeEnabled() {
        // When the patch hook reports isSupported, its boxed result is returned and the body below
        // is skipped. The other proxied methods follow the same pattern, and the void ones simply
        // return.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22805, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // NewHomePageConfigHelper is consulted only on the first call after startup or after
        // resetHomeModeCache. Example: if the helper says enabled, the cache becomes 1, and later
        // calls return true without asking again, even if the helper's answer changes.
        if (cachedHomeMode == -1) {
            if (NewHomePageConfigHelper.Companion.getInstance().isHomePageEnabled()) {
                cachedHomeMode = 1;
            } else {
                cachedHomeMode = 0;
            }
        }
        return cachedHomeMode == 1;
    }

    public static boolean isHomeForeground(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 22796, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // IndexNewActivity answers from its own static state. Any other context gets the
        // isHomeForeground field last set by setHomeForeground.
        if (context instanceof IndexNewActivity) {
            return IndexNewActivity.isUnverifiedDriverMode();
        }
        return isHomeForeground;
    }

    public static boolean isDriverUnverifiedPageShown() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22797, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Verified drivers always get false, whatever the stored flag holds. Only unverified
        // drivers read the preference, with false passed as the fallback argument.
        if (!DriverVerifyHelper.isNotVerified()) {
            return false;
        }
        return AppPreferences.getInstance().readCachedBoolean("sp_is_on_main_driver_unverified_page", false);
    }

    /**
     * Makes the next isNewPassengerHomeEnabled call query the config helper again.
     */
    public static void resetHomeModeCache() {
        cachedHomeMode = -1;
    }

    public static void refreshMap(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 22803, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null context returns early here. Methods guarded by isHomeContext also skip null,
        // because instanceof is false for it, while the remaining methods cast the context
        // directly.
        if (context == null) {
            return;
        }
        // The cast throws ClassCastException when the context is not a ViewModelStoreOwner; the
        // same holds for every other ViewModelProvider lookup below.
        new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).markReloadRequested();
    }

    public static void resetMapState(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 22802, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isIndexActivityContext(context)) {
            ((IndexNewActivity) context).resetHomeMap();
        } else {
            new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).markCardCollapseRequested();
        }
    }

    public static void resetTaxiState(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 22808, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isIndexActivityContext(context)) {
            ((IndexNewActivity) context).showPassengerHome();
        } else {
            // selectTaxiTab makes this same markDataReady call before it sets the taxi type.
            new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareTaxiViewModel.class).markDataReady();
        }
    }

    public static void resetCardAnimation(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 22801, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isIndexActivityContext(context)) {
            ((IndexNewActivity) context).notifyPassengerShow();
        } else {
            // Uses the same setter as startCardAnimation, which passes BEGIN_CARD_ANIMATION
            // instead of this reset tag.
            new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setCardType("RESET_CARD_ANIMATION");
        }
    }

    public static void triggerMapUpdate(Context context) {
        // Like notifyMapReady, clearMapState, setDriverTab, showNearbyDrivers, showNearbyCarpool
        // and showMapPoint, this does nothing unless the context implements HomeActionHandler.
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 22813, new Class[]{Context.class}, Void.TYPE).isSupported && isHomeContext(context)) {
            if (isIndexActivityContext(context)) {
                ((IndexNewActivity) context).hideMapBubble();
            } else {
                new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).markCardHidden();
            }
        }
    }

    public static RideHomeEntity getCurrentRideHome() {
        return currentRideHome;
    }

    public static Class getMainActivityClass() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22804, new Class[0], Class.class);
        if (result.isSupported) {
            return (Class) result.result;
        }
        // Both candidates (the drawer homes newpassengerhome/newhome DiDaMainActivity) are not in
        // this build; the main home is the tab activity, whatever the new-home flag says.
        if (isNewPassengerHomeEnabled()) {
            return DiDaTabMainActivity.class;
        }
        return DiDaTabMainActivity.class;
    }

    public static void setDriverUnverifiedPageShown(boolean shown) {
        // The boolean is boxed as a Byte, 1 or 0, so it can travel in the patch hook's Object
        // array; setHomeForeground uses the same encoding.
        if (PatchProxy.proxy(new Object[]{new Byte(shown ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 22798, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Writes the key that isDriverUnverifiedPageShown reads. The write goes through
        // cacheUserBoolean, while the read uses readCachedBoolean.
        AppPreferences.getInstance().cacheUserBoolean("sp_is_on_main_driver_unverified_page", shown);
    }

    public static RideHomeEntity getPendingRideHome() {
        return pendingRideHome;
    }

    public static void notifyMapReady(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 22817, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isHomeContext(context)) {
            if (isIndexActivityContext(context)) {
                ((IndexNewActivity) context).notifyPassengerRefresh();
            } else {
                new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).markCarpoolDataReady();
            }
        }
    }

    public static String getActivityName(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 22794, new Class[]{Activity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null activity fails the instanceof test and then throws NullPointerException at
        // getClass(). Any other activity yields its fully qualified class name.
        if (activity instanceof IndexNewActivity) {
            return "IndexNewActivity";
        }
        return activity.getClass().getName();
    }

    public static boolean isCarpoolHomeActive(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 22799, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (isIndexActivityContext(context)) {
            return UserManager.getCurrentRole() == 1;
        }
        // Role 1 counts as active only while the foreground flag is false. Example: role 1 with
        // isHomeForeground false gives true; after setHomeForeground(true) the same role gives
        // false; any other role always gives false.
        return UserManager.getCurrentRole() == 1 && !isHomeForeground;
    }

    public static void setMapPageIndex(Context context, int index) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(index)}, null, changeQuickRedirect, true, 22815, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isIndexActivityContext(context)) {
            ((IndexNewActivity) context).setMapOffset(index);
        } else {
            // Same setter as setMapPageIndexAnimated. The two methods differ only in the boolean
            // passed as setCardOffset's second argument, which is false here and true there.
            new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setCardOffset(index, false);
        }
    }

    public static void clearMapState(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 22818, new Class[]{Context.class}, Void.TYPE).isSupported && isHomeContext(context)) {
            if (isIndexActivityContext(context)) {
                ((IndexNewActivity) context).clearMapOverlays();
            } else {
                new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).clearCards();
            }
        }
    }

    public static boolean isMainPageShown() {
        return mainPageShown;
    }

    public static void setHomeForeground(boolean foreground) {
        if (!PatchProxy.proxy(new Object[]{new Byte(foreground ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 22795, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // The field and the preference behind isDriverUnverifiedPageShown get the same value
            // together, although that read still returns false for verified drivers.
            isHomeForeground = foreground;
            setDriverUnverifiedPageShown(foreground);
        }
    }

    /**
     * Unlike the routing methods, this returns null instead of throwing when the context is not a
     * ViewModelStoreOwner.
     */
    public static ViewModelStoreOwner asViewModelOwner(Context context) {
        if (context instanceof ViewModelStoreOwner) {
            return (ViewModelStoreOwner) context;
        }
        return null;
    }

    public static void showTaxiAds(Context context, List<AdEntityVO> list) {
        if (PatchProxy.proxy(new Object[]{context, list}, null, changeQuickRedirect, true, 22806, new Class[]{Context.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isIndexActivityContext(context)) {
            ((IndexNewActivity) context).setPassengerTopAds(list);
        } else {
            // Taxi and carpool ads share MainSharePassengerViewModel.setAdData. They are told
            // apart only by the type string: TAXI_AD_TYPE here and CAR_POOL_AD_TYPE in
            // showCarpoolAds.
            new ViewModelProvider((ViewModelStoreOwner) context).get(MainSharePassengerViewModel.class).setAdData(list, "TAXI_AD_TYPE");
        }
    }

    public static void setDriverTab(Context context, int tab) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(tab)}, null, changeQuickRedirect, true, 22822, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isHomeContext(context)) {
            if (isIndexActivityContext(context)) {
                ((IndexNewActivity) context).switchDriverTab(tab);
            } else {
                // The tab goes unchanged to MainShareDriverViewModel, which no other routing
                // method in this class uses.
                new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareDriverViewModel.class).setSelectedIndex(tab);
            }
        }
    }

    public static void startCardAnimation(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 22800, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isIndexActivityContext(context)) {
            ((IndexNewActivity) context).startActivityAnimation();
        } else {
            new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setCardType("BEGIN_CARD_ANIMATION");
        }
    }

    public static void setMainPageShown(boolean shown) {
        mainPageShown = shown;
    }

    /**
     * Same assignment as setCurrentRideHome; either one replaces the shared ride for every caller.
     */
    public static void replaceCurrentRideHome(RideHomeEntity entity) {
        currentRideHome = entity;
    }

    public static void updateMapPoint(Context context, MapPointEntity entity) {
        if (PatchProxy.proxy(new Object[]{context, entity}, null, changeQuickRedirect, true, 22812, new Class[]{Context.class, MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isIndexActivityContext(context)) {
            ((IndexNewActivity) context).moveMapToPoint(entity);
        } else {
            // Unguarded: any ViewModelStoreOwner context receives the point, even one that does
            // not implement HomeActionHandler. showMapPoint is guarded and sends its point to
            // setTargetPoint instead.
            new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setMapPoint(entity);
        }
    }

    public static void setMapPageIndexAnimated(Context context, int index) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(index)}, null, changeQuickRedirect, true, 22816, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isIndexActivityContext(context)) {
            ((IndexNewActivity) context).setMapTopHeight(index);
        } else {
            new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setCardOffset(index, true);
        }
    }

    public static void setCurrentRideHome(RideHomeEntity entity) {
        currentRideHome = entity;
    }

    public static void showCarpoolAds(Context context, List<AdEntityVO> list) {
        if (PatchProxy.proxy(new Object[]{context, list}, null, changeQuickRedirect, true, 22807, new Class[]{Context.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isIndexActivityContext(context)) {
            ((IndexNewActivity) context).setPassengerBottomAds(list);
        } else {
            new ViewModelProvider((ViewModelStoreOwner) context).get(MainSharePassengerViewModel.class).setAdData(list, "CAR_POOL_AD_TYPE");
        }
    }

    public static void switchMapMode(Context context, int mode) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(mode)}, null, changeQuickRedirect, true, 22814, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isIndexActivityContext(context)) {
            ((IndexNewActivity) context).setBusinessType(mode);
        } else {
            // The mode value goes to setCityId unchanged; no mapping to the MODE_ constants
            // happens here.
            new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setCityId(mode);
        }
    }

    public static void dispatchQuickOrder(Context context, QuickOrderInfo info, int type) {
        if (PatchProxy.proxy(new Object[]{context, info, new Integer(type)}, null, changeQuickRedirect, true, 22809, new Class[]{Context.class, QuickOrderInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // On the other path the context is cast to HomeActionHandler with no isHomeContext check,
        // so a context that does not implement it throws ClassCastException. The type is forwarded
        // as showQuickOrder's mode.
        if (isIndexActivityContext(context)) {
            if (type == 1) {
                ((IndexNewActivity) context).quickCarpoolOrder(info, true, type);
            } else if (type == 2) {
                ((IndexNewActivity) context).quickTaxiOrder(info, true, type);
            } else if (type == 3) {
                ((IndexNewActivity) context).showQuickOrder(info, true);
            }
        } else {
            ((HomeActionHandler) context).showQuickOrder(info, type);
        }
    }

    public static void showNearbyDrivers(Context context, List<INearbyDriverInfo> list) {
        if (PatchProxy.proxy(new Object[]{context, list}, null, changeQuickRedirect, true, 22820, new Class[]{Context.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isHomeContext(context)) {
            if (isIndexActivityContext(context)) {
                ((IndexNewActivity) context).showNearbyDrivers(list);
            } else {
                new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setNearbyDrivers(list);
            }
        }
    }

    public static void selectTaxiTab(Context context, int tab) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(tab)}, null, changeQuickRedirect, true, 22810, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isIndexActivityContext(context)) {
            IndexNewActivity activity = (IndexNewActivity) context;
            activity.showPassengerHome();
            activity.switchToPassenger(tab);
            return;
        }
        // Both ViewModelProvider lookups on the same owner return one MainShareTaxiViewModel
        // instance. markDataReady, the same call resetTaxiState makes, runs on it before
        // setTaxiType receives the tab.
        ViewModelStoreOwner owner = (ViewModelStoreOwner) context;
        new ViewModelProvider(owner).get(MainShareTaxiViewModel.class).markDataReady();
        new ViewModelProvider(owner).get(MainShareTaxiViewModel.class).setTaxiType(tab);
    }

    public static void showHomeMessage(Context context, String message) {
        if (PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true, 22811, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isIndexActivityContext(context)) {
            ((IndexNewActivity) context).setMapTip(message);
        } else {
            // The message is passed to setCarNumber unchanged.
            new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setCarNumber(message);
        }
    }

    public static void showNearbyCarpool(Context context, CarpoolNearbyInfoEntity entity) {
        if (PatchProxy.proxy(new Object[]{context, entity}, null, changeQuickRedirect, true, 22819, new Class[]{Context.class, CarpoolNearbyInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isHomeContext(context)) {
            if (isIndexActivityContext(context)) {
                ((IndexNewActivity) context).showCarpoolNearby(entity);
            } else {
                new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setCarpoolNearbyInfo(entity);
            }
        }
    }

    public static void showMapPoint(Context context, MapPointEntity entity) {
        if (PatchProxy.proxy(new Object[]{context, entity}, null, changeQuickRedirect, true, 22821, new Class[]{Context.class, MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isHomeContext(context)) {
            if (isIndexActivityContext(context)) {
                ((IndexNewActivity) context).selectStartPoint(entity);
            } else {
                // Only contexts that implement HomeActionHandler reach this call; the point is
                // stored as the map view model's target point.
                new ViewModelProvider((ViewModelStoreOwner) context).get(MainShareMapViewModel.class).setTargetPoint(entity);
            }
        }
    }
}
