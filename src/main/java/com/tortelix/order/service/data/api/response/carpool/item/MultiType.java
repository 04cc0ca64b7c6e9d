package com.tortelix.order.service.data.api.response.carpool.item;

/**
 * A row of a list with several row kinds: the layout it is shown with.
 */
public interface MultiType {

    int getLayout();
}
