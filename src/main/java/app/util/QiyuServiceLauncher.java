/*
 * Opens the in-app customer-service chat on the Unicorn SDK for a ride role. queryUserPriority
 * posts the user cid and role to the backend, then passes the returned VIP level, group ids and
 * control flag (or fixed defaults) to reconcileUserInfo. reconcileUserInfo compares the role and
 * tag last saved through MKUtils with the incoming ones and clears the SDK user first when they
 * differ. sendUserInfo then registers the user; only its success callback saves the new role and
 * tag and calls startChatActivity. Each stage reports an outcome code under one analytics event,
 * so the stages can be traced after the fact.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.QiYuUserPriority;
import com.belralor.booking.util.MKUtils;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import app.xlog.AppLogger;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.me.controller.UserManager;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.AdReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 七鱼客服
 *
 */
@Instrumented
public class QiyuServiceLauncher {

    public Context context;
    public int lastRole = -1;

    public QiyuServiceLauncher(Context context) {
        this.context = context;
        this.lastRole = -1;
    }

    /**
     * 查询用户级别
     * 
     * @param role
     * @param faqGroupId
     * @param qiYvPageName
     */
    public void queryUserPriority(int role, long faqGroupId, String qiYvPageName) {
        // Both values are sent as strings, so the int role is turned into text by appending an
        // empty string.
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("role", role + "");
        // Everything after this call happens asynchronously in the callbacks, so this method
        // returns before the chat opens.
        RestNetClient.getInstance().postRequest("qiyu/user/priority", params, new NetClient.ApiCallback<QiYuUserPriority>() {
            @Override
            public void onResponse(QiYuUserPriority result) {
                // A null result is not treated as an error: the chat still opens, using vipLevel
                // 2, groupId -1, faqGroupId -1 and user_control false. With a groupId of -1 the
                // session does not ask for the robot first.
                if (result != null) {
                    AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服 - 查询用户级别接口获取到的出参为：vipLevel = " + result.getUser_priority() + ",groupId = " + result.getGroupId() + "，faqGroupId = " + faqGroupId+",User_control:"+result.isUser_control());
                    reconcileUserInfo(role, result.getUser_priority(), result.getGroupId(), faqGroupId, qiYvPageName, result.isUser_control());
                } else {
                    AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服 - 查询用户级别接口获取到的出参为null：vipLevel = 2,groupId = -1,faqGroupId = -1");
                    reconcileUserInfo(role, 2, -1, -1, qiYvPageName, false);
                }
                // Reported after the chat flow has been started. Code and msg are only added when
                // a result exists, so a null result reports just the role.
                Map<String, Object> qiyuUserVipLevelGetMap = new HashMap<>();
                qiyuUserVipLevelGetMap.put("role", role);
                if (result != null) {
                    qiyuUserVipLevelGetMap.put("code", result.getCode());
                    qiyuUserVipLevelGetMap.put("msg", result.getMessage());
                    AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服 - 查询用户级别接口获取到的出参的通用信息：code = " + result.getCode() + ",msg = " + result.getMessage());
                }
                AdReporter.onEvent(context, "ckd_get_qiyu_user_vip_level", qiyuUserVipLevelGetMap);
            }

            @Override
            public void onFail(BaseEntity errorResult) {
                // A business failure falls back to the same defaults as a null result, so the user
                // still reaches the chat.
                super.onFail(errorResult);
                AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服 - 查询用户级别接口onFail：vipLevel = 2,groupId = -1，faqGroupId = -1");
                reconcileUserInfo(role, 2, -1, -1, qiYvPageName, false);
                Map<String, Object> qiyuUserVipLevelGetMap = new HashMap<>();
                qiyuUserVipLevelGetMap.put("role", role);
                if (errorResult != null) {
                    qiyuUserVipLevelGetMap.put("code", errorResult.getCode());
                    qiyuUserVipLevelGetMap.put("msg", errorResult.getMessage());
                    AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服 - 查询用户级别接口onFail：code = " + errorResult.getCode() + ",msg = " + errorResult.getMessage());
                }
                AdReporter.onEvent(context, "ckd_get_qiyu_user_vip_level", qiyuUserVipLevelGetMap);
            }

            @Override
            public void onNetError(Exception e) {
                // On a network error only the fixed code -1 and "net error" are reported;
                // reconcileUserInfo is not called, so no chat opens for this request.
                super.onNetError(e);
                AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服 - onNetError");
                Map<String, Object> qiyuUserVipLevelGetMap = new HashMap<>();
                qiyuUserVipLevelGetMap.put("role", role);
                qiyuUserVipLevelGetMap.put("code", -1);
                qiyuUserVipLevelGetMap.put("msg", "net error");
                AdReporter.onEvent(context, "ckd_get_qiyu_user_vip_level", qiyuUserVipLevelGetMap);
            }
        });
    }

