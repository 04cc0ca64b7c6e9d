package com.belralor.booking.me.entity;

/**
 * Posted on the event bus when a password-free pay channel has been signed ("alipay" from the
 * scheme callback, "weixin_pau" from the WeChat callback), so open pay screens can refresh.
 */
public class FreepayAddEvent {
    /**
     * The channel that was added, as the posting side names it.
     */
    public String channel;

    public FreepayAddEvent(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
