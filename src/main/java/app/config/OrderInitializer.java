/*
 * Wires the order engine at startup. init2 builds one configuration holding four exception
 * handlers, the error logger, the API factory, the log writer, the main-thread scheduler, and the
 * code parser, tracker and resource helpers. It then initializes the engine singleton and attaches
 * that configuration and an app configuration.
 */
package app.config;

import android.content.Context;

import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.config.OrderConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class OrderInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init2(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 551, new Class[]{Context.class}, Void.TYPE).isSupported) {
            // Exception handlers are registered in this order: login-invalid, name check, face
            // check, rich message. Each register call returns the same config, which allows the
            // chain.
            OrderConfig orderConfig = new OrderConfig().registerExcHandler(new LoginInvalidHandler()).registerExcHandler(new NameVerifyHandler()).registerExcHandler(new FaceVerifyHandler()).registerExcHandler(new RichMessageHandler()).registerErrorHandler(new ErrorLogHandler()).registerHttpHandler(new HttpApiFactory()).registerLog(new OrderLogWriter()).registerScheduler(AndroidSchedulers.mainThread()).registerParseNetCode(new NetCodeParserImpl()).registerTrackerHandler(new OrderTrackerImpl()).registerResourceHandler(new ResourceHandlerImpl());
            // The engine is initialized with the context before the config and the app config are
            // set on it.
            OrderEngine.getInstance().init(context);
            OrderEngine.getInstance().setOrderConfig(orderConfig);
            OrderEngine.getInstance().setAppConfig(new AppConfigImpl());
        }
    }
}
