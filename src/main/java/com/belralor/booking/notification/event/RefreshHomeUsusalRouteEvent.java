package com.belralor.booking.notification.event;

/**
 * 刷新首页常用路线
 */
public class RefreshHomeUsusalRouteEvent {
}
