/*
 * Stores invite-order records in a local table through the DatabaseHelper singleton's invite-order
 * DAO. Records are added one at a time and removed by rideId, by id, by businessId, or for the
 * current cid. Reads list or count the current cid's records for one businessId. Each database
 * method catches SQLException and logs it through Logger2, so failures never reach the caller.
 */
package app.chat2;

import com.belralor.booking.driver.entity.InviteOrderInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import app.log2.Logger2;

public class InviteOrderDbUtil {
    public static void addInviteOrder(InviteOrderInfoEntity entity) {
        DatabaseHelper dbManager = getDatabaseManager();
        try {
            dbManager.getInviteOrderDao().create(entity);
        } catch (SQLException e) {
            Logger2.logException(e);
        }
    }

    public static void deleteInviteOrdersByRideId(String rideId) {
        DatabaseHelper dbManager = getDatabaseManager();
        DeleteBuilder<InviteOrderInfoEntity, Integer> builder;
        try {
            builder = dbManager.getInviteOrderDao().deleteBuilder();
            // This delete and the one by businessId match on that column alone, so rows of every
            // userCid are removed. The reads below, by contrast, keep to the current cid.
            builder.where().eq("rideId", rideId);
            builder.delete();
        } catch (SQLException e) {
            Logger2.logException(e);
        }
    }

    public static void deleteInviteOrdersByIds(Collection<Integer> ids) {
        DatabaseHelper dbManager = getDatabaseManager();
        try {
            // Rows are removed by primary key, and ids that have no row are simply not matched.
            dbManager.getInviteOrderDao().deleteIds(ids);
        } catch (SQLException e) {
            Logger2.logException(e);
        }
    }

    public static void deleteInviteOrdersOfUser() {
        DatabaseHelper dbManager = getDatabaseManager();
        DeleteBuilder<InviteOrderInfoEntity, Integer> builder;
        try {
            builder = dbManager.getInviteOrderDao().deleteBuilder();
            // The cid is read from UserManager at call time, so this removes the rows of whichever
            // cid it returns then.
            builder.where().eq("userCid", UserManager.getCid());
            builder.delete();
        } catch (SQLException e) {
            Logger2.logException(e);
        }
    }

    public static void deleteInviteOrdersByBusinessId(String businessId) {
        DatabaseHelper dbManager = getDatabaseManager();
        DeleteBuilder<InviteOrderInfoEntity, Integer> builder;
        try {
            builder = dbManager.getInviteOrderDao().deleteBuilder();
            builder.where().eq("businessId", businessId);
            builder.delete();
        } catch (SQLException e) {
            Logger2.logException(e);
        }
    }

    public static List<InviteOrderInfoEntity> getInviteOrders(String businessId) {
        DatabaseHelper dbManager = getDatabaseManager();
        List<InviteOrderInfoEntity> result = null;
        QueryBuilder<InviteOrderInfoEntity, Integer> builder;
        try {
            builder = dbManager.getInviteOrderDao().queryBuilder();
            builder.where().eq("userCid", UserManager.getCid()).and().eq("businessId", businessId);
            // Rows must match both the current cid and businessId. A query with no matches returns
            // an empty list.
            result = builder.query();
        } catch (SQLException e) {
            Logger2.logException(e);
            // On error this returns null, which callers can tell apart from an empty result.
            result = null;
        }
        return result;
    }

    public static long countInviteOrders(String businessId) {
        DatabaseHelper dbManager = getDatabaseManager();
        QueryBuilder<InviteOrderInfoEntity, Integer> builder;
        try {
            builder = dbManager.getInviteOrderDao().queryBuilder();
            builder.where().eq("userCid", UserManager.getCid()).and().eq("businessId", businessId);
            // Counts with the same filter as getInviteOrders without loading the rows.
            return builder.countOf();
        } catch (SQLException e) {
            Logger2.logException(e);
            // A failure returns 0, which callers cannot tell apart from having no records.
            return 0;
        }
    }

    public static DatabaseHelper getDatabaseManager() {
        return DatabaseHelper.getInstance();
    }
}
