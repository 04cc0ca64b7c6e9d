/*
 * Creates and migrates the tracker SQLite database: three tables, tracker, big_tracker and
 * net_apm_tracker, with identical columns taken from TrackerKeys. onCreate builds all three for a
 * new database. onUpgrade picks a branch by the old version number and adds the tables and columns
 * that version lacked. Every statement goes through SQLiteInstrumentation.execSQL, and errors are
 * caught, so a failed statement ends its step without reaching the caller. getInstance keeps one
 * shared helper.
 */
package tracker.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.SQLiteInstrumentation;

import app.xlog.AppLogger;
import tracker.core.TrackerKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Instrumented
public class TrackerDatabaseHelper extends SQLiteOpenHelper {


    public static final String TRACKER_TABLE = "tracker";
    public static final String BIG_TRACKER_TABLE = "big_tracker";

    /** 主要用于网络性能的单表 */
    public static final String NET_APM_TRACKER_TABLE = "net_apm_tracker";

    /** 创建 TRACKER_TABLE 的 SQL 语句 */
    public final String createTrackerSql = "create table " + TRACKER_TABLE + " (" + TrackerKeys.ROW_ID + " INTEGER " +
            "primary key autoincrement, " + TrackerKeys.EVENT_ID + " varchar, " + TrackerKeys.EVENT_INFO + " varchar, " + TrackerKeys.CID + " varchar, " +
            TrackerKeys.COLD_ID + " varchar, " + TrackerKeys.HOT_ID + " varchar, " + TrackerKeys.TIMESTAMP + " long, " + TrackerKeys.LATITUDE + " double, " + TrackerKeys.LONGITUDE + " double, " + TrackerKeys.NET +
            " varchar, " + TrackerKeys.TYPE + " int, " + TrackerKeys.EXTRA + " varchar, " +
            TrackerKeys.SESSION_ID + " varchar, " + TrackerKeys.CURRENT_PAGE_NAME + " varchar, " + TrackerKeys.FROM_PAGE_NAME + " varchar, " +
            TrackerKeys.IS_CURRENT_PAGE_ADVANCE + " int, " + TrackerKeys.PAGE_ACTION_ID + " varchar, " + TrackerKeys.SEQUENCE_ID + " long, " +
            TrackerKeys.REAL_PAGE_NAME + " varchar)";

    /** 创建 BIG_TRACKER_TABLE 的 SQL 语句 */
    public final String createBigTrackerSql = "create table " + BIG_TRACKER_TABLE + " (" + TrackerKeys.ROW_ID + " INTEGER " +
            "primary key autoincrement, " + TrackerKeys.EVENT_ID + " varchar, " + TrackerKeys.EVENT_INFO + " varchar, " + TrackerKeys.CID + " varchar, " +
            TrackerKeys.COLD_ID + " varchar, " + TrackerKeys.HOT_ID + " varchar, " + TrackerKeys.TIMESTAMP + " long, " + TrackerKeys.LATITUDE + " double, " + TrackerKeys.LONGITUDE + " double, " + TrackerKeys.NET +
            " varchar, " + TrackerKeys.TYPE + " int, " + TrackerKeys.EXTRA + " varchar, " +
            TrackerKeys.SESSION_ID + " varchar, " + TrackerKeys.CURRENT_PAGE_NAME + " varchar, " + TrackerKeys.FROM_PAGE_NAME + " varchar, " +
            TrackerKeys.IS_CURRENT_PAGE_ADVANCE + " int, " + TrackerKeys.PAGE_ACTION_ID + " varchar, " + TrackerKeys.SEQUENCE_ID + " long, " +
            TrackerKeys.REAL_PAGE_NAME + " varchar)";

    /** 创建 NET_APM_TRACKER_TABLE 的 SQL 语句 */
    public final String createNetApmTrackerSql = "create table " + NET_APM_TRACKER_TABLE + " (" + TrackerKeys.ROW_ID + " INTEGER " +
            "primary key autoincrement, " + TrackerKeys.EVENT_ID + " varchar, " + TrackerKeys.EVENT_INFO + " varchar, " + TrackerKeys.CID + " varchar, " +
            TrackerKeys.COLD_ID + " varchar, " + TrackerKeys.HOT_ID + " varchar, " + TrackerKeys.TIMESTAMP + " long, " + TrackerKeys.LATITUDE + " double, " + TrackerKeys.LONGITUDE + " double, " + TrackerKeys.NET +
            " varchar, " + TrackerKeys.TYPE + " int, " + TrackerKeys.EXTRA + " varchar, " +
            TrackerKeys.SESSION_ID + " varchar, " + TrackerKeys.CURRENT_PAGE_NAME + " varchar, " + TrackerKeys.FROM_PAGE_NAME + " varchar, " +
            TrackerKeys.IS_CURRENT_PAGE_ADVANCE + " int, " + TrackerKeys.PAGE_ACTION_ID + " varchar, " + TrackerKeys.SEQUENCE_ID + " long, " +
            TrackerKeys.REAL_PAGE_NAME + " varchar)";


    public static TrackerDatabaseHelper instance;

