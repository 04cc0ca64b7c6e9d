package app.ad.overlay

import android.content.Context
import android.media.MediaPlayer
import com.sollazo.ad.utils.LogUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.util.concurrent.ConcurrentHashMap

/**
 * Players prepared ahead of time for ad videos, keyed by URL. A player is handed out once by
 * [take]; a miss means the caller starts playback from the URL itself.
 */
object PreloadedPlayerPool {

    private const val TAG = "ATFO_PreloadedPlayerPool"

    private val players = ConcurrentHashMap<String, MediaPlayer>()

    /** Prepares a player for url; completes true once it is prepared, false on failure. */
    fun preloadVideoAsync(context: Context, url: String): Deferred<Boolean> {
        val result = CompletableDeferred<Boolean>()
        var player: MediaPlayer? = null
        try {
            player = MediaPlayer()
            val prepared = player
            prepared.setDataSource(context.applicationContext, android.net.Uri.parse(url))
            prepared.setOnPreparedListener {
                players.put(url, prepared)?.takeIf { it !== prepared }?.release()
                result.complete(true)
            }
            prepared.setOnErrorListener { mp, what, extra ->
                LogUtils.w(TAG, "视频预热失败: $url, what=$what, extra=$extra")
                players.remove(url, mp)
                mp.release()
                result.complete(false)
                true
            }
            prepared.prepareAsync()
        } catch (e: Exception) {
            LogUtils.w(TAG, "视频预热异常: $url", e)
            player?.release()
            result.complete(false)
        }
        return result
    }

    /** The prepared player for url, removed from the pool, or null when none is ready. */
    fun take(url: String): MediaPlayer? = players.remove(url)
}
