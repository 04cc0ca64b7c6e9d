/*
 * Turns raw location updates into driving-behavior results for a ride, kept in one shared
 * instance. LocationService delivers points to updateLocation, and updateBehaviorLocation samples
 * them into locationQueue. A task repeating every second slides a five-point window over that
 * queue and passes it to processLocationData. That method screens the window and runs the
 * recognition strategies, whose results come back through onBehaviorRecognized to the external
 * callback, an analytics event and, in record mode, dated text files. init must run before any
 * point arrives, since it builds the queues, default threshold, thread pool and strategies, and
 * points are only handled while executor and role are both true.
 */
package com.tortelix.track;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.track.bean.BehaviorRecognitionResult;
import com.tortelix.track.bean.BehaviorType;
import com.tortelix.track.bean.Threshold;
import com.tortelix.track.process.AccelerationRecognition;
import com.tortelix.track.process.DecelerationRecognition;
import com.tortelix.track.process.SpeedingRecognition;
import com.tortelix.track.process.TurningRecognition;
import com.tortelix.track.strategy.BehaviorResultCallback;
import com.tortelix.track.strategy.RecognitionStrategy;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.location.entity.DDLocation;
import com.google.gson.Gson;

import app.core.MapSdk;
import app.core.location.LocationService;
import app.location.callback.LocationListener;
import didi.sctx.passenger.PassengerSession;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Is the listener that LocationService calls with each point and the callback that the recognition
 * strategies report to, so it both feeds and collects the pipeline.
 */
@Instrumented
public class BehaviorManager implements LocationListener, BehaviorResultCallback {

    public static final String TAG = "BehaviorManager";

    /**
     * Sampled points that form the five-point windows; a window is built from its oldest five
     * entries.
     */
    public BlockingQueue<DDLocation> locationQueue;
    public BehaviorResultCallback callback;
    /**
     * Set by init and cleared by stopTracking; no method shown here reads it.
     */
    public boolean init;
    /**
     * Together with role, gates all processing; updateThreshold sets it from the threshold's
     * function switch.
     */
    public boolean executor;
    public boolean role;
    /**
     * When true, points, recognized behaviors and collect status are appended to files under the
     * external cache directory.
     */
    public boolean recodeModel;
    public Context context;
    /**
     * Volatile because updateRideInfo and the tracker code may run on different threads; an empty
     * value makes obtainRideId fall back to the passenger session.
     */
    public volatile String rideId;
    public volatile String rideIdList;
    /**
     * Candidate points whose gap from the current index point lies in the threshold's tap window;
     * one of them becomes the next sampled point.
     */
    public BlockingQueue<DDLocation> txLocationQueue;
    public Threshold threshold;
    public ScheduledExecutorService executorService;
    /**
     * Timestamp of the last sampled point; zero means sampling has not started, so the next point
     * is taken as the first reference.
     */
    public long indexTimeStamp = 0;
    /**
     * Latest point that arrived too soon after the index point; it is enqueued when the candidate
     * window turns out empty.
     */
    public DDLocation preLocation;

    public static final String FILE_DIRECTORY = "track";
    public static final String FILE_NAME = "_location.txt";
    public static final String FILE_MODEL_NAME = "_model.txt";
    public static final String FILE_COLLECT_NAME = "_collect.txt";
    public Handler handler;
    public Runnable runnable;
    public List<RecognitionStrategy> recognitionStrategyList;
    /**
     * Volatile so getSpeed on any thread sees the speed of the newest raw point, whether or not it
     * was processed.
     */
    public volatile float curSpeed;

    /**
     * The nested holder creates the instance only when getInstance first touches it, and class
     * initialization makes that creation happen once.
     */
    public static class Singleton {
        public static final BehaviorManager INSTANCE = new BehaviorManager();
    }

    public static BehaviorManager getInstance() {
        return Singleton.INSTANCE;
    }

    private BehaviorManager() {
    }

