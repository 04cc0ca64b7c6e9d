package phone;

/**
 * 状态监听器
 */
public class StateListener {
    /**
     * 状态改变 onStateChanged
     */
    public void onStateChanged(boolean callEstablished, boolean callConnected) {
    }
}
