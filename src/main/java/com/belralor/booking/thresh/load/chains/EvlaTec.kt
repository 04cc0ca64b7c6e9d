/*
 * Holds the Thresh config version plus the minimum and target app versions.
 */
package com.belralor.booking.thresh.load.chains

/**
 * Thresh的动态库配置文件
 */
data class EvlaTec
constructor(// Thresh的配置文件版本
        val version: String,
        // Thresh可热更的最小App版本
        val minAppVersion: String,
        // Thresh可热更的目标App版本
        val targetAppVersion: String)
