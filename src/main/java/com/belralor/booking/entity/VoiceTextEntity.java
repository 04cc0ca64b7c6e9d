/*
 * Extends VoiceEntity with the text to play and an int strategy that starts at STRATEGY_DEFAULT.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VoiceTextEntity extends VoiceEntity {

    public static ChangeQuickRedirect changeQuickRedirect;


    public static final int STRATEGY_DEFAULT = 0;

    // 百度播放
    public static final int STRATEGY_BD = 1;

    public String text;

    /** 不同的播放策略 */
    public int strategy = STRATEGY_DEFAULT;

    /**
     * The only constructor takes the text. strategy stays 0 until it is assigned directly, because
     * it has no setter.
     */
    public VoiceTextEntity(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // A patch claiming this call supplies the string; otherwise a null text prints as
        // "text=null".
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11399, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "VoiceTextEntity text=" + text;
    }
}
