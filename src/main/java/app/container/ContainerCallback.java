/*
 * Callback a hosted container uses to reach its activity and id and to report show, back and
 * finish events with a result map.
 */
package app.container;

import android.app.Activity;

import java.util.Map;

public interface ContainerCallback {

    Activity getContextActivity();

    String getContextId();

    boolean isOpaque();

    /**
     * 容器显示
     */
    void onContainerShow();

    /**
     * 容器关闭
     */
    boolean onContainerBack();

    /**
     * 回调
     */
    void finishContainer(Map<String, Object> rst);
}
