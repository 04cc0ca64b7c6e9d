/*
 * Sends a user-profile update as one asynchronous PUT. submitUpdate copies each set field of the
 * held UpdateUserInfoEntity into a sorted string map and passes it, with the result callback, to
 * ChannelHelper.putAsync at a fixed relative path. Both constructors store the entity and callback
 * in public fields; only the second can turn on the push_days parameter. The entity is read only
 * when submitUpdate runs, so changing it beforehand changes what is sent.
 */
package app.userinfo;

import android.content.Context;

import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.UpdateUserInfoEntity;
import com.belralor.booking.entity.jsonentity.UserUpdateInfo;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;

import java.util.TreeMap;

/**
 * 提交用户资料（地址、通勤时间等）的更新请求，只提交已设置的字段。
 */
public class UserInfoUpdater {
    public static final String TAG = "UserAddressAndTimeSettingActivity";

    /**
     * Source of every parameter; when null, submitUpdate sends nothing.
     */
    public UpdateUserInfoEntity userInfoEntity;
    /**
     * Receives the network result; when null, submitUpdate also sends nothing.
     */
    public NetClient.ResultCallback<UserUpdateInfo> callback;
    public int pushDays;
    /**
     * Guards pushDays: while false, pushDays is never sent, whatever its value.
     */
    public boolean needPushDays = false;

    /**
     * Leaves needPushDays false, so requests from objects built here never include push_days.
     */
    public UserInfoUpdater(Context context, UpdateUserInfoEntity userInfoEntity, NetClient.ResultCallback<UserUpdateInfo> callback) {
        this.userInfoEntity = userInfoEntity;
        this.callback = callback;
    }

    public UserInfoUpdater(Context context, UpdateUserInfoEntity userInfoEntity, NetClient.ResultCallback<UserUpdateInfo> callback, boolean needPushDays, int pushDays) {
        this.userInfoEntity = userInfoEntity;
        this.callback = callback;
        this.needPushDays = needPushDays;
        this.pushDays = pushDays;
    }

    public void submitUpdate() {
        // Both are required. With either missing, the method returns without a request and without
        // calling the callback, so the caller gets no error signal.
        if (userInfoEntity == null || callback == null) {
            return;
        }

        // TreeMap keeps keys sorted, so the map iterates in alphabetical key order (age_section
        // first, working_short_address last) whatever order the puts below run in.
        TreeMap<String, String> params = new TreeMap<>();

        // industry_id uses -1 as its unset marker, so 0 or any other value is sent; for example 12
        // becomes "12".
        if (userInfoEntity.getIndustry_id() != -1)
            params.put("industry_id", String.valueOf(userInfoEntity.getIndustry_id()));

        // The string fields from here on are skipped only when null, so an empty string is still
        // sent as an empty parameter.
        if (userInfoEntity.getSignature() != null)
            params.put("signature", userInfoEntity.getSignature());

        if (userInfoEntity.getAge_section() != null)
            params.put("age_section", userInfoEntity.getAge_section());

        if (userInfoEntity.getAppear_area() != null)
            params.put("appear_area", userInfoEntity.getAppear_area());

        if (userInfoEntity.getHometown() != null)
            params.put("hometown", userInfoEntity.getHometown());

        if (userInfoEntity.getProfession() != null)
            params.put("profession", userInfoEntity.getProfession());

        if (userInfoEntity.getStylishes() != null)
            params.put("stylishes", userInfoEntity.getStylishes());

        if (userInfoEntity.getLiving_lon() != null)
            params.put("living_lon", userInfoEntity.getLiving_lon());

        if (userInfoEntity.getLiving_lat() != null)
            params.put("living_lat", userInfoEntity.getLiving_lat());

        if (userInfoEntity.getLiving_long_address() != null)
            params.put("living_long_address", userInfoEntity.getLiving_long_address());

        if (userInfoEntity.getLiving_short_address() != null)
            params.put("living_short_address", userInfoEntity.getLiving_short_address());

        if (userInfoEntity.getWorking_lon() != null)
            params.put("working_lon", userInfoEntity.getWorking_lon());

        if (userInfoEntity.getWorking_lat() != null)
            params.put("working_lat", userInfoEntity.getWorking_lat());

        if (userInfoEntity.getWorking_long_address() != null)
            params.put("working_long_address", userInfoEntity.getWorking_long_address());

        if (userInfoEntity.getWorking_short_address() != null)
            params.put("working_short_address", userInfoEntity.getWorking_short_address());

        if (userInfoEntity.getOnwork_time() != null)
            params.put("onwork_time", userInfoEntity.getOnwork_time());

        if (userInfoEntity.getOffwork_time() != null)
            params.put("offwork_time", userInfoEntity.getOffwork_time());

        // The two uid fields follow a stricter rule: they are skipped whenever StringUtils.isEmpty
        // reports them empty, so an empty string is not sent for them.
        if (!StringUtils.isEmpty(userInfoEntity.getWork_uid()))
            params.put("work_uid", userInfoEntity.getWork_uid());
        if (!StringUtils.isEmpty(userInfoEntity.getHome_uid()))
            params.put("home_uid", userInfoEntity.getHome_uid());

        // pushDays + "" turns 7 into "7". With the first constructor, pushDays stays 0 but is
        // never read because needPushDays is false.
        if (needPushDays) {
            params.put("push_days", pushDays + "");
        }

        String url = "carpoolroute/info/updateUserInfo";
        // Relative path; the request runs asynchronously and its outcome arrives through callback,
        // so this method returns before any response.
        ChannelHelper.getInstance().putAsync(url, params, callback);
    }
}
