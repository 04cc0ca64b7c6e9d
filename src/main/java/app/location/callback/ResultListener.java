package app.location.callback;

import com.evterix.didamap.location.entity.DDLocation;

/**
 * 用于处理定位结果的监听者
 */
public interface ResultListener {

    /**
     * 监听定位信息
     */
    void onResult(int errorCode, DDLocation location);

}
