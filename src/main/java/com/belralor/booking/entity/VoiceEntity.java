/*
 * Base for voice broadcast items. Each instance draws a sequential id from a shared counter when
 * it is constructed, and that id alone defines equality and hash code. The timing setters take
 * seconds and store milliseconds, and the extra map is created only on the first accepted
 * setExtra.
 */
package com.belralor.booking.entity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 语音播报模型
 */
public abstract class VoiceEntity {

    /**
     * Shared by all subclasses; the atomic increment gives distinct ids across threads, starting
     * at 1.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);

    /**
     * 语音唯一ID
     */
    private int id;

    /**
     * 语音播报前的延迟时间，单位毫秒（设置时传入秒）
     */
    protected int delay = 0;

    /**
     * 语音播报最长持续时间，单位毫秒（设置时传入秒）
     */
    private int maxPlayTime = 0;

    /**
     * 权限调用是否已完成
     */
    private boolean permissionCallFinish = true;

    /**
     * 语音额外数据容器
     */
    public HashMap<String,Object> extra;

    public VoiceEntity(){
        id = idCounter.addAndGet(1);
    }

    /**
     * Since ids come only from the constructor, two distinct instances differ unless the counter
     * wraps, and different subclasses never compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VoiceEntity that = (VoiceEntity) o;

        return id == that.id;

    }

    @Override
    public int hashCode() {
        return id;
    }

    public int getId() {
        return id;
    }

    public int getDelay() {
        return delay;
    }

    public int getMaxPlayTime() {
        return maxPlayTime;
    }

    public boolean isPermissionCallFinish() {
        return permissionCallFinish;
    }

    /**
     * Stores the seconds times 1000, so setDelay(3) leaves getDelay returning 3000.
     */
    public void setDelay(int delay) {
        this.delay = delay * 1000;
    }

    /**
     * Returns "" for an empty key or before any extra has been set, but null for a key absent from
     * an existing map, so callers must handle both results.
     */
    public Object getExtra(String key) {
        if(TextUtils.isEmpty(key)){
            return "";
        }
        if(extra == null){
            return "";
        }
        return extra.get(key);
    }

    /**
     * Empty keys and null values are dropped silently, so an entry cannot be cleared here; a
     * repeated key replaces its value.
     */
    public void setExtra(String key,Object value){
        if(TextUtils.isEmpty(key) || value == null){
            return;
        }
        if(extra == null){
            extra = new HashMap<>();
        }
        extra.put(key,value);
    }

    public void setMaxPlayTime(int maxPlayTime) {
        this.maxPlayTime = maxPlayTime * 1000;
    }

    public void setPermissionCallFinish(boolean permissionCallFinish) {
        this.permissionCallFinish = permissionCallFinish;
    }
}