    /**
     * Only the first call's context, name, factory and version are used; later calls return that
     * helper and ignore their arguments.
     */
    public static TrackerDatabaseHelper getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        if (instance == null) {
            synchronized (TrackerDatabaseHelper.class) {
                if (instance == null) {
                    instance = new TrackerDatabaseHelper(context, name, factory, version);
                }
            }
        }
        return instance;
    }

    public TrackerDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements run in order; if one throws, the rest are skipped and the exception is
        // discarded, so a table can be missing with no sign of it.
        try {
            AppLogger.infoTagged("ApmTag", "调用 onCreate 方法，创建数据库");
            // db is declared SQLiteDatabase, so this test is true for any non-null db and the
            // instrumented call is the one that runs.
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(createTrackerSql);
            } else {
                SQLiteInstrumentation.execSQL(db, createTrackerSql);
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(createBigTrackerSql);
            } else {
                SQLiteInstrumentation.execSQL(db, createBigTrackerSql);
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(createNetApmTrackerSql);
            } else {
                SQLiteInstrumentation.execSQL(db, createNetApmTrackerSql);
            }
        } catch (Exception e) {
            
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //版本升级数据库优化 基于现有数据库情况参数化调整新增
        try {
            // Each branch holds every step from that old version to the current schema, and the
            // branches do not fall through; version 1 had only tracker, without session or
            // realPageName columns, so it gets both sets plus the two newer tables, which are
            // created with all columns. Any other old version, and newVersion, cause no change.
            if (oldVersion == 1) {
                addSessionColumns(db, TRACKER_TABLE);
                addRealPageNameColumn(db, TRACKER_TABLE);
                //新增大数据表
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(createBigTrackerSql);
                } else {
                    SQLiteInstrumentation.execSQL(db, createBigTrackerSql);
                }
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(createNetApmTrackerSql);
                } else {
                    SQLiteInstrumentation.execSQL(db, createNetApmTrackerSql);
                }
            } else if (oldVersion == 2) {
                addSessionColumns(db, TRACKER_TABLE);
                addSessionColumns(db, BIG_TRACKER_TABLE);
                addRealPageNameColumn(db, TRACKER_TABLE);
                addRealPageNameColumn(db, BIG_TRACKER_TABLE);
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(createNetApmTrackerSql);
                } else {
                    SQLiteInstrumentation.execSQL(db, createNetApmTrackerSql);
                }
            } else if (oldVersion == 3) {
                addSessionColumns(db, TRACKER_TABLE);
                addSessionColumns(db, BIG_TRACKER_TABLE);
                addSessionColumns(db, NET_APM_TRACKER_TABLE);
                addRealPageNameColumn(db, TRACKER_TABLE);
                addRealPageNameColumn(db, BIG_TRACKER_TABLE);
                addRealPageNameColumn(db, NET_APM_TRACKER_TABLE);
            } else if (oldVersion == 4) {
                addRealPageNameColumn(db, TRACKER_TABLE);
                addRealPageNameColumn(db, BIG_TRACKER_TABLE);
                addRealPageNameColumn(db, NET_APM_TRACKER_TABLE);
            }

        } catch (Exception e) {
            //如果语句执行错误 代表重复添加或属性类型不对
            e.printStackTrace();
        }
    }

    /**
     * Adds the six session columns one ALTER statement at a time, since SQLite's ADD COLUMN takes
     * one column per statement; if one fails, for instance because the column exists, the rest are
     * skipped and onUpgrade's catch prints the error.
     */
    private void addSessionColumns(SQLiteDatabase db, String tableName) {
        String type_str = "varchar";
        String type_int = "int";
        String type_long = "long";
        List<Pair<String, String>> columns = new ArrayList<>(Arrays.asList(
                new Pair<>(TrackerKeys.SESSION_ID, type_str),
                new Pair<>(TrackerKeys.CURRENT_PAGE_NAME, type_str),
                new Pair<>(TrackerKeys.FROM_PAGE_NAME, type_str),
                new Pair<>(TrackerKeys.IS_CURRENT_PAGE_ADVANCE, type_int),
                new Pair<>(TrackerKeys.PAGE_ACTION_ID, type_str),
                new Pair<>(TrackerKeys.SEQUENCE_ID, type_long)

        ));
        for (Pair<String, String> column : columns) {
            String sql = buildAlterSql(tableName, column.first, column.second);
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                SQLiteInstrumentation.execSQL(db, sql);
            }
        }
    }

    /**
     * 单独新增某个字段，与 {@link #addSessionColumns} 类似，但只添加一个字段
     */
    private void addRealPageNameColumn(SQLiteDatabase db, String tableName) {
        // The same single ALTER step for realPageName, with an empty-string default.
        String sql = buildAlterSql(tableName, TrackerKeys.REAL_PAGE_NAME, "varchar");
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL(db, sql);
        }
    }

    /**
     * Builds one ADD COLUMN statement with a default, so existing rows read '' or 0 rather than
     * NULL. Example: ("tracker", "sequenceID", "long") gives alter table tracker add column
     * sequenceID long default 0; a type other than varchar, int or long gets no default.
     */
    private String buildAlterSql(String tableName, String columnName, String columnType) {
        String defaultValue = "";
        switch (columnType) {
            case "varchar":
                defaultValue = "default ''";
                break;
            case "int":
            case "long":
                defaultValue = "default 0";
                break;
        }
        return "alter table " + tableName + " add column " + columnName + " " + columnType + " " + defaultValue;
    }
}
