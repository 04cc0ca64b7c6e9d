/*
 * Holds tracker events in three static in-memory lists, chosen by type 1, 2 or 3, and writes them
 * in batches to TrackerStore. addRecord appends an event and then checks every buffer against a
 * size or elapsed-time threshold. flush inserts one buffer and clears it only if the insert
 * reports success, so a failed batch stays and is retried with later events. The lists and
 * timestamps are shared static state with no locking.
 */
package tracker.core;

import android.content.Context;

import event.TrackerEvent;
import tracker.storage.TrackerStore;
import app.net.upload.ByteSizer;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋点事件数据缓存类
 */
public class TrackerBuffer {
    public static List<TrackerEvent> primaryBuffer = new ArrayList<>();
    public static List<TrackerEvent> secondaryBuffer = new ArrayList<>();
    public static List<TrackerEvent> tertiaryBuffer = new ArrayList<>();
    public static long primaryLastFlush = 0;
    public static long secondaryLastFlush = 0;
    public static long tertiaryLastFlush = 0;


    /**
     * 新增一条埋点数据记录方法 标记type字段分流3个独立表存储
     *
     * @param event 埋点事件
     * @param type  分流类型 3表独立
     */
    public static void addRecord(Context context, TrackerEvent event, int type) {
        // 数据异常 跳过入缓
        if (context == null) {
            return;
        }
        // A null event acts as a timer tick: nothing is added, but all three buffers are checked
        // for a due flush.
        if (event == null) {
            //定时数据合并入库
            int secondaryCommitNum = secondaryLastFlush == 0 ? 4 : 19;
            if (secondaryLastFlush != 0 && System.currentTimeMillis() - secondaryLastFlush > 1000 * 10 || secondaryBuffer.size() > secondaryCommitNum) {
                // The time is stamped before flushing, so a failed insert still restarts the 10 s
                // window.
                secondaryLastFlush = System.currentTimeMillis();
                flush(context, 2);
            }

            int primaryCommitNum = primaryLastFlush == 0 ? 4 : 19;
            if (primaryLastFlush != 0 && System.currentTimeMillis() - primaryLastFlush > 1000 * 10 || primaryBuffer.size() > primaryCommitNum) {
                primaryLastFlush = System.currentTimeMillis();
                flush(context, 1);
            }


            int tertiaryCommitNum = tertiaryLastFlush == 0 ? 4 : 19;
            if (tertiaryLastFlush != 0 && System.currentTimeMillis() - tertiaryLastFlush > 1000 * 10 || tertiaryBuffer.size() > tertiaryCommitNum) {
                tertiaryLastFlush = System.currentTimeMillis();
                flush(context, 3);
            }
            return;
        }
        // The string form is turned into bytes only to measure size; 5242880 is 5 × 1024 × 1024,
        // and events of that size or larger are dropped without notice.
        final byte[] data = ByteSizer.toBytes(event.toString());
        //限制event数据最多为5M，即>= 5242880 字节的数据不入库
        if (data.length < 5242880) {
            // An unknown type stores nothing, yet the flush checks below still run.
            switch (type) {
                case 1:
                    primaryBuffer.add(event);
                    break;
                case 2:
                    secondaryBuffer.add(event);
                    break;
                case 3:
                    tertiaryBuffer.add(event);
                    break;
            }


            int secondaryCommitNum = secondaryLastFlush == 0 ? 4 : 19;
            //定时数据合并入库
            if (secondaryLastFlush != 0 && System.currentTimeMillis() - secondaryLastFlush > 1000 * 10 || secondaryBuffer.size() > secondaryCommitNum) {
                secondaryLastFlush = System.currentTimeMillis();
                flush(context, 2);
            }

            int primaryCommitNum = primaryLastFlush == 0 ? 4 : 19;
            if (primaryLastFlush != 0 && System.currentTimeMillis() - primaryLastFlush > 1000 * 10 || primaryBuffer.size() > primaryCommitNum) {
                primaryLastFlush = System.currentTimeMillis();
                flush(context, 1);
            }

            int tertiaryCommitNum = tertiaryLastFlush == 0 ? 4 : 19;
            if (tertiaryLastFlush != 0 && System.currentTimeMillis() - tertiaryLastFlush > 1000 * 10 || tertiaryBuffer.size() > tertiaryCommitNum) {
                tertiaryLastFlush = System.currentTimeMillis();
                flush(context, 3);
            }

        }
    }

    /**
     * 新增一条直接写入primary的event
     *
     * @param event 埋点事件
     */
    public static void addPrimaryRecord(Context context, TrackerEvent event) {
        // 数据异常 跳过入缓
        if (context == null || event == null) {
            return;
        }
        // Skips the thresholds: the primary buffer is written at once, and primaryLastFlush is
        // left unchanged.
        primaryBuffer.add(event);
        flush(context, 1);

    }

    /**
     * 将缓存数据入库并且清空缓存
     */
    public static void flush(Context context, int type) {
        // An unknown type leaves this false, so nothing is cleared.
        boolean insertSuccess = false;
        switch (type) {
            case 1:
                insertSuccess = TrackerStore.getInstance(context).insertEvents(primaryBuffer, type);
                break;
            case 2:
                insertSuccess = TrackerStore.getInstance(context).insertEvents(secondaryBuffer, type);
                break;
            case 3:
                insertSuccess = TrackerStore.getInstance(context).insertEvents(tertiaryBuffer, type);
                break;
        }
        if (insertSuccess) {
            clearBuffer(type);
        }
    }


    /**
     * 清空已入库缓存
     *
     * @param type 类型
     */
    public static void clearBuffer(int type) {
        switch (type) {
            case 1:
                primaryBuffer.clear();
                break;
            case 2:
                secondaryBuffer.clear();
                break;
            case 3:
                tertiaryBuffer.clear();
                break;
        }
    }

    /**
     * 将3个缓存中剩余的数据入库
     */
    public static void flushAll(Context context) {
        // Flushes only non-empty buffers and, unlike addRecord, does not update the last-flush
        // times.
        if (primaryBuffer.size() > 0)
            flush(context, 1);
        if (secondaryBuffer.size() > 0)
            flush(context, 2);
        if (tertiaryBuffer.size() > 0)
            flush(context, 3);
    }
}
