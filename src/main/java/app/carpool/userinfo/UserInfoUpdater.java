/*
 * Sends the filled-in fields of an UpdateUserInfoEntity to the server as one PUT request. A caller
 * builds an instance with the entity and an ApiCallback, optionally with a push setting, then
 * calls submit. submit turns each present field into a string parameter and the network client
 * reports the result to the callback.
 */
package app.carpool.userinfo;

import android.content.Context;

import com.belralor.booking.entity.UpdateUserInfoEntity;
import com.belralor.booking.entity.jsonentity.UserUpdateInfo;

import app.net.NetClient;
import app.net.RestNetClient;
import app.util.TextHelper;

import java.util.TreeMap;

public class UserInfoUpdater {

    public UpdateUserInfoEntity userInfo;
    public NetClient.ApiCallback<UserUpdateInfo> callback;

    public final static String TAG = "UserAddressAndTimeSettingActivity";

    /**
     * When true, submit also sends pushDays as push_days; the three-argument constructor leaves it
     * false.
     */
    public boolean pushEnabled = false;
    public int pushDays;

    public UserInfoUpdater(Context context, UpdateUserInfoEntity userInfo, NetClient.ApiCallback<UserUpdateInfo> callback) {
        this.userInfo = userInfo;
        this.callback = callback;
    }

    public UserInfoUpdater(Context context, UpdateUserInfoEntity userInfo, NetClient.ApiCallback<UserUpdateInfo> callback, boolean pushEnabled, int pushDays) {
        this.userInfo = userInfo;
        this.callback = callback;
        this.pushEnabled= pushEnabled;
        this.pushDays = pushDays;
    }

    public void submit() {

        // Without an entity or a callback, submit returns without sending anything or calling
        // back.
        if (userInfo == null || callback == null) {
            return;
        }

        // TreeMap keeps the parameters sorted by key, so they are passed in alphabetical order
        // whatever order they are added.
        TreeMap<String, String> params = new TreeMap<>();

        // -1 marks an unset industry and is left out; any other id, including 0, is sent as its
        // decimal string.
        if (userInfo.getIndustry_id() != -1) {
            params.put("industry_id", String.valueOf(userInfo.getIndustry_id()));
        }
        // Null fields are omitted, so only what was set is sent; an empty string still passes this
        // null test.
        if (userInfo.getSignature() != null) {
            params.put("signature", userInfo.getSignature());
        }
        if (userInfo.getAge_section() != null) {
            params.put("age_section", userInfo.getAge_section());
        }
        if (userInfo.getAppear_area() != null) {
            params.put("appear_area", userInfo.getAppear_area());
        }
        if (userInfo.getHometown() != null) {
            params.put("hometown", userInfo.getHometown());
        }
        if (userInfo.getProfession() != null) {
            params.put("profession", userInfo.getProfession());
        }
        if (userInfo.getStylishes() != null) {
            params.put("stylishes", userInfo.getStylishes());
        }
        if (userInfo.getLiving_lon() != null) {
            params.put("living_lon", userInfo.getLiving_lon());
        }
        if (userInfo.getLiving_lat() != null) {
            params.put("living_lat", userInfo.getLiving_lat());
        }
        if (userInfo.getLiving_long_address() != null) {
            params.put("living_long_address", userInfo.getLiving_long_address());
        }
        if (userInfo.getLiving_short_address() != null) {
            params.put("living_short_address", userInfo.getLiving_short_address());
        }
        if (userInfo.getWorking_lon() != null) {
            params.put("working_lon", userInfo.getWorking_lon());
        }
        if (userInfo.getWorking_lat() != null) {
            params.put("working_lat", userInfo.getWorking_lat());
        }
        if (userInfo.getWorking_long_address() != null) {
            params.put("working_long_address", userInfo.getWorking_long_address());
        }
        if (userInfo.getWorking_short_address() != null) {
            params.put("working_short_address", userInfo.getWorking_short_address());
        }
        if (userInfo.getOnwork_time() != null) {
            params.put("onwork_time", userInfo.getOnwork_time());
        }
        if (userInfo.getOffwork_time() != null) {
            params.put("offwork_time", userInfo.getOffwork_time());
        }
        // These two ids are checked with TextHelper.isEmpty rather than a plain null test.
        if(!TextHelper.isEmpty(userInfo.getWork_uid())) {
            params.put("work_uid", userInfo.getWork_uid());
        }
        if(!TextHelper.isEmpty(userInfo.getHome_uid())) {
            params.put("home_uid", userInfo.getHome_uid());
        }
        // For example, pushEnabled true with pushDays 7 adds push_days=7.
        if (pushEnabled) {
            params.put("push_days", pushDays + "");
        }

        // The callback receives the server's answer as a UserUpdateInfo.
        RestNetClient.getInstance().putRequest("carpoolroute/info/updateUserInfo", params, callback);
    }

}
