// Stand-in for NetEase Qiyu's RequestPermissionEventEntry (not on Maven Central): the SDK asks the
// app for these permissions in this scene.
package com.qiyukf.unicorn.api.event.entry;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionEventEntry {
    private List<String> permissionList = new ArrayList<>();
    private int scenesType;

    public List<String> getPermissionList() {
        return permissionList;
    }

    public void setPermissionList(List<String> permissionList) {
        this.permissionList = permissionList;
    }

    public int getScenesType() {
        return scenesType;
    }

    public void setScenesType(int scenesType) {
        this.scenesType = scenesType;
    }
}
