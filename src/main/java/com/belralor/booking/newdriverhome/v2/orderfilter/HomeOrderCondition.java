/*
 * Keeps the current sort, filter and destination choice for a homepage order list and derives the
 * header labels and highlight flags from it. Filters and destinations are each held twice, as raw
 * JSON text and as a parsed object or array, and the methods that change them set both forms
 * together. applyFilterParams and applyDestinations validate incoming text through
 * parseValidFilters or parseValidDestinations, and a rejected value returns false and leaves state
 * and revision untouched. replaceFilters takes an object without that check. The static helpers
 * count, copy, validate and flatten filter JSON for other callers too.
 */
package com.belralor.booking.newdriverhome.v2.orderfilter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Mutable sort, filter and destination conditions of the homepage order lists, with a revision
 * counter that grows on every change.
 */
public final class HomeOrderCondition {

    /**
     * sortName and sortType change together through applySort; a sortType of 0 means the sort is
     * not highlighted.
     */
    private String sortName = HomeOrderCategory.DEFAULT_SORT_NAME;
    private int sortType;
    /**
     * filterParams is the text last accepted and filters is its parsed form, a JSON object that
     * maps each field name to an array of selected strings.
     */
    private String filterParams = HomeOrderCategory.EMPTY_FILTER_PARAMS;
    private JSONObject filters = new JSONObject();
    /**
     * selectedDestinations is the accepted text, or empty when the list is empty; destinations is
     * its parsed array of objects, each holding city_id.
     */
    private String selectedDestinations = "";
    private JSONArray destinations = new JSONArray();
    private int revision;

    @NonNull
    public String getSortName() {
        return TextUtils.isEmpty(sortName) ? HomeOrderCategory.DEFAULT_SORT_NAME : sortName;
    }

    public int getSortType() {
        return sortType;
    }

    @NonNull
    public String getFilterTitle() {
        // The count is the total number of selected values over all fields, so
        // {"a":["x","y"],"b":["z"]} gives 3 and the title gets a space and 3 appended; zero shows
        // the bare title.
        int count = getFilterCount();
        return count > 0 ? "筛选 " + count : "筛选";
    }

    @NonNull
    public String getFilterParams() {
        return TextUtils.isEmpty(filterParams) ? HomeOrderCategory.EMPTY_FILTER_PARAMS : filterParams;
    }

    @NonNull
    public JSONObject getFilters() {
        return filters;
    }

    /**
     * True when the filter field holds value among its selected strings.
     */
    public boolean containsFilterValue(@Nullable String field, @Nullable String value) {
        // A missing field, or one whose value is not an array, yields an empty list, so the result
        // is false rather than an error.
        if (field == null || TextUtils.isEmpty(value)) {
            return false;
        }
        return stringValues(filters.optJSONArray(field)).contains(value);
    }

    @NonNull
    public String getSelectedDestinations() {
        return TextUtils.isEmpty(selectedDestinations) ? "" : selectedDestinations;
    }

    @NonNull
    public JSONArray getDestinations() {
        return destinations;
    }

    public int getRevision() {
        return revision;
    }

    public int getFilterCount() {
        return countFilterValues(filters);
    }

    public int getDestinationCount() {
        return destinations == null ? 0 : destinations.length();
    }

