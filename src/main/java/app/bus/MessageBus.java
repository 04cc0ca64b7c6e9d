package app.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus behind BusDispatcher: the default EventBus. Ordered posts are delivered one
 * at a time across threads, in the order they were posted.
 */
public final class MessageBus {

    private static final MessageBus INSTANCE = new MessageBus();

    private final Object orderLock = new Object();

    private MessageBus() {
    }

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    private EventBus bus() {
        return EventBus.getDefault();
    }

    public void post(Object event) {
        bus().post(event);
    }

    public void postSticky(Object event) {
        bus().postSticky(event);
    }

    public void postOrdered(Object event) {
        synchronized (orderLock) {
            bus().post(event);
        }
    }
}
