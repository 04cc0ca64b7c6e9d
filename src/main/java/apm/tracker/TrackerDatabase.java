/*
 * Stores tracking events in three SQLite tables and reads them back in id order. The table is
 * chosen by an int type: 2 selects the big table, 3 the network APM table, and for queries and
 * deletes any other value selects the plain table. Every operation gets its database through
 * openDatabase, which asks the shared TrackerDbHelper for a writable database, and inserts and
 * deletes run inside a transaction. toContentValues flattens an event into columns plus a JSON
 * "extra" string, and queryTrackers rebuilds events from rows and parses that string back.
 * Separately, recordOne and recordBatch keep in-memory counters per event id in statsById.
 */
package apm.tracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import event.TrackerEvent;

/**
 * @Descrption TrackerDatabase 埋点数据库
 */
public class TrackerDatabase {

    /**
     * Created lazily and shared by the process; volatile so the double-checked locking in
     * getInstance never hands out a half-built object.
     */
    public static volatile TrackerDatabase instance;
    public final String DB_NAME = "dida_tracker.db";
    /**
     * Passed to TrackerDbHelper, so a database file created at a lower version is migrated by its
     * onUpgrade.
     */
    public final int DB_VERSION = 6;
    /**
     * Keyed by event id and not synchronized; recordOne and recordBatch update it and getStats
     * exposes it.
     */
    public HashMap<String, TrackerStat> statsById = new HashMap<>();
    public Context context;
    /**
     * Incremented once per recordOne call, while batchRecordCount grows once per event passed to
     * recordBatch.
     */
    public int singleRecordCount;
    public int batchRecordCount;
    /**
     * Stays null until the first recordOne call, which copies that event's cold id; recordBatch
     * compares each event's cold id against it.
     */
    public String coldId = null;

