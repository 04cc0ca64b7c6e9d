/*
 * Persists tracking events in a local SQLite database split into three tables chosen by an integer
 * table type (2 big_tracker, 3 net_apm_tracker, 1 tracker; reads and deletes also fall back to
 * tracker for any other value). Each public database method opens the database through the helper,
 * runs its statement, and turns most failures into a false or empty result instead of throwing.
 * toContentValues flattens events into columns on insert, and queryRecords rebuilds them on read.
 * Performance fields are packed into one JSON string in the extra column. Separately, in-memory
 * counters track events handed in: countEvent records single events and the first cold id seen,
 * which countEvents then uses to split batch counts per event id.
 */
package tracker.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import event.TrackerEvent;
import org.json.JSONObject;

@Instrumented
public class TrackerStore {

    /**
     * Single shared store, created lazily by getInstance; volatile so the double-checked lock
     * publishes a fully built object to other threads.
     */
    public static volatile TrackerStore instance;
    /**
     * Holds the application context rather than the caller's, so the store kept in the static
     * instance does not keep a short-lived context alive.
     */
    public Context context;

    /**
     * Name and version are handed to the database helper on every open.
     */
    public final String dbName = "dida_tracker.db";

    public final int dbVersion = 5;

    /**
     * Raised only by countEvent and never reset in this class.
     */
    public int addedCount;//已缓存的事件数量
    public int batchAddedCount;//批量缓存的事件数量
    /**
     * Per event id counts shared by countEvent (totalCount) and countEvents (currentPageCount and
     * otherPageCount), so one entry can carry both kinds.
     */
    public HashMap<String, EventCount> countsByEventId = new HashMap<>();

    /**
     * Taken from the earliest event passed to countEvent whose cold id is non-null. While it is
     * still null, countEvents puts every event into otherPageCount.
     */
    public String firstColdId = null;//最初记录的coldId

