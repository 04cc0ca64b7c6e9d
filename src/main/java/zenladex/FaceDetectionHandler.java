/*
 * Exception handler that claims only code 605. It responds by opening the face detection screen
 * with the response message, passing the application context and a null second argument.
 */
package zenladex;

import com.tortelix.order.service.config.IExceptionHandler;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;

/**
 * 强制人脸核验
 */
public class FaceDetectionHandler implements IExceptionHandler {

    @Override
    public boolean isFilter(int code) {
        return code == 605;
    }

    @Override
    public void handler(BaseEntity response) {
        FaceDetectionActivity.startForMsg(
                DiDaApplicationContext.application,
                null,
               response.getMessage());
    }
}
