/*
 * Supplies map theme colors for the driver and passenger screens from a home config fetched over
 * the network, with fixed fallback colors. One shared instance is built on the first getInstance
 * call through the holder class. It owns the API service and caches the latest driver and
 * passenger configs. requestHomeConfig must be subscribed and emit before the getters can return
 * server values. Until then, or when any link in the config chain is null, each getter returns its
 * default hex string.
 */
package com.belralor.booking.common.controller;

import androidx.annotation.Nullable;

import app.booking.api.BookingApi;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 主题管理
 */
public final class ThemeManager {

    public static final String COLOR_PREFIX = "#";

    /**
     * 16进制颜色值字符串的不包含井号的长度（如：FFA400）
     */
    public static final int SHORT_COLOR_LENGTH = 6;

    /**
     * 16进制颜色值字符串的长度（如：#FFA400）
     */
    public static final int COLOR_LENGTH = SHORT_COLOR_LENGTH + 1;

    /**
     * 默认主题
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DefaultTheme {
        /**
         * 蓝色
         */
        String DEFAULT_BLUE = "#027EB0";

        /**
         * 蓝色(替代)
         */
        String DEFAULT_BLUE_ALT = "#027EB0";

        /**
         * 黄色
         */
        String DEFAULT_YELLOW = "#FFA400";

        /**
         * 橙色
         */
        String DEFAULT_ORANGE = "#FF7700";

        /**
         * 深灰色
         */
        String DEFAULT_DARK_GRAY = "#1c1f21";
    }


    /**
     * Created once in the constructor from the shared network client; requestHomeConfig is its
     * only user here.
     */
    public final BookingApi homeConfigService;
    /**
     * Null until a driver-side requestHomeConfig emits; each later emission replaces it, and the
     * driver getters read it.
     */
    @Nullable
    public HomeConfig driverConfig;
    /**
     * Null until a passenger-side requestHomeConfig emits; read by the three passenger getters.
     */
    @Nullable
    public HomeConfig passengerConfig;

    public ThemeManager() {
        homeConfigService = RxNetClient.getInstance().create(BookingApi.class);
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds INSTANCE, only when it is
     * first used, which happens on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final ThemeManager INSTANCE = new ThemeManager();

        public static ThemeManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static ThemeManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Checks shape only, not the digits: "#FFA400" passes with 7 characters and a leading #,
     * "FFA400" fails on its length of 6, and "#GGGGGG" also passes.
     */
    public static boolean isValidColor(@Nullable String color) {
        return color != null && color.length() == COLOR_LENGTH && color.startsWith(COLOR_PREFIX);
    }

    /**
     * Called from doOnNext after observeOn, so both cached fields are written on the main thread.
     */
    private void saveConfig(boolean isRequestDriver, HomeConfig config) throws Exception {
        if (isRequestDriver) {
            driverConfig = config;
        } else {
            passengerConfig = config;
        }
    }

    /**
     * 请求首页配置
     */
    public Observable<HomeConfig> requestHomeConfig(final boolean isRequestDriver) {
        // The server tells the two configs apart by type: 2 for driver, 1 for passenger. The
        // request runs on the io scheduler, and results arrive on the Android main thread.
        int config_type = isRequestDriver ? 2 : 1;
        // Each config emitted through doOnNext is cached by saveConfig under the same isRequestDriver
        // flag that chose the config type.
        return homeConfigService.getHomeConfig(UserManager.getCid(), config_type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(config -> saveConfig(isRequestDriver, config));
    }

    @Nullable
    public String getDriverCirclePointColor() {
        // requireNonNull turns a missing config into a NullPointerException, and the same catch
        // handles a null atmosphere color config, so both cases end in the blue default. A config
        // whose color field is itself null returns null, not the default.
        try {
            return Objects.requireNonNull(driverConfig)
                    .getAtmosphereColorConfig()
                    .getCircle_point_color();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return DefaultTheme.DEFAULT_BLUE;
    }

    @Nullable
    public String getDriverCircleFallbackColor() {
        // Reads the same circle point color as getDriverCirclePointColor; only the fallback
        // differs, dark gray instead of blue.
        try {
            return Objects.requireNonNull(driverConfig)
                    .getAtmosphereColorConfig()
                    .getCircle_point_color();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return DefaultTheme.DEFAULT_DARK_GRAY;
    }

    @Nullable
    public String getPassengerStartColor() {
        // Same null handling as the driver getters: with no passenger config or no color config,
        // it returns the yellow default.
        try {
            return Objects.requireNonNull(passengerConfig)
                    .getAtmosphereColorConfig()
                    .getStart_position_circle_color();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return DefaultTheme.DEFAULT_YELLOW;
    }

    @Nullable
    public String getPassengerStartAltColor() {
        // Reads the same start circle color as getPassengerStartColor, but falls back to orange.
        try {
            return Objects.requireNonNull(passengerConfig)
                    .getAtmosphereColorConfig()
                    .getStart_position_circle_color();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return DefaultTheme.DEFAULT_ORANGE;
    }

    @Nullable
    public String getPassengerStartFallbackColor() {
        // Reads the same start circle color again, but falls back to dark gray.
        try {
            return Objects.requireNonNull(passengerConfig)
                    .getAtmosphereColorConfig()
                    .getStart_position_circle_color();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return DefaultTheme.DEFAULT_DARK_GRAY;
    }

}
