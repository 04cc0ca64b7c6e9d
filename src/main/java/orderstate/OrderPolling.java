package orderstate;

import im.bridge2.IMServiceUtil;

/**
 * Keeps the IM location reporting in step with the user's orders: an open passenger order starts
 * it, no open order on either side stops it.
 */
public final class OrderPolling {

    public static final OrderPolling INSTANCE = new OrderPolling();

    private OrderPolling() {
    }

    public void onPassengerOrder() {
        if (!IMServiceUtil.INSTANCE.isReportingLocation()) {
            IMServiceUtil.INSTANCE.startLocation();
        }
    }

    /**
     * @param verify passed on to the IM service's stopLocation
     */
    public void onNoOrder(boolean verify) {
        if (IMServiceUtil.INSTANCE.isReportingLocation()) {
            IMServiceUtil.INSTANCE.stopLocation(verify);
        }
    }
}
