/*
 * Keeps a local table of routes a driver has posted, reached through the DatabaseHelper
 * singleton's driver-route DAO. Routes are added one at a time, the table is trimmed to the 30
 * newest by createTime, and rows are found or deleted by rideId. Each database method catches
 * SQLException and logs it through Logger2 instead of throwing.
 */
package app.chat2;

import com.belralor.booking.driver.entity.DriverRouteEntity;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

import app.log2.Logger2;

public class DriverRouteDbUtil {

    /**
     * 添加一条司机发布的路线
     */
    public static void addRoute(DriverRouteEntity routeInfo) {
        DatabaseHelper dbManager = getDatabaseManager();
        try {
            dbManager.getDriverRouteDao().create(routeInfo);
        } catch (SQLException e) {
            Logger2.error("add error.");
        }
    }

    /**
     * 只保留30条司机发布的路线，按createTime降序跳过前30条，其余删除
     */
    public static void trimRouteHistory() {
        DatabaseHelper dbManager = getDatabaseManager();
        try {
            // The count covers the whole table rather than one user, and trimming runs only once
            // the count exceeds 30.
            long count = dbManager.getDriverRouteDao().queryBuilder().countOf();
            long limit = 30;
            if (count > limit) {
                // This sorts by descending createTime and deletes every row after the first 30, so
                // the 30 newest routes stay. With 45 rows, 15 are deleted.
                List<DriverRouteEntity> unuse = dbManager.getDriverRouteDao().queryBuilder().offset(limit).orderBy("createTime", false).query();
                // The rows from the query are removed in one delete call using their ids.
                dbManager.getDriverRouteDao().delete(unuse);
            }
        } catch (SQLException e) {
            Logger2.error("clear up error");
        }
    }

    /**
     * 删除指定行程的司机路线
     */
    public static void deleteRoutesByRideId(String rideId) {
        DatabaseHelper dbManager = getDatabaseManager();
        try {
            DeleteBuilder<DriverRouteEntity, Integer> builder = dbManager.getDriverRouteDao().deleteBuilder();
            // Removes every row carrying this rideId, however many there are.
            builder.where().eq("rideId", rideId);
            builder.delete();
        } catch (SQLException e) {
            Logger2.error("delete error.");
        }
    }

    /**
     * 查询司机路线
     */
    public static DriverRouteEntity findRouteByRideId(String rideId) {
        DatabaseHelper dbManager = getDatabaseManager();
        try {
            // All rows for the rideId are fetched, but only the first is returned, in whatever
            // order the query gives. Null means no match or an error.
            List<DriverRouteEntity> routes = dbManager.getDriverRouteDao().queryBuilder().where().eq("rideId", rideId).query();
            if (null != routes && routes.size() > 0) {
                return routes.get(0);
            }
        } catch (SQLException e) {
            Logger2.logException(e);
            Logger2.error("get error.");
        }
        return null;
    }

    public static DatabaseHelper getDatabaseManager() {
        return DatabaseHelper.getInstance();
    }
}
