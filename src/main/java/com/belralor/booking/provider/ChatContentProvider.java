/*
 * Exposes counts and sync keys from the IM service's chat message table through content URIs,
 * answering each supported query with a single-row MatrixCursor. Queries 3 and 4 read their
 * filters from a simple selection string of the form "col = ? AND col = ?", take the values from
 * selectionArgs, then call the table through the engine's database handler. Cursors are tied to
 * their URI, and notifyUris signals all three public URIs so observers of those cursors can
 * re-query.
 */
package com.belralor.booking.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.tortelix.imservice.IMServiceEngine;
import com.tortelix.imservice.config.IServiceDbHandler;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;

import java.util.List;

public class ChatContentProvider extends ContentProvider{

    // URI常量
    public static final String AUTHORITY = "com.evterix.driver.carpool.chat.provider";
    /**
     * These three URIs are the ones notifyUris signals; each path matches a code registered below.
     */
    public static final Uri MESSAGES_URI = Uri.parse("content://" + AUTHORITY + "/messages");
    public static final Uri LAST_SYNC_KEY_URI = Uri.parse("content://" + AUTHORITY + "/last/message/synckey");
    public static final Uri COUNT_URI = Uri.parse("content://" + AUTHORITY + "/messages/count/condition");

    /**
     * Codes: 1 the message list, 2 a single message by numeric id, 3 the latest sync key, 4 the
     * message count.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "messages", 1);
        URI_MATCHER.addURI(AUTHORITY, "messages/#", 2);
        URI_MATCHER.addURI(AUTHORITY, "last/message/synckey", 3);
        URI_MATCHER.addURI(AUTHORITY, "messages/count/condition", 4);
    }


    /**
     * MIME类型 - 用于获取内容类型
     */
    public static final String CONTENT_TYPE_MESSAGES = "vnd.android.cursor.dir/vnd.example.chat";
    public static final String CONTENT_ITEM_TYPE_MESSAGE = "vnd.android.cursor.item/vnd.example.chat";
    public static final String CONTENT_ITEM_TYPE_COUNT = "vnd.android.cursor.item/vnd.example.chat.count";
    public static final String CONTENT_ITEM_TYPE_SYNC_KEY = "vnd.android.cursor.item/vnd.example.chat.synckey";


