/*
 * Shows coupon popups from pushed JSON task strings one at a time, with at most three tasks
 * waiting. enqueue adds a string and, if no chain is running, sets showing and calls popNext.
 * popNext polls the queue, and parseTask reads taskId. fetchPopInfo then asks the server for popup
 * info, and showCouponDialog shows the dialog, whose onDismiss calls popNext again. Every skip or
 * failure path also calls popNext, so the chain runs until poll returns null and clears showing.
 * pendingQueue and showing are the only shared state.
 */
package app.aldatec;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.me.controller.UserManager;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util.TextHelper;
import app.util2.AdReporter;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.dialog.melete.MeleteCouponDialog;
import com.belralor.booking.home.entity.GetAldaTecInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

/**
 * 突发弹窗管理器 - 单例模式
 * 职责：
 * 1. 管理突发任务队列（最多3条）
 * 2. 解析任务数据，请求弹窗信息
 * 3. 队列串行：上一个弹窗关闭后弹出下一个
 */
public class AldaTecManager {
    /**
     * Lazily created singleton; volatile lets the double-checked lock in getInstance publish a
     * fully built object.
     */
    public static volatile AldaTecManager instance;
    /**
     * Hot-patch redirect passed to every PatchProxy.proxy call here; when the proxy reports the
     * call as supported, the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw JSON strings waiting to be shown. The task being shown has already been polled, so it no
     * longer counts toward the cap.
     */
    public Queue<String> pendingQueue = new LinkedList<>();
    /**
     * True from the start of a chain until popNext finds the queue empty. While it is true,
     * enqueue only queues.
     */
    public volatile boolean showing = false;

    /**
     * With three strings waiting, a fourth enqueue is dropped silently, so at most three wait plus
     * one in progress.
     */
    public static final int MAX_QUEUE_SIZE = 3;

    public static AldaTecManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 4687, new Class[]{}, AldaTecManager.class);
        if (result.isSupported) {
            return (AldaTecManager) result.result;
        }
        // Double-checked locking: the outer test avoids locking once the instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (AldaTecManager.class) {
                if (instance == null) {
                    instance = new AldaTecManager();
                }
            }
        }
        return instance;
    }

    /**
     * 入队，当前未在展示时自动触发弹窗
     */
    public void enqueue(String jsonString) {
        if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 4688, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only waiting items are counted, so a full queue drops new tasks even while a dialog is
        // open.
        if (pendingQueue.size() >= MAX_QUEUE_SIZE) {
            return;
        }
        pendingQueue.add(jsonString);
        // showing is set before popNext so that an enqueue made during the chain only queues and
        // doesn't start a second chain.
        if (!showing) {
            showing = true;
            popNext();
        }
    }

    /**
     * 从队列中取出下一个任务执行
     */
    private void popNext() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4689, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // poll returns null on an empty queue. Nothing is shown then, and showing is cleared.
        String json = pendingQueue.poll();
        // An empty, non-null string is skipped by recursing to the next entry; only null, meaning
        // the queue is empty, ends the chain.
        if (json == null || TextUtils.isEmpty(json)) {
            if (json == null) {
                showing = false;
            } else {
                popNext();
            }
            return;
        }

        // From here the chain goes on asynchronously through fetchPopInfo's callbacks.
        parseTask(json);
    }

    /**
     * 解析推送数据：提取 taskId 后请求弹窗信息
     */
    private void parseTask(String jsonString) {
        if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 4690, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Only taskId is used. A missing or non-numeric taskId is skipped like malformed JSON,
            // which the catch drops.
            JSONObject json = new JSONObject(jsonString);
            // Example: {"taskId":"42"} parses to 42.0 and goes on, {"taskId":"abc"} gives NaN and
            // is skipped, and {"taskId":12.7} passes and then optInt turns it into 12.
            if (Double.isNaN(json.optDouble("taskId"))) {
                popNext();
                return;
            }
            json.optString("adId");
            json.optString("adImgUrl");
            json.optString("expire");
            json.optInt("frequency");
            int taskId = json.optInt("taskId");
            json.optInt("taskRound");
            json.optInt("type");
            // The whole original JSON goes along as event_data, which is later put into the dialog
            // and the analytics event.
            fetchPopInfo(String.valueOf(taskId), jsonString);
        } catch (Exception e) {
            // Any parse failure moves on to the next task instead of stalling the chain.
            popNext();
            return;
        }
    }

    /**
     * 展示红包弹窗
     */

    private void showCouponDialog(GetAldaTecInfoEntity entity, String taskId, String event_data) {
        if (PatchProxy.proxy(new Object[]{entity, taskId, event_data}, this, changeQuickRedirect, false, 4691, new Class[]{GetAldaTecInfoEntity.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        showing = true;
        MeleteCouponDialog dialog = new MeleteCouponDialog();
        // Not cancelable, so back press and outside touches don't close it.
        dialog.setCancelable(false);
        dialog.setCouponData(entity.getCoupons(), entity.getType(), entity.getAd_img_url(), entity.getApp_side(),taskId,event_data );
        dialog.setListener(new MeleteCouponDialog.CouponDialogListener() {
            @Override
            public void onReceived() {

            }

            @Override
            public void onCouponType(int type) {
            }

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4693, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                // Dismissal is what advances the queue, keeping the dialogs one after another.
                popNext();
            }
        });
        // The dialog is a fragment and needs a FragmentActivity's fragment manager; with no such
        // current activity the task is skipped at the else branch.
        Activity activity = DiDaApplicationLike.getCurrentActivity();
        if (activity != null && activity instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "MeleteCouponDialog");
            Map<String, Object> map = new HashMap<>();
            map.put("tabType",1);
            map.put("event_data",event_data);
            map.put("role", UserManager.getCurrentRole());
            // Example: app_side "driver" reports coupon 2; "passenger", empty or null reports 1.
            if (entity != null && !TextUtils.isEmpty(entity.getApp_side()) && entity.getApp_side().equals("driver")) {
                map.put("coupon",2);
            }else {
                map.put("coupon",1);
            }
            AdReporter.onEvent(DiDaApplicationLike.getCurrentActivity(), "ckd_base_app_hongbao", map);
        } else {
            popNext();
        }
    }

    private void fetchPopInfo(String taskId, String event_data) {
        if (PatchProxy.proxy(new Object[]{taskId, event_data}, this, changeQuickRedirect, false, 4692, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextHelper.isEmpty(taskId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The server request is keyed by the current user's cid and the task id.
        params.put("user_cid", UserManager.getCid());
        params.put("task_id", taskId);
        // Each callback outcome ends in either showCouponDialog or popNext, so the chain goes on
        // whether the request succeeds or fails.
        RestNetClient.getInstance().getAsync("active/sudden/pop/info", params, new NetClient.ApiCallback<GetAldaTecInfoEntity>() {
            @Override
            public void onResponse(final GetAldaTecInfoEntity responseData) {
                if (PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 4694, new Class[]{GetAldaTecInfoEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a non-empty coupon list shows a dialog. Otherwise the next task is taken.
                if (responseData != null && responseData.getCoupons() != null && responseData.getCoupons().size() > 0) {
                    showCouponDialog(responseData, taskId, event_data);
                } else {
                    popNext();
                }
            }

            @Override
            public void onFail(BaseEntity baseRespone) {
                if (PatchProxy.proxy(new Object[]{baseRespone}, this, changeQuickRedirect, false, 4695, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The base class handling runs first, then the queue advances.
                super.onFail(baseRespone);
                // The next queued task is taken; the flag clears once the queue is empty.
                popNext();
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 4696, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(e);
                popNext();
            }
        });
    }
}
