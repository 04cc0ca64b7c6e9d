package com.sollazo.ad.tracking.v2

import com.sollazo.ad.utils.LogUtils
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Core drain loop. Two responsibilities:
 *
 *  1. Poll the pending queue periodically ([TrackingV2Config.pollIntervalMs]) so retries due now progress
 *     even with no new events.
 *  2. Run a drain immediately when a value is received on [signals], so new events are sent without waiting
 *     for the next poll.
 *
 *
 * The HTTP classification: responses below 400 = success; 408 / 429 / 5xx =
 * retryable; other 4xx = permanent (drop); any other exception = transient (retry). Due records are
 * marked in-flight until the next poll before sending, and are only removed/updated after the request
 * completes.
 */
internal class TrackingRetryLoop(
    val scope: CoroutineScope,
    val queue: TrackingEventStore,
    val configProvider: () -> TrackingV2Config,
) {

    var job: Job? = null

    /** Conflated: multiple sends collapse into one pending drain. */
    val signals = Channel<Unit>(Channel.CONFLATED)

    suspend fun drain() {
        val config = configProvider()
        val now = System.currentTimeMillis()
        //1.discard expired record
        queue.removeExpired(now, config.ttlMs)
        //2.take due record
        val due = queue.dao.loadDue(now, config.drainBatch)
        LogUtils.d("TrackingRetryLoop", "drain,ttl:[${config.ttlMs}],dueSize:${due.size}")
        if (due.isEmpty()) return
        //3.mark in-flight
        val inFlightUntil = now + config.pollIntervalMs
        // Marked before any send starts, so a signal-triggered drain cannot reload these records
        // before the next poll.
        due.forEach { queue.markInFlight(it, inFlightUntil) }
        //4. send
        val semaphore = Semaphore(config.concurrency)
        due.forEach { record ->
            scope.launch {
                semaphore.withPermit {
                    sendRecord(record, config)
                }
            }
        }
    }

    /** Dispatch one record: check TTL, perform the HTTP request, then remove or retry accordingly. */
    suspend fun sendRecord(record: PendingTrackingEntity, config: TrackingV2Config) {
        val now = System.currentTimeMillis()
        // Checked again because the record can age past the TTL while waiting for a permit.
        if (now - record.createdAt > config.ttlMs) {
            queue.remove(record.id)
            return
        }
        val event = sendHttp(record.url, config)
        if (LogUtils.isDebug()) {
            if (event == TrackingEvent.Success) {
                LogUtils.d("TrackingRetryLoop", "send success,[${record.url}]")
            } else if (event == TrackingEvent.FailNoRetry) {
                LogUtils.d("TrackingRetryLoop", "send fail[不重试],[${record.url}]")
            } else {
                LogUtils.d("TrackingRetryLoop", "send fail[重试],[${record.url}]")
            }
        }
        when (event) {
            TrackingEvent.Success -> {
                //send success,remove the record
                queue.remove(record.id)
            }

            TrackingEvent.FailNoRetry -> {
                //send fail and no retry,remove this failed task
                queue.remove(record.id)
            }

            TrackingEvent.FailRetry -> {
                // With retry disabled, retryable failures are dropped like permanent ones.
                if (!config.retryEnabled) {
                    queue.remove(record.id)
                } else {
                    //send fail,retry it
                    queue.retry(record, now, config)
                }
            }
        }
    }


    /** Performs a single GET request and classifies its result. */
    private suspend fun sendHttp(url: String, config: TrackingV2Config): TrackingEvent = withContext(Dispatchers.IO) {
        // A malformed URL will never succeed, so it is dropped rather than retried.
        val connection: HttpURLConnection = try {
            (URL(url).openConnection() as HttpURLConnection)
        } catch (_: MalformedURLException) {
            //no retry
            return@withContext TrackingEvent.FailNoRetry
        }
        try {
            connection.requestMethod = "GET"
            connection.connectTimeout = config.timeoutMs.toInt()
            // Each timeout applies separately, so one request can take about twice timeoutMs.
            connection.readTimeout = config.timeoutMs.toInt()
            connection.setRequestProperty("User-Agent", config.userAgent)
            connection.setRequestProperty("Accept", "*/*")
            // Reading responseCode performs the request, so every property must be set before this
            // line.
            val code = connection.responseCode
            when {
                code < 400 -> TrackingEvent.Success // 2xx / 3xx
                // For example, 404 is dropped while 408, 429 and 503 are retried.
                code == 408 || code == 429 || code >= 500 -> TrackingEvent.FailRetry // retryable
                else -> TrackingEvent.FailNoRetry // other 4xx: permanent, no retry
            }
        } catch (e: MalformedURLException) {
            //no retry
            TrackingEvent.FailNoRetry
        } catch (e: Exception) {
            //try to retry
            TrackingEvent.FailRetry
        } finally {
            try {
                // Runs even when responseCode throws, releasing the connection on every path.
                connection.disconnect()
            } catch (_: Exception) {
            }
        }
    }
}
