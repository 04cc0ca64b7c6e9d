/*
 * Provides two static helpers for asynchronous GET requests: one fetches a taxi driver's info and
 * the other a user's short profile. Both send the logged-in user's cid from UserManager together
 * with the queried cid. Each writes the given tag onto the callback before handing the params to
 * RestNetClient.getAsync.
 */
package app.config3;

import com.belralor.booking.entity.jsonentity.GetUserSimpleInfo;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.entity.GetTaxiDriverInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.net.NetClient.ApiCallback;
import app.net.RestNetClient;

import java.util.Map;
import java.util.TreeMap;

public class DriverInfoRequests {

    /**
     * 请求司机信息
     */
    public static void requestDriverInfo(String tag, String driverCid, ApiCallback<GetTaxiDriverInfoResult> callback) {
        if (PatchProxy.proxy(new Object[]{tag, driverCid, callback}, null, changeQuickRedirect, true, 20940, new Class[]{String.class, String.class, ApiCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A TreeMap keeps its keys sorted, so the params are handed over as taxi_driver_cid then
        // user_cid, whatever order they are put in.
        Map<String, String> params = new TreeMap<>();
        String userCid = UserManager.getCid();
        params.put("user_cid", userCid);
        params.put("taxi_driver_cid", driverCid);
        callback.tag = tag;
        RestNetClient.getInstance().getAsync("taxi/passenger/driverinfo", params, callback);
    }

    /**
     * 获取用户精简信息
     *
     * @param queriedUserCid 被查询用户cid
     * @param callback       回调
     */
    public static void requestUserSimpleInfo(String tag, String queriedUserCid, ApiCallback<GetUserSimpleInfo> callback) {
        if (PatchProxy.proxy(new Object[]{tag, queriedUserCid, callback}, null, changeQuickRedirect, true, 20939, new Class[]{String.class, String.class, ApiCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> params = new TreeMap<>();
        // Here the sorted order puts queried_user_cid before user_cid.
        params.put("user_cid", UserManager.getCid());
        params.put("queried_user_cid", queriedUserCid);
        callback.tag = tag;
        RestNetClient.getInstance().getAsync("user/base/info/userSimple", params, callback);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
