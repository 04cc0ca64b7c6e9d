/*
 * Decides from dynamic config and locally stored values whether the user agreement must be shown
 * or refreshed, and records consent. The agreement date is stored under one key in both
 * CrossProcessSpManager and UserPrefs, and consent under its own key in UserPrefs. Which store is
 * read depends on whether the current process is the main process.
 */
package com.belralor.booking.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evterix.config.entity.ConfigDynamicConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;

import storage2.UserPrefs;

public class UserAgreementManager {
    /**
     * 检查是否需要更新用户协议
     *
     * 判断逻辑：
     * 1. 检查版本号（大于当前版本号 OR 等于 10.40.2）
     * 2. 检查协议更新日期（本地未保存日期，或服务器日期 > 本地保存的日期）
     */
    public static boolean needsAgreementUpdate() {
        ConfigDynamicConfig dynamicConfig = ConfigDynamic.getInstance().getConfigm();
        // Without dynamic config no update is reported.
        if (dynamicConfig == null) {
            return false;
        }

        // 获取服务器数据
        String latestVersion = dynamicConfig.getUserAgreeVersion();
        String latestUpdateDate = dynamicConfig.getUserAgreeUpdateDate();
        String localUpdateDate = CrossProcessSpManager.getInstance().getString("sp_user_agree_update_date",
                "");
        String latestHtml = dynamicConfig.getUserAgreeHtml();

        // 数据校验
        if (StringUtils.isEmpty(latestVersion) ||
                StringUtils.isEmpty(latestUpdateDate) ||
                StringUtils.isEmpty(latestHtml)) {
            // Version, date and HTML must all be present on the server side, otherwise no update
            // is reported.
            return false;
        }

        // 版本号判断
        boolean versionValid = app.util2.ScreenUtil.compareVersion(latestVersion) > 0 ||
                StringUtils.equalsText(latestVersion, "10.40.2");

        // 日期判断
        boolean dateValid = StringUtils.isEmpty(localUpdateDate) ||
                DateTimeUtils.compareDates(localUpdateDate, latestUpdateDate,
                        "yyyyMMddHHmmss") < 0;

        // An update is needed only when the version rule and the date rule both pass. The date
        // rule passes when no local date is saved, or when the local date is earlier than the
        // server date, with both read as yyyyMMddHHmmss.
        return versionValid && dateValid;
    }

    /**
     * 清理协议状态数据
     * 功能：重置所有协议相关本地存储
     */
    public static void clearAgreementState() {
        // 重置更新日期
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "");
        // The date is cleared in both stores, so that shouldShowAgreement sees it as empty
        // whichever store it reads.
        UserPrefs.getInstance().putString3("sp_user_agree_update_date", "");

        // 清空用户同意标记
        UserPrefs.getInstance().putString3("sp_user_agree_consented", "");
    }

    /**
     * 判断是否需要显示用户协议
     * 规则：本地保存的协议日期为空 → 显示协议
     */
    public static boolean shouldShowAgreement() {
        try {
            // In the main process, a date already saved in UserPrefs ends the check early: the
            // agreement is not shown.
            if (UserPrefs.getInstance().isMainProcess() && !TextUtils.isEmpty(UserPrefs.getInstance().getStringRaw("sp_user_agree_update_date", ""))) {
                return false;
            }
            // 获取本地保存的协议日期
            String configmDate = UserPrefs.getInstance().isMainProcess() ?
                    CrossProcessSpManager.getInstance().getString("sp_user_agree_update_date", "") :
                    getLocalAgreeUpdateDate();

            // An empty saved date means the agreement has never been accepted. Showing it also
            // marks the app start time as not valid.
            boolean shouldShow = TextUtils.isEmpty(configmDate);
            if (shouldShow) {
                DiDaApplicationLike.appStartTimeNotValid = true;
            }

            return shouldShow;

        } catch (Exception e) {
            // 出现异常时不显示
            return false;
        }
    }

    /**
     * 检查用户是否已同意
     */
    public static boolean hasConsented() {
        // Any non-empty stored value counts as consent, and markConsented writes "1".
        return !TextUtils.isEmpty(UserPrefs.getInstance().getStringRaw("sp_user_agree_consented", ""));
    }

    /**
     * 从本地 SharedPreferences 获取协议更新日期
     */
    public static String getLocalAgreeUpdateDate() {
        try {
            Context context = DiDaApplicationLike.context;
            if (context == null) {
                return "";
            }

            // 直接从 Application Context 的 SharedPreferences 读取
            SharedPreferences sp = context.getSharedPreferences("multiProcess", Context.MODE_MULTI_PROCESS);
            // Other processes read the "multiProcess" preferences file directly in
            // MODE_MULTI_PROCESS. Any error, or a missing application context, gives an empty
            // date.
            return sp.getString("sp_user_agree_update_date", "");

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 标记用户已同意协议（存储到本地）
     */
    public static void markConsented() {
        // 使用简单字符串标记，无需复杂数据
        UserPrefs.getInstance().putString3("sp_user_agree_consented", "1");
    }

}
