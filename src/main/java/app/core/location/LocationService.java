/*
 * Singleton location hub. init picks one provider (mock, V2 or Tencent) from the option and MapSdk
 * settings, and providers report fixes back through onResult. onResult keeps the latest fix,
 * notifies listeners and feeds the cache manager and a bounded history. getLocation serves that
 * fix, or a fresh cached one, through the optional processor. Start, restart and single requests
 * are refused before init and whenever the system monitor reports no network. Starting arms the
 * watchdog, and the interceptor can veto stopping. systemListener lets monitor events drive start
 * and stop.
 */
package app.core.location;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.location.SystemMonitor;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.location.entity.LocationOption;
import com.evterix.didamap.location.monitor.LocationMonitor;

import app.core.MapSdk;
import app.location.callback.LocationListener;
import app.location.callback.ResultListener;
import app.core.location.callback.SystemListener;
import app.location.callback.ToggleFilter;
import app.core.location.kalman.KalmanLocationProcessor;
import app.location.provider.LocationProvider;
import app.location.provider.MockLocationProvider;
import app.location.provider.TencentLocationProvider;
import app.location.provider.V2LocationProvider;
import app.core.location.smooth.SmoothLocationProcessor;
import app.net.upload.NetworkInfo2;
import common.util.BoundedQueue;
import common.util.CoordinateUtils;
import common.util.DayNightUtils;
import common.util.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位处理类，实现我们自定义的ResultListener接口
 */
public class LocationService implements ResultListener {
    public static final String TAG = "LocationService";

    public static final int TYPE_UNKNOWN = 999;
    public static final int TYPE_GPS = 1;
    public static final int TYPE_SYSTEM = 2;
    public static final int TYPE_SERVICE = 3;

    /**
     * Static flag set to true in init. Neither releaseSources nor stopLocating clears it.
     */
    public static boolean initialized = false;
    public static final int HISTORY_CAPACITY = 20;
    /**
     * Zero-length array used only as a monitor around collect-interval updates. It is separate
     * from the instance lock that the synchronized methods hold.
     */
    public final byte[] lock = new byte[0];
    /**
     * init appends to this list without clearing it, so calling init twice adds a second provider.
     */
    public ArrayList<LocationProvider> sources = new ArrayList<>();
    public volatile DDLocation lastLocation = null;
    /**
     * Copy-on-write, so onResult can iterate the listeners while other threads add or remove them.
     */
    public List<LocationListener> listeners = new CopyOnWriteArrayList<>();
    public boolean running = false;
    /**
     * Defaults to 2000, and the setter raises any value below 100 to 100. Within this class only
     * its getter reads it.
     */
    public float accuracyThreshold = 2000;
    public boolean mapEventReported = false;
    /**
     * Ensures getCachedLocation reads the persisted location at most once, even when that read
     * returned null.
     */
    public boolean cacheLoaded = false;
    /**
     * Filled only by onResult, and only after init has created the cache manager. It holds up to
     * HISTORY_CAPACITY entries.
     */
    public BoundedQueue<DDLocation> history = new BoundedQueue<>(HISTORY_CAPACITY);
    public LocationWatchdog watchdog;
    public Application app;
    public LocationCacheManager cacheManager;
    public ToggleFilter interceptor;
    public LocationProcessor processor;
    public LocationOption options;
    public LocationManager locationManager;

    public static boolean isInitialized() {
        return initialized;
    }

    public SystemMonitor systemMonitor;
    /**
     * Written by the system listener's stop and pause callbacks. The start and stop paths in this
     * class do not check it.
     */
    public boolean internalStopped;


    public LocationService() {
    }

    public static class SingletonHolder {
        public static final LocationService instance = new LocationService();

        public static LocationService getInstance() {
            return instance;
        }
    }

    /**
     * Writes the flag on the given instance and returns the value written.
     */
    public static boolean setInternalStopped(LocationService locationService, boolean internalStopped) {
        LocationService locationService2 = locationService;
        locationService2.internalStopped = internalStopped;
        return internalStopped;
    }

