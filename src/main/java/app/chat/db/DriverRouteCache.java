/*
 * Stores, finds and trims driver route rows in the local ORMLite database, keyed by rideId. Every
 * public method first passes its arguments to PatchProxy, and when the result is marked supported
 * it returns that result instead of running its own body. Otherwise each data method gets the
 * shared ImDatabaseHelper through getHelper and calls OpenHelperManager.releaseHelper exactly once
 * in a finally block, so every acquire is matched whether the query succeeds or fails. A
 * SQLException is logged and not rethrown.
 */
package app.chat.db;

import com.belralor.booking.driver.entity.DriverRouteEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.log2.Logger2;

import java.sql.SQLException;
import java.util.List;

public class DriverRouteCache {
    /**
     * Static redirect passed to every PatchProxy.proxy call below, each time together with a
     * different integer for the calling method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does not release the helper, so each call must be matched by one
     * OpenHelperManager.releaseHelper, as the methods below do in finally.
     */
    public static ImDatabaseHelper getHelper() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2661, new Class[0], ImDatabaseHelper.class);
        if (proxy.isSupported) {
            return (ImDatabaseHelper) proxy.result;
        }
        return OpenHelperManager.getHelper(DiDaApplicationContext.context, ImDatabaseHelper.class);
    }

    public static void add(final DriverRouteEntity routeEntity) {
        if (PatchProxy.proxy(new Object[]{routeEntity}, null, changeQuickRedirect, true, 2662, new Class[]{DriverRouteEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            getHelper().getDriverRouteDao().create(routeEntity);
        } catch (SQLException e) {
            Logger2.error((Object) "add error.");
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    public static void removeByRideId(String rideId) {
        if (PatchProxy.proxy(new Object[]{rideId}, null, changeQuickRedirect, true, 2663, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Deletes every row whose rideId equals the argument, not just one. When no row
            // matches, nothing is deleted and no error is logged.
            DeleteBuilder<DriverRouteEntity, Integer> deleteBuilder = getHelper().getDriverRouteDao().deleteBuilder();
            deleteBuilder.where().eq("rideId", rideId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            Logger2.error((Object) "delete error.");
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    public static DriverRouteEntity getByRideId(String rideId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rideId}, null, changeQuickRedirect, true, 2664, new Class[]{String.class}, DriverRouteEntity.class);
        if (proxy.isSupported) {
            return (DriverRouteEntity) proxy.result;
        }
        try {
            List<DriverRouteEntity> query = getHelper().getDriverRouteDao().queryBuilder().where().eq("rideId", rideId).query();
            // A rideId can match several rows, and only the first one the query returns is used.
            // No match gives null, the same as a SQL failure, so callers cannot tell the two cases
            // apart.
            return query != null && query.size() > 0 ? query.get(0) : null;
        } catch (SQLException e) {
            Logger2.error(e);
            Logger2.error((Object) "get error.");
            return null;
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Keeps at most 30 rows: rows beyond the first 30 by descending createTime are deleted.
     */
    public static void trimToLimit() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2665, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // One helper reference serves the count, the query and the delete, so only the single
            // release in finally is needed.
            ImDatabaseHelper helper = getHelper();
            // At 30 or fewer rows nothing is queried or deleted. With 45 rows, the 15 that follow
            // the 30 newest are deleted.
            if (helper.getDriverRouteDao().queryBuilder().countOf() <= 30) {
                return;
            }
            // Descending createTime puts the newest rows first, and offset 30 skips them, so only
            // the older rows come back and are deleted in one call.
            List<DriverRouteEntity> query = helper.getDriverRouteDao().queryBuilder().offset(30L).orderBy("createTime", false).query();
            helper.getDriverRouteDao().delete(query);
        } catch (SQLException e) {
            Logger2.error((Object) "clear up error");
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
}
