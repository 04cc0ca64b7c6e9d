/*
 * Maps a driver home entity to one integer status code for the driver home screen. resolveStatus
 * first asks countBlockers how many of five blocker conditions hold. If more than one holds, it
 * returns the summary code 100. Otherwise it walks a fixed priority chain and returns the first
 * match, or 99 when nothing matches. Both methods build a new LocationPermissionHelper on the
 * application context, so one resolve checks the permission twice. Several branches report a
 * DriverCertifyTracker view event with a small index (1 to 6) just before returning.
 */
package app.driver.status;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.home.entity.NewDriverHomeEntity;

import app.carpool.driver.ride.LocationPermissionHelper;
import com.belralor.booking.me.controller.UserManager;
import app.analytics.order.DriverCertifyTracker;

/**
 * 车主状态问题码。
 * <p>
 * 阻塞项多于 1 个时返回 {@link #OK_CODE_CHECK}，否则按优先级返回首个命中的状态码；
 * 均未命中时返回 {@link #NO_ISSUE}。
 */
public class DriverStatusCodes {

    /**
     * 无异常状态
     */
    public static final int NO_ISSUE = 99;

    /**
     * 多个阻塞项并存（countBlockers &gt; 1）
     */
    public static final int OK_CODE_CHECK = 100;

    /**
     * 账号冻结（driver_account_status == 3）
     */
    public static final int ACCOUNT_FROZEN = 101;

    /**
     * driver_allVerified == 1
     */
    public static final int VERIFIED_PENDING = 102;

    /**
     * 认证信息审核失败（driver_allVerified == 2）
     */
    public static final int AUDIT_FAILED = 103;

    /**
     * 安全测试开启且未通过（is_safety_test_open == 1 && pass_safety_test == 0）
     */
    public static final int SAFETY_TEST_REQUIRED = 104;

    /**
     * 未授予位置权限
     */
    public static final int PERMISSION_DENIED = 105;

    /**
     * 安全审核未通过（pass_security_check != 1）
     */
    public static final int SECURITY_CHECK_REQUIRED = 107;

    /**
     * 账号注销（driver_account_status == 4）
     */
    public static final int ACCOUNT_CLOSED = 108;

    /**
     * 驾照驳回（driver_lic_status == 2）
     */
    public static final int LICENSE_REJECTED = 109;

    /**
     * 驾照审核中（driver_lic_status == 1）
     */
    public static final int LICENSE_PENDING = 110;

    /**
     * driver_allVerified == 3 且 driver_bid_ride_remain_days &gt; 0
     */
    public static final int BID_RIDE_PENDING = 112;

    /**
     * driver_license_content 不为空
     */
    public static final int LICENSE_CONTENT_REQUIRED = 113;

    /**
     * force_upload_idcard_photo == 1
     */
    public static final int ID_PHOTO_REQUIRED = 115;

    /**
     * force_upload_idcard_photo == 2
     */
    public static final int ID_PHOTO_REJECTED = 116;

    /**
     * force_upload_license_back == 1
     */
    public static final int LICENSE_BACK_REQUIRED = 117;

    /**
     * 需要且强制填写 VIN
     */
    public static final int VIN_FORCED = 118;

    /**
     * 需要但非强制填写 VIN
     */
    public static final int VIN_REQUIRED = 119;

