package app.location.callback;

/**
 * 用于处理某一些条件满足的情况下，将定位提供者启停
 */
public interface ToggleFilter {
    /**
     * @return true 通知开始， false取消开始
     * */
    boolean filter(boolean start);
}
