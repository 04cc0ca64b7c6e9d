/*
 * Holds the constants shared by the driver-home order lists and maps each list category to its
 * sort, filter, destination and nearby-start request codes, so the code that opens a dialog and
 * the code that handles its result agree on numbers. The mapping methods treat any category other
 * than INTER or USUAL as INNER instead of rejecting it; isValid is the separate check.
 * ellipsizeNearbyTitle shortens a nearby-start address to a bounded title.
 */
package com.belralor.booking.newdriverhome.v2.orderfilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Request codes, page names and shared constants for the driver-home order lists.
 */
public final class HomeOrderCategory {

    /**
     * List categories; isValid accepts exactly these three values.
     */
    public static final int INNER = 0;
    public static final int INTER = 1;
    public static final int USUAL = 2;

    public static final int KIND_SORT = 1;
    public static final int KIND_FILTER = 2;
    public static final int KIND_DESTINATION = 3;

    /**
     * Sort and filter codes run from 3370 to 3375 in inner, inter and usual pairs. Destination
     * codes exist only for INNER and INTER, because USUAL shares the inner destination code.
     */
    public static final int REQUEST_SORT_INNER = 3370;
    public static final int REQUEST_FILTER_INNER = 3371;
    public static final int REQUEST_SORT_INTER = 3372;
    public static final int REQUEST_FILTER_INTER = 3373;
    public static final int REQUEST_SORT_USUAL = 3374;
    public static final int REQUEST_FILTER_USUAL = 3375;
    public static final int REQUEST_DEST_INNER = 3360;
    public static final int REQUEST_DEST_INTER = 3361;
    public static final int REQUEST_NEARBY_START_INNER = 3350;
    public static final int REQUEST_NEARBY_START_INTER = 3351;

    public static final String MSG_INVALID_RESULT = "invalid_result";
    public static final String MSG_STALE_RESULT = "stale_result";
    public static final String MSG_CANCELED = "canceled";
    public static final String MSG_PAGE_UNAVAILABLE = "page_unavailable";

    /**
     * DEFAULT_SORT_NAME and DEFAULT_DEST_NAME are the labels HomeOrderCondition falls back to when
     * no sort name or destination is set; EMPTY_FILTER_PARAMS is its empty filter object text.
     */
    public static final String DEFAULT_SORT_NAME = "智能排序";
    public static final String DEFAULT_DEST_NAME = "目的地";
    public static final String EMPTY_FILTER_PARAMS = "{}";
    public static final String MSG_HOMEPAGE_UNAVAILABLE = "homepage_unavailable";
    public static final String MSG_DIALOG_BUSY = "dialog_busy_or_invalid_context";
    public static final String MSG_REFRESH_UNAVAILABLE = "refresh_unavailable";
    public static final String MSG_UNSUPPORTED_QUICK_TAG = "unsupported_quick_tag";
    public static final String MSG_MISSING_USUAL_ROUTE = "missing_usual_route";
    public static final String MSG_DESTINATION_CONFLICT = "destination_filter_contract_conflict";

    public static final int ROUTE_TYPE_INNER = 3;
    public static final int ROUTE_TYPE_INTER = 7;
    /**
     * The limit counts UTF-16 chars of the trimmed address, before ellipsizeNearbyTitle appends
     * three dots.
     */
    public static final int NEARBY_TITLE_MAX_LEN = 7;
    public static final String DEFAULT_NEARBY_NAME = "附近出发";

    /**
     * Page names that DriverHomeOrderDialogHelper passes on for sort, filter and the two
     * destination pages.
     */
    public static final String PAGE_SORT = "DriverRouteSortTypeDialogPage";
    public static final String PAGE_FILTER = "DriverOrderFilterDialogPage";
    public static final String PAGE_DEST_INNER = "InnerCityDestinationSelectPage";
    public static final String PAGE_DEST_INTER = "InterCityDestinationSelectPage";

