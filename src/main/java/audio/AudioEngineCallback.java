/*
 * Call events an engine reports: room entry and exit, remote users, poor network, errors.
 */
package audio;

public interface AudioEngineCallback {
    public int onRemoteUserLeave();

    public int onExitRoom();

    public void onEnterRoom();

    public void onNetworkPoor();

    public void onRemoteUserEnter();

    public String onError();
}
