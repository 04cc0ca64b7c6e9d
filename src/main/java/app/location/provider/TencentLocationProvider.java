/*
 * Adapter that drives the Tencent location SDK and turns its callbacks into DDLocation fixes.
 * start() builds the request and reads the frequencies from LocationOption. startProvider
 * registers this object for updates and starts LocationMonitor, and stopProvider undoes both. Each
 * onLocationChanged does one of three things: records and reports a failure, reports invalid
 * coordinates to the monitor without a fix, or builds a new DDLocation for the listener (code 2)
 * and LocationMonitor. The first status after each startProvider is sent as a GPS-status event,
 * along with the delay since start.
 */
package app.location.provider;

import android.content.Context;
import android.text.TextUtils;

import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.location.entity.LocErrorInfo;
import com.evterix.didamap.location.entity.LocationOption;
import com.evterix.didamap.location.monitor.LocationMonitor;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import app.core.MapSdk;
import app.location.callback.ResultListener;
import common.util.CoordinateValidator;

public class TencentLocationProvider extends LocationProvider implements TencentLocationListener {

    public static final String TAG = "TencentLocationTag";
    public TencentLocationManager manager;
    /**
     * Built by start(); startProvider does nothing while this or manager is null.
     */
    public TencentLocationRequest request;
    public DDLocation lastLocation;

    public boolean started = false;
    public int collectFreq = 5;

    /**
     * Set by start() and again by startProvider; reportStatus measures the first status delay from
     * it.
     */
    public long startTime;

    /**
     * True until the first status after a startProvider has been reported.
     */
    public boolean firstReport = true;
    public long reportTime;


    @Override
    public void start(Context context, LocationOption option) {
        // 初始化
        manager = TencentLocationManager.getInstance(context);
        // Direction, GPS and request level 3 are fixed; only the interval comes from the option.
        TencentLocationRequest request = TencentLocationRequest.create();
        // The served location SDK (7.2.8) has no setAllowCache/setBackGroundMode.
        request.setAllowDirection(true);
        request.setAllowGPS(true);
        request.setInterval(option.getLocationFreq());
        request.setRequestLevel(3);

        this.request = request;
        // The option's collect frequency is assigned first, so when both frequencies are zero or
        // negative that value stays instead of the default 5. A positive collect frequency wins;
        // otherwise the location frequency is divided by 1000, so 5000 gives 5.
        collectFreq = option.getCollectFreq();
        if (option.getCollectFreq() > 0) {
            collectFreq = option.getCollectFreq();
        } else if (option.getLocationFreq() > 0) {
            collectFreq = option.getLocationFreq() / 1000;
        }
        startTime = System.currentTimeMillis();
        MapSdk.getInstance().log(LogSource.MAP, LogLevel.INFO, "定位初始化.");
        System.out.println("DiDaTag,腾讯定位初始化完成");
    }

    @Override
    public boolean isRunning() {
        return manager != null && started;
    }

    @Override
    public void startProvider() {
        // The started guard keeps a second call from registering this listener twice; start() must
        // have run so that manager and request exist.
        if (manager != null && request != null && !started) {
            MapSdk.getInstance().log(LogSource.MAP, LogLevel.INFO, "开始定位.");
            String msg = "开始腾讯定位:" + collectFreq;
            System.out.println("DiDaTag,开始腾讯定位");
            manager.startIndoorLocation();
            manager.requestLocationUpdates(
                    request, this);
            started = true;
            // Resetting startTime and firstReport makes the next status report measure its delay
            // from this start.
            startTime = System.currentTimeMillis();
            firstReport = true;
            LocationMonitor.INSTANCE.start();
        }
    }