    private Location getSystemLastLocation() {
        // A false answer from the interceptor vetoes the read. Both network and GPS must be
        // enabled, and the GPS provider is tried before the network provider. Without a system
        // monitor both checks are false, so the method returns null.
        if (interceptor != null && !interceptor.filter(true)) return null;
        try {
            if (isNetworkEnabled() && isGpsEnabled()) {
                Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (lastKnownLocation == null) {
                    lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                return lastKnownLocation;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static LocationService getInstance() {
        return SingletonHolder.getInstance();
    }

    public void removeListener(LocationListener locationListener) {
        listeners.remove(locationListener);
    }

    public LatLng getCurrentLatLng() {
        Location location = getSystemLastLocation();
        // A system fix is returned as it is, without the conversion applied to the stored fix
        // below.
        if (location != null) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
        if (lastLocation != null) {
            try {
                // Converts the stored fix with longitude first and reads the result array in
                // swapped order. A conversion error returns null.
                double[] cacheLatLng = CoordinateUtils.convert(lastLocation.lng, lastLocation.lat);
                return new LatLng(cacheLatLng[1], cacheLatLng[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public DDLocation getCachedLocation() {
        if (lastLocation != null) {
            return lastLocation;
        }
        if (cacheManager != null) {
            // The persisted location is loaded only once. After onResult has stored a fix, that
            // fix is returned instead.
            if (!cacheLoaded) {
                DDLocation cachedLocation = cacheManager.getPersistedLocation();
                cacheLoaded = true;
                lastLocation = cachedLocation;
            }
        }
        return lastLocation;
    }

    public DDLocation getProcessedLocation() {
        // A processor exists only for filter modes 1 and 2. It receives null when no fix has
        // arrived yet.
        if (processor == null) return lastLocation;
        return processor.process(lastLocation);
    }

    public List<DDLocation> getRecentLocations() {
        ArrayList<DDLocation> recentLocation = new ArrayList<>();
        // Walks the providers from last added to first and leaves out those that have no fix yet.
        for (int i = sources.size() - 1; i >= 0; i--) {
            LocationProvider locationSource = sources.get(i);
            DDLocation location = locationSource.getLocation();
            if (location != null) recentLocation.add(location);
        }
        return Collections.unmodifiableList(recentLocation);
    }

    public float getAccuracyThreshold() {
        return accuracyThreshold;
    }

    public int getNetworkTypeCode() {
        int networkTypeCode = 0;
        if (app == null) return 0;
        String networkType = NetworkInfo2.getNetworkType(app);
        // Maps wifi to 1, and 2g, 3g and 4g to 2, 3 and 4. An empty value or any other string, for
        // example 5g, gives 0, as does a missing application.
        if (!TextUtils.isEmpty(networkType)) {
            if (networkType.equals("wifi")) {
                networkTypeCode = 1;
            } else if (networkType.equals("2g")) {
                networkTypeCode = 2;
            } else if (networkType.equals("3g")) {
                networkTypeCode = 3;
            } else if (networkType.equals("4g")) {
                networkTypeCode = 4;
            }
        }
        return networkTypeCode;
    }

    public LocationOption getLocationOption() {
        return options;
    }

    public Pair<Long, Long> getDayNightTimes() {
        if (locationManager == null) return null;
        Location lastKnownLocation = getSystemLastLocation();
        if (lastKnownLocation == null) return null;
        // Sunrise and sunset times come from the raw system fix and a calendar in the default
        // locale.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        return DayNightUtils.calculate(calendar, lastKnownLocation.getLongitude(), lastKnownLocation.getLatitude());
    }

    private void initBehavior() {
    }

    private void initTxLocation() {
        initBehavior();
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "BehaviorManager initTxLocation: ");
    }

    public boolean isMotionDetected() {
        // isMotionDetected, isGpsEnabled, isNetworkEnabled and isScreenOn all return false when no
        // system monitor is attached.
        if (systemMonitor != null) {
            return systemMonitor.isMotionDetected();
        }
        return false;
    }

    public boolean isGpsEnabled() {
        if (systemMonitor != null) {
            return systemMonitor.isGpsEnabled();
        }
        return false;
    }

    public boolean isNetworkEnabled() {
        if (systemMonitor != null) {
            return systemMonitor.isNetworkEnabled();
        }
        return false;
    }

    public boolean isScreenOn() {
        if (systemMonitor != null) {
            return systemMonitor.isScreenOn();
        }
        return false;
    }

    public boolean isInternalStopped() {
        return internalStopped;
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * 获取系统状态
     */
    public int getStatusFlags() {
        // Bit 1 is set when the network is off and bit 0 when no motion is detected. Network off
        // with motion detected gives 2, and both conditions give 3. Requires a system monitor.
        return ((!systemMonitor.isNetworkEnabled() ? 1 : 0) << 1) +
                (!systemMonitor.isMotionDetected() ? 1 : 0);
    }

    /**
     * 获取信号状态
     */
    public int getSignalQuality() {
        // Additive score where wifi adds 100, cellular adds 10 and screen on adds 1, so wifi plus
        // screen on gives 101. Each decimal digit reads as one flag. Requires a system monitor.
        int quality = systemMonitor.isWifiEnabled() ? 100 : 0;
        quality = systemMonitor.isCellularEnabled() ? quality + 10 : quality;
        quality = systemMonitor.isScreenOn() ? quality + 1 : quality;
        return quality;
    }

    public synchronized void releaseSources() {
        // Releases and drops every provider and listener. The watchdog is not stopped here, and
        // later starts find no providers until init adds one.
        for (LocationProvider source : sources) {
            source.release();
        }
        sources.clear();
        listeners.clear();
        running = false;
    }

    public synchronized boolean requestSingleLocation() {
        if (!isInitialized()) return false;
        // The monitor is non-null after init, which creates one when none is attached. With the
        // network on, each provider's onPause is called.
        boolean networkEnabled = systemMonitor.isNetworkEnabled();
        if (!networkEnabled) return false;
        for (LocationProvider source : sources) {
            source.onPause();
        }
        return true;
    }

    /**
     * 重启全部定位源并启动监控
     */
    public synchronized boolean restartSources() {
        if (!isInitialized()) return false;
        boolean networkEnabled = systemMonitor.isNetworkEnabled();
        if (!networkEnabled) return false;
        for (LocationProvider source : sources) {
            source.restart();
        }
        // startMonitor clears pending watchdog tasks before scheduling, so repeated restarts do
        // not stack checks.
        watchdog.startMonitor();
        running = true;
        return true;
    }

    public synchronized boolean startLocating() {
        if (!isInitialized()) return false;
        boolean networkEnabled = systemMonitor.isNetworkEnabled();
        // When the network is off nothing starts, and point event 1 is sent at most once per
        // instance through mapEventReported. The log below runs only on this failed path.
        if (networkEnabled) {
            for (LocationProvider source : sources) {
                source.startProvider();
            }
            watchdog.startMonitor();
            running = true;
            return true;
        } else if (!mapEventReported) {
            LocationMonitor.INSTANCE.trackPointEvent(1);
            mapEventReported = true;
        }
        MapSdk.getInstance().log(LogSource.LOC, LogLevel.INFO, "开始定位 ");
        return false;
    }

    public void stopLocating() {
        if (!isInitialized()) {
            DebugLog.logInfo("call init first");
            return;
        }
        MapSdk.getInstance().log(LogSource.LOC, LogLevel.INFO, "停止定位 ");
        // Passes true, so the interceptor is asked with the immediate flag and may veto the stop.
        stopInternal(true);
    }

    public void addListener(LocationListener locationListener) {
        // Duplicate registrations are ignored. contains compares listeners with equals.
        if (!listeners.contains(locationListener)) {
            listeners.add(locationListener);
        }
    }

    public DDLocation getLocation() {
        DDLocation location = getProcessedLocation();
        if (location != null) return location;
        //内存没有再读取缓存
        if (cacheManager != null) {
            // Reached only when the processed fix is null. init sets options before cacheManager,
            // so options is non-null here. The result may be null, and the processor below still
            // runs on it.
            location = cacheManager.getFreshLocation(options.getCacheValidTime());
        }
        if (processor != null) {
            location = processor.process(location);
        }
        return location;
    }

    public synchronized void setSystemMonitor(SystemMonitor systemMonitor) {
        // The monitor must be non-null. Attaching one before init prevents init from creating its
        // own.
        this.systemMonitor = systemMonitor;
        this.systemMonitor.setListener(systemListener);
    }

    public synchronized void init(Context context, LocationOption option) {
        if (context instanceof Application) {
            app = (Application) context;
        } else {
            app = (Application) context.getApplicationContext();
        }
        // Filter mode 1 selects KalmanLocationProcessor and mode 2 selects
        // SmoothLocationProcessor. Any other mode keeps the processor already set, which is null
        // on the first init.
        if (option.getFilterMode() == 1) {
            processor = new KalmanLocationProcessor();
        } else if (option.getFilterMode() == 2) {
            processor = new SmoothLocationProcessor();
        }
        // The mock flag comes from MapSdk's persist store and overrides the option's own setting.
        option.setUseMockLocation(MapSdk.getInstance().isMockLocation());
        options = option;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        cacheManager = new LocationCacheManager(locationManager);
        watchdog = new LocationWatchdog(this);
        if (systemMonitor == null) {
            systemMonitor = new SystemMonitor(app, systemListener);
        }

        initialized = true;

        // The mock branch returns early: its provider gets no corrector, and the LocationMonitor
        // init below is skipped. The other two branches pass the processor to their provider as
        // its corrector.
        if (option.isUseMockLocation()) {
            MockLocationProvider mockProvider = new MockLocationProvider();
            mockProvider.start(context, option);
            mockProvider.setListener(this);
            sources.add(mockProvider);
            return;
        } else if (!MapSdk.getInstance().isGuidanceEnabled()) {
            V2LocationProvider locationProvider = new V2LocationProvider();
            locationProvider.start(context, option);
            locationProvider.setCorrector(processor);
            locationProvider.setListener(this);
            sources.add(locationProvider);
        } else {
            TencentLocationProvider tencentProvider = new TencentLocationProvider();
            tencentProvider.start(context, option);
            tencentProvider.setCorrector(processor);
            tencentProvider.setListener(this);
            sources.add(tencentProvider);
        }
        if (option.isStartLocationMonitor()) {
            LocationMonitor.INSTANCE.init();
        }
    }

    /**
     * 定位上报的间隔
     *
     * @param interValMillis 秒
     */
    public void setCollectInterval(int interValMillis) {
        if (options == null) return;
        // Converts seconds to milliseconds with a 3,000 ms floor, so 1 becomes 3,000 and 10
        // becomes 10,000. Inputs above Integer.MAX_VALUE / 1000 overflow in the multiplication.
        // The call is ignored before init sets options.
        interValMillis = Math.max(interValMillis * 1000, 3 * 1000);
        synchronized (lock) {
            options.updateCollectInterval(interValMillis);
        }
    }

    /**
     * Attached to the system monitor by init and setSystemMonitor. stop() starts locating and
     * clears internalStopped, pause() sets internalStopped, and resume() stops locating. Point
     * events 0 and 1 are sent only when the service is initialized and the network is on.
     */
    public final SystemListener systemListener = new SystemListener() {
        @Override
        public void stop() {
            startLocating();
            setInternalStopped(LocationService.this, false);
            if (isInitialized() && getInstance().isNetworkEnabled()) {
                LocationMonitor.INSTANCE.trackPointEvent(0);
            }
        }

        @Override
        public void pause() {
            setInternalStopped(LocationService.this, true);
            if (isInitialized() && getInstance().isNetworkEnabled()) {
                LocationMonitor.INSTANCE.trackPointEvent(1);
            }
        }

        @Override
        public void resume() {
            stopLocating();
        }

        @Override
        public void start() {
        }

        @Override
        public void onScreenOff() {
        }
    };


    /**
     * 停止定位服务
     */
    private synchronized void stopInternal(boolean immdiatly) {
        // A true answer from the interceptor vetoes the stop. This is the opposite polarity from
        // the read check in getSystemLastLocation.
        if (interceptor != null) {
            boolean filter = interceptor.filter(immdiatly);
            String log = "定位 internalStop: " + filter;
            if (filter) return;
        }
        if (DebugLog.enabled) {
            DebugLog.logInfo("stop location" +
                    " reason = " + (immdiatly ? " code handle stop" : "progress to background"));
        }
        // Watchdog tasks are cancelled first, then every provider is stopped. The sources stay in
        // the list, so a later startLocating starts them again.
        if (watchdog != null) {
            watchdog.stopMonitor();
        }
        for (LocationProvider source : sources) {
            source.stopProvider();
        }
        cleanup();
        running = false;
    }


    public List<DDLocation> getLocationHistory() {
        return history.getItems();
    }

    private void cleanup() {
    }



    @Override
    public void onResult(int from, DDLocation location) {
        //下面是更新定位
        try {
            // A null location is also stored and passed to listeners, replacing the previous fix.
            lastLocation = location;
            if (lastLocation != null) {
                lastLocation.setLocationFromType(3);
                lastLocation.setFrom(from);
            }
            // If a listener throws, the catch below skips the remaining listeners, the cache
            // update and the history entry.
            for (LocationListener listener : listeners) {
                listener.updateLocation(location);
            }
            // cacheManager exists only after init, so fixes that arrive earlier are neither cached
            // nor added to history.
            if (cacheManager != null) {
                cacheManager.updateCache(location);
                history.add(location);
            }
            MapSdk.getInstance().log(LogSource.LOC, LogLevel.INFO, "位置更新：" + location);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置停止定位前的拦截判断
     */
    public void setInterceptor(ToggleFilter interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * 设置定位精度
     *
     * @param accuracyThreshold 定位精度（最小是100）
     */
    public void setAccuracyThreshold(float accuracyThreshold) {
        // Applies a floor of 100, so 50 becomes 100 and 150 stays 150.
        this.accuracyThreshold = accuracyThreshold < 100 ? 100 : accuracyThreshold;
    }

}
