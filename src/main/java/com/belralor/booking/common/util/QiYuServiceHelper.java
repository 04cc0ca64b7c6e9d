/*
 * Opens the in-app customer service chat through the Unicorn (qiyukf) SDK after looking up how the
 * user should be served. fetchUserPriority posts the user's CID and role to the priority endpoint.
 * A response or a business failure continues to openServiceIfChanged, with server values or the
 * defaults vipLevel 2 and group -1; a network error stops there. openServiceIfChanged compares the
 * incoming role and control flag with the pair stored in MMKV and clears the SDK user first when
 * either differs. pushUserInfo then registers the user, stores the pair and calls
 * startServiceActivity. Every stage reports an AdTrackUtil event.
 */
package com.belralor.booking.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.entity.QiYuUserPriority;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.MKUtils;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import app.report.AppLogger;

/**
 * 七鱼客服助手类
 * 查询用户级别，设置七鱼用户信息并打开在线客服
 */
public class QiYuServiceHelper {

    /**
     * Used as the Context for the analytics events raised in the async callbacks and for opening
     * the chat from pushUserInfo; startServiceActivity itself uses the Context passed to it.
     */
    public Context context;
    public int lastRole;

    public QiYuServiceHelper(Context context) {
        this.context = context;
        lastRole = -1;
    }

    /**
     * 七鱼客服 启动聊天界面
     *
     * @param context
     * @param uri        referrer
     * @param title      会话来源标题
     * @param role       1顺风车乘客，2顺风车车主，3出租车乘客
     * @param vipLevel   接口返回的用户级别
     * @param groupId    大于0时机器人优先分配接待，并使用该分组
     * @param faqGroupId faq分组ID
     */
    public void startServiceActivity(final Context context, String uri, String title, int role, final int vipLevel, final long groupId, final long faqGroupId) {
        // The id has the form CID + "@" + role title, so role 1 gives "<cid>@顺风车乘客" and a role
        // outside 1..3 gives "<cid>@" with nothing after the sign. It matches the id pushUserInfo
        // registers, so the tracking below reports the same identity.
        String userId = UserManager.getCid() + "@" + getRoleTitle(role);

        Map<String, Object> map = new HashMap<>();
        // Code 5 marks the launch step in the ckd_set_user_info_to_qiyu event; the user-info
        // callbacks report 1, 2, 3, 4 and the string codes "6"+error and "8"+error on the same
        // event.
        map.put("code", 5);
        map.put("uri", uri);
        map.put("qiyuUserId", userId);
        AdTrackUtil.onEvent(context, "ckd_set_user_info_to_qiyu", map);

        AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服 - 启动聊天界面：uri = " + uri + "，qiyuUserId = " + userId);

        // The referrer and title given here also show in the log above; the third argument, extra
        // custom info, is left null.
        ConsultSource source = new ConsultSource(uri, title, null);

        source.robotId = 3494647;//七鱼后台的机器人ID

        //groupId > 0 的时候，开启机器人优先分配接待并指定分组
        if (groupId > 0) {
            // When groupId is zero or negative, as with the -1 used on every fallback path,
            // neither robotFirst nor groupId is set, and the source keeps its own defaults.
            source.robotFirst = true;// 是否机器人优先分配接待
            source.groupId = groupId;
        }

        // Passed through without range checks; the fallback paths supply 2.
        source.vipLevel = vipLevel;// 该用户在企业的vip等级

        // This value is the qiyuGroupId the caller gave fetchUserPriority on the success path, or
        // -1 on fallback paths. So a FAQ group is only set when the priority call returned a body
        // and the caller's id is positive.
        if (faqGroupId > 0) {
            source.faqGroupId = faqGroupId;// faq分组ID
        }

        //会话中可以结束会话、退出排队、返回时提示
        SessionLifeCycleOptions lifeCycleOptions = new SessionLifeCycleOptions();
        lifeCycleOptions.setCanCloseSession(true);
        lifeCycleOptions.setCanQuitQueue(true);
        lifeCycleOptions.setCanBackPrompt(true);
        source.sessionLifeCycleOptions = lifeCycleOptions;

        // The window title is the app_name string resource followed by a fixed suffix, so it
        // changes with the app's localized name.
        Unicorn.openServiceActivity(context,
                context.getString(R.string.app_name) + "客服-咱们是同路人",//会话窗口的名字
                source);
    }

