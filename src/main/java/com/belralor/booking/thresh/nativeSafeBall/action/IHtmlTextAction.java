package com.belralor.booking.thresh.nativeSafeBall.action;

import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativeview.DiDaTextView;

import callback.ResultCallback;

import java.util.Map;

/**
 * <p>描述:HTML文本相关的Action</p>
 */
public interface IHtmlTextAction {
    /**
     * @param threshContainer ThreshContainer
     * @param textView textView
     * @param params param
     * @param callback callback
     */
    Object executeWithSafeView(DidaThreshContainer threshContainer, DiDaTextView textView,
                               Map<String, Object> params,
                               ResultCallback callback);

}