    @Override
    public void stopProvider() {
        // There is no started check: stopping an idle provider still removes updates and stops
        // LocationMonitor.
        if (manager != null) {
            MapSdk.getInstance().log(LogSource.MAP, LogLevel.INFO, "停止定位.");
            System.out.println("DiDaTag,停止腾讯定位");
            manager.stopIndoorLocation();
            manager.removeUpdates(this);
            started = false;
            LocationMonitor.INSTANCE.stop();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void release() {

    }

    @Override
    public void restart() {

    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Failure path: stores the error as lastError with elapsed time 0 and source 1, sends a
        // failure event, and returns without telling the listener or LocationMonitor.
        if (error != TencentLocation.ERROR_OK || tencentLocation == null) {

            lastError = LocErrorInfo.fromTX(error, TextUtils.isEmpty(reason) ? "定位失败" : reason, 0, 1);
            reportFailure(lastError);
            System.out.println("DiDaTag,onLocationChanged，定位失败:" + (TextUtils.isEmpty(reason) ? "定位失败" : reason));
            return;
        }

        // A fix whose latitude or longitude fails CoordinateValidator is reported as abnormal with
        // source 2. If it is the first status, it is also sent as status -999. LocationMonitor
        // then receives null, and no fix reaches the listener.
        boolean abnormal = CoordinateValidator.isInvalid(tencentLocation.getLongitude()) || CoordinateValidator.isInvalid(tencentLocation.getLatitude());
        if (abnormal) {
            reportAbnormal(2, tencentLocation.getLatitude(), tencentLocation.getLongitude(), toLocationType(tencentLocation));
            reportStatus(-999, TextUtils.isEmpty(reason) ? "定位失败" : reason, 1);
            LocationMonitor.INSTANCE.receiveLocation(null, true);
            return;
        }

        // An invalid accuracy is only reported, with radius -1; the fix is still built and
        // delivered, and the flag is passed on to LocationMonitor.
        boolean radiusAbnormal = CoordinateValidator.isInvalid(tencentLocation.getAccuracy());
        if (radiusAbnormal) {
            reportRadiusAbnormal(2, tencentLocation.getLatitude(), tencentLocation.getLongitude(), -1, toLocationType(tencentLocation));
        }
        reportStatus(0, "定位成功", 0);
        this.lastLocation = new DDLocation(tencentLocation.getLatitude(), tencentLocation.getLongitude());
        // timeStamp is the local clock at receipt, while locationTime keeps the SDK's own fix time
        // as text.
        lastLocation.timeStamp = System.currentTimeMillis();
        // Negative directions are stored as 0.
        lastLocation.direction = tencentLocation.getDirection() >= 0 ? tencentLocation.getDirection() : 0;
        lastLocation.locationTime = String.valueOf(tencentLocation.getTime());
        // A zero speed is not copied, so the DDLocation default stays.
        if (tencentLocation.getSpeed() != 0) {
            lastLocation.speed = tencentLocation.getSpeed();
        }

        lastLocation.from = 2;
        lastLocation.accuracy = tencentLocation.getAccuracy();
        // When the SDK returns Double.MIN_VALUE for altitude, 0 is stored.
        lastLocation.altitude = tencentLocation.getAltitude() != Double.MIN_VALUE ? tencentLocation.getAltitude() : 0;
        lastLocation.cityCode = tencentLocation.getCityCode();
        lastLocation.cityName = tencentLocation.getCity();
        lastLocation.locationRadius = tencentLocation.getAccuracy();
        lastLocation.locationType = toLocationType(tencentLocation);
        // Text fields are copied only when present; otherwise the new DDLocation keeps its
        // defaults, not the previous fix's values.
        if (!TextUtils.isEmpty(tencentLocation.getDistrict())) {
            lastLocation.district = tencentLocation.getDistrict();
        }
        if (tencentLocation.getAddress() != null) {
            lastLocation.address = tencentLocation.getAddress();
        }
        if (tencentLocation.getStreet() != null) {
            lastLocation.street = tencentLocation.getStreet();
        }
        if (tencentLocation.getName() != null) {
            lastLocation.name = tencentLocation.getName();
        }

        if (listener != null) {
            // Code 2 matches the from value set on the fix.
            listener.onResult(2, lastLocation);
        }
        LocationMonitor.INSTANCE.receiveLocation(lastLocation, radiusAbnormal);
        System.out.println("DiDaTag,onLocationChanged，定位成功:" + lastLocation.toString());
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    public void setListener(ResultListener listener) {
        if (this.listener != listener) {
            this.listener = listener;
        }
    }

    @Override
    public DDLocation getCurrentLocation() {
        // Returns null; fixes from this provider reach callers only through the listener and
        // LocationMonitor.
        return null;
    }

    public void onGnssInfoChanged(Object o) {
    }

    public void onNmeaMsgChanged(String s) {
    }


    private void reportStatus(int status, String msg, int source) {
        // Only the first status after start() is reported, with the time elapsed since startTime.
        // startProvider sets firstReport back to true.
        if (firstReport && startTime > 0) {
            firstReport = false;
            reportTime = System.currentTimeMillis();
            // Example: startProvider at time T and a first fix at T+1500 ms send an elapsed time
            // of 1500.
            reportGpsStatus(LocErrorInfo.fromTX(status, msg, reportTime - startTime, source));
        }
    }

    private int toLocationType(TencentLocation location) {

        // Maps the SDK provider string to a location type code. A null location, an empty provider
        // or an unknown name gives 7; for example, CELL_PROVIDER gives 5.
        int type = 7;
        if (location != null && !TextUtils.isEmpty(location.getProvider())) {
            if ("gps".equals(location.getProvider())) {
                type = 1;
            } else if ("BEIDOU_PROVIDER".equals(location.getProvider())) {
                type = 8;
            } else if ("CELL_PROVIDER".equals(location.getProvider())) {
                type = 5;
            } else if ("WIFI_PROVIDER".equals(location.getProvider())) {
                type = 2;
            } else if ("FAKE".equals(location.getProvider())) {
                type = 99;
            } else if ("network".equals(location.getProvider())) {
                type = 9;
            }
        }
        return type;
    }

}
