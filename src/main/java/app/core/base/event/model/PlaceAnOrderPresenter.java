package app.core.base.event.model;

/**
 * Bus event: an order was placed from the home page; the home address items clear their end
 * point on it.
 */
public class PlaceAnOrderPresenter {
}
