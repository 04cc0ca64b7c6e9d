/*
 * Keeps one shared registry of video views keyed by position id, in insertion order. A main-looper
 * Handler re-runs autoPlayRunnable every 500 ms while the registry is non-empty. Each run collects
 * videos that are visible or in play state 4. A single candidate is paused if in state 5 and
 * otherwise auto-played, while with several candidates the one with the greatest show height is
 * auto-played. pauseAll, clear and destroy stop the loop. After destroy, handler and
 * autoPlayRunnable are null, so postAutoPlay and setIdle, which do not null-check them, must not
 * be called.
 */
package com.zaltelio.crypto;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayManager implements VideoPlayObserver {
    /**
     * Created lazily by getInstance and reset to null by destroy, so the next getInstance builds a
     * fresh manager.
     */
    public static VideoPlayManager instance;
    /**
     * Bound to the main looper, so autoPlayRunnable and every video callback it makes run on the
     * UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by posId. Insertion order decides ties in the height comparison, because the earlier
     * video wins.
     */
    public LinkedHashMap<Integer, PlayableVideo> observers = new LinkedHashMap();
    /**
     * Gates postAutoPlay and setIdle. startAutoPlay turns it back on.
     */
    public boolean autoPlayEnabled = true;

    //实现列表播放有序自动播放
    public Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            //取出所有在屏幕上或处于暂停状态的video
            List<PlayableVideo> videosOnScreen = new ArrayList<>();
            if (observers != null && observers.size() > 0) {
                for (Map.Entry<Integer, PlayableVideo> entry : observers.entrySet()) {
                    Integer observerId = entry.getKey();
                    PlayableVideo playableVideo = entry.getValue();
                    // Called outside the try, so an exception from isVisibleOnScreen escapes the
                    // runnable instead of being logged.
                    boolean visibleOnScreen = playableVideo.isVisibleOnScreen();
                    try {
                        if (visibleOnScreen || playableVideo.getPlayState() == 4) {
                            videosOnScreen.add(playableVideo);
                        }
                    } catch (Throwable e) {
                        AdLog.logInfo(e.toString());
                    }
                }
            }

            if (observers.size() > 0)
            {
                // Reschedules itself before acting, so the loop keeps polling every 500 ms until
                // observers is empty or its callbacks are removed.
                handler.postDelayed(autoPlayRunnable, 500);
            }

            int size = videosOnScreen.size();
            if (size == 1) {
                //当前屏幕只有一个可自动播放的视频
                for (PlayableVideo playableVideo : videosOnScreen) {
                    // With one candidate, state 5 leads to a pause and any other state to
                    // setAutoPlay(true).
                    if (playableVideo.getPlayState() == 5) {
                        playableVideo.onVideoPause();
                    } else{
                        playableVideo.setAutoPlay(true);
                    }
                }
            } else if (size > 1) {
                //shpw显示的高度，当前屏幕有多个可自动播放的视频，取展示高度高的那个进行自动播放
                PlayableVideo targetVideo = videosOnScreen.get(0);
                PlayableVideo targetVideo1 = videosOnScreen.get(1);

                int showHeight0 = targetVideo.getShowHeight();
                int showHeight1 = targetVideo1.getShowHeight();

                // Ties keep the earlier video, and later candidates must be strictly taller. For
                // example, heights 200, 200, 250 pick index 0 first and then index 2.
                targetVideo = showHeight0 >= showHeight1 ? targetVideo : targetVideo1;
                for (int i = 2; i < size; i++) {
                    PlayableVideo candidate = videosOnScreen.get(i);
                    if (candidate.getShowHeight() > targetVideo.getShowHeight()) {
                        targetVideo = candidate;
                    }
                }

                // getUBiXVideoPlayer must return non-null here. No auto-play call is made when its
                // cur_state is 2.
                if(targetVideo.getUBiXVideoPlayer().cur_state != 2) {
                    targetVideo.setAutoPlay(true);
                }
            }
        }
    };

    public void pauseAll()
    {
        if(handler!=null && autoPlayRunnable!=null) {
            handler.removeCallbacks(autoPlayRunnable);
            // Clears every pending callback on this handler, including a delayed resume-triggered
            // run, not only autoPlayRunnable.
            handler.removeCallbacksAndMessages(null);
            if (observers != null && observers.size() > 0)
            {
                for (Map.Entry<Integer, PlayableVideo> entry : observers.entrySet())
                {
                    PlayableVideo playableVideo = entry.getValue();
                    // Every registered video is paused, whether or not it is visible.
                    playableVideo.onVideoPause();
                }
            }
        }

    }

    public void startAutoPlay() {
        if(handler!=null && autoPlayRunnable!=null) {
            autoPlayEnabled = true;
            // Only the first run is scheduled here, and the runnable reschedules itself after
            // that.
            handler.postDelayed(autoPlayRunnable, 500);
        }

    }

    public void clear(){
        if(handler!=null && autoPlayRunnable!=null) {
            handler.removeCallbacks(autoPlayRunnable);
        }
        // The manager stays usable after clear. New observers plus startAutoPlay restart the loop.
        observers.clear();
    }

    public void destroy(){
        if(handler!=null && autoPlayRunnable!=null) {
            handler.removeCallbacks(autoPlayRunnable);
            // Nulling these makes later pauseAll, startAutoPlay, clear and resumePlayback skip
            // their handler work.
            autoPlayRunnable = null;
            handler = null;
        }
        if(instance != null){
            instance = null;
        }
        if (observers != null && observers.size() > 0)
        {
            for (Map.Entry<Integer, PlayableVideo> entry : observers.entrySet())
            {
                PlayableVideo playableVideo = entry.getValue();
                playableVideo.onVideoPause();
            }
        }
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized VideoPlayManager getInstance(){
        if(instance == null){
            instance = new VideoPlayManager();
        }
        return instance;
    }

    /**
     * 添加Video的观察者
     *
     * @param video
     */
    @Override
    public synchronized void addObserver(PlayableVideo video, int posId) {
        if(observers != null) {
            // A duplicate posId keeps the first registered video and ignores the new one.
            if (!observers.containsKey(posId)) {
                observers.put(posId, video);
                AdLog.logInfo("--add observer："+posId);
            } else {
                AdLog.logInfo("--has add observer"+posId);
            }
        }
    }

    public void postAutoPlay(boolean completion){
        // Posts a run only when completion is true and auto-play is enabled.
        if(completion && autoPlayEnabled) {
            handler.postDelayed(autoPlayRunnable, 500);
        }
    }

    public void resumePlayback(PlayableVideo video, int posId){
        try {
            // Only videos in state 4 are resumed. The pending run is then replaced by one 100 ms
            // out, so the next selection happens sooner.
            if (video.getPlayState() == 4) {
                try {
                    video.getUBiXVideoPlayer().resume();
                } catch (Exception e) {
                    AdLog.logDebug(e.toString());
                }

                if (handler != null && autoPlayRunnable != null)
                {
                    handler.removeCallbacks(autoPlayRunnable);
                    handler.postDelayed(autoPlayRunnable, 100);
                }

            }
        } catch (Throwable e) {
            AdLog.logInfo(e.toString());
        }
    }

    @Override
    public synchronized void removeObserver(PlayableVideo video, int posId) {
        if(observers != null) {
            if (observers.containsKey(posId)) {
                // The entry is removed by posId alone.
                observers.remove(posId);
                AdLog.logInfo("--remove observer："+posId);
            } else {
                AdLog.logInfo("--has removed observer："+posId);
            }
        }
    }

    public void setAutoPlayEnabled(boolean enable) {
        this.autoPlayEnabled = enable;
    }

    public boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    /**
     * 监听页面设置的空闲状态
     *
     * @param idle
     */
    @Override
    public synchronized void setIdle(boolean idle) {
        // setIdle(true) turns auto-play off but still posts one more run, and later postAutoPlay
        // calls are ignored until it is re-enabled. setIdle(false) does nothing.
        if (idle && autoPlayEnabled) {
            autoPlayEnabled = false;
            handler.postDelayed(autoPlayRunnable, 500);
        }
    }

    public void pauseActiveVideos()
    {
        try {
            if (observers != null && observers.size() > 0) {
                for (Map.Entry<Integer, PlayableVideo> entry :observers.entrySet()) {
                    PlayableVideo playableVideo = entry.getValue();
                    // The non-short-circuit & calls getPlayState even for off-screen videos. A
                    // video is paused only when it is visible and in state 4, and any throw ends
                    // the loop early.
                    if (playableVideo.isVisibleOnScreen() & (playableVideo.getPlayState() == 4))
                    {
                        playableVideo.onVideoPause();
                    }

                }
            }

        } catch (Throwable e) {
            AdLog.logInfo(e.toString());
        }

    }
}
