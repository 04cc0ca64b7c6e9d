/*
 * Keeps one process-wide SimpleCache in a video_cache folder under the app cache directory and
 * builds ExoPlayer instances that read media through it. initializeCache creates the cache and a
 * CacheDataSource.Factory once. createExoPlayer calls it on demand, so calling it first yourself
 * is optional. When setup has failed, players fall back to plain HTTP without the cache.
 */
package com.sollazo.ad.utils

import android.content.Context

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

import java.io.File

/**
 * 视频缓存管理器
 * 
 * 功能：
 * 1. 统一管理 SimpleCache 实例，避免多实例冲突
 * 2. 提供 CacheDataSource.Factory 用于播放
 * 3. 管理视频缓存大小和清理策略
 */
class VideoCacheManager private constructor() {
    
    companion object {
        @Volatile
        private var INSTANCE: VideoCacheManager? = null
        
        fun getInstance(): VideoCacheManager {
            // Double-checked locking: the unlocked read returns an existing manager. Otherwise
            // INSTANCE is checked again inside the lock, so threads racing here still create just
            // one manager.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: VideoCacheManager().also { INSTANCE = it }
            }
        }
    }
    
    // 缓存实例
    private var cache: SimpleCache? = null
    private var cacheDataSourceFactory: CacheDataSource.Factory? = null
    /**
     * Set only after the cache and the factory are both built, so a failed attempt leaves it false
     * and the next createExoPlayer call tries again.
     */
    private var isInitialized = false
    
    /**
     * 初始化缓存（必须在使用前调用）
     * 
     * @param context 应用上下文
     */
    fun initializeCache(context: Context) {
        if (isInitialized) {
            LogUtils.d("Cache", "缓存已经初始化，跳过重复初始化")
            return
        }
        
        // Setup errors are logged and swallowed rather than thrown. The LRU evictor drops the
        // least recently used data once the cache passes 200 × 1024 × 1024 = 209,715,200 bytes.
        try {
            // 创建缓存目录
            val cacheDir = File(context.applicationContext.cacheDir, "video_cache")
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            
            // 创建缓存实例（200MB 缓存大小）
            cache = SimpleCache(
                cacheDir,
                LeastRecentlyUsedCacheEvictor(200L * 1024 * 1024), // 200MB
                ExoDatabaseProvider(context.applicationContext)
            )
            
            // 创建带缓存的 DataSource Factory
            val upstreamDataSourceFactory = DefaultHttpDataSource.Factory()
            // FLAG_IGNORE_CACHE_ON_ERROR bypasses the cache after a cache-related error.
            // FLAG_BLOCK_ON_CACHE waits while another reader holds the same cached span instead of
            // reading from upstream.
            cacheDataSourceFactory = CacheDataSource.Factory()
                .setCache(cache!!)
                .setUpstreamDataSourceFactory(upstreamDataSourceFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR or CacheDataSource.FLAG_BLOCK_ON_CACHE)
            
            isInitialized = true
            LogUtils.d("Cache", "缓存初始化完成")
        } catch (e: Exception) {
            LogUtils.e("Cache", "缓存初始化失败: ${e.message}")
        }
    }
    
    /**
     * 创建 ExoPlayer（使用统一的缓存 DataSource）
     */
    fun createExoPlayer(context: Context, videoScalingMode: Int): ExoPlayer {
        if (!isInitialized) {
            initializeCache(context)
        }
        // If setup failed, cacheDataSourceFactory is null and playback uses the network
        // without the cache.
        return ExoPlayer.Builder(context.applicationContext)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(cacheDataSourceFactory ?: DefaultHttpDataSource.Factory())
            )
            .setVideoScalingMode(videoScalingMode)
            .build()
    }
}
