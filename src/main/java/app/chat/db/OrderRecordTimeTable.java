/*
 * Keeps one stored time value per order key in an ORMLite table, reached through the shared
 * ImDatabaseHelper. saveOrderTime looks up an existing row by the entity's orderId and updates its
 * time, or inserts a new row when none exists. getOrderTime reads the value back using recordId
 * and orderId joined with an underscore. Both methods first defer to the Robust PatchProxy,
 * release the helper in finally, and log exceptions through Logger2, returning false or 0.
 */
package app.chat.db;

import app.log2.Logger2;

import com.belralor.booking.entity.OrderRecordTime;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 订单录音时间表
 */
public class OrderRecordTimeTable {
    /**
     * Robust redirect field that each method checks before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ImDatabaseHelper getDbHelper() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2703, new Class[0], ImDatabaseHelper.class);
        if (proxyResult.isSupported) {
            return (ImDatabaseHelper) proxyResult.result;
        }
        // Reference-counted, so each call must be matched by OpenHelperManager.releaseHelper,
        // which the callers do in their finally blocks.
        return OpenHelperManager.getHelper(DiDaApplicationContext.context, ImDatabaseHelper.class);
    }

    public static boolean saveOrderTime(String recordId, String orderId, long seconds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{recordId, orderId, new Long(seconds)}, null, changeQuickRedirect, true, 2704, new Class[]{String.class, String.class, Long.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        try {
            Dao<OrderRecordTime, Integer> dao = OrderRecordTimeTable.getDbHelper().getOrderRecordTimeDao();

            OrderRecordTime timeRecord = new OrderRecordTime();
            timeRecord.setBusinessAndType(recordId, orderId);
            timeRecord.setTime(seconds);
            // 先查询是否已有记录
            OrderRecordTime existingRecord = dao.queryBuilder().where().eq("orderId", timeRecord.getOrderId()).queryForFirst();
            if (existingRecord != null) {
                // 存在则更新时间
                existingRecord.setTime(seconds);
                dao.update(existingRecord);
            } else {
                // 不存在则创建新记录
                dao.create(timeRecord);
            }
            // true means the row was written, whether by update or by create.
            return true;
        } catch (Exception e) {
            Logger2.logException(e);
            return false;
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    public static long getOrderTime(String recordId, String orderId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{recordId, orderId}, null, changeQuickRedirect, true, 2705, new Class[]{String.class, String.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        try {
            // 以两个参数用下划线拼接后的ID作为查询条件
            String combinedId = recordId + "_" + orderId;
            Dao<OrderRecordTime, Integer> dao = OrderRecordTimeTable.getDbHelper().getOrderRecordTimeDao();
            // With recordId "r1" and orderId "o9", this looks for a row whose orderId column
            // equals "r1_o9".
            OrderRecordTime timeRecord = dao.queryBuilder().where().eq("orderId", combinedId).queryForFirst();

            if (timeRecord == null) {
                return 0; // 没有找到记录
            }
            return timeRecord.getTime();
        } catch (Exception e) {
            Logger2.logException(e);
            // 0 is returned both when no row exists and when the query fails, so callers cannot
            // tell the two apart.
            return 0;
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
}