    public static final int PAGE_SOURCE_GO_WORK = 2;
    public static final int PAGE_SOURCE_OFF_WORK = 3;
    public static final int PAGE_SOURCE_OTHER_USUAL = 4;
    public static final int PAGE_SOURCE_INNER = 5;
    public static final int PAGE_SOURCE_INTER = 6;

    public static final int QUICK_TAG_WITHIN_ONE_HOUR = 1;
    public static final int QUICK_TAG_WITHIN_FIVE_KM = 2;
    public static final int QUICK_TAG_EXCLUSIVE = 3;
    public static final int QUICK_TAG_SHARE_TOLL = 4;

    private HomeOrderCategory() {
    }

    public static boolean isValid(int category) {
        return category == INNER || category == INTER || category == USUAL;
    }

    /**
     * Any category other than INTER or USUAL, including an invalid one such as 9, falls through to
     * REQUEST_SORT_INNER; filterRequestCode below falls through the same way.
     */
    public static int sortRequestCode(int category) {
        if (category == INTER) {
            return REQUEST_SORT_INTER;
        }
        if (category == USUAL) {
            return REQUEST_SORT_USUAL;
        }
        return REQUEST_SORT_INNER;
    }

    public static int filterRequestCode(int category) {
        if (category == INTER) {
            return REQUEST_FILTER_INTER;
        }
        if (category == USUAL) {
            return REQUEST_FILTER_USUAL;
        }
        return REQUEST_FILTER_INNER;
    }

    /**
     * USUAL has no destination code of its own and gets REQUEST_DEST_INNER.
     */
    public static int destRequestCode(int category) {
        return category == INTER ? REQUEST_DEST_INTER : REQUEST_DEST_INNER;
    }

    /**
     * Covers the six sort and filter codes and the two destination codes; nearby-start codes are
     * checked separately by isNearbyStartRequestCode.
     */
    public static boolean isHomeOrderRequestCode(int requestCode) {
        return requestCode == REQUEST_SORT_INNER
                || requestCode == REQUEST_FILTER_INNER
                || requestCode == REQUEST_SORT_INTER
                || requestCode == REQUEST_FILTER_INTER
                || requestCode == REQUEST_SORT_USUAL
                || requestCode == REQUEST_FILTER_USUAL
                || requestCode == REQUEST_DEST_INNER
                || requestCode == REQUEST_DEST_INTER;
    }

    public static int nearbyStartRequestCode(int category) {
        return category == INTER ? REQUEST_NEARBY_START_INTER : REQUEST_NEARBY_START_INNER;
    }

    /**
     * Every code other than REQUEST_NEARBY_START_INTER yields INNER, unrelated codes included, so
     * this method cannot tell whether a code is a nearby-start code; isNearbyStartRequestCode does
     * that.
     */
    public static int categoryOfNearbyStart(int requestCode) {
        return requestCode == REQUEST_NEARBY_START_INTER ? INTER : INNER;
    }

    public static boolean isNearbyStartRequestCode(int requestCode) {
        return requestCode == REQUEST_NEARBY_START_INNER
                || requestCode == REQUEST_NEARBY_START_INTER;
    }

    /**
     * Null or whitespace-only input gives DEFAULT_NEARBY_NAME. A trimmed address of at most 7
     * chars is returned as is, and a longer one keeps its first 7 chars plus "...", so "
     * ABCDEFGHIJ " becomes "ABCDEFG...", 10 chars in all.
     */
    @NonNull
    public static String ellipsizeNearbyTitle(@Nullable String addressShort) {
        if (addressShort == null) {
            return DEFAULT_NEARBY_NAME;
        }
        String t = addressShort.trim();
        if (t.length() == 0) {
            return DEFAULT_NEARBY_NAME;
        }
        if (t.length() <= NEARBY_TITLE_MAX_LEN) {
            return t;
        }
        return t.substring(0, NEARBY_TITLE_MAX_LEN) + "...";
    }
}