    //根据角色和页面名拼接传给七鱼的 referrer，未知角色返回空串
    public final String getReferrerUrl(int role, String qiYvPageName) {
        String referrerUrl = "";
        if (role == 1) {
            // A null or empty page name yields the role's base address with no trailing slash.
            // Otherwise the name is appended after a slash as given, without escaping.
            if (!TextUtils.isEmpty(qiYvPageName)) {
                referrerUrl = "https://www.rideshare.example/qiyukf_role1/" + qiYvPageName;
            } else {
                referrerUrl = "https://www.rideshare.example/qiyukf_role1";
            }
        } else if (role == 2) {
            if (!TextUtils.isEmpty(qiYvPageName)) {
                referrerUrl = "https://www.rideshare.example/qiyukf_role2/" + qiYvPageName;
            } else {
                referrerUrl = "https://www.rideshare.example/qiyukf_role2";
            }
        } else if (role == 3) {
            if (!TextUtils.isEmpty(qiYvPageName)) {
                referrerUrl = "https://www.rideshare.example/qiyukf_role3/" + qiYvPageName;
            } else {
                referrerUrl = "https://www.rideshare.example/qiyukf_role3";
            }
        }

        AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服 - 根据role和 qiYvPageName -> getReferrer：uri = " + referrerUrl);

        return referrerUrl;
    }


    /**
     * Builds the JSON array the SDK takes as YSFUserInfo.data, with one key/label/value object per
     * field in this order: user_cid, a hidden email, role, real_name when known, and tags. For
     * example, role 2 with userControl true and a named user gives five entries, with role value
     * 顺风车车主 and tags value 管控中.
     */
    public final String buildUserInfoData(int role, boolean userControl) {
        List<Map<String, Object>> list = new ArrayList<>();

        Map<String, Object> userNameVUserCID = new HashMap<>();
        userNameVUserCID.put("key", "user_cid");
        userNameVUserCID.put("label", "用户CID");
        userNameVUserCID.put("value", UserManager.getCid());
        // The email entry has no value, only hidden set to 1.
        Map<String, Object> email = new HashMap<>();
        email.put("key", "email");
        email.put("hidden", 1);

        Map<String, Object> map = new HashMap<>();
        map.put("key", "role");
        map.put("label", "角色");
        map.put("value", getRoleTitle(role));

        list.add(userNameVUserCID);
        list.add(email);
        list.add(map);

        //添加 用户realName
        Map<String, Object> msg3 = new HashMap<>();
        // real_name is added only when a current user exists and has a non-empty name; otherwise
        // the array has four entries.
        if (UserManager.getCurrentUser() != null && !StringUtils.isEmpty(UserManager.getCurrentUser().getName())) {
            msg3.put("key", "real_name");
            msg3.put("value", UserManager.getCurrentUser().getName());
            list.add(msg3);
        }

        //添加user_control  tag 管控中/非管控
        Map<String, Object> userControlMap = new HashMap<>();
        userControlMap.put("key", "tags");
        // The tag text follows the same boolean that pushUserInfo later stores under qi_yu_tags,
        // so the stored flag and the tag shown in the chat agree.
        if (userControl) {
            userControlMap.put("value", "管控中");
        } else {
            userControlMap.put("value", "非管控");
        }
        list.add(userControlMap);

        // JSONArray wraps each Map as a JSON object. Because the maps are HashMaps, the key order
        // inside each object is not fixed, but the array order above is.
        JSONArray array = new JSONArray(list);


        return array.toString();
    }

    /**
     * Maps role 1, 2 and 3 to fixed titles and any other value to the empty string. The result
     * feeds the user id, the user-info data and the chat source title, and every call is logged.
     */
    public final String getRoleTitle(int role) {
        String title = "";
        if (role == 1) {
            title = "顺风车乘客";
        } else if (role == 2) {
            title = "顺风车车主";
        } else if (role == 3) {
            title = "出租车乘客";
        }

        AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服 - 根据role->getTitle：role = " + role + "，title = " + title);

        return title;
    }

