package app.main.base.event.model;

/**
 * EventBus event posted when an order has been paid through a pay channel
 * ("weixin", "alipay", ...).
 */
public class PayChannelEvent {
    public String channel;

    public PayChannelEvent() {
    }

    public PayChannelEvent(String channel) {
        this.channel = channel;
    }
}
