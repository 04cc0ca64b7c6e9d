/*
 * Reads chat message counts and the last sync key from a chat ContentProvider, choosing
 * authorities by CallResources.isDriverApp and by package type. Each query method builds its URI,
 * runs one query with an optional selection, reads column 0 of the first row and closes the cursor
 * in finally. Any exception, including a null context or a permission denial, is caught and
 * becomes the method's fallback value: 0 for the sync key and -1 for counts.
 */
package app.chat;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evterix.imlib.CallResources;

/**
 * 通过 ContentProvider 查询聊天消息数量
 */
public class MessageCountReader {

    /**
     * This is evaluated once when the class loads, so a later change to isDriverApp does not
     * affect AUTHORITY or MESSAGE_COUNT_URI. The two URI builders below, by contrast, read the
     * flag on each call.
     */
    public static final String AUTHORITY = CallResources.isDriverApp
            ? "com.evterix.driver.carpool.chat.provider"
            : "com.evterix.carpool.chat.provider";
    public static final Uri MESSAGE_COUNT_URI = Uri.parse("content://" + AUTHORITY + "/messages/count");

    public final Uri getCountConditionUri(int packageType) {
        // A packageType of 1 selects one provider name, and every other value, including 0 and 2,
        // selects the other. The driver flag then adds a driver segment to the authority.
        String name = packageType == 1 ? "taxi" : "carpool";
        return CallResources.isDriverApp ? Uri.parse(
                "content://com.evterix.driver." + name
                        + ".chat.provider/messages/count/condition")
                : Uri.parse("content://com.evterix." + name
                + ".chat.provider/messages/count/condition");
    }

    public final Uri getLastSyncKeyUri(int packageType) {
        String name = packageType == 1 ? "taxi" : "carpool";
        return CallResources.isDriverApp ? Uri.parse(
                "content://com.evterix.driver." + name
                        + ".chat.provider/last/message/synckey")
                : Uri.parse("content://com.evterix." + name
                        + ".chat.provider/last/message/synckey");
    }

    /**
     * Returns 0 when the cursor is null, has no row, or the query throws; that is
     * indistinguishable from a real key of 0. The first column is read as a long.
     */
    public long queryLastSyncKey(Context context, String cid, int packageType) {
        long syncKey = 0;
        Cursor cursor = null;
        try {
            Uri uri = getLastSyncKeyUri(packageType);

            // 使用 selection 和 selectionArgs 来过滤 sid
            String selection = "sid=? AND packageType=?";
            // packageType is passed both in the URI and as a string argument, and cid is matched
            // against the sid column. The provider decides how the selection is applied.
            String[] selectionArgs = new String[] { cid, String.valueOf(packageType) };

            // 4. 执行查询
            cursor = context.getContentResolver().query(
                    uri,       // 1. URI
                    null,      // 2. projection（我们不需要，因为返回的只是 1 个值）
                    selection, // 3. 查询条件
                    selectionArgs, // 4. 查询条件参数
                    null       // 5. sortOrder（排序，不需要）
            );

            // 5. 解析结果
            if (cursor != null && cursor.moveToFirst()) {
                // 读取第一列，索引是 0
                syncKey = cursor.getLong(0);
                new StringBuilder().append("按 sid 和 packageType 查询到聊天消息数量: ").append(syncKey);
            }

        } catch (SecurityException se) {
            // 捕获权限错误，例如 "Permission Denial"
            new StringBuilder().append("权限错误: ").append(se.getMessage());
        } catch (Exception e) {
            // 捕获其他可能的错误
            new StringBuilder().append("查询异常: ").append(e.getMessage());
        } finally {
            // 6. 必须关闭 cursor
            if (cursor != null) {
                // Closing in finally releases the cursor even when reading from it throws.
                cursor.close();
            }
        }

        return syncKey;
    }

    public int queryMessageCount(Context context) {
        // Starting at -1 lets callers tell a failed or row-less query apart from a real count of
        // 0.
        int count = -1; // -1 表示查询失败
        Cursor cursor = null;
        try {
            // 2. 执行查询
            cursor = context.getContentResolver().query(
                    MESSAGE_COUNT_URI, // 1. URI
                    null,              // 2. projection（我们不需要，因为返回的只是 1 个值）
                    null,              // 3. selection
                    null,              // 4. selectionArgs
                    null               // 5. sortOrder
            );

            // 3. 解析结果
            if (cursor != null && cursor.moveToFirst()) {
                // 读取第一列，索引是 0
                count = cursor.getInt(0);
                new StringBuilder().append("从主进程读取到聊天消息数量: ").append(count);
            }

        } catch (SecurityException se) {
            // 捕获权限错误，例如 "Permission Denial"
            new StringBuilder().append("权限错误: ").append(se.getMessage());
        } catch (Exception e) {
            // 捕获其他可能的错误
            new StringBuilder().append("查询异常: ").append(e.getMessage());
        } finally {
            // 5. 必须关闭 cursor
            if (cursor != null) {
                cursor.close();
            }
        }

        // 返回查询到的消息数量
        return count;
    }

    /**
     * 查询指定 senderCid 的聊天消息数量。
     *
     * @param context   上下文 (用于获取 ContentResolver)
     * @param senderCid 要查询的发送方 CID
     * @return 查询到的消息数量，如果出错或未找到则返回 -1
     */
    public int queryMessageCountBySender(Context context, String senderCid, int packageType) {
        int count = -1; // -1 表示查询失败
        Cursor cursor = null;

        try {
            // 1. 获取带查询条件的 URI
            Uri uri = getCountConditionUri(packageType);

            // 使用 selection 和 selectionArgs 来过滤 senderCid
            String selection = "senderCid=? AND packageType=?";
            // senderCid and the package type fill the two placeholders in order. A cursor with no
            // rows leaves count at -1.
            String[] selectionArgs = new String[] { senderCid, String.valueOf(packageType) };

            // 4. 执行查询
            cursor = context.getContentResolver().query(
                    uri,       // 1. URI
                    null,      // 2. projection（我们不需要，因为返回的只是 1 个值）
                    selection, // 3. 查询条件
                    selectionArgs, // 4. 查询条件参数
                    null       // 5. sortOrder（排序，不需要）
            );

            // 5. 解析结果
            if (cursor != null && cursor.moveToFirst()) {
                // 读取第一列，索引是 0
                count = cursor.getInt(0);
                new StringBuilder().append("按 sid 和 packageType 查询到聊天消息数量: ").append(count);
            }

        } catch (SecurityException se) {
            // 捕获权限错误，例如 "Permission Denial"
            new StringBuilder().append("权限错误: ").append(se.getMessage());
        } catch (Exception e) {
            // 捕获其他可能的错误
            new StringBuilder().append("查询异常: ").append(e.getMessage());
        } finally {
            // 6. 必须关闭 cursor
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

}
