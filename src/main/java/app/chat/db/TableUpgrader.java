package app.chat.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rebuilds an ORMLite table whose entity gained or lost columns.
 */
public class TableUpgrader {

    /**
     * The table ORMLite uses for the entity: the @DatabaseTable name, else the lower-cased class
     * name.
     */
    public static String tableName(Class<?> clazz) {
        DatabaseTable table = clazz.getAnnotation(DatabaseTable.class);
        if (table != null && !TextUtils.isEmpty(table.tableName())) {
            return table.tableName();
        }
        return clazz.getSimpleName().toLowerCase(Locale.ENGLISH);
    }

    /**
     * Creates the table anew from the entity. With type 1 the old rows are kept: the columns both
     * versions share are copied over; any other type drops them.
     */
    public static void upgradeTable(SQLiteDatabase db, ConnectionSource connectionSource, Class<?> clazz, int type)
            throws SQLException {
        String table = tableName(clazz);
        if (type != 1) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
            TableUtils.createTableIfNotExists(connectionSource, clazz);
            return;
        }
        String temp = table + "_temp";
        db.execSQL("DROP TABLE IF EXISTS `" + temp + "`");
        db.execSQL("ALTER TABLE `" + table + "` RENAME TO `" + temp + "`");
        TableUtils.createTableIfNotExists(connectionSource, clazz);
        List<String> oldColumns = columns(db, temp);
        List<String> shared = new ArrayList<>();
        for (String column : columns(db, table)) {
            if (oldColumns.contains(column)) {
                shared.add("`" + column + "`");
            }
        }
        if (!shared.isEmpty()) {
            String list = TextUtils.join(",", shared);
            db.execSQL("INSERT INTO `" + table + "` (" + list + ") SELECT " + list + " FROM `" + temp + "`");
        }
        db.execSQL("DROP TABLE IF EXISTS `" + temp + "`");
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(`" + table + "`)", null);
        try {
            int index = cursor.getColumnIndex("name");
            while (index != -1 && cursor.moveToNext()) {
                names.add(cursor.getString(index));
            }
        } finally {
            cursor.close();
        }
        return names;
    }
}