    /**
     * Keeps the application context, so the long-lived singleton does not hold on to the caller's
     * context.
     */
    public TrackerDatabase(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used, and later contexts are ignored once the instance
     * exists.
     */
    public static TrackerDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (TrackerDatabase.class) {
                if (instance == null) {
                    instance = new TrackerDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Goes through openDatabase first, so calling this when nothing is open may open the database
     * only to close it.
     */
    public void closeDatabase() {
        SQLiteDatabase db = openDatabase();
        if (null == db) {
            return;
        }
        db.close();
    }

    /**
     * Deletes rows whose _id lies in the inclusive range start..end; for example start 1 and end
     * 1000 removes every existing id from 1 through 1000. The result is true when the delete did
     * not report -1, so removing zero rows still counts as success.
     */
    public boolean deleteByIdRange(int start, int end, int type) {
        SQLiteDatabase db = openDatabase();
        if (null == db) {
            return false;
        }

        long result = -1;
        try {
            db.beginTransaction();
            String tbName = TrackerDbHelper.TABLE_TRACKER;
            switch (type) {
                case 2:
                    tbName = TrackerDbHelper.TABLE_BIG_TRACKER;
                    break;
                case 3:
                    tbName = TrackerDbHelper.TABLE_NET_APM_TRACKER;
                    break;
                default:
                    break;
            }
            // The bounds are bound as strings, which SQLite compares against the integer _id
            // column.
            result = db.delete(tbName, "_id>=? and _id<=?", new String[]{"" + start, "" + end});
            // The transaction is marked successful before the result check, so endTransaction in
            // the finally block commits the delete even on the early return.
            db.setTransactionSuccessful();
            if (result == -1) {
                return false;
            }
            // Runs inside the still-open transaction, so it reads the table as it is after the
            // delete.
            queryFirstPage(type);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return result != -1;
    }

    /**
     * Uses a strict comparison: with time 1000, a row with ts 999 is deleted and a row with ts
     * 1000 is kept. Success is judged the same way as in deleteByIdRange.
     */
    public boolean deleteBefore(long time, int type) {
        SQLiteDatabase db = openDatabase();
        if (null == db) {
            return false;
        }
        long result = -1;

        try {
            db.beginTransaction();
            String tbName = TrackerDbHelper.TABLE_TRACKER;
            switch (type) {
                case 2:
                    tbName = TrackerDbHelper.TABLE_BIG_TRACKER;
                    break;
                case 3:
                    tbName = TrackerDbHelper.TABLE_NET_APM_TRACKER;
                    break;
                default:
                    break;
            }
            result = db.delete(tbName, "ts<?", new String[]{"" + time});
            db.setTransactionSuccessful();
            if (result == -1) {
                return false;
            }
            queryFirstPage(type);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return result != -1;
    }

    /**
     * Returns null when the helper throws, and every caller in this class checks for null before
     * using the result. The helper singleton takes DB_NAME and DB_VERSION only when it is first
     * created.
     */
    public final SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;

        try {
            TrackerDbHelper helper = TrackerDbHelper.getInstance(context, DB_NAME, null, DB_VERSION);
            db = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return db;
    }

    /**
     * A null event gives null. The column keys must match the table definitions in TrackerDbHelper
     * and the names queryTrackers reads.
     */
    public final ContentValues toContentValues(TrackerEvent event) {
        if (null == event) {
            return null;
        }

        ContentValues cv = new ContentValues();
        cv.put("e_id", event.getEventId());
        cv.put("e_info", event.getEventInfo());
        cv.put("cid", event.getCid());
        cv.put("cold_id", event.getColdId());
        cv.put("hot_id", event.getHotId());
        cv.put("ts", event.getTimestamp());
        cv.put("lat", event.getLat());
        cv.put("lng", event.getLng());
        cv.put("net", event.getNet());
        cv.put("type", event.getType());
        cv.put("session_id", event.getSessionId());
        cv.put("currentPageName", event.getCurrentPageName());
        cv.put("fromPageName", event.getFromPageName());
        cv.put("isCurrentPageAdvance", event.getIsCurrentPageAdvance());
        cv.put("pageActionID", event.getPageActionId());
        cv.put("sequenceID", event.getSequenceId());
        cv.put("realPageName", event.getRealPageName());
        cv.put("current_role_type", event.getCurrentRoleType());

        // Only extra_version is wrapped in quotes; the other nine values are appended as their
        // plain string form. queryTrackers reads these same ten keys back from the stored text.
        String extra = "{" +
                "\"extra_version\": " + "\"" + event.getExtraVersion() + "\"" + " ," +
                "\"sla_cpu\": " + event.getSlaCpu() + "," +
                "\"sla_mem\": " + event.getSlaMem() + "," +
                "\"need_upload_perform\": " + event.getNeedUploadPerform() + "," +
                "\"sla_fps\": " + event.getSlaFps() + "," +
                "\"as\": " + event.getAs() + "," +
                "\"asl\": " + event.getAsl() + "," +
                "\"aal\": " + event.getAal() + "," +
                "\"ard\": " + event.getArd() + "," +
                "\"root\": " + event.getRoot() +
                "}";
        cv.put("extra", extra);

        return cv;
    }

    /**
     * Returns the live map itself, so changes made by the caller show up in later record calls.
     */
    public HashMap<String, TrackerStat> getStats() {
        return statsById;
    }

    /**
     * A null or empty list returns false without opening the database. Types 1, 2 and 3 pick a
     * table; any other type inserts nothing, commits, and returns false because result stays -1.
     * The result reflects only the last insert: with three events where only the last insert
     * fails, it returns false.
     */
    public boolean insertTrackers(List<TrackerEvent> trackers, int type) {
        if (null == trackers || trackers.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = openDatabase();
        if (null == db) {
            return false;
        }

        long result = -1;
        try {
            db.beginTransaction();
            switch (type) {
                case 1:
                    for (TrackerEvent tracker : trackers) {

                        result = db.insert(TrackerDbHelper.TABLE_TRACKER, null, toContentValues(tracker));
                    }

                    break;
                case 2:
                    for (TrackerEvent tracker : trackers) {
                        result = db.insert(TrackerDbHelper.TABLE_BIG_TRACKER, null, toContentValues(tracker));
                    }
                    break;
                case 3:
                    for (TrackerEvent tracker : trackers) {
                        result = db.insert(TrackerDbHelper.TABLE_NET_APM_TRACKER, null, toContentValues(tracker));
                    }
                    break;
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }

        return result != -1;
    }

    /**
     * For each event, batchRecordCount is incremented and the event id's counter goes to
     * coldMatchCount when coldId is set and equals the event's cold id, and to otherCount
     * otherwise. Before any recordOne call coldId is null, so every batch event counts as other.
     */
    public void recordBatch(List<TrackerEvent> trackers) {
        if (null == trackers) {
            return;
        }
        for (TrackerEvent tracker : trackers) {
            batchRecordCount++;

            TrackerStat trackerStat = statsById.get(tracker.getEventId());
            if (null == trackerStat) {
                trackerStat = new TrackerStat();
                if (null != coldId && coldId.equals(tracker.getColdId())) {
                    trackerStat.coldMatchCount++;
                } else {
                    trackerStat.otherCount++;
                }
                statsById.put(tracker.getEventId(), trackerStat);
            } else {
                if (null != coldId && coldId.equals(tracker.getColdId())) {
                    trackerStat.coldMatchCount++;
                } else {
                    trackerStat.otherCount++;
                }
                statsById.put(tracker.getEventId(), trackerStat);
            }
        }
    }

    /**
     * Only the count field is incremented here. coldId is latched from the first event; if that
     * event's cold id is null, the next call tries again.
     */
    public void recordOne(TrackerEvent tracker) {
        singleRecordCount++;

        if (coldId == null) coldId = tracker.getColdId();

        TrackerStat trackerStat = statsById.get(tracker.getEventId());
        if (null == trackerStat) {
            trackerStat = new TrackerStat();
            trackerStat.count++;
            statsById.put(tracker.getEventId(), trackerStat);
        } else {
            trackerStat.count++;
            statsById.put(tracker.getEventId(), trackerStat);
        }
    }

    /**
     * Arguments are forwarded to SQLiteDatabase.query, and a missing database gives an empty list.
     * Every column is read by name, so a columns argument that leaves one out makes getColumnIndex
     * return -1. The cursor read then fails, the outer catch ends the loop, and the rows built so
     * far are returned. Exceptions from db.query itself are not caught here.
     */
    public final List<TrackerEvent> queryTrackers(String[] columns, String selection,
                                             String[] selectionArgs, String groupBy, String having,
                                             String orderBy, String limit, int type) {
        SQLiteDatabase db = openDatabase();
        List<TrackerEvent> trackers = new ArrayList<>();
        if (null == db) {
            return trackers;
        }

        String tbName = TrackerDbHelper.TABLE_TRACKER;
        switch (type) {
            case 2:
                tbName = TrackerDbHelper.TABLE_BIG_TRACKER;
                break;
            case 3:
                tbName = TrackerDbHelper.TABLE_NET_APM_TRACKER;
                break;
            default:
                break;
        }

        Cursor cursor = db.query(tbName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String eid = cursor.getString(cursor.getColumnIndex("e_id"));
                String einfo = cursor.getString(cursor.getColumnIndex("e_info"));
                String cid = cursor.getString(cursor.getColumnIndex("cid"));
                String cold_id = cursor.getString(cursor.getColumnIndex("cold_id"));
                String hot_id = cursor.getString(cursor.getColumnIndex("hot_id"));
                long timestamp = cursor.getLong(cursor.getColumnIndex("ts"));
                double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
                String net = cursor.getString(cursor.getColumnIndex("net"));
                int otype = cursor.getInt(cursor.getColumnIndex("type"));
                String extra = cursor.getString(cursor.getColumnIndex("extra"));
                String session_id = cursor.getString(cursor.getColumnIndex("session_id"));
                String currentPageName = cursor.getString(cursor.getColumnIndex("currentPageName"));
                String fromPageName = cursor.getString(cursor.getColumnIndex("fromPageName"));
                int isCurrentPageAdvance = cursor
                        .getInt(cursor.getColumnIndex("isCurrentPageAdvance"));
                String pageActionID = cursor.getString(cursor.getColumnIndex("pageActionID"));
                long sequenceID = cursor.getLong(cursor.getColumnIndex("sequenceID"));
                String realPageName = cursor.getString(cursor.getColumnIndex("realPageName"));
                int current_role_type = cursor.getInt(cursor.getColumnIndex("current_role_type"));

                // The constructor takes the stored type and event id, and the remaining fields are
                // filled in by the setters that follow.
                TrackerEvent tracker = new TrackerEvent(otype, eid);
                tracker.setId(id);
                tracker.setEventInfo(einfo);
                tracker.setCid(cid);
                tracker.setColdId(cold_id);
                tracker.setHotId(hot_id);
                tracker.setTimestamp(timestamp);
                tracker.setLat(lat);
                tracker.setLng(lng);
                tracker.setNet(net);
                tracker.setSessionId(session_id);
                tracker.setCurrentPageName(currentPageName);
                tracker.setFromPageName(fromPageName);
                tracker.setIsCurrentPageAdvance(isCurrentPageAdvance);
                tracker.setPageActionId(pageActionID);
                tracker.setSequenceId(sequenceID);
                tracker.setRealPageName(realPageName);
                tracker.setCurrentRoleType(current_role_type);

                // A parse failure affects only this row: fields set before the failing key keep
                // their values and the row is still added. For example, if "root" is missing,
                // extra_version, sla_cpu, sla_mem, sla_fps and need_upload_perform are set and the
                // rest keep their defaults.
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    tracker.setExtraVersion(jsonObject.getString("extra_version"));
                    tracker.setSlaCpu(jsonObject.getInt("sla_cpu"));
                    tracker.setSlaMem(jsonObject.getInt("sla_mem"));
                    tracker.setSlaFps(jsonObject.getInt("sla_fps"));
                    tracker.setNeedUploadPerform(jsonObject.getInt("need_upload_perform"));
                    tracker.setRoot(jsonObject.getInt("root"));
                    tracker.setAs(jsonObject.getInt("as"));
                    tracker.setAal(jsonObject.getInt("aal"));
                    tracker.setAsl(jsonObject.getInt("asl"));
                    tracker.setArd(jsonObject.getInt("ard"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                trackers.add(tracker);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor whether the loop ends normally or through an
            // exception.
            cursor.close();
        }

        return trackers;
    }

    /**
     * Orders by ascending _id and passes the limit "0, 1000", which SQLite reads as offset 0 and
     * count 1000, so it returns the oldest 1000 rows at most.
     */
    public List<TrackerEvent> queryFirstPage(int type) {
        return queryTrackers(null, null, null,
                null, null, "_id", "0, 1000", type);
    }

    public List<TrackerEvent> queryPage(int type, int num) {
        // A count of zero or less returns null rather than an empty list, so callers must check
        // for null.
        if (num <= 0) {
            return null;
        }

        return queryTrackers(null, null, null,
                null, null, "_id", "0, " + num, type);
    }

    /**
     * recordOne uses only count, and recordBatch uses only coldMatchCount and otherCount.
     */
    public static class TrackerStat {

        public int coldMatchCount; // 冷启动标识匹配的数量
        public int otherCount; // 冷启动标识不匹配的数量
        public int count; // 单条记录的数量
    }

}