    public TrackerStore(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later arguments are ignored once the instance exists.
     * The second null check inside the lock stops two threads that both saw null from creating two
     * stores.
     */
    public static TrackerStore getInstance(Context ctx) {
        if (instance == null) {
            synchronized (TrackerStore.class) {
                if (instance == null) {
                    instance = new TrackerStore(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * 打开数据库
     *
     * @return SQLiteDatabase
     */
    private SQLiteDatabase openDatabase() {
        // Returns null instead of throwing when the helper or getWritableDatabase fails, so every
        // caller checks for null before use.
        SQLiteDatabase db = null;
        try {
            TrackerDatabaseHelper dbHelper = TrackerDatabaseHelper.getInstance(context, dbName,
                    null, dbVersion);
            db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return db;
    }

    /**
     * 将指定事件列表插入缓存
     * 批量插到数据库是为了降低IO开销
     *
     * @param events    事件列表
     * @param tableType 待插入的数据表：1 tracker，2 big_tracker，3 net_apm_tracker
     * @return 是否插入成功，其他表类型返回false
     */
    public boolean insertEvents(List<TrackerEvent> events, int tableType) {
        if (events == null || events.isEmpty()) {
            return false;
        }

        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return false;
        }

        // -1 is the failure value of SQLiteDatabase.insert. For an unknown table type no branch
        // assigns it, so the method inserts nothing and returns false.
        long insertResult = -1;

        try {
            // One transaction covers the whole batch, so the rows are written together rather than
            // committed one by one.
            db.beginTransaction();

            switch (tableType){
                case 2:
                    insertResult = createBigDataTable(events, db, insertResult);
                    break;
                case 3:
                    insertResult = createNetApmTable(events, db, insertResult);
                    break;
                case 1:
                    insertResult = createEventTable(events, db, insertResult);
                    break;
                default:
                    break;
            }

            db.setTransactionSuccessful();
            if (insertResult == -1) {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {

            // Runs on every exit path, including the early false returns, so the transaction begun
            // above is always ended.
            db.endTransaction();
        }

        return true;
    }

    /**
     * Inserts each event in list order and keeps only the row id of the last insert, so the result
     * reflects the final row alone. The incoming insertResult is returned unchanged only for an
     * empty list, which insertEvents already rules out.
     */
    private long createNetApmTable(List<TrackerEvent> events, SQLiteDatabase db, long insertResult) {
        for(TrackerEvent event :events){
            ContentValues contentValues = toContentValues(event);
            // db was checked non-null by the caller, so the instanceof test holds and the
            // instrumented insert is the branch taken.
            insertResult = !(db instanceof SQLiteDatabase)?db.insert("net_apm_tracker",
                    null, contentValues):SQLiteInstrumentation.insert(db,"net_apm_tracker",
                    null, contentValues);
        }
        return insertResult;
    }

    /**
     * Same loop as createNetApmTable, writing into the tracker table.
     */
    private long createEventTable(List<TrackerEvent> events, SQLiteDatabase db, long insertResult) {
        for(TrackerEvent event :events){
            ContentValues contentValues = toContentValues(event);
            insertResult = !(db instanceof SQLiteDatabase)?db.insert("tracker",
                    null, contentValues):SQLiteInstrumentation.insert(db,"tracker",
                    null, contentValues);
        }
        return insertResult;
    }

    /**
     * Same loop as createNetApmTable, writing into the big_tracker table.
     */
    private long createBigDataTable(List<TrackerEvent> events, SQLiteDatabase db, long insertResult) {
        for(TrackerEvent event :events){
            ContentValues contentValues = toContentValues(event);
            insertResult = !(db instanceof SQLiteDatabase)?db.insert("big_tracker",
                    null, contentValues):SQLiteInstrumentation.insert(db,"big_tracker",
                    null, contentValues);
        }
        return insertResult;
    }

    /**
     * 删除指定id范围内的记录
     *
     * @param start     最小id
     * @param end       最大id
     * @param tableType 待删除的数据表：2 big_tracker，3 net_apm_tracker，其他 tracker
     * @return 是否删除成功
     */
    public boolean deleteByIdRange(int start, int end, int tableType) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return false;
        }

        long deleteResult = -1;

        try {
            db.beginTransaction();

            //删除数据
            String tableName = "tracker";
            switch (tableType){
                case 2:
                    tableName = "big_tracker";
                    break;
                case 3:
                    tableName = "net_apm_tracker";
                    break;
                case 1:
                default:
                    break;
            }
            // Both bounds are inclusive: start 5 and end 9 remove ids 5, 6, 7, 8 and 9, while a
            // start greater than end matches nothing.
            String sql = "_id>=? and _id<=?";
            // The bounds go through the ? placeholders as strings rather than being spliced into
            // the clause.
            String[] params = {start + "", end + ""};
            deleteResult = !(db instanceof SQLiteDatabase)?db.delete(tableName, sql, params):SQLiteInstrumentation.delete(db,tableName, sql, params);

            db.setTransactionSuccessful();
            if (deleteResult == -1) {
                return false;
            }

            queryEvents(tableType);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {

            db.endTransaction();
        }

        return true;
    }

    /**
     * Returns the map itself, not a copy, so a caller shares every later change made by countEvent
     * and countEvents.
     */
    public HashMap<String, EventCount> getCountsByEventId() {
        return countsByEventId;
    }

    /**
     * 删除指定时间之前的记录
     *
     * @param timeline  时间戳
     * @param tableType 待删除的数据表：2 big_tracker，3 net_apm_tracker，其他 tracker
     * @return 是否删除成功
     */
    public boolean deleteBefore(long timeline, int tableType) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return false;
        }

        long deleteResult = -1;

        try {
            db.beginTransaction();

            //删除数据
            String tableName = "tracker";
            switch (tableType){
                case 2:
                    tableName = "big_tracker";
                    break;
                case 3:
                    tableName = "net_apm_tracker";
                    break;
                case 1:
                default:
                    break;
            }
            // Strict less-than: rows whose ts equals timeline are kept. timeline is compared with
            // the value stored from getTimestamp, so it must use the same unit.
            String sql = "ts<?";
            String[] params = {timeline + ""};
            deleteResult = !(db instanceof SQLiteDatabase)?db.delete(tableName, sql, params):SQLiteInstrumentation.delete(db,tableName, sql, params);

            db.setTransactionSuccessful();
            if (deleteResult == -1) {
                return false;
            }

            queryEvents(tableType);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {

            db.endTransaction();
        }

        return true;
    }

    /**
     * 按id顺序检索事件
     *
     * @param tableType 查询的数据表：2 big_tracker，3 net_apm_tracker，其他 tracker
     * @return 事件列表（极限为1000）
     */
    public List<TrackerEvent> queryEvents(int tableType) {
        // Oldest first by _id. LIMIT "0, 1000" means offset 0 and at most 1000 rows, so a larger
        // table yields only its first 1000 rows.
        return queryRecords(null, //列名，指定后只返回对应列，传null返回全部列
                null, //WHERE
                null, //查询条件，会替换WHERE中的"?"
                null, //GROUP BY
                null, //HAVING FILTER
                "_id", //order by 排序列名
                "0, 1000", //LIMIT 分页参数，游标，最大查询条数
                tableType);
    }

    /**
     * 按id顺序检索指定条数的事件
     *
     * @param tableType 查询的数据表：2 big_tracker，3 net_apm_tracker，其他 tracker
     * @param limit     最大查询条数
     * @return 事件列表，limit不大于0时返回null
     */
    public List<TrackerEvent> queryEventsLimited(int tableType,int limit) {
        // Zero or negative limits return null, whereas queryRecords itself returns an empty list.
        // For example, limit 20 becomes LIMIT "0, 20".
        if(limit <= 0){
            return null;
        }
        return queryRecords(null, //列名，指定后只返回对应列，传null返回全部列
                null, //WHERE
                null, //查询条件，会替换WHERE中的"?"
                null, //GROUP BY
                null, //HAVING FILTER
                "_id", //order by 排序列名
                "0, " + limit, //LIMIT 分页参数，游标，最大查询条数
                tableType);
    }

    /**
     * 通用查询，组合元素构建SQL语句
     */
    private List<TrackerEvent> queryRecords(String[] columns,
                                            String selection,
                                            String[] selectionArgs,
                                            String groupBy,
                                            String having,
                                            String orderBy,
                                            String limit,
                                            int tableType) {
        SQLiteDatabase db = openDatabase();
        List<TrackerEvent> events = new ArrayList<>();
        // An unopened database yields an empty list, never null.
        if (db == null) {
            return events;
        }

        String tableName = "tracker";
        switch (tableType){
            case 2:
                tableName = "big_tracker";
                break;
            case 3:
                tableName = "net_apm_tracker";
                break;
            case 1:
            default:
                break;
        }

        // The query sits outside the try below, so an exception from it reaches the caller and
        // leaves no cursor to close.
        Cursor cursor = !(db instanceof SQLiteDatabase)?db.query(tableName, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit):
                SQLiteInstrumentation.query(db,tableName, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
        try {
            // Each row becomes one TrackerEvent. If reading a row throws, the outer catch ends the
            // loop and the events built so far are still returned.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String eId = cursor.getString(cursor.getColumnIndex("e_id"));
                String eInfo = cursor.getString(cursor.getColumnIndex("e_info"));
                String cid = cursor.getString(cursor.getColumnIndex("cid"));
                String coldId = cursor.getString(cursor.getColumnIndex("cold_id"));
                String hotId = cursor.getString(cursor.getColumnIndex("hot_id"));
                long ts = cursor.getLong(cursor.getColumnIndex("ts"));
                double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
                String net = cursor.getString(cursor.getColumnIndex("net"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));

                String sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
                String currentPageName = cursor.getString(cursor.getColumnIndex("currentPageName"));
                String fromPageName = cursor.getString(cursor.getColumnIndex("fromPageName"));
                int isCurrentPageAdvance = cursor.getInt(cursor.getColumnIndex("isCurrentPageAdvance"));
                String pageActionId = cursor.getString(cursor.getColumnIndex("pageActionID"));
                long sequenceId = cursor.getLong(cursor.getColumnIndex("sequenceID"));
                String realPageName = cursor.getString(cursor.getColumnIndex("realPageName"));

                /**
                 * 扩展信息反序列化
                 */
                String jsonStr = cursor.getString(cursor.getColumnIndex("extra"));

                // The row's _id is set on the event, which gives callers the ids that
                // deleteByIdRange takes.
                TrackerEvent event = new TrackerEvent(type,eId);
                event.setId(id);
                event.setEventInfo(eInfo);
                event.setCid(cid);
                event.setColdId(coldId);
                event.setHotId(hotId);
                event.setTimestamp(ts);
                event.setLatitude(lat);
                event.setLongitude(lng);
                event.setNet(net);
                event.setSessionId(sessionId);
                event.setCurrentPageName(currentPageName);
                event.setFromPageName(fromPageName);
                event.setIsCurrentPageAdvance(isCurrentPageAdvance);
                event.setPageActionId(pageActionId);
                event.setSequenceId(sequenceId);
                event.setRealPageName(realPageName);

                // Has its own try, so a null or malformed extra string or a missing key costs only
                // extra fields and the event is still added. Setters run in order and stop at the
                // first failing key: a missing sla_mem leaves sla_mem and every field after it
                // unset, while extra_version and sla_cpu keep their values.
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    event.setExtraVersion(jsonObject.getString("extra_version"));
                    event.setSlaCpu(jsonObject.getInt("sla_cpu"));
                    event.setSlaMem(jsonObject.getInt("sla_mem"));
                    event.setSlaFps(jsonObject.getInt("sla_fps"));
                    event.setNeedUploadPerform(jsonObject.getInt("need_upload_perform"));
                    event.setRoot(jsonObject.getInt("root"));
                    event.setAs(jsonObject.getInt("as"));
                    event.setAal(jsonObject.getInt("aal"));
                    event.setAsl(jsonObject.getInt("asl"));
                    event.setArd(jsonObject.getInt("ard"));
                }catch (Exception e){
                    e.printStackTrace();
                }

                events.add(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor whether the loop finished or stopped on an exception.
            cursor.close();
        }

        return events;
    }

    /**
     * 将Event对象转换为ContentValues
     *
     * @param event 待转换对象
     * @return null 当 event 不可用时返回 null
     */
    private ContentValues toContentValues(TrackerEvent event) {
        // A null event gives null values rather than an exception.
        if (event == null) {
            return null;
        }
        ContentValues values = new ContentValues();

        // These column names must match those read back in queryRecords.
        values.put("e_id", event.getEventId());
        values.put("e_info", event.getEventInfo());
        values.put("cid", event.getCid());
        values.put("cold_id", event.getColdId());
        values.put("hot_id", event.getHotId());
        values.put("ts", event.getTimestamp());
        values.put("lat", event.getLatitude());
        values.put("lng", event.getLongitude());
        values.put("net", event.getNet());
        values.put("type", event.getType());

        values.put("session_id", event.getSessionId());
        values.put("currentPageName", event.getCurrentPageName());
        values.put("fromPageName", event.getFromPageName());
        values.put("isCurrentPageAdvance", event.getIsCurrentPageAdvance());
        values.put("pageActionID", event.getPageActionId());
        values.put("sequenceID", event.getSequenceId());
        values.put("realPageName", event.getRealPageName());

        //扩展信息规范化
        StringBuilder extraBuilder = new StringBuilder();
        // The extra JSON is assembled by hand. extra_version is quoted as a string and the other
        // fields are appended as bare numbers, matching the getString and getInt reads in
        // queryRecords. For example, version 2 with sla_cpu 10 starts {"extra_version": "2"
        // ,"sla_cpu": 10.
        extraBuilder.append("{");
        extraBuilder.append("\"extra_version\": \"").append(event.getExtraVersion()).append("\" ");

        extraBuilder.append(",\"sla_cpu\": ").append(event.getSlaCpu()).append("");
        extraBuilder.append(",\"sla_mem\": ").append(event.getSlaMem()).append("");
        extraBuilder.append(",\"need_upload_perform\": ").append(event.getNeedUploadPerform()).append("");
        extraBuilder.append(",\"sla_fps\": ").append(event.getSlaFps()).append("");
        extraBuilder.append(",\"as\": ").append(event.getAs()).append("");
        extraBuilder.append(",\"asl\": ").append(event.getAsl()).append("");
        extraBuilder.append(",\"aal\": ").append(event.getAal()).append("");
        extraBuilder.append(",\"ard\": ").append(event.getArd()).append("");
        extraBuilder.append(",\"root\": ").append(event.getRoot()).append("");

        extraBuilder.append("}");
        values.put("extra", extraBuilder.toString());

        return values;
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // Obtains the database the same way the other methods do and then closes it; if opening
        // fails, nothing is closed.
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            db.close();
        }
    }

    /**
     * 类似计数器，记录添加的事件总数
     * 按事件ID分类
     * 副作用：记录最初的coldId
     */
    public void countEvent(TrackerEvent event) {
        // Feeds only totalCount; currentPageCount and otherPageCount are left to countEvents.
        addedCount += 1;
        if (firstColdId == null) {
            firstColdId = event.getColdId();
        }

        EventCount eventCount = countsByEventId.get(event.getEventId());
        // A new event id starts at totalCount 1. A repeated id increments the existing object in
        // place, so the put in the else branch only stores the same object again.
        if (eventCount == null) {
            eventCount = new EventCount();
            eventCount.totalCount = 1;

            countsByEventId.put(event.getEventId(), eventCount);

        } else {
            eventCount.totalCount += 1;
            countsByEventId.put(event.getEventId(), eventCount);
        }
    }

    /**
     * 类似计数器，记录批量添加的事件总数
     * 按事件ID分类，并按coldId是否与最初的coldId相同分别计数
     *
     * @param events 事件列表
     */
    public void countEvents(List<TrackerEvent> events) {
        // A null list is ignored. Otherwise each event adds one to batchAddedCount.
        if (events != null) {

            for (TrackerEvent event : events) {
                batchAddedCount += 1;

                EventCount eventCount = countsByEventId.get(event.getEventId());
                if (eventCount == null) {
                    eventCount = new EventCount();

                    // Matches only when firstColdId is known and equal, so a null on either side
                    // sends the count to otherPageCount. Example: with firstColdId A and a batch
                    // of one event id with cold ids A, B, A, the result is currentPageCount 2 and
                    // otherPageCount 1, and batchAddedCount rises by 3.
                    if (firstColdId != null && firstColdId.equals(event.getColdId())) {
                        eventCount.currentPageCount = 1;
                    } else {
                        eventCount.otherPageCount = 1;
                    }

                    countsByEventId.put(event.getEventId(), eventCount);

                } else {

                    if (firstColdId != null && firstColdId.equals(event.getColdId())) {
                        eventCount.currentPageCount += 1;
                    } else {
                        eventCount.otherPageCount += 1;
                    }

                    countsByEventId.put(event.getEventId(), eventCount);
                }
            }
        }
    }

    /**
     * 单个事件ID的计数
     */
    public static class EventCount {

        /**
         * totalCount is raised by countEvent; currentPageCount and otherPageCount are raised by
         * countEvents.
         */
        public int totalCount;
        public int currentPageCount;
        public int otherPageCount;

    }
}