    /**
     * Each call replaces the queues, so points queued earlier are dropped, and shuts down any
     * previous pool before making a new five-thread one. Three strategies are registered here;
     * turning recognition is not among them.
     */
    public void init(Context context, BehaviorResultCallback callback) {
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, TAG + " init: ");
        init = true;
        this.context = context;
        threshold = Threshold.obtainDefaultThreshold();
        LocationService.getInstance().addListener(this);
        locationQueue = new LinkedBlockingQueue<>();
        txLocationQueue = new LinkedBlockingQueue<>();
        this.callback = callback;
        // Without this shutdown, tasks already scheduled on the old pool would keep running
        // against the replaced queues.
        if (executorService != null) {
            executorService.shutdownNow();
        }
        executorService = Executors.newScheduledThreadPool(5);
        recognitionStrategyList = new ArrayList<>();
        recognitionStrategyList.add(new AccelerationRecognition());
        recognitionStrategyList.add(new DecelerationRecognition());
        recognitionStrategyList.add(new SpeedingRecognition());
    }

    /**
     * Feeds a fixed simulated point through the same path as real updates at random intervals on
     * the main thread; the runnable reposts itself, so the loop continues until removed from the
     * handler.
     */
    public void initHandler(){
        handler = new Handler(Looper.getMainLooper());
        runnable = new Runnable() {
            @Override
            public void run() {
                // 生成模拟定位点
                DDLocation ddLocation = new DDLocation(34.737487, 13.6489479);
                ddLocation.setTimeStamp(System.currentTimeMillis());
                ddLocation.setDirection(345);
                ddLocation.setSpeed(234);
                ddLocation.setType(1);
                ddLocation.setFrom(1);
                ddLocation.setAccuracy(2);
                updateBehaviorLocation(ddLocation);
                int nextInt = generateRandomInterval();
                // 延迟一段时间后再次调用
                handler.postDelayed(this, nextInt);
            }
        };
        // 启动Runnable
        int nextInt = generateRandomInterval();
        handler.postDelayed(runnable, nextInt);
    }

    /**
     * Once the pool is null, startProcessingThread schedules nothing more; the queues and sampling
     * state are left as they are.
     */
    public void stopTracking() {
        init = false;
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, TAG + " stopTracking: ");
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
    }

    public boolean isExecutor() {
        return executor;
    }

    public boolean isRole() {
        return role;
    }

    public void setExecutor(boolean executor) {
        this.executor = executor;
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "setExecutor: " + executor);
    }

    public void setRecodeModel(boolean recodeModel) {
        this.recodeModel = recodeModel;
    }

    public boolean isRecodeModel() {
        return recodeModel;
    }

    public void setRole(boolean role) {
        this.role = role;
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "setRole: " + role);
    }

    /**
     * Returns the speed of the last non-null point received, even while processing is gated off.
     */
    public float getSpeed() {
        return curSpeed;
    }

    /**
     * The speed is recorded before the executor and role checks, so it stays current when behavior
     * processing is off.
     */
    @Override
    public void updateLocation(@Nullable DDLocation location) {
        if (location != null) {
            curSpeed = location.speed;
        }
        updateBehaviorLocation(location);
    }

    public void updateRideInfo(String id, String idList) {
        this.rideId = id;
        this.rideIdList = idList;
    }

    /**
     * An explicitly set ride id wins; otherwise the passenger session's current ride id is used.
     */
    public String obtainRideId() {
        return TextUtils.isEmpty(rideId) ? PassengerSession.getInstance().getRideId() : rideId;
    }

    public String obtainRideIdList() {
        return TextUtils.isEmpty(rideIdList) ? "" : rideIdList;
    }

    public Threshold getThreshold() {
        return threshold;
    }

    /**
     * Replaces the whole threshold and turns processing on only when the function switch equals 1;
     * any other value turns it off.
     */
    public void updateThreshold(Threshold th) {
        threshold = th;
        executor = (th.getFunctionSwitch() == 1);
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, TAG + " updateThreshold executor: " + executor);
    }

    /**
     * With filter version 1, points are thinned so that one point is kept for each gap between
     * LTap and RTap; any other version enqueues every point. Example with LTap 800 and RTap 1200:
     * index at 0, points at 500, 900, 1000, 1300. The 500 point becomes preLocation, 900 and 1000
     * become candidates, and at 1300 the middle candidate 1000 is enqueued as the new index. The
     * gap of 1300 from it is 300, below LTap, so that point is held for nothing further here.
     */
    private void updateBehaviorLocation(@Nullable DDLocation location) {
        if (location == null) {
            return;
        }
        // Both flags must be on; a point dropped here does not move indexTimeStamp.
        if (!executor || !role) {
            return;
        }
        if (threshold.getFilterVersion() == 1) {
            try {
                long currentTimeStamp = location.getTimeStamp();
                // 初始化
                if (indexTimeStamp == 0) {
                    // The first point after a reset is enqueued directly and becomes the reference
                    // for the gaps that follow.
                    indexTimeStamp = currentTimeStamp;
                    locationQueue.put(location);
                    return;
                }
                long timeTap = currentTimeStamp - indexTimeStamp;
                String mess = "updateBehaviorLocation timeTap: " + timeTap
                        + ",txLocationQueue:" + txLocationQueue.size();
                if (timeTap < threshold.getLTap()) {
                    preLocation = location; // 当前周期内的点
                }
                if (timeTap >= threshold.getLTap() && timeTap <= threshold.getRTap()) {
                    txLocationQueue.put(location);
                } else if (timeTap > threshold.getRTap()) {
                    // The gap passed the window, so one candidate is taken as the next sampled
                    // point and the candidate list starts over.
                    DDLocation indexLocation = obtainIndexLocation(txLocationQueue);
                    txLocationQueue.clear(); // 时间间隔判定点清空
                    if (indexLocation != null) {
                        preLocation = null;
                        locationQueue.put(indexLocation);
                        indexTimeStamp = indexLocation.getTimeStamp();
                        // The current point is measured again against the newly chosen index, so
                        // it can be a candidate for the next window or itself be enqueued when
                        // still too far.
                        timeTap = currentTimeStamp - indexTimeStamp;
                        String newMess = "updateBehaviorLocation newTimeTap: " + timeTap;
                        if (timeTap >= threshold.getLTap() && timeTap <= threshold.getRTap()) {
                            txLocationQueue.put(location);
                        } else if (timeTap > threshold.getRTap()) {
                            locationQueue.put(location);
                            indexTimeStamp = currentTimeStamp;
                        }
                    } else {
                        // No candidate fell in the window, so the last early point is enqueued
                        // first to keep the time order, then the current point becomes the new
                        // index.
                        if (preLocation != null) { // 上一条点
                            locationQueue.put(preLocation);
                            preLocation = null;
                        }
                        locationQueue.put(location);
                        indexTimeStamp = currentTimeStamp;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, TAG + " updateLocation: " + e.getMessage());
                // A failure resets sampling, so the next point starts a fresh reference as in the
                // first branch.
                txLocationQueue.clear();
                indexTimeStamp = 0;
                preLocation = null;
            }
            // Each call schedules one more one-second task on the pool while the pool is active.
            startProcessingThread();
        } else {
            try {
                locationQueue.put(location);
            } catch (Exception e) {
                e.printStackTrace();
                String mess = "updateLocation: " + e.getMessage();
                MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, TAG + " updateLocation: " + e.getMessage());
            }
            startProcessingThread();
        }
    }

    // 等时间采取点
    private DDLocation obtainIndexLocation(BlockingQueue<DDLocation> txLocationQueue) {
        // Picks from the candidates by position: with one or two it returns the first, otherwise
        // the element at index size/2. For five candidates the loop skips two and returns the
        // third; for four it skips two and returns the third as well.
        if (txLocationQueue == null || txLocationQueue.isEmpty()) {
            return null;
        }
        DDLocation indexLocation = null;
        try {
            int size = txLocationQueue.size();
            Iterator<DDLocation> iterator = txLocationQueue.iterator();
            if (size == 1) {
                indexLocation = iterator.next();
            } else if (size == 2) {
                indexLocation = iterator.next();
            } else {
                int index = size / 2;
                for (int i = 0; i < index; i++) {
                    iterator.next();
                }
                indexLocation = iterator.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            String mess = "obtain_tx_location: " + e.getMessage();
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, TAG + " obtain_tx_location: " + e.getMessage());
        }
        return indexLocation;
    }

    /**
     * nextInt(max) yields 0 to 1199, and adding min moves the range up by 60.
     */
    private int generateRandomInterval() {
        Random rand = new Random();
        // 随机间隔（毫秒），范围 60 到 1259
        int min = 60;
        int max = 10 * 2 * 60;
        // 生成随机数
        return rand.nextInt(max) + min;
    }

    /**
     * Each run looks at the oldest points under the queue's lock, so two runs cannot take the same
     * head. A run with five or more points removes the head, keeps it as the first of the window,
     * and reads the next four without removing them. The window therefore moves forward one point
     * per run, and every point after the first appears in up to five windows.
     */
    private void startProcessingThread() {
        if (executorService != null && !executorService.isShutdown()) {
            executorService.scheduleAtFixedRate(() -> {
                try {
                    DDLocation remove = null;
                    DDLocation index0 = null;
                    DDLocation index1 = null;
                    DDLocation index2 = null;
                    DDLocation index3 = null;
                    synchronized (locationQueue) {
                        if (locationQueue.size() >= 5) {
                            remove = locationQueue.poll();
                            index0 = locationQueue.peek();
                            if (locationQueue.size() >= 4) {
                                Iterator<DDLocation> iterator = locationQueue.iterator();
                                // The first next() returns the head already held in index0, so it
                                // is skipped to reach the following three points.
                                iterator.next();
                                index1 = iterator.next();
                                index2 = iterator.next();
                                index3 = iterator.next();
                            }
                        }
                    }
                    // All four must be set; with fewer than five queued points nothing is
                    // processed and nothing is removed.
                    if (index0 != null && index1 != null && index2 != null && index3 != null) {
                        List<DDLocation> list = Arrays.asList(remove, index0, index1, index2, index3); // 5条数据
                        processLocationData(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String mess = "startProcessingThread: " + e.getMessage();
                    MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, TAG + " startProcessingThread: " + e.getMessage());
                }
            }, 0, 1, TimeUnit.SECONDS); // 每1秒更新一次
        }
    }

    /**
     * Synchronized so that windows from the periodic tasks and from readLocationFormFile are
     * checked and recognized one at a time. All strategies run on every window rather than
     * stopping at the first match, so one window can produce several results. Each strategy
     * reports through this object's onBehaviorRecognized.
     */
    private synchronized void processLocationData(List<DDLocation> locations) {
        try {
            int code = isFilter(locations);
            if (code < 1) {
                String mess = "isFilter: " + code;
                MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "isFilter: " + code);
                return;
            }
            if (recognitionStrategyList == null || recognitionStrategyList.isEmpty()) {
                return;
            }
            boolean flag = false;
            for (RecognitionStrategy behaviorRecognizer : recognitionStrategyList) {
                boolean recognize = behaviorRecognizer.recognize(locations, this, threshold);
                if (recognize) flag = true;
            }
            // When no strategy matches, a DEFAULT result describing the second point goes straight
            // to the external callback, so it is neither tracked nor written to the model file.
            if (!flag && callback != null) {
                BehaviorRecognitionResult defaultResult = new BehaviorRecognitionResult(BehaviorType.DEFAULT);
                String dec = obtainLocationInfo(locations.get(1));
                defaultResult.setDec(dec);
                callback.onBehaviorRecognized(defaultResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String mess = "processLocationData: " + e.getMessage();
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, TAG + " processLocationData: " + e.getMessage());
        }
    }

    /**
     * Returns 1 only when the whole window passes. Otherwise it returns -1 for an empty list, -2
     * for a location type other than 1 or 61, -3 when accuracy exceeds the threshold, -5 when a
     * speed exceeds the threshold's distance value, and -4 from the gap check. Any result below 1
     * stops processing.
     */
    private int isFilter(List<DDLocation> locations) {
        if (locations == null || locations.isEmpty()) {
            return -1;
        }
        for (DDLocation location : locations) {
            if (location.locationType != 1 && location.locationType != 61) {
                return -2;
            }
            if (location.accuracy > threshold.getAccuracy()) {
                return -3;
            }
            if (location.speed > threshold.getDistance()) {
                return -5;
            }
        }
        return checkLocationDistance(locations);
    }

    // 判断点的有效性
    private int checkLocationDistance(List<DDLocation> loc) {
        // Compares each pair of neighbouring points, four pairs for a five-point window, and fails
        // on the first gap larger than the threshold distance in meters.
        for (int i = 0; i < loc.size() - 1; i++) {
            DDLocation location1 = loc.get(i);
            DDLocation location2 = loc.get(i + 1);
            double distance = calculateDistance(location1.lat, location1.lng, location2.lat, location2.lng);
            if (distance > threshold.getDistance()) {
                return -4;
            }
        }
        return 1;
    }

    /**
     * Sends the result as JSON together with ride and session ids to the analytics event. Turning
     * results are skipped when no ride id was set explicitly, even though obtainRideId could fall
     * back to the session.
     */
    private void writeTracker(BehaviorRecognitionResult result) {
        try {
            Gson gson = new Gson();
            String behaviorInfo = GsonInstrumentation.toJson(gson, result);
            int id = result.getBehaviorType().getType();
            boolean carRotating = id == BehaviorType.TURNING.getType(); // 转弯
            if (carRotating && TextUtils.isEmpty(this.rideId)) {
                return;
            }
            HashMap<String, Object> props = new HashMap<>();
            props.put("rideId", obtainRideId());
            props.put("together_ride_ids", obtainRideIdList());
            props.put("sctxId", PassengerSession.getInstance().getSctxId());
            props.put("behavior", id);
            props.put("behavior_info", behaviorInfo);
            // Reports whether LocationService's internal location updates are stopped at the
            // moment of the event.
            props.put("back", LocationService.getInstance().isInternalStopped());
            MapSdk.getInstance().trackEvent("ckd_tracker_behavior", props);
            String mess = "writeTracker behavior id: " + result.getBehaviorType().getType();
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, TAG + " writeTracker behavior id: " + result.getBehaviorType().getType());
        } catch (Exception e) {
            e.printStackTrace();
            String mess = "writeTracker: " + e.getMessage();
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, TAG + " writeTracker: " + e.getMessage());
        }
    }

    /**
     * Results from the strategies arrive here. DEFAULT results reach only the external callback,
     * while the others are also written to the model file (needing a callback and record mode) and
     * sent to analytics.
     */
    @Override
    public void onBehaviorRecognized(BehaviorRecognitionResult result) {
        if (result != null) {
            if (callback != null) {
                callback.onBehaviorRecognized(result);
                if (result.getBehaviorType() != BehaviorType.DEFAULT) {
                    writeCollectionInfo(false, result.toString());
                }
            }
            if (result.getBehaviorType() != BehaviorType.DEFAULT) {
                writeTracker(result);
            }
        }
    }

    // 计算两点之间的距离
    private double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        // Haversine great-circle distance on a sphere of mean Earth radius. Example: two points
        // 0.001 degree of latitude apart on the same meridian give 6371000 × 0.001 × π/180 ≈ 111
        // m.
        double earthRadius = 6371000; // meters
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return earthRadius * c;
    }

    /**
     * Appends one line per call to a file named by today's date, so each day gets its own location
     * file; nothing is written unless record mode is on.
     */
    public void writeLocationToFile(DDLocation location) {
        if (!recodeModel) {
            return;
        }
        BufferedWriter writer = null;
        try {
            // 获取当前日期作为文件名的一部分
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            String currentDate = dateFormat.format(new Date());

            // 创建目录
            File directory = new File(context.getExternalCacheDir(), FILE_DIRECTORY);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // 创建文件
            File file = new File(directory, currentDate + FILE_NAME);

            // 追加内容到文件
            FileWriter fileWriter = new FileWriter(file, true); // 追加模式
            writer = new BufferedWriter(fileWriter);

            // 写入坐标点信息
            writer.write(obtainLocationInfo(location));
            writer.newLine();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            String mess = "Error writing location data to file: " + e.getMessage();
        } finally {
            // 关闭资源
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * isCollect picks the collect file, fed by updateCollectStatus, over the model file, fed by
     * recognized behaviors; both are daily and appended to.
     */
    private void writeCollectionInfo(boolean isCollect, String info) {
        if (!recodeModel) {
            return;
        }
        BufferedWriter writer = null;
        try {
            // 获取当前日期作为文件名的一部分
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            String currentDate = dateFormat.format(new Date());

            // 创建目录
            File directory = new File(context.getExternalCacheDir(), FILE_DIRECTORY);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // 创建文件
            String name = isCollect ? (currentDate + FILE_COLLECT_NAME) : (currentDate + FILE_MODEL_NAME);
            File file = new File(directory, name);

            // 追加内容到文件
            FileWriter fileWriter = new FileWriter(file, true); // 追加模式
            writer = new BufferedWriter(fileWriter);

            // 写入信息
            writer.write(info);
            writer.newLine();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            // 处理异常
            String mess = "Error writing collection info data to file: " + e.getMessage();
        } finally {
            // 关闭资源
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void updateCollectStatus(String info) {
        writeCollectionInfo(true, info);
    }

    /**
     * Builds the comma-plus-space line that readLocationFormFile parses: speed, direction,
     * latitude, longitude, timestamp, type, source and the wall-clock time. The last field is
     * empty below API 26, where LocalDateTime is unavailable, so each line still has eight fields.
     */
    private String obtainLocationInfo(DDLocation location) {
        String line = "";
        if (location == null) return line;
        String millis = String.valueOf(location.getTimeStamp());
        String lat = String.valueOf(location.getLatitude());
        String lng = String.valueOf(location.getLongitude());
        String ts = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? LocalDateTime.now().toString() : "";
        line = String.valueOf(location.getSpeed()) + ", " + String.valueOf(location.getDirection()) + ", "
                + lat + ", " + lng + ", " + millis + ", " + String.valueOf(location.getType()) + ", " +
                String.valueOf(location.getFrom()) + ", " + ts;
        return line;
    }

    /**
     * Computes TurningRecognition's angle for two three-point paths that share their first two
     * points and differ only in the third, and puts both values in a local string.
     */
    public void test() {
        TurningRecognition recognition = new TurningRecognition();
        double distance1 = recognition.calculateAngle(40.018078, 116.461230, 40.018658, 116.461174, 40.019047, 116.462750);
        double distance2 = recognition.calculateAngle(40.018078, 116.461230, 40.018658, 116.461174, 40.018368, 116.461784);
        String mess = "test: " + distance1 + ", " + distance2;
    }

    /**
     * Replays a saved location file through processLocationData in sliding five-point windows,
     * bypassing the sampling and the executor and role checks. Lines with fewer than seven fields
     * are skipped, and a malformed number raises NumberFormatException, which the IOException
     * handler does not catch.
     */
    public void readLocationFormFile() {
        List<DDLocation> ddLocations = new ArrayList<>();
        File file = new File(context.getExternalCacheDir(), FILE_DIRECTORY + "/" + "sample_baidu_20230921" + FILE_NAME);
        BufferedReader reader = null;
        try {
            file.getAbsolutePath();
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(", ");
                if (parts.length >= 7) {
                    double lat = Double.parseDouble(parts[2].trim());
                    double lng = Double.parseDouble(parts[3].trim());
                    float speed = Float.parseFloat(parts[0].trim());
                    long ts = Long.parseLong(parts[4].trim());
                    // Fields are read by their position in the format obtainLocationInfo writes;
                    // type, source and the wall-clock time are not restored.
                    double direction = Double.parseDouble(parts[1].trim());
                    DDLocation ddLocation = new DDLocation(lat, lng);
                    ddLocation.setFrom(1);
                    ddLocation.setSpeed(speed);
                    ddLocation.setDirection(direction);
                    ddLocation.setTimeStamp(ts);
                    ddLocations.add(ddLocation);
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String mess = "list size:" + ddLocations.size();
        // Window i covers points i-4 through i, so seven points give three windows: 0–4, 1–5 and
        // 2–6. Fewer than five points give none.
        for (int i = 4; i < ddLocations.size(); i++) {
            processLocationData(ddLocations.subList(i - 4, i + 1));
        }
    }

}
