/*
 * Dispatches size queries on a text view by name to a new action, which also receives the
 * container. An unknown name returns null without using the callback.
 */
package com.belralor.booking.thresh.nativeSafeBall;

import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativeSafeBall.action.GetViewHeightAction;
import com.belralor.booking.thresh.nativeSafeBall.action.GetViewWidthAction;
import com.belralor.booking.thresh.nativeSafeBall.action.IHtmlTextAction;
import com.belralor.booking.thresh.nativeview.DiDaTextView;

import callback.ResultCallback;

import java.util.Map;

public class HtmlViewAdapter {

    public static final String GET_VIEW_WIDTH = "getViewWidth";
    public static final String GET_VIEW_HEIGHT = "getViewHeight";



    public static Object invokeMapMethod(DidaThreshContainer mDidaThreshContainer, DiDaTextView mTextView, String methodName, Map<String, Object> params, ResultCallback callback){

        IHtmlTextAction action = null;

        // Comparison starts from the constant, so a null methodName matches neither branch and
        // falls through to the null return.
        if (GET_VIEW_HEIGHT.equals(methodName)){
            //创建获取View高度的action
            action = new GetViewHeightAction();
        }else if (GET_VIEW_WIDTH.equals(methodName)){
            //创建获取View宽度的action
            action = new GetViewWidthAction();
        }
        if (action != null) {
            // The container, view, params and callback are all handed to the action unchanged.
            return action.executeWithSafeView(mDidaThreshContainer, mTextView, params, callback);
        } else {
            return null;
        }
    }
}