    @NonNull
    public String getDestinationTitle() {
        // One destination shows its own name when that name is non-empty. Otherwise, and for two
        // or more, the count follows the default label: three destinations give the label plus "
        // 3", and one unnamed destination gives the label plus " 1".
        int count = getDestinationCount();
        if (count <= 0) {
            return HomeOrderCategory.DEFAULT_DEST_NAME;
        }
        if (count == 1) {
            JSONObject first = destinations.optJSONObject(0);
            String name = first == null ? "" : first.optString("name", "");
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return HomeOrderCategory.DEFAULT_DEST_NAME + " " + count;
    }

    public boolean isFilterHighlighted() {
        return getFilterCount() > 0;
    }

    public boolean isDestinationHighlighted() {
        return getDestinationCount() > 0;
    }

    /**
     * Only sortType decides the highlight; the name is not checked.
     */
    public boolean isSortHighlighted() {
        return sortType != 0;
    }

    /**
     * The name is stored as given, empty included, in which case getSortName shows
     * DEFAULT_SORT_NAME.
     */
    public void applySort(int sortType, @NonNull String sortName) {
        this.sortType = sortType;
        this.sortName = sortName;
        revision++;
    }

    public boolean applyFilterParams(@Nullable String params) {
        JSONObject parsed = parseValidFilters(params);
        if (parsed == null) {
            return false;
        }
        // params is kept as passed rather than re-serialised. "{}" is accepted and clears all
        // filters, while "[]" or a number inside an array is rejected earlier.
        filterParams = params;
        filters = parsed;
        revision++;
        return true;
    }

    /**
     * Skips validation and keeps the caller's object, not a copy; filterParams is rebuilt from it,
     * so text and object match at this moment.
     */
    public void replaceFilters(@NonNull JSONObject filters) {
        this.filters = filters;
        this.filterParams = filters.toString();
        revision++;
    }

    public boolean applyDestinations(@Nullable String destinations) {
        JSONArray parsed = parseValidDestinations(destinations);
        if (parsed == null) {
            return false;
        }
        // Empty, whitespace-only and "[]" input all parse to an empty array and store "" as the
        // text; any other accepted input keeps the original untrimmed string.
        this.selectedDestinations = parsed.length() == 0 ? "" : destinations;
        this.destinations = parsed;
        revision++;
        return true;
    }

    /**
     * Bumps revision even when no destination was set.
     */
    public void resetDestinations() {
        this.selectedDestinations = "";
        this.destinations = new JSONArray();
        revision++;
    }

    public void resetToDefault() {
        this.sortName = HomeOrderCategory.DEFAULT_SORT_NAME;
        this.sortType = 0;
        this.filterParams = HomeOrderCategory.EMPTY_FILTER_PARAMS;
        this.filters = new JSONObject();
        this.selectedDestinations = "";
        this.destinations = new JSONArray();
        revision++;
    }

    /**
     * Keys whose value is not an array add nothing, and a null object counts as zero.
     */
    public static int countFilterValues(@Nullable JSONObject filters) {
        if (filters == null) {
            return 0;
        }
        int count = 0;
        Iterator<String> keys = filters.keys();
        while (keys.hasNext()) {
            JSONArray values = filters.optJSONArray(keys.next());
            if (values != null) {
                count += values.length();
            }
        }
        return count;
    }

    /**
     * Makes a deep copy by serialising to text and parsing it back; any failure yields an empty
     * object instead of an exception.
     */
    @NonNull
    public static JSONObject copyFilters(@Nullable JSONObject filters) {
        if (filters == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(filters.toString());
        } catch (Exception ignored) {
            return new JSONObject();
        }
    }

    @Nullable
    public static JSONObject parseValidFilters(@Nullable String params) {
        if (params == null) {
            return null;
        }
        try {
            Object parsed = new JSONTokener(params).nextValue();
            if (!(parsed instanceof JSONObject)) {
                return null;
            }
            JSONObject object = (JSONObject) parsed;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                Object value = object.get(keys.next());
                if (!(value instanceof JSONArray)) {
                    return null;
                }
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    if (!(array.get(i) instanceof String)) {
                        return null;
                    }
                }
            }
            return object;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Nullable
    public static JSONArray parseValidDestinations(@Nullable String destinations) {
        if (destinations == null) {
            return null;
        }
        String trimmed = destinations.trim();
        if (TextUtils.isEmpty(trimmed) || "[]".equals(trimmed)) {
            return new JSONArray();
        }
        try {
            Object parsed = new JSONTokener(trimmed).nextValue();
            if (!(parsed instanceof JSONArray)) {
                return null;
            }
            JSONArray array = (JSONArray) parsed;
            for (int i = 0; i < array.length(); i++) {
                Object value = array.get(i);
                if (!(value instanceof JSONObject) || !((JSONObject) value).has("city_id")) {
                    return null;
                }
            }
            return array;
        } catch (Exception ignored) {
            return null;
        }
    }

    @NonNull
    public static List<String> stringValues(@Nullable JSONArray array) {
        List<String> values = new ArrayList<>();
        if (array == null) {
            return values;
        }
        for (int i = 0; i < array.length(); i++) {
            String value = array.optString(i, null);
            if (!TextUtils.isEmpty(value)) {
                values.add(value);
            }
        }
        return values;
    }
}
