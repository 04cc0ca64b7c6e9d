package com.tortelix.imservice.config;

import com.evterix.didamap.location.entity.DDLocation;

/**
 * The app's current location, which the location module reports over the IM socket.
 */
public interface ILocationHandler {

    DDLocation getLocation();
}