    //查询用户级别后打开客服，接口失败时使用默认级别
    public void fetchUserPriority(int role, long qiyuGroupId, String qiYvPageName) {
        // Both parameters are strings, so the role is sent in decimal form, e.g. 3 becomes "3".
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("role", role + "");


        // The result arrives later in exactly one of the three callbacks below. Only onResponse
        // and onFail go on to open the chat.
        ChannelHelper.getInstance().postAsync("qiyu/user/priority", params, new NetClient.ResultCallback<QiYuUserPriority>() {

            @Override
            public void onResponse(QiYuUserPriority baseEntity) {
                // A null body is handled like a failure, with vipLevel 2, groupId -1, faqGroupId
                // -1, user_control false and an empty token. In that case the caller's qiyuGroupId
                // is dropped.
                if (baseEntity != null) {
                    AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服 - 查询用户级别接口获取到的出参为：vipLevel = " + baseEntity.getUser_priority() + ",groupId = " + baseEntity.getGroupId() + "，faqGroupId = " + qiyuGroupId + ",User_control:" + baseEntity.isUser_control());
                    // The group id comes from the response, but the FAQ group id comes from this
                    // method's own argument, not from the server.
                    openServiceIfChanged(role, baseEntity.getUser_priority(), baseEntity.getGroupId(), qiyuGroupId, qiYvPageName, baseEntity.isUser_control(), baseEntity.getAccess_token());
                } else {
                    AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服 - 查询用户级别接口获取到的出参为null：vipLevel = 2,groupId = -1,faqGroupId = -1");

                    openServiceIfChanged(role, 2, -1L, -1L, qiYvPageName, false, "");
                }

                //埋点 users/priority 接口出参
                Map<String, Object> map = new HashMap<>();
                // The event is sent after opening has started. code and msg are added only when a
                // body was returned, so a null body reports just the role.
                map.put("role", role);
                if (baseEntity != null) {
                    map.put("code", baseEntity.getCode());
                    map.put("msg", baseEntity.getMessage());

                    AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服 - 查询用户级别接口获取到的出参的通用信息：code = " + baseEntity.getCode() + ",msg = " + baseEntity.getMessage());
                }
                AdTrackUtil.onEvent(context, "ckd_get_qiyu_user_vip_level", map);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                //接口失败，使用默认级别打开客服
                AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服 - 查询用户级别接口onFail：vipLevel = 2,groupId = -1，faqGroupId = -1");

                // A business failure still opens the chat, with the same defaults as a null body.
                openServiceIfChanged(role, 2, -1L, -1L, qiYvPageName, false, "");

                //埋点 users/priority 接口出参
                Map<String, Object> map = new HashMap<>();
                map.put("role", role);
                if (baseEntity != null) {
                    map.put("code", baseEntity.getCode());
                    map.put("msg", baseEntity.getMessage());

                    AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服 - 查询用户级别接口onFail：code = " + baseEntity.getCode() + ",msg = " + baseEntity.getMessage());
                }
                AdTrackUtil.onEvent(context, "ckd_get_qiyu_user_vip_level", map);
            }

            @Override
            public void onNetError(Exception exception) {
                super.onNetError(exception);
                // Unlike the other two callbacks, this path opens no chat; it only logs and tracks
                // code -1 with a fixed message.
                AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服 - onNetError");

                //埋点 users/priority 接口出参
                Map<String, Object> map = new HashMap<>();
                map.put("role", role);
                map.put("code", -1);
                map.put("msg", "net error");
                AdTrackUtil.onEvent(context, "ckd_get_qiyu_user_vip_level", map);
            }
        });
    }