    /**
     * The order of the checks is the priority, and only codes that countBlockers ignores can reach
     * here alongside a counted blocker. Example: need_vin and force_vin are both true and nothing
     * else is set. countBlockers returns 1, so the first branch returns 118. If the account is
     * also frozen, the count becomes 2 and the result is 100 instead.
     */
    public static int resolveStatus(NewDriverHomeEntity status) {
        if (status == null) {
            return NO_ISSUE;
        }
        // 多个阻塞项并存时只返回汇总码
        if (countBlockers(status) > 1) {
            return OK_CODE_CHECK;
        }
        // Checked before the frozen-account test, so a forced VIN wins over every later code when
        // the blocker count stays at 1 or below.
        if (status.isNeed_vin() && status.isForce_vin()) {
            return VIN_FORCED;  // need_vin && force_vin
        }
        if (status.getDriver_account_status() == 3) {
            return ACCOUNT_FROZEN;
        }
        if (status.getDriver_allVerified() == 1) {
            return VERIFIED_PENDING;
        }
        if (status.getDriver_allVerified() == 2) {
            return AUDIT_FAILED;
        }
        // allVerified==3 && remain_days>0
        if (status.getDriver_allVerified() == 3 && status.getDriver_bid_ride_remain_days() > 0) {
            return BID_RIDE_PENDING;
        }
        // force_upload_idcard_photo == 1 → ID_PHOTO_REQUIRED
        // force_upload_idcard_photo == 2 → ID_PHOTO_REJECTED
        if (status.getDriver_force_permissions() != null) {
            if (status.getDriver_force_permissions().getForce_upload_idcard_photo() == 1) {
                DriverCertifyTracker.trackDriverHomeInfoView(1);
                return ID_PHOTO_REQUIRED;
            }
            if (status.getDriver_force_permissions().getForce_upload_idcard_photo() == 2) {
                DriverCertifyTracker.trackDriverHomeInfoView(2);
                return ID_PHOTO_REJECTED;
            }
        }
        // 安全测试前置
        if (UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().getIs_safety_test_open() == 1 ) {
            if (status.getPass_safety_test() == 0){
                return SAFETY_TEST_REQUIRED;
            }
        }

        // 位置权限前置
        LocationPermissionHelper locationPermission = new LocationPermissionHelper(DiDaApplicationLike.context);
        if (!locationPermission.hasLocationPermission()) {
            return PERMISSION_DENIED;
        }
        // 驾照强制要求上传背面 → LICENSE_BACK_REQUIRED
        if (status.getDriver_force_permissions() != null
                && status.getDriver_force_permissions().getForce_upload_license_back() == 1) {
            DriverCertifyTracker.trackDriverHomeInfoView(3);
            return LICENSE_BACK_REQUIRED;
        }
        // pass_security_check != 1 → 107
        if (status.getPass_security_check() != 1) {
            return SECURITY_CHECK_REQUIRED;
        }
        // driver_account_status==4 账号注销
        if (status.getDriver_account_status() == 4) {
            return ACCOUNT_CLOSED;
        }
        // 驾照
        if (status.getLicence_upload_status() != 1) {
            // driver_lic_status == 2
            if (status.getDriver_lic_status() == 2) {
                DriverCertifyTracker.trackDriverHomeInfoView(4);
                return LICENSE_REJECTED;
            }
            // driver_lic_status == 1
            if (status.getDriver_lic_status() == 1) {
                DriverCertifyTracker.trackDriverHomeInfoView(5);
                return LICENSE_PENDING;
            }
        }

        // driver_license_content != null → LICENSE_CONTENT_REQUIRED
        if (status.getDriver_license_content() != null) {
            DriverCertifyTracker.trackDriverHomeInfoView(6);
            return LICENSE_CONTENT_REQUIRED;
        }
        // 需要但非强制填写 VIN
        if (status.isNeed_vin() && !status.isForce_vin()) {
            return VIN_REQUIRED;
        }
        return NO_ISSUE;
    }

    /**
     * 统计阻塞项数量；结果大于 1 时 {@link #resolveStatus} 返回 {@link #OK_CODE_CHECK}。
     */
    public static int countBlockers(NewDriverHomeEntity status) {
        if (status == null) {
            return 0;
        }
        int blockerCount = 0;
        if (status.getDriver_allVerified() == 1 || status.getDriver_allVerified() == 2) {
            blockerCount++; // allVerified==1 与 allVerified==2 互斥，仅计数 1 次
        }
        // Bid-ride pending and need_vin share one slot, so both together still add only 1.
        if ((status.getDriver_allVerified() == 3 && status.getDriver_bid_ride_remain_days() > 0) || status.isNeed_vin()) {
            blockerCount++;
        }
        LocationPermissionHelper unauthorizedPermission = new LocationPermissionHelper(DiDaApplicationLike.context);
        if (!unauthorizedPermission.hasLocationPermission()) {
            blockerCount++;   // 位置权限
        }
        if (status.getDriver_account_status() == 3) {
            blockerCount++;   // 账号冻结
        }
        if (status.getPass_security_check() != 1) {
            blockerCount++;   // 安全审核
        }
        return blockerCount;
    }
}
