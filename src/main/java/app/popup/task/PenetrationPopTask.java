/*
 * Popup task that parses the JSON held in the static PassengerOrderDialog.defaultText into a
 * PenetrationEntity and, for a logged-in user, shows a PassengerOrderDialog for its penetration
 * ride. It finishes on that dialog's dismissal, or at once when the text is empty or the entity or
 * its ride is null.
 */
package app.popup.task;

import androidx.annotation.NonNull;

import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.entity.PenetrationEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.dialog.PassengerOrderDialog;
import com.tortelix.imservice.util.GsonUtil;

import app.ads.AbsTask;

public class PenetrationPopTask extends AbsTask {

    @NonNull
    @Override
    public String getPageTag() {
        // The page tag is NpsSurveyTask's simple class name.
        return NpsSurveyTask.class.getSimpleName();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!UserManager.isLoggedIn()) {
            // 当前用户状态为未登录状态，则不执行后续操作
            finishWithoutData();
            return;
        }
        String s = PassengerOrderDialog.defaultText;
        if (!StringUtils.isEmpty(s)) {
            PenetrationEntity entity = GsonUtil.fromJson(s, PenetrationEntity.class);
            if (entity != null && entity.getPenetrationRide() != null) {
                PassengerOrderDialog dialog = new PassengerOrderDialog(activity, entity.getPenetrationRide());
                dialog.setDismissListener(new PassengerOrderDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        finishWithoutData();
                    }
                });
                dialog.show();
            } else {
                finishWithoutData();
            }
        } else {
            finishWithoutData();
        }
        // Clearing the static text means a later run finds it empty and finishes at once. The
        // logged-out branch returns before this line and leaves the text in place.
        PassengerOrderDialog.defaultText="";
    }

}
