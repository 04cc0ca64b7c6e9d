/*
 * Keeps three separate order conditions, chosen by an integer category (1 inter, 2 usual, any
 * other value inner), and merges them into request JSON. Each begin call records one
 * PendingSession that snapshots the condition revision and the usual-route identity, then returns
 * the parameters for a half-page picker. consumePageResult matches the returned request code
 * against that session and applies the payload only if nothing changed in between. Route changes,
 * category switches, external edits and quick-tag toggles can mark the session stale, and
 * per-category generation counters let callers drop list responses from superseded requests.
 */
package com.belralor.booking.newdriverhome.v2.orderfilter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.belralor.booking.entity.DidaShareCarDriverFilterItemType;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class HomeOrderFilterController {

    /**
     * Called with the affected category after a condition here has been changed, reset or had a
     * picker result applied.
     */
    public interface OnConditionChangedListener {
        void onOrderFilterConditionChanged(int category);
    }

    /**
     * Snapshot of the one open picker page: kind 1 is sort, 2 is filter, 3 is destination. At
     * consume time the revision and the three usual-route fields are compared with live state, so
     * the result is rejected if any of them moved.
     */
    public static final class PendingSession {
        final int category;
        final int kind;
        final int requestCode;
        final int revision;
        final long usualRouteId;
        final int pageSource;
        final int routeType;
        /**
         * Set by invalidation paths while the page is open; a matching result is then closed with
         * stale_result instead of being applied.
         */
        boolean stale;
        /**
         * Guards against the same session being handled twice.
         */
        boolean consumed;

        public PendingSession(int category,
                              int kind,
                              int requestCode,
                              int revision,
                              long usualRouteId,
                              int pageSource,
                              int routeType) {
            this.category = category;
            this.kind = kind;
            this.requestCode = requestCode;
            this.revision = revision;
            this.usualRouteId = usualRouteId;
            this.pageSource = pageSource;
            this.routeType = routeType;
        }
    }

    /**
     * Outcome of consumePageResult: handled false means the result did not belong to the pending
     * session, and the category is then -1. With handled true, confirmed false plus a message
     * gives the failure reason.
     */
    public static final class ConsumeResult {
        public final boolean handled;
        public final boolean confirmed;
        public final int category;
        @Nullable public final String message;

        private ConsumeResult(boolean handled,
                              boolean confirmed,
                              int category,
                              @Nullable String message) {
            this.handled = handled;
            this.confirmed = confirmed;
            this.category = category;
            this.message = message;
        }

        public static ConsumeResult confirmed(int category) {
            return new ConsumeResult(true, true, category, null);
        }

        public static ConsumeResult fail(int category,
                                         @Nullable String message,
                                         boolean confirmed) {
            return new ConsumeResult(true, confirmed, category, message);
        }

        public static ConsumeResult ignored() {
            return new ConsumeResult(false, false, -1, null);
        }
    }

    /**
     * Keys inside the filters JSON. Quick-tag item types map onto these, and chips from config
     * name them in their field entry.
     */
    private static final String FIELD_RIDE_TYPE = "rideType";
    private static final String FIELD_TOLL = "tollFeeType";
    private static final String FIELD_RIDE_DATE = "rideDate";
    private static final String FIELD_TIME = "timeTextFilter";
    private static final String FIELD_DISTANCE = "starPositionNear";

    /**
     * Keys of the dynamic config object that select the chip array for each category.
     */
    private static final String CONFIG_KEY_INNER = "inner";
    private static final String CONFIG_KEY_INTER = "inter";
    private static final String CONFIG_KEY_USUAL = "usual";

    private final HomeOrderCondition inner = new HomeOrderCondition();
    private final HomeOrderCondition inter = new HomeOrderCondition();
    private final HomeOrderCondition usual = new HomeOrderCondition();
    /**
     * One counter per condition, using the slot from indexOf.
     */
    private final int[] generations = new int[3];

    /**
     * Identity of the usual route the usual condition belongs to; all three are zero when no route
     * is held.
     */
    private long usualRouteId;
    private int usualPageSource;
    private int usualRouteType;

    @Nullable private PendingSession pending;
    @Nullable private OnConditionChangedListener conditionChangedListener;

    /**
     * Any category other than 1 or 2, including negatives, falls back to inner, so the result is
     * never null.
     */
    @NonNull
    public HomeOrderCondition condition(int category) {
        if (category == 1) {
            return inter;
        }
        if (category == 2) {
            return usual;
        }
        return inner;
    }

    public int generation(int category) {
        return generations[indexOf(category)];
    }

    /**
     * The caller keeps the returned value with its list request and passes it back to
     * isListResultValid. For example, if the counter is 4, this returns 5, and any response still
     * tagged 4 is then rejected.
     */
    public int nextGeneration(int category) {
        int index = indexOf(category);
        generations[index]++;
        return generations[index];
    }

    /**
     * A response counts only if no newer request was started for the category and the condition
     * revision is unchanged since the request was built.
     */
    public boolean isListResultValid(int category,
                                     int requestGeneration,
                                     int requestRevision) {
        return requestGeneration == generation(category)
                && requestRevision == condition(category).getRevision();
    }

    /**
     * Only marks a matching pending session stale; it neither changes the condition nor notifies
     * the listener.
     */
    public void onConditionChangedExternally(int category) {
        invalidatePendingIfCategory(category);
    }

    public void setOnConditionChangedListener(@Nullable OnConditionChangedListener listener) {
        conditionChangedListener = listener;
    }

    public long getUsualRouteId() {
        return usualRouteId;
    }

    /**
     * Returns true when the stored route state changed. A route with id > 0 replaces the three
     * stored values unless all three already match, then resets the usual condition, stales a
     * usual session and notifies. A null route, or an id <= 0, zeroes the fields, resetting and
     * notifying only if an id was held. Example: with id 12 stored and a null route this returns
     * true, and repeating the call returns false.
     */
    public boolean synchronizeUsualRoute(@Nullable UsualRouteEntity usualRoute) {
        boolean hadRouteId = usualRouteId > 0;
        if (usualRoute != null && usualRoute.getUsual_route_id() > 0) {
            int pageSource = pageSourceOfUsual(usualRoute);
            int routeType = routeTypeOf(usualRoute);
            // The same id with a different page source or route type still counts as a new route.
            if (usualRouteId == usualRoute.getUsual_route_id()
                    && usualPageSource == pageSource
                    && usualRouteType == routeType) {
                return false;
            }
            usualRouteId = usualRoute.getUsual_route_id();
            usualPageSource = pageSource;
            usualRouteType = routeType;
            usual.resetToDefault();
            invalidatePendingIfCategory(2);
            notifyChanged(2);
            return true;
        }

        usualRouteId = 0;
        usualPageSource = 0;
        usualRouteType = 0;
        if (hadRouteId) {
            usual.resetToDefault();
            invalidatePendingIfCategory(2);
            notifyChanged(2);
        }
        return hadRouteId;
    }

    /**
     * A session for a different category is marked stale; one for the switched-to category stays
     * valid.
     */
    public void onCategorySwitched(int category) {
        if (pending != null && pending.category != category) {
            pending.stale = true;
        }
    }

    @Nullable
    public String mergeCommonParams(@Nullable String base, int category) {
        return mergeCommonParams(base, category, true);
    }

    @Nullable
    public String mergeCommonParams(@Nullable String base,
                                    int category,
                                    boolean includeFilters) {
        HomeOrderCondition condition = condition(category);
        // trim is only reached for non-empty input, so a null base never reaches it.
        String source = TextUtils.isEmpty(base) ? "{}" : base.trim();
        // With filters excluded only destinations decide whether there is anything to merge.
        int filterCount = includeFilters ? condition.getFilterCount() : 0;
        int destinationCount = condition.getDestinationCount();
        try {
            Object parsed = new JSONTokener(source).nextValue();
            if (parsed instanceof JSONArray) {
                return filterCount > 0 || destinationCount > 0 ? null : source;
            }

            // A scalar such as the text 5 parses to a number and is replaced by an empty object,
            // so its value is not kept.
            JSONObject commonParams = parsed instanceof JSONObject
                    ? (JSONObject) parsed
                    : new JSONObject();

            updateDestinationField(commonParams, condition);

            // Filter keys overwrite any same-named keys already in base.
            if (includeFilters) {
                JSONObject filters = condition.getFilters();
                Iterator<String> keys = filters.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = filters.get(key);
                    commonParams.put(key, value);
                }
            }
            return commonParams.toString();
        } catch (Exception ignored) {
            // With nothing to add, unparsable text is returned exactly as given.
            if (filterCount <= 0 && destinationCount <= 0) {
                return source;
            }
        }

        // Reached only when something must be added; the base content is dropped here.
        try {
            JSONObject commonParams = new JSONObject();
            updateDestinationField(commonParams, condition);
            if (includeFilters) {
                JSONObject filters = condition.getFilters();
                Iterator<String> keys = filters.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    commonParams.put(key, filters.get(key));
                }
            }
            return commonParams.toString();
        } catch (Exception fallbackIgnored) {
            return includeFilters ? condition.getFilterParams() : "{}";
        }
    }

    /**
     * Replaces any existing session, so only one page can be open at a time. A result for an
     * earlier page is then ignored unless its request code matches the new one. The current sort
     * type is passed so the page can preselect it.
     */
    @NonNull
    public HashMap<String, Object> beginSort(int category,
                                             @Nullable UsualRouteEntity usualRoute) {
        HomeOrderCondition condition = condition(category);
        int pageSource = pageSourceOf(category, usualRoute);
        int routeType = routeTypeOf(category, usualRoute);
        int requestCode = HomeOrderCategory.sortRequestCode(category);
        pending = new PendingSession(category,
                1,
                requestCode,
                condition.getRevision(),
                usualRouteId,
                pageSource,
                routeType);

        HashMap<String, Object> params = new HashMap<>();
        params.put("halfPageDialog", Boolean.TRUE);
        params.put("requestCode", requestCode);
        params.put("pageSource", pageSource);
        params.put("routeType", routeType);
        params.put("selectedType", condition.getSortType());
        return params;
    }

    /**
     * Same session handling as beginSort but with kind 2, and it hands the page the current filter
     * params.
     */
    @NonNull
    public HashMap<String, Object> beginFilter(int category,
                                               @Nullable UsualRouteEntity usualRoute) {
        HomeOrderCondition condition = condition(category);
        int pageSource = pageSourceOf(category, usualRoute);
        int routeType = routeTypeOf(category, usualRoute);
        int requestCode = HomeOrderCategory.filterRequestCode(category);
        pending = new PendingSession(category,
                2,
                requestCode,
                condition.getRevision(),
                usualRouteId,
                pageSource,
                routeType);

        HashMap<String, Object> params = new HashMap<>();
        params.put("halfPageDialog", Boolean.TRUE);
        params.put("requestCode", requestCode);
        params.put("pageSource", pageSource);
        params.put("routeType", routeType);
        params.put("filterParams", condition.getFilterParams());
        return params;
    }

    /**
     * Kind 3 session. selectedDestinations is only sent when non-empty.
     */
    @NonNull
    public HashMap<String, Object> beginDestination(int category) {
        HomeOrderCondition condition = condition(category);
        int requestCode = HomeOrderCategory.destRequestCode(category);
        pending = new PendingSession(category,
                3,
                requestCode,
                condition.getRevision(),
                usualRouteId,
                pageSourceOf(category, null),
                routeTypeOf(category, null));

        HashMap<String, Object> params = new HashMap<>();
        params.put("halfPageDialog", Boolean.TRUE);
        params.put("requestCode", requestCode);
        String selectedDestinations = condition.getSelectedDestinations();
        if (!TextUtils.isEmpty(selectedDestinations)) {
            params.put("selectedDestinations", selectedDestinations);
        }
        return params;
    }

    /**
     * Checks run in this order: the session must exist, be unconsumed and match the request code,
     * else the result is ignored and the session is left open. Then come the stale flag, the
     * revision, the usual-route identity (category 2 only), RESULT_OK, any requestCode echoed in
     * the bundle, and finally the payload for the kind.
     */
    @NonNull
    public ConsumeResult consumePageResult(int requestCode,
                                           int resultCode,
                                           @Nullable Bundle bundle) {
        PendingSession session = pending;
        if (session == null || session.consumed) {
            return ConsumeResult.ignored();
        }
        if (requestCode != session.requestCode) {
            return ConsumeResult.ignored();
        }

        // From here on the session is closed whatever the outcome, so a cancel or a bad payload
        // also ends it.
        session.consumed = true;
        pending = null;
        if (session.stale) {
            return ConsumeResult.fail(session.category, "stale_result", false);
        }

        HomeOrderCondition condition = condition(session.category);
        // Another path changed this condition after the page was opened.
        if (session.revision != condition.getRevision()) {
            return ConsumeResult.fail(session.category, "stale_result", false);
        }
        // The usual route was replaced or cleared while the page was open.
        if (session.category == 2
                && (session.usualRouteId != usualRouteId
                || session.pageSource != usualPageSource
                || session.routeType != usualRouteType)) {
            return ConsumeResult.fail(session.category, "stale_result", false);
        }
        if (resultCode != Activity.RESULT_OK) {
            return ConsumeResult.fail(session.category, "canceled", false);
        }
        // A bundle without the key is accepted; only a present, different value is rejected.
        if (bundle != null && bundle.containsKey("requestCode")) {
            int bundleRequestCode = bundle.getInt("requestCode", session.requestCode);
            if (bundleRequestCode != session.requestCode) {
                return ConsumeResult.fail(session.category, "invalid_result", false);
            }
        }

        if (session.kind == 1) {
            // A null bundle makes readInt return null, so the sort branch fails with
            // invalid_result.
            Integer sortType = readInt(bundle, "sortType");
            String sortName = bundle != null ? bundle.getString("sortName") : null;
            if (sortType == null || TextUtils.isEmpty(sortName)) {
                return ConsumeResult.fail(session.category, "invalid_result", false);
            }
            condition(session.category).applySort(sortType, sortName);
        } else if (session.kind == 3) {
            String selected = bundle != null ? bundle.getString("selectedDestinations") : null;
            if (!condition(session.category).applyDestinations(selected)) {
                return ConsumeResult.fail(session.category, "invalid_result", false);
            }
        } else {
            String filterParams = bundle != null ? bundle.getString("filterParams") : null;
            if (!condition(session.category).applyFilterParams(filterParams)) {
                return ConsumeResult.fail(session.category, "invalid_result", false);
            }
        }

        // Only a fully applied result notifies the listener.
        notifyChanged(session.category);
        return ConsumeResult.confirmed(session.category);
    }

    /**
     * Only categories 0 and 1 have destinations cleared here; 2 and any other value are a no-op.
     */
    public void clearDestinations(int category) {
        if (category != 0 && category != 1) {
            return;
        }
        condition(category).resetDestinations();
        invalidatePendingIfCategory(category);
        notifyChanged(category);
    }

    /**
     * Marks any pending session stale, whatever its category, before the tag is even validated.
     * Time and distance fields hold a single choice, so selecting one replaces the array: ["30"]
     * with "60" gives ["60"]. Other fields append if absent: ["1"] with "2" gives ["1","2"].
     * Deselecting removes every matching entry.
     */
    @NonNull
    public HomeOrderOperationResult applyQuickTag(int category,
                                                  @Nullable OrderFilterModel tag,
                                                  boolean selected) {
        if (tag == null) {
            return HomeOrderOperationResult.fail("unsupported_quick_tag");
        }
        if (pending != null) {
            pending.stale = true;
        }

        int itemType = tag.getItemType();
        String value = quickTagValue(tag);
        if (TextUtils.isEmpty(value)) {
            return HomeOrderOperationResult.fail("unsupported_quick_tag");
        }

        String field = fieldOfItemType(itemType);
        if (TextUtils.isEmpty(field)) {
            return HomeOrderOperationResult.fail("unsupported_quick_tag");
        }

        HomeOrderCondition condition = condition(category);
        // Edits go to the object returned by copyFilters, and replaceFilters installs it only
        // after every step has succeeded.
        JSONObject filters = HomeOrderCondition.copyFilters(condition.getFilters());
        try {
            if (selected) {
                if (FIELD_TIME.equals(field) || FIELD_DISTANCE.equals(field)) {
                    replaceSingle(filters, field, value);
                } else {
                    appendIfAbsent(filters, field, value);
                }
            } else {
                removeValue(filters, field, value);
            }
        } catch (Exception ignored) {
            return HomeOrderOperationResult.fail("invalid_result");
        }

        condition.replaceFilters(filters);
        notifyChanged(category);
        return HomeOrderOperationResult.ok();
    }

    /**
     * Any later page result is then ignored because there is no session to match.
     */
    public void abortPending() {
        pending = null;
    }

    public boolean hasPending() {
        return pending != null;
    }

    /**
     * Chips follow the order of the config array. Entries are skipped when they are not objects,
     * name an unknown field, or have an empty label or value. Selection reflects whether the
     * current filters already contain that value.
     */
    @NonNull
    public List<OrderFilterModel> buildQuickTagChips(int category) {
        List<OrderFilterModel> chips = new ArrayList<>();
        JSONArray cfg = quickTagConfigItems(category);
        if (cfg == null || cfg.length() == 0) {
            return chips;
        }

        HomeOrderCondition condition = condition(category);
        for (int i = 0; i < cfg.length(); i++) {
            JSONObject item = cfg.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String field = item.optString("field", "");
            String label = item.optString("label", "");
            String value = item.optString("value", "");
            int itemType = itemTypeOfField(field);
            if (itemType == DidaShareCarDriverFilterItemType.Unkonwn.getValue()
                    || TextUtils.isEmpty(label)
                    || TextUtils.isEmpty(value)) {
                continue;
            }
            boolean selected = condition.containsFilterValue(field, value);
            OrderFilterModel chip = chip(label, value, selected, itemType);
            chip.setField(field);
            chips.add(chip);
        }
        return chips;
    }

    /**
     * Route type 1 gives 2 and type 2 gives 3; a null route or any other type gives 4.
     */
    public static int pageSourceOfUsual(@Nullable UsualRouteEntity usualRoute) {
        if (usualRoute == null) {
            return 4;
        }
        if (usualRoute.getUsual_route_type() == 1) {
            return 2;
        }
        if (usualRoute.getUsual_route_type() == 2) {
            return 3;
        }
        return 4;
    }

    /**
     * Category 1 gives 6, category 2 depends on the route, and anything else gives 5.
     */
    public int pageSourceOf(int category, @Nullable UsualRouteEntity usualRouteEntity) {
        if (category == 1) {
            return 6;
        }
        if (category == 2) {
            return pageSourceOfUsual(usualRouteEntity);
        }
        return 5;
    }

    /**
     * Only a route whose type is 7 gives 7; null or any other type gives 3.
     */
    public static int routeTypeOf(@Nullable UsualRouteEntity usualRouteEntity) {
        return usualRouteEntity != null && usualRouteEntity.getType() == 7 ? 7 : 3;
    }

    /**
     * Category 1 gives 7, category 2 depends on the route, and anything else gives 3.
     */
    public int routeTypeOf(int category, @Nullable UsualRouteEntity usualRouteEntity) {
        if (category == 1) {
            return 7;
        }
        if (category == 2) {
            return routeTypeOf(usualRouteEntity);
        }
        return 3;
    }

    private void invalidatePendingIfCategory(int category) {
        if (pending != null && pending.category == category) {
            pending.stale = true;
        }
    }

    private void notifyChanged(int category) {
        if (conditionChangedListener != null) {
            conditionChangedListener.onOrderFilterConditionChanged(category);
        }
    }

    /**
     * Mirrors condition(), so each generation slot stays paired with the condition that category
     * resolves to; unknown categories share slot 0 with inner.
     */
    private static int indexOf(int category) {
        if (category == 1) {
            return 1;
        }
        if (category == 2) {
            return 2;
        }
        return 0;
    }

    /**
     * A missing or non-array value becomes a new array, overwriting whatever was stored. Entries
     * are compared by their string form, so an existing number 2 also matches "2".
     */
    private static void appendIfAbsent(@NonNull JSONObject filters,
                                       @NonNull String field,
                                       @NonNull String value) throws Exception {
        JSONArray array = filters.optJSONArray(field);
        if (array == null) {
            array = new JSONArray();
        }
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i, null))) {
                filters.put(field, array);
                return;
            }
        }
        array.put(value);
        filters.put(field, array);
    }

    /**
     * Drops any earlier values for the field.
     */
    private static void replaceSingle(@NonNull JSONObject filters,
                                      @NonNull String field,
                                      @NonNull String value) throws Exception {
        JSONArray array = new JSONArray();
        array.put(value);
        filters.put(field, array);
    }

    /**
     * An absent field is left untouched. Otherwise the array is rebuilt without matches, and the
     * kept entries are re-added in their string form. Removing the last value leaves an empty
     * array: ["2"] minus "2" gives [].
     */
    private static void removeValue(@NonNull JSONObject filters,
                                    @NonNull String field,
                                    @NonNull String value) throws Exception {
        JSONArray array = filters.optJSONArray(field);
        if (array == null) {
            return;
        }
        JSONArray next = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            String current = array.optString(i, null);
            if (!value.equals(current)) {
                next.put(current);
            }
        }
        filters.put(field, next);
    }

    /**
     * Both RideDate and StartDate map to rideDate, while itemTypeOfField maps rideDate back to
     * StartDate only. Unmapped types return null and are rejected by applyQuickTag.
     */
    @Nullable
    private static String fieldOfItemType(int itemType) {
        if (itemType == DidaShareCarDriverFilterItemType.CarpoolPrefrence.getValue()) {
            return FIELD_RIDE_TYPE;
        }
        if (itemType == DidaShareCarDriverFilterItemType.HighWay.getValue()) {
            return FIELD_TOLL;
        }
        if (itemType == DidaShareCarDriverFilterItemType.RideDate.getValue()
                || itemType == DidaShareCarDriverFilterItemType.StartDate.getValue()) {
            return FIELD_RIDE_DATE;
        }
        if (itemType == DidaShareCarDriverFilterItemType.LeftTime.getValue()) {
            return FIELD_TIME;
        }
        if (itemType == DidaShareCarDriverFilterItemType.FromDistance.getValue()) {
            return FIELD_DISTANCE;
        }
        return null;
    }

    private static int itemTypeOfField(@Nullable String field) {
        if (FIELD_TOLL.equals(field)) {
            return DidaShareCarDriverFilterItemType.HighWay.getValue();
        }
        if (FIELD_RIDE_TYPE.equals(field)) {
            return DidaShareCarDriverFilterItemType.CarpoolPrefrence.getValue();
        }
        if (FIELD_RIDE_DATE.equals(field)) {
            return DidaShareCarDriverFilterItemType.StartDate.getValue();
        }
        if (FIELD_TIME.equals(field)) {
            return DidaShareCarDriverFilterItemType.LeftTime.getValue();
        }
        if (FIELD_DISTANCE.equals(field)) {
            return DidaShareCarDriverFilterItemType.FromDistance.getValue();
        }
        return DidaShareCarDriverFilterItemType.Unkonwn.getValue();
    }

    /**
     * Falls back to the item id as text, so id 0 gives "0".
     */
    @NonNull
    private static String quickTagValue(@NonNull OrderFilterModel tag) {
        if (!TextUtils.isEmpty(tag.getFormatDataString())) {
            return tag.getFormatDataString();
        }
        return String.valueOf(tag.getItemId());
    }

    /**
     * Returns null for blank config, non-object JSON or any exception. Otherwise returns the array
     * under the category's key, or null if that key is missing or not an array.
     */
    @Nullable
    private static JSONArray quickTagConfigItems(int category) {
        try {
            String rules = ConfigDynamic.getInstance()
                    .getConfigm()
                    .getdriver_home_near_order_default_filter();
            if (TextUtils.isEmpty(rules)) {
                return null;
            }
            Object parsed = new JSONTokener(rules.trim()).nextValue();
            if (!(parsed instanceof JSONObject)) {
                return null;
            }
            JSONObject config = (JSONObject) parsed;
            String key = CONFIG_KEY_INNER;
            if (category == 1) {
                key = CONFIG_KEY_INTER;
            } else if (category == 2) {
                key = CONFIG_KEY_USUAL;
            }
            return config.optJSONArray(key);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * The value is kept as the format string; itemId is its integer parse, or 0 when the value is
     * not numeric.
     */
    @NonNull
    private static OrderFilterModel chip(@NonNull String label,
                                         @NonNull String value,
                                         boolean selected,
                                         int itemType) {
        OrderFilterModel model = new OrderFilterModel();
        model.setContent(label);
        model.setSelected(selected);
        model.setItemType(itemType);
        model.setFormatDataString(value);
        try {
            model.setItemId(Integer.parseInt(value));
        } catch (NumberFormatException ignored) {
            model.setItemId(0);
        }
        return model;
    }

    @NonNull
    private static OrderFilterModel chip(@NonNull String label,
                                         int itemId,
                                         boolean selected,
                                         int itemType) {
        return chip(label, String.valueOf(itemId), selected, itemType);
    }

    /**
     * Accepts an Integer, any other Number (truncated, so 2.9 gives 2) or a numeric string. An
     * unparsable string gives null, and other types fall through to getInt, which returns 0 for a
     * non-int value.
     */
    @Nullable
    private static Integer readInt(@Nullable Bundle bundle, @NonNull String key) {
        if (bundle == null || !bundle.containsKey(key)) {
            return null;
        }
        Object value = bundle.get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
        return bundle.getInt(key);
    }

    /**
     * Re-parsing the text yields a separate array; null input or a parse error gives an empty one.
     */
    @NonNull
    private static JSONArray copyJsonArray(@Nullable JSONArray source) {
        if (source == null) {
            return new JSONArray();
        }
        try {
            return new JSONArray(source.toString());
        } catch (Exception ignored) {
            return new JSONArray();
        }
    }

    /**
     * With no destinations the key is removed, so a value already present in base is not sent on.
     */
    private static void updateDestinationField(@NonNull JSONObject commonParams,
                                               @NonNull HomeOrderCondition condition)
            throws Exception {
        int destinationCount = condition.getDestinationCount();
        if (destinationCount > 0) {
            commonParams.put("selectDestinations", copyJsonArray(condition.getDestinations()));
            return;
        }
        commonParams.remove("selectDestinations");
    }
}
