package app.analytics.callback;

import android.app.Notification;

import app.model.ImageInfo;

/**
 * 通知栏样式构建接口
 */
public interface NotificationFactory {

    /**
     * 构建通知栏样式
     *
     * @return 构建好的 Notification 对象
     */
    Notification buildNotification(ImageInfo appConfig);
}
