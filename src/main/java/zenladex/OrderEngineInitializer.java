/*
 * Builds the order engine's configuration in one chain. The chain registers the code-based
 * exception handlers, the error, HTTP, log, parse, tracker and resource handlers, and the Android
 * main-thread scheduler. It then initialises the engine with the context and hands it this config
 * and an app config. The trailing comments give the codes each handler claims, and the message
 * handler accepts all others except 205 and 401.
 */
package zenladex;

import android.content.Context;

import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.config.OrderConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class OrderEngineInitializer {

    public static void init3(Context context) {
        final OrderConfig config = new OrderConfig()
                .registerExcHandler(new TokenOverdueHandler()) //205，401
                .registerExcHandler(new NameVerifyHandler()) //607
                .registerExcHandler(new FaceDetectionHandler()) //605
                .registerExcHandler(new MessageExceptionHandler())
                .registerErrorHandler(new ErrorLogHandler())
                .registerHttpHandler(new RxOrderHttpFactory())
                .registerLog(new OrderLogWriter())
                .registerScheduler(AndroidSchedulers.mainThread())
                .registerParseNetCode(new NetCodeParserImpl())
                .registerTrackerHandler(new OrderTrackerImpl())
                .registerResourceHandler(new ResourceHandlerImpl());
        OrderEngine.getInstance().init(context);
        OrderEngine.getInstance().setOrderConfig(config);
        OrderEngine.getInstance().setAppConfig(new AppConfigImpl());
    }

}
