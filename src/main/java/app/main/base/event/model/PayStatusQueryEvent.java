package app.main.base.event.model;

/**
 * EventBus event asking the pay view to query the order's pay result again (posted when the user
 * comes back from a pay app).
 */
public class PayStatusQueryEvent {

    public PayStatusQueryEvent() {
    }
}
