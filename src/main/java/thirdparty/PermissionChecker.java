package thirdparty;

import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;

import app.config.dynamic2.ThirdPartyJumpDialogs;

/**
 * Asks the signed-in user before the app hands over to WeChat (mini program, share): the jump
 * prompt's confirm grants, its cancel denies. Without a signed-in user the jump is denied.
 */
public class PermissionChecker {

    public static final PermissionChecker INSTANCE = new PermissionChecker();

    public interface Callback {
        void onDenied();

        void onGranted();
    }

    public void check(V3UserInfoEntity user, final Callback callback) {
        if (user == null) {
            callback.onDenied();
            return;
        }
        ThirdPartyJumpDialogs.instance.showWeChatJumpDialog(UserManager.getCurrentRole(), new ThirdPartyJumpDialogs.JumpCallback() {
            @Override
            public void onGranted() {
                callback.onGranted();
            }

            @Override
            public void onDenied() {
                callback.onDenied();
            }
        });
    }
}
