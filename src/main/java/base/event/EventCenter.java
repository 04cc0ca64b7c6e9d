package base.event;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.Choreographer;

import com.evterix.tracker.performance.data.PerformanceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a performance sample (CPU, memory, FPS) to its listeners once a second, on the main
 * thread, while at least one listener is registered.
 */
public class EventCenter {

    public interface Listener {
        void update(PerformanceData data);
    }

    private static final long INTERVAL_MS = 1000L;
    private static final EventCenter INSTANCE = new EventCenter();

    private final List<Listener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastCpuTime;
    private long lastUptime;
    private int frames;

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            frames++;
            if (!listeners.isEmpty()) {
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            if (listeners.isEmpty()) {
                return;
            }
            PerformanceData data = sample();
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.update(data);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        handler.post(() -> {
            if (listener == null || listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
            if (listeners.size() == 1) {
                lastCpuTime = Process.getElapsedCpuTime();
                lastUptime = SystemClock.elapsedRealtime();
                frames = 0;
                Choreographer.getInstance().postFrameCallback(frameCallback);
                handler.postDelayed(sampler, INTERVAL_MS);
            }
        });
    }

    public void unregister(Listener listener) {
        handler.post(() -> {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                handler.removeCallbacks(sampler);
                Choreographer.getInstance().removeFrameCallback(frameCallback);
            }
        });
    }

    private PerformanceData sample() {
        PerformanceData data = new PerformanceData();
        long cpuTime = Process.getElapsedCpuTime();
        long uptime = SystemClock.elapsedRealtime();
        long elapsed = uptime - lastUptime;
        data.setCurrentCPUUsage(elapsed <= 0 ? 0 : (cpuTime - lastCpuTime) * 100f / elapsed);
        lastCpuTime = cpuTime;
        lastUptime = uptime;
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        data.setCurrentMemUsage(memoryInfo.getTotalPss() / 1024f);
        data.setCurrentFPS(elapsed <= 0 ? 0 : (int) (frames * 1000L / elapsed));
        frames = 0;
        return data;
    }
}
