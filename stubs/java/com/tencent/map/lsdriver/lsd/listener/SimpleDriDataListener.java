package com.tencent.map.lsdriver.lsd.listener;

import com.tencent.map.lssupport.bean.TLSBPosition;

import java.util.List;

/**
 * Stand-in for the Tencent driver same-screen (lsdriver) SDK class of this name, which Maven
 * Central does not serve. Empty implementation of DriDataListener.ITLSDriverListener.
 */
public class SimpleDriDataListener implements DriDataListener.ITLSDriverListener {

    @Override
    public void onPushPositionSuc() {
    }

    @Override
    public void onPushPositionFail(int code, String message) {
    }

    @Override
    public void onPushRouteSuc() {
    }

    @Override
    public void onPushRouteFail(int code, String message) {
    }

    @Override
    public void onPullLsInfoSuc(List<TLSBPosition> positions) {
    }

    @Override
    public void onPullLsInfoFail(int code, String message) {
    }
}
