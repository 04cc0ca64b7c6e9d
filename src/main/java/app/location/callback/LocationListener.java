/*
 * Receives location updates; the location passed in may be null.
 */
package app.location.callback;

import androidx.annotation.Nullable;

import com.evterix.didamap.location.entity.DDLocation;

/**
 * 定位信息处理监听器
 * */
public interface LocationListener {
    void updateLocation(@Nullable DDLocation location);
}
