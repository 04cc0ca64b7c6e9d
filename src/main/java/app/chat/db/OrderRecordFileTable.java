/*
 * Stores order recording entries in an ORMLite table through the shared ImDatabaseHelper, and
 * keeps both the table and the recording files on disk bounded. Every method first lets the Robust
 * PatchProxy take over the call. Otherwise it fetches the helper with getDbHelper and releases it
 * in a finally block, so each get is paired with one release. saveRecord inserts a row and then
 * trims that row's cid down to a configured limit, deleting the oldest rows together with their
 * files. deleteExpiredRecords drops rows older than seven days, and most failures are swallowed
 * without a signal to the caller.
 */
package app.chat.db;

import android.text.TextUtils;

import app.xlog.AppLogger;

import com.belralor.booking.entity.OrderRecordFileEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.List;

/**
 * 订单录音文件表
 */
public class OrderRecordFileTable {
    /**
     * Robust patch redirect: when a patch covers a method, PatchProxy reports isSupported and the
     * method returns the patched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void saveRecord(OrderRecordFileEntity orderRecordFileEntity) {
        if (PatchProxy.proxy(new Object[]{orderRecordFileEntity}, null, changeQuickRedirect, true, 2697, new Class[]{OrderRecordFileEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Dao<OrderRecordFileEntity, Integer> recordDao = getDbHelper().getOrderRecordFileDao();
            recordDao.create(orderRecordFileEntity);
            // Trimming runs while this method still holds the helper and reuses the same Dao, but
            // each row it removes goes through deleteRecord, which takes and releases its own
            // helper reference.
            trimOldRecords(recordDao, orderRecordFileEntity.getCid());
        } catch (Exception e) {
        } finally {
            // Runs on success and failure alike, including when create throws and trimming never
            // happens.
            OpenHelperManager.releaseHelper();
        }
    }

    public static ImDatabaseHelper getDbHelper() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2696, new Class[0], ImDatabaseHelper.class);
        if (proxyResult.isSupported) {
            return (ImDatabaseHelper) proxyResult.result;
        }
        // OpenHelperManager counts references, so every caller of this method must call
        // releaseHelper exactly once afterwards, as the methods here do in finally.
        return OpenHelperManager.getHelper(DiDaApplicationContext.context, ImDatabaseHelper.class);
    }

    public static void updateRecord(OrderRecordFileEntity orderRecordFileEntity) {
        if (PatchProxy.proxy(new Object[]{orderRecordFileEntity}, null, changeQuickRedirect, true, 2700, new Class[]{OrderRecordFileEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Dao<OrderRecordFileEntity, Integer> recordDao = getDbHelper().getOrderRecordFileDao();
            // The row is matched by the entity's id, and any failure is ignored, so the caller
            // cannot tell whether the update happened.
            recordDao.update(orderRecordFileEntity);
        } catch (Exception e) {
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    public static List<OrderRecordFileEntity> queryRecordsByCid(String cid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cid}, null, changeQuickRedirect, true, 2698, new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Stays null if the query throws, so callers get null on failure but a possibly empty list
        // when the query succeeds with no match.
        List<OrderRecordFileEntity> result = null;
        // 查询录音记录
        try {
            Dao<OrderRecordFileEntity, Integer> recordDao = getDbHelper().getOrderRecordFileDao();
            result = recordDao.queryBuilder().where().eq("cid", cid).query();
        } catch (Exception e) {
            AppLogger.d("OrderRecordFileTable", e.getMessage() + "");
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return result;
    }

    public static void deleteRecord(int recordId) {
        if (PatchProxy.proxy(new Object[]{new Integer(recordId)}, null, changeQuickRedirect, true, 2699, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Dao<OrderRecordFileEntity, Integer> recordDao = getDbHelper().getOrderRecordFileDao();
            recordDao.deleteById(recordId);
        } catch (Exception e) {
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    // 删除过期数据
    public void deleteExpiredRecords() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2702, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            Dao<OrderRecordFileEntity, Integer> recordDao = getDbHelper().getOrderRecordFileDao();
            // 超过7天的过期数据
            long expiredDate = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;
            DeleteBuilder<OrderRecordFileEntity, Integer> builderTranscribe = recordDao.deleteBuilder();
            // le keeps rows whose startTime is at or before the cutoff, so a row exactly seven
            // days old is deleted as well.
            builderTranscribe.where().le("startTime", expiredDate);
            builderTranscribe.delete();
        } catch (Exception e) {
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Needs an open Dao from a caller that already holds the helper, because this method neither
     * gets nor releases one itself.
     */
    public static void trimOldRecords(Dao<OrderRecordFileEntity, Integer> recordDao, String cid) {
        if (PatchProxy.proxy(new Object[]{recordDao, cid}, null, changeQuickRedirect, true, 2701, new Class[]{Dao.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The count covers only rows of this cid, and the oldest of them by startTime are
            // deleted, count - limit of them. With 105 rows for cid and a limit of 100, 5 go.
            long count = recordDao.queryBuilder().where().eq("cid", cid).countOf();
            long limit = ConfigDynamic.getInstance().getConfigm().getLocalSavedRecordDataLimitCount();
            if (count > limit) {
                List<OrderRecordFileEntity> oldRecords = recordDao.queryBuilder().orderBy("startTime", true).limit(count - limit).where().eq("cid", cid).query();
                if (oldRecords == null) {
                    return;
                }
                for (OrderRecordFileEntity record : oldRecords) {
                    if (!TextUtils.isEmpty(record.getFilePath())) {
                        // The file goes before its row, and the boolean returned by delete is not
                        // checked, so the row is removed even when the file stays.
                        new File(record.getFilePath()).delete();
                    }
                    // Any exception in this loop stops trimming partway, leaving the rows already
                    // deleted gone.
                    deleteRecord(record.getId());
                }
            }
        } catch (Exception e) {
        }
    }
}
