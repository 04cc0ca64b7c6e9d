/*
 * Runs tracker work on static thread pools reached through a holder-based singleton. Cache flush,
 * storage, add, upload and expired-record tasks share one single-thread executor, so they run one
 * at a time in the order submitted. Event reports go to a six-thread pool and may run in parallel
 * with each other and with that queue. The pools are static, so every TrackerExecutor instance
 * uses the same threads.
 */
package tracker.core;

import android.content.Context;
import android.text.TextUtils;

import com.evterix.tracker.task.AddTask;

import event.TrackerEvent;
import app.upload.task.CacheFlushTask;
import app.upload.task.ExpiredRecordTask;
import app.upload.task.ReportRequestTask;
import app.upload.task.StorageTask;
import app.upload.task.UploadTask;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class TrackerExecutor {

	public static ExecutorService serialExecutor = Executors.newSingleThreadExecutor();
	public static ExecutorService workerExecutor = Executors.newFixedThreadPool(6);
	public static ExecutorService paramExecutor = Executors.newFixedThreadPool(12, new NamedThreadFactory());


	public static final class SingletonHolder {

		public static final TrackerExecutor INSTANCE = new TrackerExecutor();

		public static TrackerExecutor getInstance() {
			return INSTANCE;
		}
	}

	public static TrackerExecutor getInstance() {
		return SingletonHolder.getInstance();
	}

	public TrackerExecutor() {

	}

	public void submitInit(Context context) {
		serialExecutor.submit(new CacheFlushTask(context));
	}

	public void submitFlush(Context context) {
		serialExecutor.submit(new StorageTask(context));
	}

	public void submitAdd(Context context, TrackerEvent event, int type){
 		serialExecutor.submit(new AddTask(context, event, type));
	}

	public void submitUpload(Context context, String appId, String urlNormal, String urlDelay, String url, int dataType) {
		serialExecutor.submit(new UploadTask(context, appId, urlNormal, urlDelay, url, dataType));
	}

	public void submitEvent(Context context, String eventUrl, Map<String, String> params, String eventInfo) {
		// A null or empty URL drops the report without creating a task.
		if (TextUtils.isEmpty(eventUrl)) {
			return;
		}
		workerExecutor.submit(new ReportRequestTask(context, eventUrl, params, eventInfo));
	}

	public void submitConfig(Context context) {
		serialExecutor.submit(new ExpiredRecordTask(context));
	}


	/**
	 * Names threads like tracker-param-pool-1-thread-1, then -thread-2 and so on; the pool number
	 * grows by one for each factory created.
	 */
	public static class NamedThreadFactory implements ThreadFactory {

		public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

		public final ThreadGroup group;

		public final AtomicInteger threadNumber = new AtomicInteger(1);

		public final String namePrefix;

		public NamedThreadFactory() {
			SecurityManager s = System.getSecurityManager();

			group = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();

			namePrefix = "tracker-param-pool-" + POOL_NUMBER.getAndIncrement() + "-thread-";
		}

		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
			// Threads are made non-daemon with normal priority whatever the creating thread had;
			// the 0 stack size lets the platform choose.
			if (t.isDaemon()) {
				t.setDaemon(false);
			}
			if (t.getPriority() != Thread.NORM_PRIORITY) {
				t.setPriority(Thread.NORM_PRIORITY);
			}
			return t;
		}

	}
}
