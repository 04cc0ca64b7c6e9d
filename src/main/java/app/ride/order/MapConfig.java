/*
 * Holds view-state flags, counters, text labels and the route-planning settings for a ride's map
 * as public mutable fields. Every setter, updateCount included, is a single assignment with no
 * checks, so values are stored exactly as given, and callers may also write the fields directly.
 * Several methods reach fields under other names: setOilType writes plateNumber, setRouteStrategy
 * writes preference and setAvoidLimit writes plateEnabled. isPlateLimited, isShowing and
 * isExpandedFlag read the same fields as isPlateEnabled, isVisible and isExpanded.
 */
package app.ride.order;

public class MapConfig {

    public String name = "";
    public String title = "";
    public String subtitle = "";
    public boolean visible = false;
    public boolean focused = false;
    /**
     * Has no initializer, so it starts false, like the flags that are set to false explicitly.
     */
    public boolean highlighted;
    /**
     * Starts at -1 rather than Java's default 0, as do index, offset and limit, while level and
     * margin start at 0.
     */
    public int code = -1;
    public int level = 0;
    public int index = -1;
    /**
     * Starts at 1.0f, and setScale overwrites it with any float, including zero or a negative
     * value.
     */
    public float scale = 1.0f;
    public String tag = "";
    public boolean locked = false;
    public boolean dirty = false;
    public boolean enabled = true;
    public boolean expanded = false;
    public boolean selected = false;
    public int offset = -1;
    public int limit = -1;
    public int margin = 0;
    /**
     * Route-planning settings of the driver's car: plate number and whether it is used, the POI
     * switch, and the route preference (-1 means the start/end preference by ride stage).
     */
    public String plateNumber = "";
    /**
     * None of these has an initializer, so the flags start false and the three preference ints
     * start at 0. preference therefore holds -1 only after a caller writes it, for example through
     * setRouteStrategy(-1).
     */
    public boolean plateEnabled;
    public boolean poiEnabled;
    public int preference;
    public boolean preferenceEnabled;
    public int startPreference;
    public int endPreference;
    /**
     * Id of the driver's device, reported with the order's SCTX start/end events.
     */
    public String deviceId = "";

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Smart pickup/drop-off strategy texts from dynamic config (dida_sctx), handed on unparsed.
     */
    public String gdPickSmart;
    /**
     * Like gdPickSmart, this starts null because it has no initializer, and neither field has a
     * getter, so readers use the public fields.
     */
    public String gdSendSmart;

    public void setGdPickSmart(String gdPickSmart) {
        this.gdPickSmart = gdPickSmart;
    }

    public void setGdSendSmart(String gdSendSmart) {
        this.gdSendSmart = gdSendSmart;
    }

    /**
     * Callers pass the car plate here; it becomes the plate number used for route planning.
     */
    public void setOilType(String oilType) {
        this.plateNumber = oilType;
    }

    /**
     * The remembered route strategy becomes the route preference.
     */
    public void setRouteStrategy(int routeStrategy) {
        this.preference = routeStrategy;
    }

    /**
     * Avoiding traffic restrictions sends the plate number with route planning.
     */
    public void setAvoidLimit(boolean avoidLimit) {
        this.plateEnabled = avoidLimit;
    }

    /**
     * Reads the same field as isPlateEnabled, so both report what setAvoidLimit last wrote.
     */
    public boolean isPlateLimited() {
        return plateEnabled;
    }

    /**
     * Number of pending same-screen updates from the last SctxUpdateEvent.
     */
    public int count;

    /**
     * Overwrites rather than adds, so updateCount(3) followed by updateCount(2) leaves count at 2.
     */
    public void updateCount(int count) {
        this.count = count;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public int getCode() {
        return code;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getMargin() {
        return this.margin;
    }

    public int getLimit() {
        return this.limit;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isFocused() {
        return focused;
    }

    /**
     * Reads the same field as isVisible, so setVisible(false) makes both return false.
     */
    public boolean isShowing() {
        return visible;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Reads the same field as isExpanded.
     */
    public boolean isExpandedFlag() {
        return expanded;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTag() {
        return tag;
    }

    public float getScale() {
        return scale;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * There is no getter for dirty in this class, so it is read through the public field.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLevel() {
        return this.level;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public boolean isPlateEnabled() {
        return plateEnabled;
    }

    public boolean isPoiEnabled() {
        return poiEnabled;
    }

    public int getPreference() {
        return preference;
    }

    public boolean isPreferenceEnabled() {
        return preferenceEnabled;
    }

    public int getStartPreference() {
        return startPreference;
    }

    public int getEndPreference() {
        return endPreference;
    }
}
