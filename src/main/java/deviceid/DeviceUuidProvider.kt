package deviceid

import java.util.concurrent.atomic.AtomicReference

/**
 * 进程内的设备 UUID 缓存（持久化在 SharedPreferences atfo_device/device_uuid，由采集方读写）。
 * 以本对象为锁，保证并发首次生成只产生一个 UUID。
 */
object DeviceUuidProvider {
    val cachedUuid: AtomicReference<String> = AtomicReference()
}
