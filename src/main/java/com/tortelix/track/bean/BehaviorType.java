/*
 * Fixed set of driving behavior kinds, each with a display description and an integer code.
 * DEFAULT, the safe-driving case, uses 0, and the other seven run from 1 to 7.
 */
package com.tortelix.track.bean;

public enum BehaviorType {
    // 定义各种驾驶行为类型和对应的描述
    ACCELERATION("急加速", 1),
    DECELERATION("急减速", 2),
    TURNING("急转弯", 3),
    SPEEDING("超速", 4),
    STAY("停留", 5),
    CALL("打电话", 6),
    PHONE("玩手机", 7),
    DEFAULT("安全行驶", 0);
    public final String description;
    public final int type;
    BehaviorType(String description, int type) {
        this.description = description;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
