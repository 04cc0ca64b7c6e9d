/*
 * Supplies lists of drawable resource ids for vehicle icons. Color-based lookups go straight to
 * CarColorHelper. The white and taxi sets are built here as fixed, ordered sequences in which an
 * entry's position matches the numeric suffix in its drawable name, so a caller can pick an icon
 * by index. Each getter builds a fresh ArrayList, so no list is shared between calls.
 */
package com.belralor.booking.util;

import com.belralor.booking.R;

import java.util.ArrayList;
import java.util.List;

public class CarIconUtils {

    /**
     * Delegates to CarColorHelper without change; what color means and what the returned list
     * holds are decided there.
     */
    public static List<Integer> getCarColorIconIds(int color) {
        return CarColorHelper.getColorIconIds(color);
    }

    /**
     * Another direct delegation to CarColorHelper; no range or null handling happens here.
     */
    public static int getCarColorIndex(int color) {
        return CarColorHelper.getColorIndex(color);
    }

    /**
     * Returns 18 ids whose name suffixes rise from 0 to 340 in steps of 20, so the entry at index
     * i carries suffix 20*i. For example, index 5 is icon_white_100 and the last index, 17, is
     * icon_white_340. Adding or reordering a line shifts every later index.
     */
    public static List<Integer> getWhiteIconIds() {
        // A new list per call means a caller may sort or trim what it receives without changing
        // what later calls return.
        List<Integer>  ids = new ArrayList<>();
        ids.add(R.drawable.icon_white_0);
        ids.add(R.drawable.icon_white_20);
        ids.add(R.drawable.icon_white_40);
        ids.add(R.drawable.icon_white_60);
        ids.add(R.drawable.icon_white_80);
        ids.add(R.drawable.icon_white_100);
        ids.add(R.drawable.icon_white_120);
        ids.add(R.drawable.icon_white_140);
        ids.add(R.drawable.icon_white_160);
        ids.add(R.drawable.icon_white_180);
        ids.add(R.drawable.icon_white_200);
        ids.add(R.drawable.icon_white_220);
        ids.add(R.drawable.icon_white_240);
        ids.add(R.drawable.icon_white_260);
        ids.add(R.drawable.icon_white_280);
        ids.add(R.drawable.icon_white_300);
        ids.add(R.drawable.icon_white_320);
        ids.add(R.drawable.icon_white_340);
        return ids;
    }


    /**
     * Same scheme with a finer step: 72 ids with suffixes from 0 to 355 in steps of 5, so index i
     * carries suffix 5*i. Index 9 is icon_taxi_45 and index 71 is icon_taxi_355. This list is four
     * times as long as the white one, so an index from one set does not point to the same suffix
     * in the other.
     */
    public static List<Integer> getTaxiIconIds() {
        List<Integer>  ids = new ArrayList<>();
        ids.add(R.drawable.icon_taxi_0);
        ids.add(R.drawable.icon_taxi_5);
        ids.add(R.drawable.icon_taxi_10);
        ids.add(R.drawable.icon_taxi_15);
        ids.add(R.drawable.icon_taxi_20);
        ids.add(R.drawable.icon_taxi_25);
        ids.add(R.drawable.icon_taxi_30);
        ids.add(R.drawable.icon_taxi_35);
        ids.add(R.drawable.icon_taxi_40);
        ids.add(R.drawable.icon_taxi_45);
        ids.add(R.drawable.icon_taxi_50);
        ids.add(R.drawable.icon_taxi_55);
        ids.add(R.drawable.icon_taxi_60);
        ids.add(R.drawable.icon_taxi_65);
        ids.add(R.drawable.icon_taxi_70);
        ids.add(R.drawable.icon_taxi_75);
        ids.add(R.drawable.icon_taxi_80);
        ids.add(R.drawable.icon_taxi_85);
        ids.add(R.drawable.icon_taxi_90);
        ids.add(R.drawable.icon_taxi_95);
        ids.add(R.drawable.icon_taxi_100);
        ids.add(R.drawable.icon_taxi_105);
        ids.add(R.drawable.icon_taxi_110);
        ids.add(R.drawable.icon_taxi_115);
        ids.add(R.drawable.icon_taxi_120);
        ids.add(R.drawable.icon_taxi_125);
        ids.add(R.drawable.icon_taxi_130);
        ids.add(R.drawable.icon_taxi_135);
        ids.add(R.drawable.icon_taxi_140);
        ids.add(R.drawable.icon_taxi_145);
        ids.add(R.drawable.icon_taxi_150);
        ids.add(R.drawable.icon_taxi_155);
        ids.add(R.drawable.icon_taxi_160);
        ids.add(R.drawable.icon_taxi_165);
        ids.add(R.drawable.icon_taxi_170);
        ids.add(R.drawable.icon_taxi_175);
        ids.add(R.drawable.icon_taxi_180);
        ids.add(R.drawable.icon_taxi_185);
        ids.add(R.drawable.icon_taxi_190);
        ids.add(R.drawable.icon_taxi_195);
        ids.add(R.drawable.icon_taxi_200);
        ids.add(R.drawable.icon_taxi_205);
        ids.add(R.drawable.icon_taxi_210);
        ids.add(R.drawable.icon_taxi_215);
        ids.add(R.drawable.icon_taxi_220);
        ids.add(R.drawable.icon_taxi_225);
        ids.add(R.drawable.icon_taxi_230);
        ids.add(R.drawable.icon_taxi_235);
        ids.add(R.drawable.icon_taxi_240);
        ids.add(R.drawable.icon_taxi_245);
        ids.add(R.drawable.icon_taxi_250);
        ids.add(R.drawable.icon_taxi_255);
        ids.add(R.drawable.icon_taxi_260);
        ids.add(R.drawable.icon_taxi_265);
        ids.add(R.drawable.icon_taxi_270);
        ids.add(R.drawable.icon_taxi_275);
        ids.add(R.drawable.icon_taxi_280);
        ids.add(R.drawable.icon_taxi_285);
        ids.add(R.drawable.icon_taxi_290);
        ids.add(R.drawable.icon_taxi_295);
        ids.add(R.drawable.icon_taxi_300);
        ids.add(R.drawable.icon_taxi_305);
        ids.add(R.drawable.icon_taxi_310);
        ids.add(R.drawable.icon_taxi_315);
        ids.add(R.drawable.icon_taxi_320);
        ids.add(R.drawable.icon_taxi_325);
        ids.add(R.drawable.icon_taxi_330);
        ids.add(R.drawable.icon_taxi_335);
        ids.add(R.drawable.icon_taxi_340);
        ids.add(R.drawable.icon_taxi_345);
        ids.add(R.drawable.icon_taxi_350);
        ids.add(R.drawable.icon_taxi_355);
        return ids;
    }
}
