/*
 * Reads a channel string for a package from the content provider at CHANNEL_URI, passing the
 * package name as the only selection argument with no selection clause. Only the first row is
 * read, any exception yields null, and the finally block closes the cursor whenever one was
 * returned.
 */
package app.channel;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 华为渠道信息提供商
 */
public class HuaweiChannelProvider implements ChannelProvider {


    public static final String CHANNEL_KEY = "HWChannle";

    public static final String CHANNEL_URI = "content://com.huawei.appmarket.commondata/item/5";

    public static final int COLUMN_INDEX_0 = 0;
    public static final int COLUMN_INDEX_1 = 1;
    public static final int COLUMN_INDEX_2 = 2;
    public static final int COLUMN_INDEX_4 = 4;

    @Override
    public String queryChannel(Context context, String packageName) {
        Uri uri = Uri.parse(CHANNEL_URI);
        ContentResolver resolver = context.getContentResolver();
        String[] selectionArgs = new String[1];
        selectionArgs[0] = packageName;
        String channel = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // Column choice by count: five or more columns read index 4, three or four read
                // index 0, two or fewer leave channel null. An empty cursor makes getString throw,
                // which the catch turns into a null result.
                if (cursor.getColumnCount() > COLUMN_INDEX_4) {
                    channel = cursor.getString(COLUMN_INDEX_4);
                } else if (cursor.getColumnCount() > COLUMN_INDEX_2) {
                    channel = cursor.getString(COLUMN_INDEX_0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return channel;
    }
}
