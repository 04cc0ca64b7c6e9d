/*
 * Creates and migrates the tracking database behind TrackerDatabase. onCreate builds three tables
 * with identical columns. onUpgrade branches only on oldVersion, and each branch carries every
 * step from that version up to the current schema by adding columns through buildAddColumnSql and
 * creating tables that version lacked. The create statements and the added columns must describe
 * the same final schema, so that fresh and migrated databases match what TrackerDatabase writes
 * and reads.
 */
package apm.tracker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;

import app.report.AppLogger;

/**
 * @Descrption TrackerDbHelper 埋点数据库帮助类
 */
public class TrackerDbHelper extends SQLiteOpenHelper {

    /**
     * These table names are what TrackerDatabase selects between by its int type.
     */
    public static final String TABLE_TRACKER = "tracker";
    public static final String TABLE_BIG_TRACKER = "big_tracker";
    public static final String TABLE_NET_APM_TRACKER = "net_apm_tracker";
    /**
     * Shared instance returned by getInstance and created on its first call.
     */
    public static volatile TrackerDbHelper instance;
    /**
     * The three statements differ only in table name. A column added here must also be added
     * through onUpgrade, or upgraded databases will lack it.
     */
    public final String createTrackerSql = "create table " + TABLE_TRACKER + " (_id INTEGER primary key autoincrement, e_id varchar, e_info varchar, cid varchar, cold_id varchar, hot_id varchar, ts long, lat double, lng double, net varchar, type int, extra varchar, session_id varchar, currentPageName varchar, fromPageName varchar, isCurrentPageAdvance int, pageActionID varchar, sequenceID long, realPageName varchar, current_role_type int)";
    public final String createBigTrackerSql = "create table " + TABLE_BIG_TRACKER + " (_id INTEGER primary key autoincrement, e_id varchar, e_info varchar, cid varchar, cold_id varchar, hot_id varchar, ts long, lat double, lng double, net varchar, type int, extra varchar, session_id varchar, currentPageName varchar, fromPageName varchar, isCurrentPageAdvance int, pageActionID varchar, sequenceID long, realPageName varchar, current_role_type int)";
    public final String createNetApmTrackerSql = "create table " + TABLE_NET_APM_TRACKER + " (_id INTEGER primary key autoincrement, e_id varchar, e_info varchar, cid varchar, cold_id varchar, hot_id varchar, ts long, lat double, lng double, net varchar, type int, extra varchar, session_id varchar, currentPageName varchar, fromPageName varchar, isCurrentPageAdvance int, pageActionID varchar, sequenceID long, realPageName varchar, current_role_type int)";

    public TrackerDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The name, factory and version are used only by the first call; later calls return the
     * existing helper unchanged.
     */
    public static TrackerDbHelper getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

        if (instance == null) {
            synchronized (TrackerDbHelper.class) {
                if (instance == null) {
                    instance = new TrackerDbHelper(context, name, factory, version);
                }
            }
        }
        return instance;

    }

    /**
     * Any exception is caught and ignored, and statements after the failing one do not run.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            AppLogger.INSTANCE.info("ApmTag", "调用 onCreate 方法，创建数据库");
            db.execSQL(createTrackerSql);
            db.execSQL(createBigTrackerSql);
            db.execSQL(createNetApmTrackerSql);
        } catch (Exception e) {
        }
    }

    /**
     * Issues one ALTER per column, in list order. If a column already exists, execSQL throws and
     * the rest of the calling onUpgrade branch is skipped.
     */
    public final void addV2Columns(SQLiteDatabase db, String tableName) {
        ArrayList<Pair<String, String>> addColumns = new ArrayList<>(Arrays.asList(
                new Pair<>("session_id", "varchar"),
                new Pair<>("currentPageName", "varchar"),
                new Pair<>("fromPageName", "varchar"),
                new Pair<>("isCurrentPageAdvance", "int"),
                new Pair<>("pageActionID", "varchar"),
                new Pair<>("sequenceID", "long")
        ));

        for (Pair<String, String> pair : addColumns) {
            String sql = buildAddColumnSql(tableName, pair.first, pair.second);
            db.execSQL(sql);
        }
    }

    public final void addRealPageNameColumn(SQLiteDatabase db, String tableName) {
        String sql = buildAddColumnSql(tableName, "realPageName", "varchar");
        db.execSQL(sql);
    }

    public final void addRoleTypeColumn(SQLiteDatabase db, String tableName) {
        String sql = buildAddColumnSql(tableName, "current_role_type", "int");
        db.execSQL(sql);
    }

    /**
     * Builds SQL text with a default fitted to the type. For example, ("tracker", "sequenceID",
     * "long") gives "alter table tracker add column sequenceID long default 0", and varchar gets
     * default ''. Any other type gets no default clause.
     */
    public final String buildAddColumnSql(String tableName, String name, String type) {
        String defaultValue = "";
        switch (type) {
            case "int":
            case "long":
                defaultValue = "default 0";
                break;
            case "varchar":
                defaultValue = "default ''";
                break;
        }
        return "alter table " + tableName + " add column " + name + " " + type + " " + defaultValue;
    }

    /**
     * Version 1 files hold only the tracker table without the later columns, so only that table is
     * altered and the other two are created with the full schema. Version 2 lacks the net table,
     * and versions 3 to 5 alter all three tables with progressively fewer steps. Any other
     * oldVersion does nothing, and an exception stops the remaining steps of the branch and is
     * printed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            if (oldVersion == 1) {
                addV2Columns(db, TABLE_TRACKER);
                addRealPageNameColumn(db, TABLE_TRACKER);
                addRoleTypeColumn(db, TABLE_TRACKER);

                db.execSQL(createBigTrackerSql);
                db.execSQL(createNetApmTrackerSql);
            } else if (oldVersion == 2) {
                addV2Columns(db, TABLE_TRACKER);
                addV2Columns(db, TABLE_BIG_TRACKER);
                addRealPageNameColumn(db, TABLE_TRACKER);
                addRealPageNameColumn(db, TABLE_BIG_TRACKER);
                addRoleTypeColumn(db, TABLE_TRACKER);
                addRoleTypeColumn(db, TABLE_BIG_TRACKER);

                db.execSQL(createNetApmTrackerSql);
            } else if (oldVersion == 3) {
                addV2Columns(db, TABLE_TRACKER);
                addV2Columns(db, TABLE_BIG_TRACKER);
                addV2Columns(db, TABLE_NET_APM_TRACKER);
                addRealPageNameColumn(db, TABLE_TRACKER);
                addRealPageNameColumn(db, TABLE_BIG_TRACKER);
                addRealPageNameColumn(db, TABLE_NET_APM_TRACKER);
                addRoleTypeColumn(db, TABLE_TRACKER);
                addRoleTypeColumn(db, TABLE_BIG_TRACKER);
                addRoleTypeColumn(db, TABLE_NET_APM_TRACKER);
            } else if (oldVersion == 4) {
                addRealPageNameColumn(db, TABLE_TRACKER);
                addRealPageNameColumn(db, TABLE_BIG_TRACKER);
                addRealPageNameColumn(db, TABLE_NET_APM_TRACKER);
                addRoleTypeColumn(db, TABLE_TRACKER);
                addRoleTypeColumn(db, TABLE_BIG_TRACKER);
                addRoleTypeColumn(db, TABLE_NET_APM_TRACKER);
            } else if (oldVersion == 5) {
                addRoleTypeColumn(db, TABLE_TRACKER);
                addRoleTypeColumn(db, TABLE_BIG_TRACKER);
                addRoleTypeColumn(db, TABLE_NET_APM_TRACKER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
