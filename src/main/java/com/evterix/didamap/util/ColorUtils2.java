/*
 * Maps a status key (GREEN, YELLOW, RED, BLUE, DARK_RED, numbered 0 to 4) to a colour int. The
 * colour comes either from fixed hex strings, with day and night variants for traffic and route
 * lines, or from a five-entry palette supplied by the caller. In getTrafficColor and
 * getRouteColor, keys outside 0 to 4 get the same colour as BLUE.
 */
package com.evterix.didamap.util;

import android.graphics.Color;

import java.util.List;

public class ColorUtils2 {

    public static final int GREEN = 0;
    public static final int YELLOW = 1;
    public static final int RED = 2;
    public static final int BLUE = 3;
    public static final int DARK_RED = 4;

    public static int getColorFromPalette(int key, List<String> colors) {
        // A palette of any size other than five falls back to the day route colour.
        if (colors == null || colors.isEmpty() || colors.size() != 5) {
            return getRouteColor(key, true);
        }
        // Palette indices are shifted from the keys: key 0 reads index 1, key 1 reads 2, key 2
        // reads 3, key 3 reads 0, key 4 reads 4, and any other key reads index 1. Color.parseColor
        // throws IllegalArgumentException for an unparsable entry.
        int color = Color.parseColor(colors.get(YELLOW));
        if (key == YELLOW) {
            color = Color.parseColor(colors.get(RED));
        } else if (key == RED) {
            color = Color.parseColor(colors.get(BLUE));
        } else if (key == BLUE) {
            color = Color.parseColor(colors.get(GREEN));
        } else if (key == DARK_RED) {
            color = Color.parseColor(colors.get(DARK_RED));
        }
        return color;
    }

    public static int getTrafficColor(int key, boolean isDay) {
        int color = Color.parseColor(isDay ? "#1975E7" : "#348EFE");
        switch (key) {
            case GREEN:
                color = isDay ? Color.parseColor("#0EA145") : Color.parseColor("#86C792");
                break;
            case YELLOW:
                color = isDay ? Color.parseColor("#DD9506") : Color.parseColor("#EBD59B");
                break;
            case RED:
                color = isDay ? Color.parseColor("#CD1C26") : Color.parseColor("#E76A6A");
                break;
            case BLUE:
                color = isDay ? Color.parseColor("#1975E7") : Color.parseColor("#348EFE");
                break;
            case DARK_RED:
                color = isDay ? Color.parseColor("#750015") : Color.parseColor("#C75555");
                break;
            default:
                break;
        }
        return color;
    }

    public static int getRouteColor(int key, boolean isDay) {
        // In getRouteColor, BLUE uses the same colour by day and night, unlike in getTrafficColor.
        int color = Color.parseColor("#348EFE");
        switch (key) {
            case GREEN:
                color = isDay ? Color.parseColor("#35C36A") : Color.parseColor("#92D89F");
                break;
            case YELLOW:
                color = isDay ? Color.parseColor("#FEB015") : Color.parseColor("#FFDB75");
                break;
            case RED:
                color = isDay ? Color.parseColor("#FC3D48") : Color.parseColor("#FB7474");
                break;
            case BLUE:
                color = Color.parseColor("#348EFE");
                break;
            case DARK_RED:
                color = isDay ? Color.parseColor("#9F031F") : Color.parseColor("#D85D5D");
                break;
            default:
                break;
        }
        return color;
    }
}
