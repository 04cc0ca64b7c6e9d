/*
 * Sends a PUT that updates the user's profile, after adding the logged-in user's cid to the
 * caller's parameters.
 */
package app.config3;

import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.me.controller.UserManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.net.NetClient.ApiCallback;
import app.net.RestNetClient;

import java.util.Map;

/**
 * 用户信息更新
 */
public class UserInfoUpdater {

    /**
     * 更新用户信息
     */
    public void updateUserInfo(Map<String, String> params, ApiCallback<UserInfo> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 20835, new Class[]{Map.class, ApiCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        String userCid = UserManager.getCid();
        // This writes into the caller's map, so the map must be mutable, and any existing usercid
        // entry is replaced. The key is usercid with no underscore.
        params.put("usercid", userCid);
        RestNetClient.getInstance().putRequest("user/base/info/update", params, callback);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