    /**
     * 比较本地MMKV记录的角色和标签与传入的角色和标签：
     * 首次或一致时直接设置用户信息；
     * 不一致时先注销七鱼用户信息，再重新设置
     */
    public final void openServiceIfChanged(final int role, final int vipLevel, final long groupId, final long qiyuGroupId, final String qiYvPageName, final boolean user_control, String accessToken) {
        //最近一次打开七鱼时存储在MMKV的角色和标签
        int qiyuRoleFromMMKV = (Integer) MKUtils.INSTANCE.decodeValueOrDefault("qi_yu_role", -1);

        // Both keys are written together only after a successful setUserInfo in pushUserInfo. A
        // role of -1 therefore means no successful registration has been stored yet, and the tag
        // then reads as false.
        boolean qiyuTagFromMMKV = MKUtils.INSTANCE.getBoolean("qi_yu_tags", false);

        AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服-qiyuRoleFromMMKV：" + qiyuRoleFromMMKV + "-------qiyuTagFromMMKV：" + qiyuTagFromMMKV + "======传入的角色为：" + role + "，传入的标签：" + user_control);

        if (qiyuRoleFromMMKV == -1) {//默认值，说明还没有存储过角色
            // On first use the SDK user is set directly, with no logout beforehand.
            AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "qiyuRoleFromMMKV == -1 初次唤起客服");

            Map<String, Object> map = new HashMap<>();
            map.put("scene", "安装app后第一次访问客服，通过具体业务页面【联系客服】等控件点击跳转访问");
            AdTrackUtil.onEvent(context, "ckd_scene_for_call_qiyu", map);

            pushUserInfo(role, vipLevel, groupId, qiyuGroupId, qiYvPageName, user_control, accessToken);
        } else if (qiyuRoleFromMMKV != role || qiyuTagFromMMKV != user_control) {//如果本地MMKV保存角色或标签和传入的不一致，则将用户信息注销
            // Reached when either value differs; e.g. stored role 1 with incoming role 2, or
            // stored tag false with incoming user_control true. Passing null to setUserInfo logs
            // out the current SDK user.
            AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服-MMKV保存角色和H5传入角色不一致，则将用户信息注销，重置用户信息-qiyuRoleFromMMKV：" + qiyuRoleFromMMKV + ",role:" + role);
            AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服-MMKV本地存储的标签 和  接口返回的标签不一致，则将用户信息注销，重置用户信息-qiyuTagFromMMKV：" + qiyuTagFromMMKV + ",user_control:" + user_control);

            Map<String, Object> map = new HashMap<>();
            map.put("scene", "本地角色 和 H5传入角色不一致或者本地存储的标签和接口返回的标签不一致访问客服，通过具体业务页面【联系客服】等控件点击跳转访问");
            AdTrackUtil.onEvent(context, "ckd_scene_for_call_qiyu", map);

            //先注销用户信息，成功后重新设置
            Unicorn.setUserInfo(null, new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // pushUserInfo runs only from this success callback. If the logout fails or
                    // throws, no chat opens and the stored role and tag stay as they were.
                    AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服-注销用户信息onSuccess回调 重置用户信息");
                    pushUserInfo(role, vipLevel, groupId, qiyuGroupId, qiYvPageName, user_control,accessToken);

                    Map<String, Object> map = new HashMap<>();
                    map.put("code", 2);
                    AdTrackUtil.onEvent(context, "ckd_set_user_info_to_qiyu", map);
                }

                @Override
                public void onFailed(int errorCode) {
                    AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服-注销用户信息onFaileds回调 errorCode：" + errorCode);

                    Map<String, Object> map = new HashMap<>();
                    // The code is a string built by concatenation, e.g. errorCode 408 gives
                    // "6408", unlike the integer codes on the other paths.
                    map.put("code", "6" + errorCode);
                    AdTrackUtil.onEvent(context, "ckd_set_user_info_to_qiyu", map);

                    ToastUtil.showToastText("网络错误");
                }

                @Override
                public void onException(Throwable throwable) {
                    AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服-注销用户信息 onException ");

                    Map<String, Object> map = new HashMap<>();
                    map.put("code", 4);
                    AdTrackUtil.onEvent(context, "ckd_set_user_info_to_qiyu", map);

                    ToastUtil.showToastText("网络错误");
                }
            });
        } else {//本地角色和H5传来的角色一致，也需重新调用setUserInfo，确保传给七鱼的个人信息不会为空
            // With an unchanged role and tag, the user info is still pushed again, so each chat
            // opens with freshly built data and the current token.
            AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "//本地角色和H5传来的角色一致，也需重新调用setUserInfo，确保传给七鱼的个人信息不回为空");

            Map<String, Object> map = new HashMap<>();
            map.put("scene", "本地角色和H5传来的角色一致访问客服，通过具体业务页面【联系客服】等控件点击跳转访问");
            AdTrackUtil.onEvent(context, "ckd_scene_for_call_qiyu", map);

            pushUserInfo(role, vipLevel, groupId, qiyuGroupId, qiYvPageName, user_control, accessToken);
        }
    }

    public final void pushUserInfo(final int role, final int vipLevel, final long groupId, final long qiyuGroupId, final String qiYvPageName, boolean user_control, String accessToken) {
        YSFUserInfo ysfUserInfo = new YSFUserInfo();
        // Uses the same "CID@role title" format as startServiceActivity, so both report the same
        // id.
        ysfUserInfo.userId = UserManager.getCid() + "@" + getRoleTitle(role);
        ysfUserInfo.data = buildUserInfoData(role, user_control);
        // An empty or null token leaves authToken unset; every fallback path passes "", so only a
        // server response can supply one.
        if (!TextUtils.isEmpty(accessToken))
            ysfUserInfo.authToken = accessToken;

        AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服-setUserInfo 传给七鱼的userinfo，userId：" + ysfUserInfo.userId + ",data:" + ysfUserInfo.data);
        Unicorn.setUserInfo(ysfUserInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服-setUserInfo onSuccess回调唤起会话，userId：" + ysfUserInfo.userId + ",data:" + ysfUserInfo.data);
                //设置七鱼用户信息成功后，重新存储最近一次打开七鱼的角色和标签
                MKUtils.INSTANCE.putValue("qi_yu_role", role);
                // Stored only after the SDK accepts the user. The next openServiceIfChanged
                // compares against this pair, and a failed push leaves the previous pair in place.
                MKUtils.INSTANCE.putValue("qi_yu_tags", user_control);

                // The chat opens only after registration succeeds. Its referrer and title are
                // derived again from the role, so a role outside 1..3 gives an empty referrer and
                // an empty title.
                startServiceActivity(context, getReferrerUrl(role, qiYvPageName), getRoleTitle(role), role, vipLevel, groupId, qiyuGroupId);

                Map<String, Object> map = new HashMap<>();
                map.put("code", 1);
                map.put("qiyuUserId", ysfUserInfo.userId);
                AdTrackUtil.onEvent(context, "ckd_set_user_info_to_qiyu", map);
            }

            @Override
            public void onFailed(int errorCode) {
                AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服-setUserInfo onFailed 回调 errorCode=" + errorCode + "，userId：" + ysfUserInfo.userId + ",data:" + ysfUserInfo.data);

                Map<String, Object> map = new HashMap<>();
                // As with logout failures, the code is a string: "8" followed by the SDK error
                // code.
                map.put("code", "8" + errorCode);
                map.put("qiyuUserId", ysfUserInfo.userId);
                AdTrackUtil.onEvent(context, "ckd_set_user_info_to_qiyu", map);

                ToastUtil.showToastText("网络错误");
            }

            @Override
            public void onException(Throwable throwable) {
                AppLogger.INSTANCE.info(QiYuServiceHelper.class.getName(), "在线客服-setUserInfo onException 回调，userId：" + ysfUserInfo.userId + ",data:" + ysfUserInfo.data);

                Map<String, Object> map = new HashMap<>();
                // Code 3 marks an exception during setUserInfo, set apart from the logout
                // exception's code 4.
                map.put("code", 3);
                map.put("qiyuUserId", ysfUserInfo.userId);
                AdTrackUtil.onEvent(context, "ckd_set_user_info_to_qiyu", map);

                ToastUtil.showToastText("网络错误");
            }
        });
    }
}
