/*
 * String constants used for theming and configuration. The first group holds brand and status
 * colours as "#RRGGBB" hex strings: greens, yellows, reds, pinks, blues and greys in primary,
 * deep, dark and pale shades. The second group holds opaque string keys that share a common naming
 * prefix, except the last key, which uses a different prefix. Every member is a static final
 * String literal, so values are inlined at compile time and are not derived from one another.
 * Renaming a constant is safe, but changing a key's value changes which entry it addresses.
 */
package theme;

public class ThemeConstants {
    // 通用颜色
    public static final String COLOR_GREEN_PRIMARY = "#35C36A";
    public static final String COLOR_YELLOW_PRIMARY = "#FEB015";
    public static final String COLOR_RED_PRIMARY = "#FC3D48";
    public static final String COLOR_RED_DARK = "#9F031F";
    public static final String COLOR_GREEN_DEEP = "#0EA145";
    public static final String COLOR_ORANGE = "#DD9506";
    public static final String COLOR_RED_DEEP = "#CD1C26";
    public static final String COLOR_MAROON = "#750015";
    public static final String COLOR_GREEN_PALE = "#92D89F";
    public static final String COLOR_YELLOW_PALE = "#FFDB75";
    public static final String COLOR_PINK = "#FB7474";
    public static final String COLOR_ROSE = "#D85D5D";
    public static final String COLOR_GREEN_MINT = "#86C792";
    public static final String COLOR_BEIGE = "#EBD59B";
    public static final String COLOR_CORAL = "#E76A6A";
    public static final String COLOR_BRICK = "#C75555";
    public static final String COLOR_BLUE = "#348EFE";
    public static final String COLOR_BLUE_DEEP = "#1975E7";
    public static final String COLOR_GRAY = "#999B9D";
    public static final String COLOR_GRAY_DARK = "#717579";

    public static final String KEY_PASSENGER_NAV_WALK = "ckd_service_sfc_passenger_nav_walk";
    public static final String KEY_PASSENGER_WALK_SCTX_ETA = "ckd_service_sfc_passenger_walk_sctx_eta";
    public static final String KEY_DRIVER_WALK_SCTX_ETA = "ckd_service_sfc_driver_walk_sctx_eta";
    public static final String KEY_PASSENGER_WALK_CHANGE_END = "ckd_service_sfc_passenger_walk_change_end";
    public static final String KEY_PASSENGER_WALK_SCTX = "ckd_service_sfc_passenger_walk_sctx";
    public static final String KEY_DRIVER_BEFORE_ROUTE_TRAJECTORY_CORRECTION = "qckd_driver_before_route_trajectory_correction";
}
