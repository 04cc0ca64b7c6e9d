/*
 * Requests the home page fixed content with no parameters and hands the parsed result to the
 * caller's callback.
 */
package com.belralor.booking.home.controller;

import com.belralor.booking.home.entity.NewHomeFixedResult;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;

/**
 * 描    述: 首页固定内容
 */
public class HomeFixedInfoController {

    /**
     * 获取首页固定内容
     * @param resultCallback 回调
     */
    public static void fetchHomeFixedInfo(NetClient.ResultCallback<NewHomeFixedResult> resultCallback) {

        ChannelHelper.getInstance().getAsync("carpool/base/driver/home/info/new", null, resultCallback);
    }
}
