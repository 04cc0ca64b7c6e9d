package app.core.base.event;

/**
 * Posted after the driver changed the auto-bidding setting of a usual route.
 */
public class AutoBiddingChangedEvent {
}