    @Override
    public String getType(Uri uri) {
        // Unregistered URIs throw instead of returning null.
        switch (URI_MATCHER.match(uri)) {
            case 1:
                return CONTENT_TYPE_MESSAGES;
            case 2:
                return CONTENT_ITEM_TYPE_MESSAGE;
            case 3:
                return CONTENT_ITEM_TYPE_SYNC_KEY;
            case 4:
                return CONTENT_ITEM_TYPE_COUNT;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the message list URI is accepted; it is returned unchanged and values are not read.
        switch (URI_MATCHER.match(uri)) {
            case 1:

                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return uri;
    }

    @Override
    public boolean onCreate() {
        return true; // 初始化内容提供器
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays null for codes 1 and 2, so those queries return null and register no notification.
        Cursor cursor = null;

        switch (URI_MATCHER.match(uri)) {
            case 1:

                break;
            case 2:

                break;
            case 3: {
                // 获取最大syncKey
                String orderId = null;
                int packageType = -1;
                // Filters are read only when both selection and selectionArgs are present.
                if (selection != null && selectionArgs != null) {
                    // The split needs " AND " with exact case and spacing, and a condition with no
                    // "=" is skipped and takes no argument. A "?" takes the next argument in
                    // order, a literal value is used as written, and a "?" past the supplied
                    // arguments gives null. For "sid = ? AND packageType = ?" with args A1 and 2,
                    // orderId is A1 and packageType is 2.
                    String[] conditions = selection.split(" AND ");
                    int argIndex = 0;
                    for (String condition : conditions) {
                        condition = condition.trim();
                        if (condition.contains("=")) {
                            String[] parts = condition.split("=");
                            String columnName = parts[0].trim();
                            String value = parts.length > 1 ? parts[1].trim() : "";

                            // 替换占位符
                            if ("?".equals(value)) {
                                value = argIndex < selectionArgs.length ? selectionArgs[argIndex++] : null;
                            }

                            // 根据列名设置变量
                            if ("sid".equals(columnName)) {
                                orderId = value;
                            } else if ("packageType".equals(columnName)) {
                                try {
                                    // A missing or non-numeric packageType becomes -1, which
                                    // blocks the table lookup below.
                                    packageType = value != null ? Integer.parseInt(value) : -1;
                                } catch (Exception e) {
                                    packageType = -1;
                                }
                            }
                        }
                    }
                }
                // Reported as 0 when the handler or table is unavailable or either filter is
                // missing.
                long maxSyncKey = 0;
                IServiceDbHandler dbHandler = IMServiceEngine.Companion.getINSTANCE().getDbHandler();
                if (dbHandler != null && dbHandler.getChatMsgTable() != null) {
                    if (orderId != null && packageType != -1) {
                        maxSyncKey = dbHandler.getChatMsgTable().queryMaxSyncKeyBySid(orderId, packageType);
                    }
                }
                cursor = new MatrixCursor(new String[]{"syncKey"});
                ((MatrixCursor) cursor).addRow(new Object[]{maxSyncKey});
                break;
            }
            case 4: {
                // 获取条件查询的消息
                String orderId = null;
                String senderId = null;
                int packageType = -1;
                if (selection != null && selectionArgs != null) {
                    String[] conditions = selection.split(" AND ");
                    int argIndex = 0;
                    for (String condition : conditions) {
                        condition = condition.trim();
                        if (condition.contains("=")) {
                            String[] parts = condition.split("=");
                            String columnName = parts[0].trim();
                            String value = parts.length > 1 ? parts[1].trim() : "";

                            // 替换占位符
                            if ("?".equals(value)) {
                                value = argIndex < selectionArgs.length ? selectionArgs[argIndex++] : null;
                            }

                            // 根据列名设置变量
                            if ("sid".equals(columnName)) {
                                orderId = value;
                            } else if ("senderCid".equals(columnName) || "friendCid".equals(columnName)) {
                                senderId = value;
                            } else if ("packageType".equals(columnName)) {
                                try {
                                    packageType = value != null ? Integer.parseInt(value) : -1;
                                } catch (Exception e) {
                                    packageType = -1;
                                }
                            }
                        }
                    }
                }
                List<ChatMessageEntity> chatMessageEntityList = null;
                int count = 0;
                IServiceDbHandler dbHandler2 = IMServiceEngine.Companion.getINSTANCE().getDbHandler();
                if (dbHandler2 != null && dbHandler2.getChatMsgTable() != null) {
                    // A sid filter takes precedence over a sender filter, and both need a
                    // packageType. The count is the size of the returned list and stays 0 when
                    // neither applies or the handler is unavailable.
                    if (orderId != null && packageType != -1) {
                        chatMessageEntityList = dbHandler2.getChatMsgTable().queryAllBySid(orderId, packageType);
                    } else if (senderId != null && packageType != -1) {
                        chatMessageEntityList = dbHandler2.getChatMsgTable().queryAll(senderId, packageType);
                    }
                }

                if (chatMessageEntityList != null) {
                    count = chatMessageEntityList.size();
                }

                cursor = new MatrixCursor(new String[]{"count"});

                ((MatrixCursor) cursor).addRow(new Object[]{count});
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        if (cursor != null) {
            // Ties the cursor to its URI, so a notifyChange on that URI, such as from notifyUris,
            // reaches observers of this cursor.
            cursor.setNotificationUri(getContext().getContentResolver(), uri); // 设置通知URI
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates change nothing and report zero rows.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        return 0;
    }

    /**
     * 通知消息列表更新
     */
    public final void notifyUris() {
        getContext().getContentResolver().notifyChange(MESSAGES_URI, null);
        getContext().getContentResolver().notifyChange(LAST_SYNC_KEY_URI, null);
        getContext().getContentResolver().notifyChange(COUNT_URI, null);
    }

}
