package app.navi.callback;

import com.evterix.didamap.entity.NaviLocation;

/**
 * 导航事件监听器
 */
public interface NaviEventListener {
    
    /**
     * 导航事件回调
     * 
     * @param eventType 事件类型
     * @param extType 扩展类型
     * @param message 事件消息
     * @param status 状态码
     */
    void onNaviEvent(int eventType, int extType, String message, int status);
    
    /**
     * 位置更新回调
     * 
     * @param location 导航位置信息
     */
    void onLocationUpdate(NaviLocation location);
    
    /**
     * 数据更新回调
     * 
     * @param data 更新的数据对象
     */
    void onDataUpdate(Object data);
    
    /**
     * 导航状态变化回调
     * 
     * @param status 导航状态
     * @param msgType 消息类型
     * @param errorMessage 错误信息
     */
    void onStatusChanged(int status, int msgType, String errorMessage);
    
    /**
     * 导航进度回调
     * 
     * @param percentage 进度
     */
    void onProgress(int percentage);
}
