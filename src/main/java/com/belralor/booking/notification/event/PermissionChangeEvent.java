package com.belralor.booking.notification.event;

/**
 * A runtime permission's grant state differs from the one stored before; the states are
 * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
 */
public class PermissionChangeEvent {

    private final String permissionName;
    private final int oldStatus;
    private final int newStatus;

    public PermissionChangeEvent(String permissionName, int oldStatus, int newStatus) {
        this.permissionName = permissionName;
        this.oldStatus = oldStatus;
        this.newStatus = newStatus;
    }

    public String getPermissionName() {
        return permissionName;
    }
}