    /**
     * Decides whether the SDK user has to be cleared before the new user is set. The stored role
     * and tag are written only after a successful sendUserInfo, so they describe the last user
     * that was registered.
     */
    private void reconcileUserInfo(final int role, final int vipLevel, long groupId, final long faqGroupId, final String qiYvPageName, final boolean user_control) {
        // -1 is returned when nothing is stored yet, and the check below treats that as a first
        // launch.
        int qiyuRoleFromMMKV = (int) MKUtils.INSTANCE.decodeValueOrDefault("qi_yu_role", -1);
        boolean qiyuTagFromMMKV = MKUtils.INSTANCE.getBoolean("qi_yu_tags",false);

        AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(),"在线客服-qiyuRoleFromMMKV："+qiyuRoleFromMMKV+"-------qiyuTagFromMMKV："+qiyuTagFromMMKV +"======传入的角色为："+role+"，传入的标签："+user_control);

        // On a first launch the stored tag is not compared at all.
        if(qiyuRoleFromMMKV == -1){
            //初次启动客服
            AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "qiyuRoleFromMMKV == -1 初次唤起客服");
            sendUserInfo(role, vipLevel, groupId, faqGroupId, qiYvPageName, user_control);
        }else{
            //存储的角色和h5传来的角色相同，也需重新调用setUserInfo，确保传给七鱼的个人信息不回为空
            if(qiyuRoleFromMMKV == role && qiyuTagFromMMKV == user_control){
                AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "//本地角色和H5传来的角色一致，也需重新调用setUserInfo，确保传给七鱼的个人信息不回为空");
                sendUserInfo(role, vipLevel, groupId, faqGroupId, qiYvPageName,user_control);
            }else{
                //存储的角色和h5传来的角色不同
                AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服-MMKV保存角色和H5传入角色不一致，则将用户信息注销，重置用户信息-qiyuRoleFromMMKV："+qiyuRoleFromMMKV+",role:"+role);
                AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服-MMKV本地存储的标签 和  接口返回的标签不一致，则将用户信息注销，重置用户信息-qiyuTagFromMMKV："+qiyuTagFromMMKV+",user_control:"+user_control);
                // Passing null clears the current SDK user. The new user is sent only from
                // onSuccess, so on failure or exception no chat opens and only an outcome code is
                // reported.
                Unicorn.setUserInfo(null, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        //前一次已存储七鱼用户信息进入户籍，先调用注销方法
                        AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服-注销用户信息onSuccess回调 重置用户信息");
                        //成功后传递更新user
                        sendUserInfo(role, vipLevel, groupId, faqGroupId, qiYvPageName,user_control);

                        // Code 2 is recorded after sendUserInfo has been started, not after it
                        // finishes.
                        Map<String, Object> qiyuTagMap = new HashMap<>();
                        qiyuTagMap.put("code", 2);
                        AdReporter.onEvent(context, "ckd_set_user_info_to_qiyu", qiyuTagMap);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服-注销用户信息onFaileds回调 errorCode："+errorCode);
                        Map<String, Object> qiyuTagMap = new HashMap<>();
                        // The code is built as a string, so errorCode 408 is reported as "6408",
                        // not as a number.
                        qiyuTagMap.put("code", "6"+errorCode);
                        AdReporter.onEvent(context, "ckd_set_user_info_to_qiyu", qiyuTagMap);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服-注销用户信息 onException ");
                        Map<String, Object> qiyuTagMap = new HashMap<>();
                        qiyuTagMap.put("code", 4);
                        AdReporter.onEvent(context, "ckd_set_user_info_to_qiyu", qiyuTagMap);
                    }
                });
            }
        }
    }



    /**
     * Registers the user with the SDK and, only on success, saves the role and tag and opens the
     * chat. The reconcile step on the next launch depends on these saved values.
     */
    private void sendUserInfo(final int role, final int vipLevel, long groupId, final long faqGroupId, final String qiYvPageName,final boolean user_control) {
        final YSFUserInfo userInfo = new YSFUserInfo();
        // The id joins the cid and the role title with "@". Role 2 gives cid@ followed by the
        // role-2 title, and a role outside 1 to 3 gives "cid@" with an empty title.
        userInfo.userId = UserManager.getCid()+"@"+getRoleTitle(role);
        userInfo.data = buildReferrerInfo(role,user_control);
        AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服-setUserInfo 传给七鱼的userinfo，userId："+userInfo.userId+",data:"+userInfo.data);
        // groupId is not final but is captured by the callback. This compiles because it is never
        // reassigned, so it is effectively final.
        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服-setUserInfo onSuccess回调唤起会话，userId："+userInfo.userId+",data:"+userInfo.data);

                // Saved before the chat opens, so the next call's reconcile step compares against
                // this role and tag.
                MKUtils.INSTANCE.putValue("qi_yu_role", role);
                MKUtils.INSTANCE.putValue("qi_yu_tags", user_control);

                // The referrer URL and title both come from the role. The page name only extends
                // the URL.
                startChatActivity(context, buildReferrerUrl(role, qiYvPageName), getRoleTitle(role), role, vipLevel, groupId, faqGroupId);

                Map<String, Object> qiyuUserInfoPostSucMap = new HashMap<>();
                qiyuUserInfoPostSucMap.put("code", 1);
                qiyuUserInfoPostSucMap.put("qiyuUserId", userInfo.userId);
                AdReporter.onEvent(context, "ckd_set_user_info_to_qiyu", qiyuUserInfoPostSucMap);
            }

            @Override
            public void onFailed(int errorCode) {
                AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服-setUserInfo onFailed 回调 errorCode="+errorCode+"，userId："+userInfo.userId+",data:"+userInfo.data);
                Map<String, Object> qiyuUserInfoPostFailedMap = new HashMap<>();
                // Built by string concatenation, like the clear-step code: errorCode 500 becomes
                // "8500".
                qiyuUserInfoPostFailedMap.put("code", "8"+errorCode);
                qiyuUserInfoPostFailedMap.put("qiyuUserId", userInfo.userId);
                AdReporter.onEvent(context, "ckd_set_user_info_to_qiyu", qiyuUserInfoPostFailedMap);
            }

            @Override
            public void onException(Throwable exception) {
                AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服-setUserInfo onException 回调，userId："+userInfo.userId+",data:"+userInfo.data);
                Map<String, Object> qiyuUserInfoPostExceptionMap = new HashMap<>();
                qiyuUserInfoPostExceptionMap.put("code", 3);
                qiyuUserInfoPostExceptionMap.put("qiyuUserId", userInfo.userId);
                AdReporter.onEvent(context, "ckd_set_user_info_to_qiyu", qiyuUserInfoPostExceptionMap);
            }
        });
    }


    /**
     * 启动七鱼聊天界面
     *
     */
    public void startChatActivity(Context context,String uri, String title, int role, int vipLevel, long groupId, long faqGroupId) {
        // Rebuilt the same way as in sendUserInfo, so the reported id matches the one sent to the
        // SDK.
        String qiyuUserId = UserManager.getCid() + "@" + getRoleTitle(role);
        Map<String, Object> qiyuStartMap = new HashMap<>();
        qiyuStartMap.put("code", 5);
        qiyuStartMap.put("uri", uri);
        qiyuStartMap.put("qiyuUserId", qiyuUserId);

        AdReporter.onEvent(context, "ckd_set_user_info_to_qiyu", qiyuStartMap);
        AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服 - 启动聊天界面：uri = " + uri + "，qiyuUserId = " + qiyuUserId);

        // The third constructor argument is passed as null, and robotId is then set to a fixed
        // value for every session.
        ConsultSource source = new ConsultSource(uri, title, null);
        source.robotId = 3494647;
        // Only a positive group id turns on robotFirst and sets the group. The -1 fallback, and
        // zero, leave both at the SDK defaults.
        if (groupId > 0) {
            source.robotFirst = true;
            source.groupId = groupId;
        }
        // The same positive-only rule applies to the FAQ group, so the fallback -1 is never passed
        // on.
        if (faqGroupId > 0) {
            source.faqGroupId = faqGroupId;
        }
        // Always set, including the fallback level 2 used when the query fails.
        source.vipLevel = vipLevel;
        Unicorn.openServiceActivity(context, "示例公司客服-咱们是同路人", source);
    }

    /**
     * Maps roles 1, 2 and 3 to fixed titles and any other role to an empty string. The result is
     * used in the user id, the chat title and the role entry of the user data, so changing a title
     * changes the SDK user id.
     */
    private String getRoleTitle(int role) {
        String title = "";
        if (role == 1) {
            title = "顺风车乘客";
        } else if (role == 2) {
            title = "顺风车车主";
        } else if (role == 3) {
            title = "出租车乘客";
        }
        AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服 - 根据role->getTitle：role = " + role + "，title = " + title);
        return title;
    }

    /**
     * Picks a base URL per role, adding "/" and the page name when it is not null or empty;
     * TextUtils.isEmpty covers both. For example, role 3 with page "orderDetail" gives the role-3
     * base followed by "/orderDetail". A role outside 1 to 3 returns an empty string even when a
     * page name is given.
     */
    private String buildReferrerUrl(int role, String qiYvPageName) {
        String uri = "";
        if (role == 1) {
            if (!TextUtils.isEmpty(qiYvPageName)) {
                uri = "https://www.service.example/qiyukf_role1" + "/" + qiYvPageName;
            } else {
                uri = "https://www.service.example/qiyukf_role1";
            }
        } else if (role == 2) {
            if (!TextUtils.isEmpty(qiYvPageName)) {
                uri = "https://www.service.example/qiyukf_role2" + "/" + qiYvPageName;
            } else {
                uri = "https://www.service.example/qiyukf_role2";
            }
        } else if (role == 3) {
            if (!TextUtils.isEmpty(qiYvPageName)) {
                uri = "https://www.service.example/qiyukf_role3" + "/" + qiYvPageName;
            } else {
                uri = "https://www.service.example/qiyukf_role3";
            }
        }
        AppLogger.INSTANCE.infoTagged(QiyuServiceLauncher.class.getName(), "在线客服 - 根据role和 qiYvPageName -> getReferrer：uri = " + uri);
        return uri;
    }

    /**
     * Serializes the user data as a JSON array of objects with key, label and value fields, in
     * this order: cid, hidden email, role, optional real name, then tags. Without a name the array
     * has four entries, with one it has five.
     */
    private String buildReferrerInfo(int role,boolean user_control) {
        List<Map<String, ?>> data = new ArrayList<>();

        Map<String, String> cidItem = new HashMap<>();
        cidItem.put("key", "user_cid");
        cidItem.put("label", "用户CID");
        cidItem.put("value", UserManager.getCid());

        //处理隐藏邮箱，
        Map<String, Object> emailItem = new HashMap<>();
        // This entry carries only a key and hidden set to 1, with no value.
        emailItem.put("key", "email");
        emailItem.put("hidden" , 1);

        Map<String, String> roleItem = new HashMap<>();
        roleItem.put("key", "role");
        roleItem.put("label", "角色");
        roleItem.put("value", getRoleTitle(role));

        data.add(cidItem);
        data.add(emailItem);
        data.add(roleItem);

        Map<String, String> nameItem = new HashMap<>();
        // getUserInfo is called again for each access. The name entry is added only when the user
        // info exists and the name is not empty; the name entry has no label.
        if (UserManager.getUserInfo() != null && !StringUtils.isEmpty(UserManager.getUserInfo().getName())) {
            nameItem.put("key", "real_name");
            nameItem.put("value", UserManager.getUserInfo().getName());
            data.add(nameItem);
        }

        Map<String, String> tagsItem = new HashMap<>();
        tagsItem.put("key", "tags");
        // The tag value is one of two fixed strings chosen by the control flag. The same flag is
        // saved alongside the role, so a change in control status forces the clear step next time.
        if(user_control){
            tagsItem.put("value", "管控中");
        }else{
            tagsItem.put("value", "非管控");
        }

        data.add(tagsItem);

        // JSONArray wraps each map as a JSON object, so the integer hidden value is serialized as
        // the number 1.
        return new JSONArray(data).toString();
    }

}
