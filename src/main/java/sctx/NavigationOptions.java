package sctx;

/**
 * Options of the driver's shared-trip navigation, set once before the navigator starts and read
 * back as its nav config. The car number, route strategy and traffic restriction can change later
 * through the route controller.
 */
public class NavigationOptions {

    private boolean trackRouteType;
    private String gdPickSmart;
    private String gdSendSmart;
    private int regeoDistance;
    private boolean regeoOpen;
    private String deviceId;
    private boolean switchRoute;
    private boolean strategyEnabled;
    private int pickStrategy;
    private int pickPreference;
    private int sendStrategy;
    private int sendPreference;
    private boolean fullLink;
    private boolean preLocationNav;
    private String carNumber;
    // 10 is the default preference when nothing else is chosen.
    private int routeStrategy = 10;
    private boolean avoidLimit;

    public void setTrackRouteType(boolean trackRouteType) {
        this.trackRouteType = trackRouteType;
    }

    public boolean isTrackRouteType() {
        return trackRouteType;
    }

    public void setGdPickSmart(String gdPickSmart) {
        this.gdPickSmart = gdPickSmart;
    }

    public String getGdPickSmart() {
        return gdPickSmart;
    }

    public void setGdSendSmart(String gdSendSmart) {
        this.gdSendSmart = gdSendSmart;
    }

    public String getGdSendSmart() {
        return gdSendSmart;
    }

    public void setRegeoDistance(int regeoDistance) {
        this.regeoDistance = regeoDistance;
    }

    public int getRegeoDistance() {
        return regeoDistance;
    }

    public void setRegeoOpen(boolean regeoOpen) {
        this.regeoOpen = regeoOpen;
    }

    public boolean isRegeoOpen() {
        return regeoOpen;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setSwitchRoute(boolean switchRoute) {
        this.switchRoute = switchRoute;
    }

    /**
     * With the switch-route option on, routes already planned for the same session are reused.
     */
    public boolean isRouteReuseEnabled() {
        return switchRoute;
    }

    public void setStrategyEnabled(boolean strategyEnabled) {
        this.strategyEnabled = strategyEnabled;
    }

    /**
     * On: the pickup/trip preferences follow the ride status.
     */
    public boolean isStatusPreferenceEnabled() {
        return strategyEnabled;
    }

    public void setPickStrategy(int pickStrategy) {
        this.pickStrategy = pickStrategy;
    }

    public int getPickStrategy() {
        return pickStrategy;
    }

    public void setPickPreference(int pickPreference) {
        this.pickPreference = pickPreference;
    }

    public int getPickupPreference() {
        return pickPreference;
    }

    public void setSendStrategy(int sendStrategy) {
        this.sendStrategy = sendStrategy;
    }

    public int getSendStrategy() {
        return sendStrategy;
    }

    public void setSendPreference(int sendPreference) {
        this.sendPreference = sendPreference;
    }

    public int getTripPreference() {
        return sendPreference;
    }

    public void setFullLink(boolean fullLink) {
        this.fullLink = fullLink;
    }

    public boolean isFullLink() {
        return fullLink;
    }

    public void setPreLocationNav(boolean preLocationNav) {
        this.preLocationNav = preLocationNav;
    }

    public boolean isPreLocationNav() {
        return preLocationNav;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setRouteStrategy(int routeStrategy) {
        this.routeStrategy = routeStrategy;
    }

    public int getNavPreference() {
        return routeStrategy;
    }

    public void setAvoidLimit(boolean avoidLimit) {
        this.avoidLimit = avoidLimit;
    }

    public void setLimitNav(boolean limitNav) {
        this.avoidLimit = limitNav;
    }

    public boolean isTrafficRestrictionEnabled() {
        return avoidLimit;
    }
}
