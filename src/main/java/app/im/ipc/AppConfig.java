package app.im.ipc;

/**
 * Which app the IM service runs in (1 the passenger app, 2 the driver app) and the icons of its
 * foreground notification (0: none). The app sets them before it starts the service.
 */
public class AppConfig {

    public static int APP_TYPE = 1;

    public static int SMALL_ICON_DEFAULT;

    public static int BIG_ICON_DEFAULT;
}
