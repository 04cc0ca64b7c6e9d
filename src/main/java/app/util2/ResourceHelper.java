package app.util2;

/**
 * Entry to the app's resources under the name some callers use; the instance is ResourceUtil's.
 */
public class ResourceHelper {

    public static ResourceUtil getInstance() {
        return ResourceUtil.getInstance();
    }
}
