package app.download;

import android.content.Context;
import android.text.TextUtils;

import com.belralor.booking.R;
import com.belralor.booking.home.entity.EntranceItemConfig;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class EntranceConfigFactory {
    /**
     * Each method first asks PatchProxy.proxy; when that result is supported, it is returned in
     * place of running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read once, when the class is initialized; a later change to DiDaApplicationContext.context
     * is not seen here.
     */
    public static Context appContext = DiDaApplicationContext.context;

    /**
     * Returns five entries in this order: the go-work and off-work order lists, local-city search,
     * intercity search and followed orders. Each red-dot key here is the one applyRedDot picks for
     * the same URL, so a later refresh keeps the same keys.
     */
    public static List<EntranceItemConfig> buildDriverEntrances() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13881, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<EntranceItemConfig> configs = new ArrayList<>();
        EntranceItemConfig EntranceItemConfig = new EntranceItemConfig();
        EntranceItemConfig.setText(ResourceUtil.getInstance().getString(R.string.module_driver_goWork_order));
        EntranceItemConfig.setEnable(1);
        EntranceItemConfig.setUrl("belralor://orderlist?type=1");
        // The flag is read from RedDotStore once, at build time; applyRedDot reads it again on
        // refresh.
        EntranceItemConfig.setShowRedDot(RedDotStore.isRedDotShown("RED_DOT_KEY_GO_WORK_TAKE_ORDER"));
        EntranceItemConfig.setRedDotKey("RED_DOT_KEY_GO_WORK_TAKE_ORDER");
        configs.add(EntranceItemConfig);

        EntranceItemConfig = new EntranceItemConfig();
        EntranceItemConfig.setText(ResourceUtil.getInstance().getString(R.string.module_driver_offWork_order));
        EntranceItemConfig.setEnable(1);
        EntranceItemConfig.setUrl("belralor://orderlist?type=2");
        EntranceItemConfig.setShowRedDot(RedDotStore.isRedDotShown("RED_DOT_KEY_AFTER_WORK_TAKE_ORDER"));
        EntranceItemConfig.setRedDotKey("RED_DOT_KEY_AFTER_WORK_TAKE_ORDER");
        configs.add(EntranceItemConfig);

        EntranceItemConfig = new EntranceItemConfig();
        EntranceItemConfig.setText(ResourceUtil.getInstance().getString(R.string.module_driver_local_city_order));
        EntranceItemConfig.setEnable(1);
        EntranceItemConfig.setUrl("belralor://search?type=8");
        EntranceItemConfig.setShowRedDot(RedDotStore.isRedDotShown("RED_DOT_KEY_DRIVER_LOCAL_CITY_ORDER"));
        EntranceItemConfig.setRedDotKey("RED_DOT_KEY_DRIVER_LOCAL_CITY_ORDER");
        configs.add(EntranceItemConfig);

        EntranceItemConfig = new EntranceItemConfig();
        EntranceItemConfig.setText(ResourceUtil.getInstance().getString(R.string.module_driver_intercity_order));
        EntranceItemConfig.setEnable(1);
        EntranceItemConfig.setUrl("belralor://search?type=7");
        EntranceItemConfig.setShowRedDot(RedDotStore.isRedDotShown("RED_DOT_KEY_DRIVER_INTERCITY_ORDER"));
        EntranceItemConfig.setRedDotKey("RED_DOT_KEY_DRIVER_INTERCITY_ORDER");
        configs.add(EntranceItemConfig);

        EntranceItemConfig = new EntranceItemConfig();
        EntranceItemConfig.setText(ResourceUtil.getInstance().getString(R.string.module_driver_watch_order));
        EntranceItemConfig.setEnable(1);
        EntranceItemConfig.setUrl("belralor://follow?type=5");
        EntranceItemConfig.setShowRedDot(RedDotStore.isRedDotShown("red_dot_key_driver_watch_order"));
        EntranceItemConfig.setRedDotKey("red_dot_key_driver_watch_order");
        configs.add(EntranceItemConfig);


        return configs;
    }


    /**
     * Returns the two passenger booking entries, type 1 and type 2, with no red dot and an empty
     * key, which matches what applyRedDot sets for those URLs.
     */
    public static List<EntranceItemConfig> buildPassengerEntrances() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13883, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<EntranceItemConfig> configs = new ArrayList<>();
        EntranceItemConfig EntranceItemConfig = new EntranceItemConfig();
        EntranceItemConfig.setText(ResourceUtil.getInstance().getString(R.string.module_passenger_gowork_booking));
        EntranceItemConfig.setEnable(1);
        EntranceItemConfig.setUrl("belralor://booking?type=1");
        EntranceItemConfig.setShowRedDot(false);
        EntranceItemConfig.setRedDotKey("");
        configs.add(EntranceItemConfig);

        EntranceItemConfig = new EntranceItemConfig();
        EntranceItemConfig.setText(ResourceUtil.getInstance().getString(R.string.module_passenger_offwork_booking));
        EntranceItemConfig.setEnable(1);
        EntranceItemConfig.setUrl("belralor://booking?type=2");
        EntranceItemConfig.setShowRedDot(false);
        EntranceItemConfig.setRedDotKey("");
        configs.add(EntranceItemConfig);

        return configs;
    }

    public static boolean isHttpUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 13882, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static String getIconName(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 13886, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        int type = -1;
        //乘客跳转类型
        switch (url) {
            case "belralor://booking?type=1":
                type = 7;
                break;
            case "belralor://booking?type=2":
                type = 8;
                break;
            case "belralor://booking?type=3":
                type = 9;
                break;
            case "belralor://booking?type=7":
                type = 10;
                break;
            case "belralor://searchscene?role=1":
                type = 11;
                break;
        }
        //司机跳转类型
        switch (url) {
            case "belralor://orderlist?type=1":
                type = 0;
                break;
            case "belralor://orderlist?type=2":
                type = 1;
                break;
            case "belralor://orderlist?type=3":
                type = 2;
                break;
            case "belralor://search?type=7":
                type = 3;
                break;
            case "belralor://follow?type=5":
                type = 4;
                break;
            case "belralor://search?type=8":
                type = 5;
                break;
            case "belralor://searchscene?role=2":
                type = 6;
                break;
        }
        switch (type) {
            case 0:
                return "b1_icon_work";
            case 1:
                return "b1_icon_home";
            case 2:
                return "b1_icon_other";
            case 3:
                return "icon_intercity";
            case 4:
                return "b1_icon_concern_order";
            case 5:
                return "b1_city_route";
            case 6:
                return "b1_icon_travel";
            case 7:
                return "b1_icon_work";
            case 8:
                return "b1_icon_home";
            case 9:
                return "b1_icon_other";
            case 10:
                return "icon_intercity";
            case 11:
                return "b1_icon_travel";
        }
        // A URL matched by neither switch keeps type -1 and gets null.
        return null;
    }

    /**
     * Resets the item's red-dot flag and key from its URL, changing the item in place. The URL
     * must not be null, and a URL not listed leaves the item as it was. Unlike getIconName, this
     * method does not match searchscene URLs, and its codes differ: booking URLs map to 6 through
     * 9.
     */
    public static void applyRedDot(EntranceItemConfig EntranceItemConfig) {
        if (PatchProxy.proxy(new Object[]{EntranceItemConfig}, null, changeQuickRedirect, true, 13884, new Class[]{EntranceItemConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        int type = -1;
        String url = EntranceItemConfig.getUrl();
        switch (url) {
            case "belralor://orderlist?type=1":
                type = 0;
                break;
            case "belralor://orderlist?type=2":
                type = 1;
                break;
            case "belralor://orderlist?type=3":
                type = 2;
                break;
            case "belralor://search?type=7":
                type = 3;
                break;
            case "belralor://follow?type=5":
                type = 4;
                break;
            case "belralor://search?type=8":
                type = 5;
                break;
            case "belralor://booking?type=1":
                type = 6;
                break;
            case "belralor://booking?type=2":
                type = 7;
                break;
            case "belralor://booking?type=3":
                type = 8;
                break;
            case "belralor://booking?type=7":
                type = 9;
                break;
        }
        switch (type) {
            case 0:
                EntranceItemConfig.setShowRedDot(RedDotStore.isRedDotShown("RED_DOT_KEY_GO_WORK_TAKE_ORDER"));
                EntranceItemConfig.setRedDotKey("RED_DOT_KEY_GO_WORK_TAKE_ORDER");
                break;

            case 1:
                EntranceItemConfig.setShowRedDot(RedDotStore.isRedDotShown("RED_DOT_KEY_AFTER_WORK_TAKE_ORDER"));
                EntranceItemConfig.setRedDotKey("RED_DOT_KEY_AFTER_WORK_TAKE_ORDER");
                break;
            case 2:
                // orderlist?type=3 has its own key, which neither build method assigns.
                EntranceItemConfig.setShowRedDot(RedDotStore.isRedDotShown("RED_DOT_KEY_NEAYBY_TAKE_ORDER"));
                EntranceItemConfig.setRedDotKey("RED_DOT_KEY_NEAYBY_TAKE_ORDER");
                break;
            case 3:
                EntranceItemConfig.setShowRedDot(RedDotStore.isRedDotShown("RED_DOT_KEY_DRIVER_INTERCITY_ORDER"));
                EntranceItemConfig.setRedDotKey("RED_DOT_KEY_DRIVER_INTERCITY_ORDER");
                break;
            case 4:
                EntranceItemConfig.setShowRedDot(RedDotStore.isRedDotShown("red_dot_key_driver_watch_order"));
                EntranceItemConfig.setRedDotKey("red_dot_key_driver_watch_order");
                break;
            case 5:
                EntranceItemConfig.setShowRedDot(RedDotStore.isRedDotShown("RED_DOT_KEY_DRIVER_LOCAL_CITY_ORDER"));
                EntranceItemConfig.setRedDotKey("RED_DOT_KEY_DRIVER_LOCAL_CITY_ORDER");
                break;
            // Booking types 1, 2 and 3 never show a red dot and clear the key; only booking type 7
            // reads RedDotStore.
            case 6:
                EntranceItemConfig.setShowRedDot(false);
                EntranceItemConfig.setRedDotKey("");
                break;
            case 7:
                EntranceItemConfig.setShowRedDot(false);
                EntranceItemConfig.setRedDotKey("");
                break;
            case 8:
                EntranceItemConfig.setShowRedDot(false);
                EntranceItemConfig.setRedDotKey("");
                break;
            case 9:
                EntranceItemConfig.setShowRedDot(RedDotStore.isRedDotShown("RED_DOT_KEY_PASSENGER_INTERCITY_ORDER"));
                EntranceItemConfig.setRedDotKey("RED_DOT_KEY_PASSENGER_INTERCITY_ORDER");
                break;

        }
    }

    /**
     * Refreshes every item in place and returns the same list. A null or empty list returns null
     * rather than an empty list, so callers must check for null.
     */
    public static List<EntranceItemConfig> applyRedDots(List<EntranceItemConfig> data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 13885, new Class[]{List.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (null == data || data.isEmpty()) return null;
        for (EntranceItemConfig item : data) {
            // A null item, or an item with a null URL, throws NullPointerException inside
            // applyRedDot.
            applyRedDot(item);
        }
        return data;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so 0 is returned before the switch can see a
     * null. Only the two passenger booking URLs have drawables; every other URL, including the
     * driver ones, gives 0.
     */
    public static int getIconRes(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 13887, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }

        if (TextUtils.isEmpty(url)) return 0;
        int type = -1;
        switch (url) {
            case "belralor://booking?type=1":
                type = 0;
                break;

            case "belralor://booking?type=2":
                type = 1;
                break;

        }
        switch (type) {
            case 0:
                return R.drawable.home_go_to_work;
            case 1:
                return R.drawable.home_go_off_work;
        }
        return 0;
    }


}
