package com.belralor.booking.thresh.nativeSafeBall.action;

import com.belralor.booking.thresh.nativeview.DidaDriverVerifyCropImageView;

import callback.ResultCallback;

import java.util.Map;

/**
 * @description 照片裁切相关的Action
 */
public interface IDriverConfirmPhotoClipBaseAction {
    /**
     * @param photoView 裁切View
     * @param params param
     * @param callback callback
     */
    Object executeWithSafeView(DidaDriverVerifyCropImageView photoView, Map<String, Object> params,
                               ResultCallback callback);

}
