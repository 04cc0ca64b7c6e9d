package app.sctx.upload;

import com.evterix.didamap.nav.entity.DidaNaviPath;
import com.google.gson.Gson;

/**
 * Turns a navigation path of the driver into the path_info text the route store takes.
 */
public class PathConverter {

    /**
     * The path as JSON (id, length in metres, time in seconds); null stays null.
     */
    public static String toPathPoints(DidaNaviPath path) {
        if (path == null) {
            return null;
        }
        return new Gson().toJson(path);
    }
}
