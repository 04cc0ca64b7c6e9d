package com.belralor.booking.notification.event;

/**
 * 推送消息
 */
public class PushBridgeEvent extends BaseBridgeEvent {
}
