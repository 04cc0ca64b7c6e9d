/*
 * Contract for trace handling: report an entity, filter by key, and begin or cancel tracing.
 */
package trace;

import com.evterix.didamap.sctx.entity.TraceEntity;

public interface TraceCallback {

    /**
     * 上报
     */
    void report(TraceEntity t);

    /**
     * 是否过滤此key
     */
    boolean filter(String key);

    /**
     * 开启trace相关操作
     */
    void begin();

    /**
     * 取消trace相关操作
     */
    void cancel();
}
