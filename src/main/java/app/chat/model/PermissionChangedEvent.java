package app.chat.model;

/**
 * A runtime permission changed since it was last seen: the saved and the current grant state
 * (PackageManager.PERMISSION_*).
 */
public class PermissionChangedEvent {

    private final String permission;
    private final int savedStatus;
    private final int currentStatus;

    public PermissionChangedEvent(String permission, int savedStatus, int currentStatus) {
        this.permission = permission;
        this.savedStatus = savedStatus;
        this.currentStatus = currentStatus;
    }

    public String getPermission() {
        return permission;
    }

    public int getSavedStatus() {
        return savedStatus;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }
}
