package com.belralor.booking.tab.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.util.StringUtils;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.tab.model.TabConfig;
import com.belralor.booking.tab.model.TabHomeRedEntity;
import com.belralor.booking.tab.model.TabNameEnum;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** 红点服务封装 */
public class RedDotService {
    private static final String TAG = "RedDotService";
    static RedDotService instance;
    private final Context context;
    private final Map<String, Boolean> redDots = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Single thread, so fetches run one at a time and off the main thread.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Debounce window for scheduleFetch.
     */
    private  static  final long DELAY_MS  = 500;//延迟
    private Runnable pendingRunnable;
    private final TabConfigManager tabConfigManager;
    /**
     * Set semantics: adding the same listener twice registers it once; notification order is not
     * defined.
     */
    private Set<RedDotListener >listeners = new HashSet<>();
    /**
     * Getting TabConfigManager here may create it, which loads tab config and starts its ad
     * request.
     */
    private RedDotService(Context context) {
        this.context = context.getApplicationContext();
        tabConfigManager = TabConfigManager.getInstance(context);
    }
    public static RedDotService getInstance(Context context) {
        if (instance == null) {
            synchronized (RedDotService.class) {
                if (instance == null) {
                    instance = new RedDotService(context);
                }
            }
        }
        return instance;
    }
    public void addListener(RedDotListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Posting to the main looper makes applyRedDots and the listeners run on the main thread
     * whatever thread delivered the response.
     */
    private void dispatchRedDots(Map<String, Boolean> currentDots) {
        // 确保线程安全
        handler.post(new Runnable() {
            @Override
            public void run() {
                tabConfigManager.applyRedDots(currentDots);
                notifyListeners(currentDots);
            }
        });
    }


    //清除红点
    public void clearRedDot(String dot) {
        if (dot == null) {
            return ;
        }
        synchronized (redDots) {
            redDots.put(dot, false);
        }
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        Map<String, Boolean> dots = new HashMap<>();
        dots.put(dot, false);
        notifyListeners(dots);
        tabConfigManager.hideRedDot(dot);
    }
    // 调度获取红点
    public void scheduleFetch() {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        fetchRedDots();
                    }
                });
            }
        };

        handler.postDelayed(pendingRunnable, DELAY_MS);
    }

    /**
     * Returns a copy taken under the lock, so callers can neither change nor race the stored map.
     */
    public Map<String, Boolean> getRedDots() {
        synchronized (redDots) {
            Map<String, Boolean> state =  new HashMap<>(redDots);
            return  state;
        }
    }
    private void fetchRedDots() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("user_cid", UserManager.getCid());
            ChannelHelper.getInstance().getAsync("user/base/reddots/info",null, new NetClient.ResultCallback<TabHomeRedEntity>() {
                @Override
                public void onResponse(TabHomeRedEntity response) {
                    // Only passenger, driver and profile tabs get an entry, each true when its
                    // count is above 0; other tabs and tabs absent from the config are left
                    // unchanged.
                    if (response != null && response.isSuccess() && response.getReddotsinfo() != null) {
                        Map<String, Boolean> currentDots = new HashMap<>();
                        for (TabConfig.TabItem tab : tabConfigManager.getSortedTabs()) {
                            if (!StringUtils.isEmpty(tab.getTabId()) && TabNameEnum.PASSENGER.getValue().equals(tab.getTabId())) {
                                //乘客端红点
                                boolean passengerDot = response.getReddotsinfo().getPassengerTodoCount() > 0 ;
                                currentDots.put(tab.getTabId(), passengerDot);
                            }
                            if (!StringUtils.isEmpty(tab.getTabId()) && TabNameEnum.DRIVER.getValue().equals(tab.getTabId())) {
                                //司机端红点
                                boolean driverDot = response.getReddotsinfo().getDriverTodoCount() > 0 ;
                                currentDots.put(tab.getTabId(), driverDot);
                            }
                            if (!StringUtils.isEmpty(tab.getTabId()) && TabNameEnum.PROFILE.getValue().equals(tab.getTabId())) {
                                //我的
                                boolean profile = response.getReddotsinfo().getFulfillmentDynamicCount() > 0 ;
                                currentDots.put(tab.getTabId(), profile);
                            }
                        }
                        // redDots is read and written only under its own lock.
                        synchronized (redDots) {
                            redDots.putAll(currentDots);
                        }
                        dispatchRedDots(currentDots);
                    }
                }

                @Override
                public void onFail(BaseEntity baseEntity) {
                    super.onFail(baseEntity);
                }

                @Override
                public void onNetError(Exception e) {
                    super.onNetError(e);
                }
            });

        } catch (Exception e) {
            // 捕获所有异常
        }
    }

    /** 通知所有监听器 */
    private void notifyListeners(Map<String,Boolean>dots) {
        for (RedDotListener listener : listeners) {
            listener.onRedDotsChanged(dots);
        }
    }
    public void removeListener(RedDotListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }


    /** 红点监听器 */
    public interface RedDotListener {
        void onRedDotsChanged(Map<String, Boolean> dots);
    }
}
