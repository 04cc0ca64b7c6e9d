/*
 * Holds shared hex color strings in #RRGGBB form and string configuration keys as compile-time
 * constants.
 */
package app.theme;

/**
 * 颜色常量及配置键
 */
public class ThemeColors {
    /**
     * 基础主题色
     */
    public static final String COLOR_GREEN = "#1ECA73";
    public static final String COLOR_ORANGE = "#FFBC28";
    public static final String COLOR_RED = "#FA3131";
    /**
     * Same value as COLOR_MAROON, so the two cannot be told apart by value.
     */
    public static final String COLOR_DARK_RED = "#A80606";
    public static final String COLOR_DARK_GREEN = "#008843";
    public static final String COLOR_GOLD = "#C49933";
    public static final String COLOR_MAROON = "#A80606";
    public static final String COLOR_DEEP_RED = "#7C0707";
    public static final String COLOR_MINT = "#92D89F";
    public static final String COLOR_LIGHT_YELLOW = "#FFDB75";
    public static final String COLOR_CORAL = "#FB7474";
    public static final String COLOR_ROSE = "#D85D5D";
    public static final String COLOR_SAGE = "#86C792";
    public static final String COLOR_BEIGE = "#EBD59B";
    public static final String COLOR_SALMON = "#E76A6A";
    public static final String COLOR_INDIAN_RED = "#C75555";
    public static final String COLOR_BLUE = "#61AFF1";
    /**
     * Written in lowercase hex, unlike the other colors, which matters only if these strings are
     * compared as text.
     */
    public static final String COLOR_GRAY = "#dcdcdc";

    /**
     * The keys below are plain strings; as static final constants they are copied into calling
     * classes at compile time, so changing one requires recompiling its users.
     */
    public static final String SFC_PASSENGER_NAV_WALK_KEY = "ckd_service_sfc_passenger_nav_walk";

    public static final String SFC_PASSENGER_WALK_ETA_KEY = "ckd_service_sfc_passenger_walk_sctx_eta";

    public static final String SFC_DRIVER_WALK_ETA_KEY = "ckd_service_sfc_driver_walk_sctx_eta";

    public static final String SFC_PASSENGER_WALK_CHANGE_END_KEY = "ckd_service_sfc_passenger_walk_change_end";

    public static final String SFC_PASSENGER_WALK_KEY = "ckd_service_sfc_passenger_walk_sctx";


    public static final String DRIVER_BEFORE_ROUTE_TRAJECTORY_KEY = "qckd_driver_before_route_trajectory_correction";
}
