/*
 * Queues ads by key, picks the one to show for the current page mask, and hands it to a single
 * listener once the bound lifecycle owner is resumed. Each mutator (add, update, remove, dismiss,
 * mask change) reorders or prunes the shared queue and then reruns the same selection pass, which
 * also runs on each ON_RESUME. adQueue and adsByKey hold the same items and are changed together,
 * while currentAd remembers the last item delivered so it is not delivered twice. All state lives
 * in one process-wide instance with no locking.
 */
package app.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belralor.booking.entity.AdEntity;

import app.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdDisplayManager {

    /**
     * Page-type bit flags; an ad's type and the shown mask are compared with bitwise AND.
     * SHOW_ON_ALL_TABS is 7, i.e. bits 1, 2 and 4 (home, trip, user), not the order bit 8.
     */
    public static final int SHOW_ON_HOME = 1;
    public static final int SHOW_ON_TRIP = 2;
    public static final int SHOW_ON_HOME_AND_TRIP = SHOW_ON_HOME|SHOW_ON_TRIP;
    public static final int SHOW_ON_ALL_TABS = 7;
    public static final int SHOW_ON_USER = 1<<2;
    public static final int SHOW_ON_ORDER = 1<<3;
    public static final int SHOW_ON_PASSENGER = SHOW_ON_ORDER|SHOW_ON_USER;
    public static final int PRIORITY_LOW = SHOW_ON_HOME | SHOW_ON_TRIP;

    private WeakReference<LifecycleOwner> lifecycleOwnerRef;
    private AdItem currentAd;
    /**
     * Mask of page types now on screen; it starts at 0, so until applyMask or setTopPriority sets
     * it, only ads of type 0 can be shown.
     */
    private int shownPriority = 0;
    /**
     * Upper bound for applyMask, set by setTopPriority; while it is 0, applyMask leaves
     * shownPriority unchanged.
     */
    private int allowedMask;
    /**
     * Kept sorted by descending priority after every add; Collections.sort is stable, so equal
     * priorities keep insertion order.
     */
    private ArrayList<AdItem> adQueue = new ArrayList<>();
    private Map<String, AdItem> adsByKey = new HashMap<>();

    private AdListener listener;

    private AdDisplayManager() {
    }

    private static AdDisplayManager INSTANCE = new AdDisplayManager();

    public static AdDisplayManager getInstance() {
        return INSTANCE;
    }

    public void bindLifecycle(LifecycleOwner lifecycleOwner) {

        // A weak reference keeps this singleton from holding the owner alive; each call adds
        // another observer to the given lifecycle.
        lifecycleOwnerRef = new WeakReference<>(lifecycleOwner);
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {

            if (event == Lifecycle.Event.ON_RESUME) {
                showNextIfResumed();
            }
        });
    }


    /**
     * Walks the queue from highest priority and takes the first ad whose type intersects
     * shownPriority (or is 0) and whose condition passes. Example: with shownPriority 3, a type-2
     * ad matches (2 & 3 = 2) while a type-4 ad does not. The loop stops at that first match even
     * when its payload is null or it is already current, so lower ads are not reached in that
     * pass.
     */
    private void showNextIfResumed() {

        if (adQueue.isEmpty()) {
            return;
        }

        Iterator<AdItem> iterator = adQueue.iterator();

        // Nothing is delivered before bindLifecycle or while the owner is gone or below RESUMED;
        // the queue is kept and retried on the next resume.
        if (lifecycleOwnerRef != null) {

            LifecycleOwner lifecycleOwner = lifecycleOwnerRef.get();
            if (lifecycleOwner != null && lifecycleOwner.getLifecycle()
                    .getCurrentState()
                    .isAtLeast(Lifecycle.State.RESUMED)) {
                while (iterator.hasNext()) {

                    AdItem adItem = iterator.next();
                    //广告的页面类型与当前页面类型有交集，或未限定页面类型时，显示广告
                    if ((adItem.getType() & shownPriority) > 0 ||
                            adItem.getType() == 0) {
                        if (adItem.showCondition != null) {
                            if (!adItem.showCondition.check()) {
                                continue;
                            }
                        }
                        // The identity check against currentAd means rerunning the pass never
                        // notifies again for the ad already delivered.
                        if (adItem.getPayload() != null
                                && listener != null
                                && adItem != currentAd) {
                            currentAd = adItem;
                            listener.onAdChanged(adItem.getKey(), adItem.getPayload());
                        }
                        break;
                    }
                }
            }
        }
    }


    public interface AdListener {
        void onAdChanged(String key, Object payload);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void addAd(String key, int adPriType, AdEntity payload) {
        addAd(key, adPriType, payload, 0);
    }

    public void addAd(String key, int adPriType, AdEntity payload, int priority) {
        addAdWithCondition(key, adPriType, payload, priority, null);
    }

    /**
     * An existing item with the same key is removed first; AdItem equality is by key, so the list
     * removal finds it. A null payload registers the slot without running a display pass.
     */
    public void addAdWithCondition(String key, int adPriType, AdEntity payload, int priority, ShowCondition condition) {
        AdItem adItem = new AdItem(key, priority, payload, adPriType);
        if (adsByKey.containsKey(key)) {
            AdItem current = adsByKey.get(key);
            adQueue.remove(current);
        }
        adItem.showCondition = condition;
        adsByKey.put(key, adItem);
        adQueue.add(adItem);
        Collections.sort(adQueue);
        if (payload != null)
            showNextIfResumed();
    }

    /**
     * A null payload removes the ad entirely. Updating the ad that is already current changes its
     * stored payload but does not notify again, since it is the same object.
     */
    public void updateAdPayload(String key, Object payload) {
        if (payload != null) {
            AdItem adItem = adsByKey.get(key);
            if (adItem != null)
                adItem.payload = payload;
            showNextIfResumed();
        } else {
            removeAd(key);
        }
    }

    public void removeAd(String key) {
        if (!adQueue.isEmpty()) {
            AdItem adItem = adsByKey.get(key);
            if (adItem != null) {
                adQueue.remove(adItem);
            }
        }
        adsByKey.remove(key);
        showNextIfResumed();
    }

    /**
     * Removes the delivered ad from both collections and clears currentAd so the next eligible ad
     * can be delivered.
     */
    public void dismissCurrent() {
        if (currentAd != null) {
            adQueue.remove(currentAd);
            adsByKey.remove(currentAd.getKey());
            currentAd = null;
        }
        showNextIfResumed();
    }

    /**
     * Example: with allowedMask 12 (user|order), mask 5 becomes 4 and is applied; mask 3 becomes 0
     * and the previous mask is kept. A new ad is only picked if none is current.
     */
    public void applyMask(int mask) {
        mask = mask & allowedMask;
        if (mask > 0) {
            shownPriority = mask;
        }
        tryShowNext();
    }

    /**
     * 设置允许显示广告的页面类型
     */
    public void setTopPriority(boolean isHome) {
        // Home selects the user and order bits and starts with the user bit shown; otherwise home
        // and trip are allowed and shownPriority is left as it was.
        allowedMask = isHome ? SHOW_ON_USER | SHOW_ON_ORDER : SHOW_ON_HOME | SHOW_ON_TRIP;
        if (isHome) {
            shownPriority = SHOW_ON_USER;
        }
    }

    public void tryShowNext() {
        if (currentAd == null) {
            showNextIfResumed();
        }
    }


    /**
     * True only for a key that is registered but whose payload is still null.
     */
    public boolean canShowAd(String key) {
        if (adsByKey.containsKey(key)) {
            AdItem adItem = adsByKey.get(key);
            return adItem != null && adItem.getPayload() == null;
        } else {
            return false;
        }
    }

    public interface ShowCondition {
        boolean check();
    }


    /**
     * Equality and hash use the key alone, while ordering uses priority alone.
     */
    private static class AdItem implements Comparable<AdItem> {
        private int priority;
        private String key;
        private Object payload;
        private int type;
        public ShowCondition showCondition;

        public AdItem(String key, int priority, Object payload, int type) {
            this.priority = priority;
            this.key = key;
            this.payload = payload;
            this.type = type;
        }

        public Object getPayload() {
            return payload;
        }

        public String getKey() {
            return key;
        }

        public int getType() {
            return type;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && AdItem.class == obj.getClass()) {
                AdItem adItem = (AdItem) obj;
                return StringUtils2.isEqual(key, adItem.key);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            int result = 17;
            result = 31 * result + key.hashCode();
            return result;
        }

        @Override
        public int compareTo(@NonNull AdItem o) {
            // Returns a positive value when o has the higher priority, which sorts higher
            // priorities first; for example, priorities 5 and 1 order as 5, 1.
            return o.priority - this.priority;
        }
    }

}
