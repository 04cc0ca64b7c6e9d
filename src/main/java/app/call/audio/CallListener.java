/*
 * Callbacks an audio engine raises over a room's lifecycle: own entry, errors, own exit, the other
 * user entering or leaving, and poor network.
 */
package app.call.audio;

public interface CallListener {
    /**
     * 进入房间成功
     */
    void onEnterRoom( );
    /**
     * 房间连接失败
     */
    String onError();

    /**
     * 退出房间
     */
    int onExitRoom();

    /**
     * 对方进入房间
     */
    void onRemoteUserEnter();

    /**
     * 对方离开
     */
    int onRemoteUserLeft();



    /**
     * 网络异常
     */
    void onNetworkPoor();
}
